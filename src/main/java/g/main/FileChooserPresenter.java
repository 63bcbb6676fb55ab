package g.main;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Lets the user pick files for a web page; handed in by the page's host.
 */
public interface FileChooserPresenter {
    /**
     * Each callback comes from the web view, which expects one answer, null if the user cancels.
     */
    void chooseVideoFile(ValueCallback<Uri[]> callback);

    void chooseFile(ValueCallback<Uri[]> callback, String acceptType, String capture);

    /** For web views older than Android 5, which take a single file. */
    void openChooser(ValueCallback<Uri> callback, String acceptType, String capture);

    void openVideoChooser(ValueCallback<Uri> callback);
}
