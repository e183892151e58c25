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

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Key code 4 is KEYCODE_BACK; both the spinner and the dialog close. Returning false
        // leaves the key unconsumed.
        if(keyevent.getKeyCode() == 4)
        {
            dialog.progressDialog.dismiss();
            dialog.dismiss();
        }
        return false;
    }
}
