// Stand-in for the payment SDK's PayTask, a billing service that is not rebuilt here.
// It answers unpaid (6001) unless a test sets the status it answers.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Ignores both arguments and answers at once with a fixed memo, unlike Alipay's PayTask, which
     * carries out the order's payment first.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};result={};memo={}";
    }
}
