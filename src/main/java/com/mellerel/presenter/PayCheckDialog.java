/*
 * Builder for a non-cancelable order-check dialog: the positive button reports a finished payment
 * to OnSuperPayListener, and any other button reports an unfinished one.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PayCheckDialog extends AlertDialog.Builder {

    public interface OnSuperPayListener {
        void onPaymentSuccess();

        void onPaymentError();
    }

    public PayCheckDialog(Activity activity, final OnSuperPayListener listener) {
        super(activity);
        setTitle("订单确认");
        // Back press cannot close it, so the user has to pick a button.
        setCancelable(false);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPaymentSuccess();
                } else {
                    listener.onPaymentError();
                }
            }
        };
        setPositiveButton("已完成支付", onClick).setNegativeButton("未支付", onClick);
    }

    /**
     * Returns this so it chains with show(); call it before showing, since the message is fixed
     * when the dialog is created.
     */
    public PayCheckDialog setOrder_id(String order_id) {
        setMessage("订单" + order_id + "是否已完成支付？");
        return this;
    }
}
