/*
 * Extends the AgentWeb chrome client so page titles go to an optional WebChromeListener and
 * file-upload requests from web pages go to an optional FileChooserPresenter. onShowFileChooser
 * handles the request form that uses an array callback, and the three openFileChooser overloads
 * handle the single-callback form. Each one sends the request to a video chooser when the accepted
 * type mentions video, and to a general any-type chooser otherwise. When no presenter is set, no
 * chooser is opened.
 */
package com.bytedance.ttgame.module.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.just.agentweb.WebChromeClient;

import g.main.FileChooserPresenter;
import g.main.WebChromeListener;

import timber.log.Timber;

public class GChromeClient extends WebChromeClient {

    private FileChooserPresenter mChooseFilePresenter;
    private WebChromeListener mChromeListener;

    public void setChooseFilePresenter(FileChooserPresenter presenter) {
        mChooseFilePresenter = presenter;
    }

    public void setChromeListener(WebChromeListener listener) {
        mChromeListener = listener;
    }

    public FileChooserPresenter getChooseFilePresenter() {
        return mChooseFilePresenter;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (null != mChromeListener) {
            mChromeListener.onTitleReceived(view, title);
        }
        // Logs every received title under the gsdk_webview tag, whether or not a listener is set.
        Timber.tag("gsdk_webview").d(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true means the presenter now owns filePathCallback and must answer it; false
        // leaves the request to default handling.
        if (mChooseFilePresenter != null) {
            // FileChooserParams accessors need API 21, so older devices or missing params fall
            // back to the general chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                boolean isFindVideo = false;
                for (String type : fileChooserParams.getAcceptTypes()) {
                    if (!TextUtils.isEmpty(type) && type.contains("video")) {
                        isFindVideo = true;
                        break;
                    }
                }
                if (isFindVideo) {
                    mChooseFilePresenter.chooseVideoFile(filePathCallback);
                } else {
                    mChooseFilePresenter.chooseFile(filePathCallback, "*/*", null);
                }
            } else {
                mChooseFilePresenter.chooseFile(filePathCallback, "*/*", null);
            }
            return true;
        }
        return false;
    }

    /**
     * The form with no accept type always opens the general chooser with no capture hint.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (mChooseFilePresenter != null) {
            mChooseFilePresenter.openChooser(uploadMsg, "*/*", null);
        }
    }

    /**
     * Takes a raw ValueCallback and passes a null capture hint to the general chooser.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (mChooseFilePresenter != null) {
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                mChooseFilePresenter.openVideoChooser(uploadMsg);
            } else {
                mChooseFilePresenter.openChooser(uploadMsg, "*/*", null);
            }
        }
    }

    /**
     * The capture hint is forwarded only to the general chooser; the video path ignores it.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mChooseFilePresenter != null) {
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                mChooseFilePresenter.openVideoChooser(uploadMsg);
            } else {
                mChooseFilePresenter.openChooser(uploadMsg, "*/*", capture);
            }
        }
    }
}
