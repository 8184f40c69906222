// Stand-in for the simple alert dialog library's dialog: a platform AlertDialog with a content-view
// setter, plus the two callback interfaces the library's dialog fragment talks to. (written for
// this project)
package com.simplealertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class SimpleAlertDialog extends AlertDialog {

    public SimpleAlertDialog(Context context) {
        super(context);
    }

    /** Sets the dialog's content view. */
    public void a(View view) {
        setView(view);
    }

    /** Implemented by a target fragment: called when the positive button is pressed. */
    public interface e {
        void h();
    }

    /** Implemented by the activity: gives the dialog its content view for a request code. */
    public interface i {
        View a(int requestCode);
    }
}
