// Stand-in for the simple alert dialog library's dialog fragment and its builder: settings live in
// the arguments Bundle, the dialog itself is a platform AlertDialog. (written for this project)
package com.simplealertdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public class c_2 extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String CANCELABLE = "cancelable";
    private static final String USE_VIEW = "useView";
    private static final String REQUEST_CODE = "requestCode";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.getString(TITLE) != null) {
            builder.setTitle(args.getString(TITLE));
        }
        if (args.getString(MESSAGE) != null) {
            builder.setMessage(args.getString(MESSAGE));
        }
        if (args.getBoolean(USE_VIEW)) {
            builder.setView(((SimpleAlertDialog.i) getActivity()).a(args.getInt(REQUEST_CODE)));
        }
        if (args.getInt(POSITIVE) != 0) {
            builder.setPositiveButton(args.getInt(POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment target = getTargetFragment();
                    if (target instanceof SimpleAlertDialog.e) {
                        ((SimpleAlertDialog.e) target).h();
                    }
                }
            });
        }
        if (args.getInt(NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(NEGATIVE), null);
        }
        return builder.create();
    }

    /** Builder: every setter returns the builder, b() builds the fragment. */
    public static class a_2 {
        private final Bundle args = new Bundle();
        private Fragment target;

        public a_2() {
            args.putBoolean(CANCELABLE, true);
        }

        /** Title. */
        public a_2 a(String title) {
            args.putString(TITLE, title);
            return this;
        }

        /** Message. */
        public a_2 b(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        /** Positive button text resource. */
        public a_2 a(int positiveTextRes) {
            args.putInt(POSITIVE, positiveTextRes);
            return this;
        }

        /** Negative button text resource. */
        public a_2 b(int negativeTextRes) {
            args.putInt(NEGATIVE, negativeTextRes);
            return this;
        }

        /** Whether the dialog can be cancelled. */
        public a_2 a(boolean cancelable) {
            args.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        /** Whether the content view comes from the activity (SimpleAlertDialog.i). */
        public a_2 b(boolean useViewFromActivity) {
            args.putBoolean(USE_VIEW, useViewFromActivity);
            return this;
        }

        /** Request code, handed to the activity for the view and to the target fragment. */
        public a_2 c(int requestCode) {
            args.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        /** Fragment told about the positive button (if it implements SimpleAlertDialog.e). */
        public a_2 a(Fragment target) {
            this.target = target;
            return this;
        }

        public c_2 b() {
            c_2 fragment = new c_2();
            fragment.setArguments(new Bundle(args));
            fragment.setCancelable(args.getBoolean(CANCELABLE));
            if (target != null) {
                fragment.setTargetFragment(target, args.getInt(REQUEST_CODE));
            }
            return fragment;
        }
    }
}
