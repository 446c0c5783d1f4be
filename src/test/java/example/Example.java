/*
 * Runs the SDK the way a host game would, as a JUnit test. A plain Activity stands in for the
 * game; TianyuyouDo gets printing listeners and is then driven through login, role report, payment
 * and logout. A TYActivity is then opened on a local page, and two bridge actions are called
 * directly, with what the page and the toast receive printed.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.TianyuyouDo;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYWebViewJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

// The example start: plays the game and the app that host the SDK. Run by the README's start command.
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Sends android.util.Log output, such as the TYRSDK stub's lines, to the console.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TianyuyouDo tyy = new TianyuyouDo(game);
        tyy.setLoginListen(new LoginListen() {
            @Override
            public void success(String data) {
                System.out.println("登录: " + data);
            }
        });
        tyy.setLogoutListen(new LogoutListen() {
            @Override
            public void success(String data) {
                System.out.println("注销: " + data);
            }
        });
        tyy.setPayListen(new PayListen() {
            @Override
            public void success(String data) {
                System.out.println("支付成功: " + data);
            }

            @Override
            public void defeat(String data) {
                System.out.println("支付失败: " + data);
            }
        });
        tyy.login();
        GameInfor role = new GameInfor();
        role.setRole_id("1001");
        role.setRole_type("enterserver");
        tyy.game_info(role);
        MellerelPay pay = new MellerelPay();
        pay.setGood_id("g1");
        pay.setMoney("6");
        pay.setCount(1);
        tyy.pay(pay);
        // Runs work posted to the main looper, such as a payment answer, so it reaches the
        // listeners before logout.
        shadowOf(game.getMainLooper()).idle();
        tyy.logout();

        Intent intent = new Intent().putExtra(TYActivity.URL, "http://127.0.0.1/index.html");
        TYActivity web = Robolectric.buildActivity(TYActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(web).getContentView();
        TYWebViewJS js = (TYWebViewJS) shadowOf(webView).getJavascriptInterface(TYActivity.JS_NAME);
        // The package AppUtils.TYY_PACKAGE is not installed in a fresh Robolectric run, so the
        // printed URL is javascript:onHasApp('0').
        js.changeActivity("hastyyapp", "", "onHasApp");
        shadowOf(web.getMainLooper()).idle();
        System.out.println("页面收到: " + shadowOf(webView).getLastLoadedUrl());
        // No callback name is given, since this toast action loads nothing into the page.
        js.changeActivity("toast", "{param1:'你好'}", "");
        System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
    }
}
