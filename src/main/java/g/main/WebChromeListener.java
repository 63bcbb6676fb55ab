/*
 * Told each page title a web view reports, along with that view.
 */
package g.main;

import android.webkit.WebView;

public interface WebChromeListener {
    void onTitleReceived(WebView view, String title);
}
