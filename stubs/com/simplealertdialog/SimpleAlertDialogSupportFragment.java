// Stand-in for the simple alert dialog library's dialog fragment and its builder: settings live in
// the arguments Bundle, the dialog itself is a platform AlertDialog. (written for this project)
package com.simplealertdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public class SimpleAlertDialogSupportFragment extends DialogFragment {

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
            builder.setView(((SimpleAlertDialog.ViewProvider) getActivity()).createDialogView(args.getInt(REQUEST_CODE)));
        }
        if (args.getInt(POSITIVE) != 0) {
            builder.setPositiveButton(args.getInt(POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment target = getTargetFragment();
                    if (target instanceof SimpleAlertDialog.PositiveButtonListener) {
                        ((SimpleAlertDialog.PositiveButtonListener) target).onPositiveButtonClick();
                    }
                }
            });
        }
        if (args.getInt(NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(NEGATIVE), null);
        }
        return builder.create();
    }

    /** Builder: every setter returns the builder, create() builds the fragment. */
    public static class Builder {
        private final Bundle args = new Bundle();
        private Fragment target;

        public Builder() {
            args.putBoolean(CANCELABLE, true);
        }

        /** Title. */
        public Builder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        /** Message. */
        public Builder setMessage(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        /** Positive button text resource. */
        public Builder setPositiveButton(int positiveTextRes) {
            args.putInt(POSITIVE, positiveTextRes);
            return this;
        }

        /** Negative button text resource. */
        public Builder setNegativeButton(int negativeTextRes) {
            args.putInt(NEGATIVE, negativeTextRes);
            return this;
        }

        /** Whether the dialog can be cancelled. */
        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        /** Whether the content view comes from the activity (SimpleAlertDialog.ViewProvider). */
        public Builder setUseView(boolean useViewFromActivity) {
            args.putBoolean(USE_VIEW, useViewFromActivity);
            return this;
        }

        /** Request code, handed to the activity for the view and to the target fragment. */
        public Builder setRequestCode(int requestCode) {
            args.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        /** Fragment told about the positive button (if it implements
         *  SimpleAlertDialog.PositiveButtonListener). */
        public Builder setTargetFragment(Fragment target) {
            this.target = target;
            return this;
        }

        public SimpleAlertDialogSupportFragment create() {
            SimpleAlertDialogSupportFragment fragment = new SimpleAlertDialogSupportFragment();
            fragment.setArguments(new Bundle(args));
            fragment.setCancelable(args.getBoolean(CANCELABLE));
            if (target != null) {
                fragment.setTargetFragment(target, args.getInt(REQUEST_CODE));
            }
            return fragment;
        }
    }
}
