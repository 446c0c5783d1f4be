/*
 * Static helpers that call JavaScript functions in a WebView, check for and launch the companion
 * app, show short toasts and start an Alipay payment on a worker thread.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.interfaces.NetCallBack;

public class AppUtils {

    public static final String TYY_PACKAGE = "com.sdk.tysdk.tyyapp";
    public static final String TYY_SCHEME = "tyyapp://sdk";

    /**
     * Builds javascript:func('a','b') with backslashes and single quotes escaped, so an argument
     * it's becomes 'it\'s'; the load is posted so it runs on the WebView's thread.
     */
    public static void loadFunc(final WebView webView, String func, String... args) {
        StringBuilder js = new StringBuilder("javascript:").append(func).append("(");
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "'" : ",'").append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append("'");
        }
        final String url = js.append(")").toString();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public static boolean TYAPP(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent, which gives the false case.
            context.getPackageManager().getPackageInfo(TYY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void newOpenApp(Activity activity, String json) {
        // Without the app installed, only a toast is shown and nothing is launched.
        if (!TYAPP(activity)) {
            show(activity, "请先安装APP");
            return;
        }
        // Pinning the package keeps the tyyapp scheme from resolving to any other app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TYY_SCHEME)).setPackage(TYY_PACKAGE);
        activity.startActivity(intent.putExtra("json", json));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void onPayReqSuc(Context context, String msg, double money) {
        show(context, msg + "：" + money + "元");
    }

    public static void onPayReqFail(Context context, String msg, double money) {
        // A null message falls back to the default failure text; the amount is appended in double
        // form, so 6 shows as 6.0.
        show(context, (msg == null ? "支付失败" : msg) + "：" + money + "元");
    }

    public static void toAlipay(final Activity activity, final String orderinfo, final Handler handler, NetCallBack callBack) {
        final PayTask payTask;
        try {
            payTask = new PayTask(activity);
        } catch (NoClassDefFoundError e) {
            // PayTask's class may be missing at run time; that error is caught here and reported
            // through onInitFail instead of crashing.
            callBack.onInitFail(new ErrorMsg("支付组件缺失，无法支付"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks, hence the separate thread; its raw result reaches the handler as
                // message 1000.
                handler.sendMessage(handler.obtainMessage(1000, payTask.pay(orderinfo, true)));
            }
        }).start();
    }
}
