package webdialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final WebDialog dialog;

    DismissKeyListener(WebDialog webdialog)
    {
        super();
        dialog = webdialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        // On back, both the spinner and the dialog close. Returning false leaves the key
        // unconsumed.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            dialog.progressDialog.dismiss();
            dialog.dismiss();
        }
        return false;
    }
}
