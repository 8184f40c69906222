// Stand-in for the simple alert dialog library's dialog: a platform AlertDialog, plus the two
// callback interfaces the library's dialog fragment talks to. (written for this project)
package com.simplealertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class SimpleAlertDialog extends AlertDialog {

    public SimpleAlertDialog(Context context) {
        super(context);
    }

    /** Implemented by a target fragment: called when the positive button is pressed. */
    public interface PositiveButtonListener {
        void onPositiveButtonClick();
    }

    /** Implemented by the activity: gives the dialog its content view for a request code. */
    public interface ViewProvider {
        View createDialogView(int requestCode);
    }
}
