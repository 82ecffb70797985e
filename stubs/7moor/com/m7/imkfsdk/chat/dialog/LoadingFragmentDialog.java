// Stand-in for the 7moor chat UI module's LoadingFragmentDialog (stubs/7moor): a dialog fragment showing a
// spinner while the chat service starts.
package com.m7.imkfsdk.chat.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingFragmentDialog extends DialogFragment {

    private boolean canceledOnTouchOutside;

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
