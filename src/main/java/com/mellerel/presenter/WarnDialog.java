/*
 * Dialog fragment that shows a single message with one dismiss button, but only when it was built
 * with isOpen true.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class WarnDialog extends DialogFragment {

    private boolean isOpen;
    private String msg;

    public WarnDialog(Activity activity, boolean isOpen, String msg) {
        this.isOpen = isOpen;
        this.msg = msg;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With isOpen false the call does nothing, so callers can always call show and let the
        // flag decide.
        if (isOpen) super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("确定", null).create();
    }
}
