/*
 * Handles taps on the dialog's back bar by stepping the web view back one page, or dismissing the
 * dialog when it has no history.
 */
package webdialog;

import android.view.View;

class BackClickListener
    implements android.view.View.OnClickListener
{

    final WebDialog dialog;

    BackClickListener(WebDialog webdialog)
    {
        super();
        dialog = webdialog;
    }

    public void onClick(View view)
    {
        if(!dialog.webView.tryGoBack())
            dialog.dismiss();
    }
}
