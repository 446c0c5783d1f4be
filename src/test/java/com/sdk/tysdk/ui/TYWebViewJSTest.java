/*
 * Robolectric tests of TYWebViewJS.changeActivity, the dispatcher the page calls with an action,
 * JSON-like params and a callback name. Depending on the action, it posts an event on TYEvent,
 * loads "javascript:<callback>(...)" into the WebView, shows a dialog or toast, starts an activity
 * or calls the OnJSCallBack. The test object subscribes to TYEvent.getDefault() to collect events
 * and gives the bridge a callback that records calls as strings. setUp and tearDown must pair
 * register and unregister because the bus is shared. Static TYAppService fields set here stay set
 * for later tests.
 */
package com.sdk.tysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TYWebViewJSTest {

    private final List<Object> events = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private TYActivity activity;
    private WebView webView;
    private TYWebViewJS js;

    /**
     * Takes Object so that every event type posted lands in events, in posting order.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TYActivity.class, new Intent().putExtra(TYActivity.URL, "http://127.0.0.1/"))
                .setup().get();
        webView = (WebView) shadowOf(activity).getContentView();
        // Built here, not taken from the WebView, so that callbacks reach the recorder; it still
        // drives the activity's WebView, which page() reads.
        js = new TYWebViewJS(webView, activity, new OnJSCallBack() {
            @Override
            public void onWebBack() {
                calls.add("back");
            }

            @Override
            public void onCallBack(JSCallBackBean bean) {
                calls.add("callBack " + new Gson().toJson(bean));
            }

            @Override
            public void jump(String action, String actionparam) {
                calls.add("jump " + action + " " + actionparam);
            }
        });
        TYEvent.getDefault().register(this);
    }

    @After
    public void tearDown() {
        TYEvent.getDefault().unregister(this);
    }

    /**
     * Clears events, runs the action with callback "f" and returns "" if nothing was posted, else
     * the first event's simple class name plus its Gson JSON. For example, "isautologin" with
     * {param1:1} gives AutoLoginEvent{"autoLogin":true}. Gson leaves out null fields, which is why
     * some events print as {}.
     */
    private String post(String action, String params) {
        events.clear();
        js.changeActivity(action, params, "f");
        return events.isEmpty() ? "" : events.get(0).getClass().getSimpleName() + new Gson().toJson(events.get(0));
    }

    /**
     * Idles the main looper first so that loads the bridge queued there are recorded.
     */
    private String page() {
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Registers a package named AppUtils.TYY_PACKAGE with the shadow PackageManager, so that
     * checks for that app find it installed.
     */
    private void installApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = AppUtils.TYY_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * which is one of the AlertDialog.BUTTON_ constants; a dialog without that button gives a
     * NullPointerException.
     */
    private void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    @Test
    public void eventActionsPostTheirEvents() {
        // Each row holds an action, params in lenient JSON (single quotes, bare keys), and the
        // expected post() result. Numbers turn into field types: param1:0 gives isSuc false, and
        // the string '1' gives status 1. The last row posts nothing while no download URL is set
        // and the app is missing.
        String[][] cases = {
                {"closewebview", "", "FinishSDkEvent{}"}, {"swichuser", "", "SwitchUserEvent{}"},
                {"gotoindex", "", "ReturnMainEvent{}"}, {"paytyb", "", "ToTybEvent{}"},
                {"gamefinished", "", "ExitEvent{}"}, {"rechargeCurrency", "", "ToTybEvent{}"},
                {"starttyyapp", "{param1:2,param2:'p'}", "OpenAppEvent{'startstate':2,'startparam':'p'}"},
                {"opennewapp", "{param1:'a',param2:'b',param3:'c'}", "OpenNewApp{'packagename':'a','value1':'b','value2':'c'}"},
                {"NewOpenApp", "{param1:'i'}", "NewOpenApp{'appinfo':'i'}"},
                {"showpicture", "{param1:1,param2:'u'}", "OpenImagsEvent{'imags':'u','currentindex':1}"},
                {"messagedilog", "{param1:'n',param2:'v',param3:'m'}", "NewMessageDialogEvent{'sendername':'n','sendervatar':'v','message':'m'}"},
                {"startqq", "{param1:'123',param2:'1'}", "QQEvents{'qq':'123','status':1}"},
                {"startqqgroup", "{param1:'k'}", "QQGroupEvent{'qqgroupkey':'k'}"},
                {"viewhref", "{param1:'t',param2:'u'}", "NewWebEvent{'url':'u','title':'t'}"},
                {"viewhref", "{param2:'u'}", "NewWebEvent{'url':'u','title':''}"},
                {"newviewhref", "{param1:'u'}", "OpenWebView{'url':'u'}"},
                {"calltelphone", "{param1:'110'}", "CallPhoneEvent{'phone':'110'}"},
                {"isautologin", "{param1:1}", "AutoLoginEvent{'autoLogin':true}"},
                {"giftdailog", "{param1:'s',param2:'c',param3:'t',param4:'e'}", "GiftEvent{'sgift':'s','cgift':'c','txtgift':'t','errorcode':'e'}"},
                {"dailog", "{param1:'a',param2:'b',param3:'c',param4:0}", "DialogEvent{'isSuc':false,'title':'a','content':'b','button':'c'}"},
                {"versionupdate", "{param1:'d'}", "VerEvent{'downloadurl':'d'}"},
                {"showbotton", "{param1:0}", "WebViewFuncEvent{'show':false}"},
                {"webtoappordownload", "{param1:'u'}", ""}};
        // Expected strings use single quotes to avoid escaping and are turned back into Gson's
        // double quotes here.
        for (String[] c : cases) assertEquals(c[2].replace('\'', '"'), post(c[0], c[1]));
        // With a download URL set and no app, the page's param is ignored and the download URL
        // opens; once the app is installed, the page's URL opens instead.
        TYAppService.sNewInitSdkBean = new NewInitSdkBean();
        TYAppService.sNewInitSdkBean.tyyappdownloadurl = "d";
        assertEquals("OpenWebView{\"url\":\"d\"}", post("webtoappordownload", "{param1:'u'}"));
        installApp();
        assertEquals("OpenWebView{\"url\":\"u\"}", post("webtoappordownload", "{param1:'u'}"));
    }

    @Test
    public void hastyyappAnswersPage() {
        js.changeActivity("hastyyapp", "", "f");
        // The answer is the string '0' or '1', passed to the callback named by the page.
        assertEquals("javascript:f('0')", page());
        installApp();
        js.changeActivity("hastyyapp", "", "f");
        assertEquals("javascript:f('1')", page());
    }

    @Test
    public void dialogsCallPageBack() {
        js.changeActivity("checkdailog", "{param1:'t',param2:'是',param3:'否'}", "f");
        // The negative button answers '0'.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("javascript:f('0')", page());
        js.changeActivity("inputtext", "{param1:1,param2:'h',param3:'old',param4:'ok'}", "f");
        click(AlertDialog.BUTTON_POSITIVE);
        // Confirming a prefilled input hands the text twice, once as each argument.
        assertEquals("javascript:f('old','old')", page());
        js.changeActivity("inputtext", "{param1:1,param2:'h',param3:'',param4:'ok'}", "f");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // An empty input shows the toast and loads nothing, so the last URL is still the previous
        // answer.
        assertEquals("javascript:f('old','old')", page());
        js.changeActivity("inputpaypassword", "{param1:'6'}", "f");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("123456");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("javascript:f('123456')", page());
        js.changeActivity("inputpaypassword", "{param1:'6'}", "f");
        click(AlertDialog.BUTTON_NEUTRAL);
        // events is not cleared in this test, so get(0) being ForgetPassEvent also shows that none
        // of the earlier dialog actions posted an event.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("ForgetPassEvent", events.get(0).getClass().getSimpleName());
    }

    @Test
    public void toastAndPayPassword() {
        // A plain toast shows its text and posts nothing.
        assertEquals("", post("toast", "{param1:'hi'}"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // Only this exact message also posts PayPasswordEvent and sets
        // TYAppService.hassetpaypassword to 1.
        assertEquals("PayPasswordEvent{\"isSet\":true}", post("toast", "{param1:'修改成功'}"));
        assertEquals(1, TYAppService.hassetpaypassword);
    }

    @Test
    public void openappbyschemeHandsJson() {
        installApp();
        TYAppService.tyuserinfo = new Gson().fromJson("{uid:7,phone:'138'}", TYUserInfo.class);
        // isBindPhone is checked before isYub: with isBindPhone set the app opens on welfare, with
        // only isYub on yubi, and with neither on unbindPhone with the phone number.
        TYAppService.isBindPhone = true;
        js.changeActivity("openappbyscheme", "", "f");
        TYAppService.isBindPhone = false;
        TYAppService.isYub = true;
        js.changeActivity("openappbyscheme", "", "f");
        TYAppService.isYub = false;
        js.changeActivity("openappbyscheme", "", "f");
        for (String json : new String[]{"{'activity':'welfare','uid':'7'}", "{'activity':'yubi','uid':'7'}",
                "{'activity':'unbindPhone','phoneNumber':'138','uid':'7'}"}) {
            // getNextStartedActivity consumes the starts in order, so the three expected JSON
            // strings follow the three calls; uid 7 arrives as the string "7".
            assertEquals(json.replace('\'', '"'), shadowOf(activity).getNextStartedActivity().getStringExtra("json"));
        }
    }

    @Test
    public void alipayAnswersByStatus() throws Exception {
        String[][] cases = {{"9000", "支付成功"}, {"8000", "支付结果确认中"}, {"4000", "支付失败"}};
        for (String[] c : cases) {
            // The PayTask stub answers whichever status is set, so each row drives one branch of
            // the bridge's answer.
            PayTask.setResultStatus(c[0]);
            js.changeActivity("alipay_pay", "{param1:'b3JkZXI=',param2:'6',param3:'0'}", "f");
            // Payment answers after a delay off the main thread, so this loop idles the looper
            // through page() and sleeps until the expected message appears or 100 tries pass.
            for (int i = 0; i < 100 && !("javascript:f('" + c[1] + "')").equals(page()); i++) Thread.sleep(20);
            assertEquals("javascript:f('" + c[1] + "')", page());
        }
    }

    @Test
    public void callbacksReachEmbeddingScreen() {
        js.changeActivity("jumpui", "{param1:'a',param2:'u'}", "f");
        js.changeActivity("onWebBack", "", "f");
        // With param1 1, showbotton goes to onCallBack and includes the callback name as func;
        // with param1 0 it was posted on the bus instead.
        js.changeActivity("showbotton", "{param1:1,param2:'t',param3:'i'}", "f");
        assertEquals("[jump a u, back, callBack {\"webViewFuncEvent\":{\"show\":true,\"text\":\"t\",\"icon_url\":\"i\",\"func\":\"f\"}}]",
                calls.toString());
        js.changeActivity("closered", "{param1:1}", "f");
        assertTrue(TYAppService.hasnewnotice);
    }

    @Test
    public void badCallsChangeNothing() {
        // An empty action, broken JSON, and any call made while tag is true must post nothing.
        assertEquals("", post("", "{}"));
        assertEquals("", post("starttyyapp", "{param1:"));
        js.tag = true;
        assertEquals("", post("swichuser", ""));
        // An empty calls list proves that none of these reached the OnJSCallBack either.
        assertTrue(calls.isEmpty());
    }
}
