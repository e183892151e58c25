/*
 * Ties web view page events to the dialog: each new navigation shows the progress spinner, and a
 * finished page hides it and installs the layout holding the back bar and web view as the dialog's
 * content.
 */
package webdialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

class PageLoadClient extends WebViewClient
{
    final WebDialog dialog;
    final LinearLayout layout;

    PageLoadClient(WebDialog webdialog, LinearLayout linearlayout)
    {
        super();
        dialog = webdialog;
        layout = linearlayout;
    }

    public void onPageFinished(WebView webview, String url)
    {
        dialog.progressDialog.dismiss();
        dialog.setContentView(layout);
    }

    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        dialog.progressDialog.show();
        // Returning false lets the web view load the URL itself.
        return false;
    }
}
