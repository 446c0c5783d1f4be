/*
 * Builds three AlertDialogs: a numeric pay-password prompt, a two-button status choice and a
 * single-input editor. The latter two replace the buttons' own click handling through onClick, so
 * each press dismisses the dialog and hands the pressed Button to one View.OnClickListener, which
 * reads the answer from its tag.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.tysdk.interfaces.PayPassCallBack;

public class Dialogs {

    public static void showTYPayPassDialog(Activity activity, String amount, boolean b, final PayPassCallBack callBack) {
        final EditText pass = new EditText(activity);
        pass.setHint("请输入支付密码");
        // Number input with password masking, so only digits are typed and they stay hidden.
        pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positive passes the typed password, neutral means forgot, and the negative
                // button closes.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callBack.pay(pass.getText().toString());
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    callBack.forget();
                } else {
                    callBack.close();
                }
            }
        };
        // Not cancelable, so back press cannot close it without one of the three callbacks.
        new AlertDialog.Builder(activity).setTitle("支付金额：" + amount).setView(pass).setCancelable(false)
                .setPositiveButton("确定", onClick).setNeutralButton("忘记密码", onClick).setNegativeButton("取消", onClick).show();
    }

    public static void showStatus(Context context, String title, String yes, String no, View.OnClickListener listener) {
        // show runs before getButton because the buttons exist only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(yes, null).setNegativeButton(no, null).show();
        // Tags 1 and 0 let the shared listener tell yes from no through v.getTag().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag("1");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTag("0");
        onClick(dialog, AlertDialog.BUTTON_POSITIVE, null, listener);
        onClick(dialog, AlertDialog.BUTTON_NEGATIVE, null, listener);
    }

    public static void showInputLyaout(Context context, String current, String hint, int inputType, String ok, View.OnClickListener listener) {
        EditText input = new EditText(context);
        input.setText(current);
        input.setHint(hint);
        input.setInputType(inputType);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(input).setPositiveButton(ok, null).show();
        // The listener finds the typed text in the button's tag; for example, editing abc to abd
        // delivers abd.
        onClick(dialog, AlertDialog.BUTTON_POSITIVE, input, listener);
    }

    // Replaces the button's own click so the listener gets the button, tagged with the input's text when there is one.
    private static void onClick(final AlertDialog dialog, int which, final EditText input, final View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dismiss and the listener call, so the tag holds the text as it
                // was at click time.
                if (input != null) v.setTag(input.getText().toString());
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }
}
