/*
 * Connects JavaScript running in a WebView to native SDK behaviour. The page calls changeActivity
 * with an action name, a JSON object string holding param1, param2 and so on, and the name of a
 * page function to call back. Each action posts an event on TYEvent's default bus, opens a native
 * dialog or payment flow, or notifies the optional OnJSCallBack listener. Results go back to the
 * page through AppUtils.loadFunc using that function name. State is shared through the held
 * WebView and Activity and through static fields on TYAppService, which some actions read and
 * others write.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.des.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("JavascriptInterface")
public final class TYWebViewJS {

    private static final String TAG = TYWebViewJS.class.getSimpleName();

    /**
     * Target of every AppUtils.loadFunc reply to the page, and the context source for the dialogs
     * in alertSwitch and inputText and for the installed-app checks.
     */
    private WebView webView;

    /**
     * changeAccountImg casts this to TYActivity without checking, while uploadfile checks with
     * instanceof first, so photo features need a TYActivity here.
     */
    private Activity ctx;
    /**
     * Set only by the four-argument constructor.
     */
    private TYPayParam tyPayParam;
    /**
     * May be null; every use goes through a null check, so without a listener the listener-only
     * actions are silently dropped.
     */
    private OnJSCallBack onJSCallBack;

    /**
     * When true, changeActivity returns at once for every action; changeAccountImg is not gated by
     * it.
     */
    public boolean tag;

    /**
     * Leaves onJSCallBack null, so closewebview, showbotton, jumpui and onWebBack still post their
     * bus events but reach no listener.
     */
    public TYWebViewJS(WebView mWebView, Activity ctx) {
        this.webView = mWebView;
        this.ctx = ctx;
    }

    public TYWebViewJS(WebView mWebView, Activity ctx, OnJSCallBack onJSCallBack) {
        this.webView = mWebView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
    }

    /**
     * Only constructor that fills every field.
     */
    public TYWebViewJS(WebView mWebView, Activity ctx, TYPayParam param, OnJSCallBack onJSCallBack) {
        this.webView = mWebView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = param;
    }

    /**
     * Blocks outside creation of an instance that has no WebView or Activity.
     */
    private TYWebViewJS() {

    }

    /**
     * Opens the photo chooser with the given title and, after a successful upload, stores the
     * returned file URL as the avatar on TYAppService.tyuserinfo; nothing is sent back to the
     * page.
     */
    @JavascriptInterface
    public void changeAccountImg() {
        new PhotoHandler((TYActivity) ctx, new OnUploadCallBack() {
            @Override
            public void onSucc(String fileurl) {
                TYAppService.tyuserinfo.setAvatar(fileurl);
            }
        }).showChosseItem("选择头像");
    }


    /**
     * Dispatches one page request by action name; an unknown action falls through the switch with
     * no effect. A malformed params string, a missing key or a wrong value type raises
     * JSONException, which is logged, and the page gets no reply. NumberFormatException from
     * startqq or web2AliPay is not caught by that handler.
     */
    @JavascriptInterface
    public void changeActivity(final String action, final String params, final String func) {
        // Checked before logging, so ignored calls leave no trace in the log.
        if (tag) {
            return;
        }

        Log.d(TAG, "action" + "changeActivity = [" + action + "]" + ", params = [" + params + "]" +
                ", func = [" + func + "]");
        // A null or empty action would otherwise reach the string switch, which throws on null.
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }
        try {
            switch (action) {
                // param1 is Base64 order info and param2 the amount; web2AliPay reports the
                // outcome to func.
                case "alipay_pay":
                    JSONObject alipay_pay = new JSONObject(params);
                    String orderinfo = alipay_pay.getString("param1");
                    String alipaypayamount = alipay_pay.getString("param2");
                    String alipayfee = alipay_pay.getString("param3");
                    web2AliPay(orderinfo, alipaypayamount, func);
                    break;
                case "inputpaypassword":
                    JSONObject paypasswordobj = new JSONObject(params);
                    String paypassamount = paypasswordobj.getString("param1");
                    // Shows the pay-password dialog for the param1 amount. The entered password is
                    // passed to func, forgetting posts ForgetPassEvent, and closing sends the page
                    // nothing.
                    Dialogs.showTYPayPassDialog(ctx, paypassamount, false, new PayPassCallBack() {
                        @Override
                        public void pay(String pass) {
                            AppUtils.loadFunc(webView, func, pass);
                        }

                        @Override
                        public void forget() {
                            TYEvent.getDefault().post(new ForgetPassEvent());
                        }

                        @Override
                        public void close() {
                        }
                    });
                    break;
                case "closewebview":
                    // Posts the finish event first, then gives the listener an empty
                    // JSCallBackBean.
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    callBack(new JSCallBackBean());
                    break;
                case "swichuser":
                    TYEvent.getDefault().post(new SwitchUserEvent());
                    break;
                case "gotoindex":
                    TYEvent.getDefault().post(new ReturnMainEvent());
                    break;
                case "paytyb":
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;
                case "gamefinished":
                    TYEvent.getDefault().post(new ExitEvent());
                    break;
                case "openappbyscheme":
                    // params are ignored here. A bound phone gives activity "unbindPhone" with the
                    // phone number; otherwise isYub picks "yubi" and anything else "welfare". For
                    // example, isBindPhone false and isYub true give "yubi". The uid is turned
                    // into text by appending an empty string, and the bean is sent to newOpenApp
                    // as JSON.
                    StartAppJson json = new StartAppJson();
                    if (TYAppService.isBindPhone) {
                        json.setActivity("unbindPhone");
                        json.setPhoneNumber(TYAppService.tyuserinfo.getPhone());
                    } else {
                        if (TYAppService.isYub) {
                            json.setActivity("yubi");
                        } else {
                            json.setActivity("welfare");
                        }
                    }
                    json.setUid(TYAppService.tyuserinfo.getUid() + "");
                    String singJson = JsonUtil.parseBeanToJson(json);
                    AppUtils.newOpenApp(ctx, singJson);
                    break;
                case "uploadfile":
                    // param1 is the photo count handed to the chooser. If ctx is not a TYActivity,
                    // nothing happens and func is never called.
                    final JSONObject obj = new JSONObject(params);
                    int num = obj.getInt("param1");
                    if (ctx instanceof TYActivity) {
                        final TYActivity mTyActivity = (TYActivity) ctx;
                        mTyActivity.showSeletePhotoDialog(mTyActivity, num,
                                new OnLoad() {
                                    @Override
                                    public void onLoaded(List<String> url, boolean isSuc) {
                                        // The result URLs become a JSON array string such as
                                        // ["a","b"]; isSuc is not consulted.
                                        JSONArray array = new JSONArray();
                                        for (String s : url) {
                                            array.put(s);
                                        }
                                        AppUtils.loadFunc(webView, func, array.toString());
                                    }
                                });
                    }
                    break;
                case "starttyyapp":
                    JSONObject obj1 = new JSONObject(params);
                    final int startstate = obj1.getInt("param1");
                    String startparam = obj1.getString("param2");
                    TYEvent.getDefault().post(new OpenAppEvent(startstate, startparam));
                    break;
                case "webtoappordownload":
                    JSONObject obj2 = new JSONObject(params);
                    String url = obj2.getString("param1");
                    // If the app is installed, the param1 URL is opened; otherwise the configured
                    // download URL is opened. When no init bean or no download URL exists, nothing
                    // happens.
                    boolean isInstallApp = AppUtils.TYAPP(webView.getContext());
                    if (isInstallApp) {
                        TYEvent.getDefault().post(new OpenWebView(url));
                    } else {
                        if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                            TYEvent.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.
                                    tyyappdownloadurl));
                        }
                    }
                    break;
                case "opennewapp":
                    JSONObject obj5 = new JSONObject(params);
                    String packagename = obj5.getString("param1");
                    String value1 = obj5.getString("param2");
                    String value2 = obj5.getString("param3");
                    TYEvent.getDefault().post(new OpenNewApp(packagename, value1, value2));
                    break;
                // Action labels match case-sensitively, so this differs from "opennewapp" above.
                case "NewOpenApp":
                    JSONObject obj6 = new JSONObject(params);
                    String appinfo = obj6.getString("param1");
                    TYEvent.getDefault().post(new NewOpenApp(appinfo));
                    break;
                case "showpicture":
                    JSONObject obj3 = new JSONObject(params);
                    int currentindex = obj3.getInt("param1");
                    String imags = obj3.getString("param2");
                    TYEvent.getDefault().post(new OpenImagsEvent(imags, currentindex));
                    break;
                case "messagedilog":
                    JSONObject obj4 = new JSONObject(params);
                    String sendername = obj4.getString("param1");
                    String sendervatar = obj4.getString("param2");
                    String message = obj4.getString("param3");
                    TYEvent.getDefault().post(new NewMessageDialogEvent(sendername, sendervatar, message));
                    break;
                // param1 is the input type, param2 the hint, param3 the current text and param4
                // the confirm label. The extra value returned with the entered text is also read
                // from param3.
                case "inputtext":
                    JSONObject obj7 = new JSONObject(params);
                    int type = obj7.getInt("param1");
                    String hintText = obj7.getString("param2");
                    String currentText = obj7.getString("param3");
                    String tipsInfo = obj7.getString("param4");
                    String nickName = obj7.getString("param3");
                    inputText(webView, func, type, currentText, hintText, tipsInfo, nickName);
                    break;
                // param2 goes through Integer.parseInt, so a non-numeric status throws
                // NumberFormatException, which the JSONException handler does not catch.
                case "startqq":
                    JSONObject obj8 = new JSONObject(params);
                    String qq = obj8.getString("param1");
                    String status = obj8.getString("param2");
                    Log.w("TYYSDK", "param1 qq : " + qq);
                    TYEvent.getDefault().post(new QQEvents(qq, Integer.parseInt(status)));
                    break;
                case "startqqgroup":
                    JSONObject obj81 = new JSONObject(params);
                    String qqgroupkey = obj81.getString("param1");
                    Log.w("TYYSDK", "param1 key : " + qqgroupkey);
                    TYEvent.getDefault().post(new QQGroupEvent(qqgroupkey));
                    break;
                // param1 is the title and param2 and param3 are the two button texts; the clicked
                // button's tag is returned to func.
                case "checkdailog":
                    JSONObject checkobj8 = new JSONObject(params);
                    String title = checkobj8.getString("param1");
                    String stringyes = checkobj8.getString("param2");
                    String stringno = checkobj8.getString("param3");
                    alertSwitch(webView, func, title, stringyes, stringno);
                    break;
                // param2 is the required URL. The title test is a substring search on the raw
                // params text rather than a key lookup; when "param1" does not appear, the title
                // stays empty.
                case "viewhref":
                    JSONObject obj9 = new JSONObject(params);
                    String hrefurl = obj9.getString("param2");
                    String hreftitle = "";
                    if (params.contains("param1")) {
                        hreftitle = obj9.getString("param1");
                    }
                    TYEvent.getDefault().post(new NewWebEvent(hrefurl, hreftitle));
                    break;
                case "newviewhref":
                    JSONObject obj10 = new JSONObject(params);
                    String url1 = obj10.getString("param1");
                    TYEvent.getDefault().post(new OpenWebView(url1));
                    break;
                case "calltelphone":
                    JSONObject phone = new JSONObject(params);
                    String telphone = phone.getString("param1");
                    TYEvent.getDefault().post(new CallPhoneEvent(telphone));
                    break;
                // Replies "1" when the app is detected and "0" otherwise. With no context, func is
                // not called at all.
                case "hastyyapp":
                    if (webView.getContext() != null) {
                        boolean hasapp = AppUtils.TYAPP(webView.getContext());
                        AppUtils.loadFunc(webView, func, hasapp ? "1" : "0");
                    }
                    break;
                case "isautologin":
                    JSONObject json25 = new JSONObject(params);
                    // Only 1 enables auto login; every other integer disables it.
                    int param = json25.getInt("param1");
                    TYEvent.getDefault().post(new AutoLoginEvent(param == 1));
                    break;
                case "giftdailog":
                    JSONObject gift = new JSONObject(params);
                    String sgift = gift.getString("param1");
                    String cgift = gift.getString("param2");
                    String txtgift = gift.getString("param3");
                    String errorcode = gift.getString("param4");
                    TYEvent.getDefault().post(new GiftEvent(sgift, cgift, txtgift, errorcode));
                    break;
                case "dailog":
                    JSONObject dailog = new JSONObject(params);
                    String paramone = dailog.getString("param1");
                    String paramtwo = dailog.getString("param2");
                    String paramthree = dailog.getString("param3");
                    int isSuc = dailog.getInt("param4");
                    TYEvent.getDefault().post(new DialogEvent(isSuc == 1, paramone, paramtwo, paramthree));
                    break;
                case "toast":
                    JSONObject toast = new JSONObject(params);
                    String param1 = toast.getString("param1");
                    // If the message contains this fixed text, the pay password is marked as set
                    // and PayPasswordEvent(true) is posted before the toast shows.
                    if (param1.contains("修改成功")) {
                        TYAppService.hassetpaypassword = 1;
                        TYEvent.getDefault().post(new PayPasswordEvent(true));
                    }
                    AppUtils.show(ctx, param1);
                    break;
                case "versionupdate":
                    JSONObject newversion = new JSONObject(params);
                    String downloadurl = newversion.getString("param1");
                    TYEvent.getDefault().post(new VerEvent(downloadurl));
                    break;
                // param1 and param2 go to the listener's jump; with no listener they are dropped.
                case "jumpui":
                    JSONObject actionjson = new JSONObject(params);
                    String action_ = actionjson.getString("param1");
                    String action_url = actionjson.getString("param2");
                    Log.d(TAG, "action_url" + action_url);
                    onjump(action_, action_url);
                    break;
                case "onWebBack":
                    if (onJSCallBack != null) onJSCallBack.onWebBack();
                    break;
                // param1 equal to 1 shows the button with the param2 text, the param3 icon URL and
                // func as its callback. Any other value, for example 0, builds
                // WebViewFuncEvent(false). In both branches the listener is told before the event
                // is posted.
                case "showbotton":
                    JSONObject json44 = new JSONObject(params);
                    int show = json44.getInt("param1");
                    if (show == 1) {
                        String text = json44.getString("param2");
                        String icon_url = json44.getString("param3");
                        WebViewFuncEvent evet = new WebViewFuncEvent(true, text, icon_url, func);
                        callBack(new JSCallBackBean(evet));
                        TYEvent.getDefault().post(evet);
                    } else {
                        WebViewFuncEvent evet = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(evet));
                        TYEvent.getDefault().post(evet);
                    }
                    break;
                case "spay_pay":
                    JSONObject spay_pay = new JSONObject(params);
                    String orderinfo_spay = spay_pay.getString("param1");
                    String spaypayamount = spay_pay.getString("param2");
                    String spayfee = spay_pay.getString("param3");
                    // Takes the text between "&token_id=" and the next "&". For example,
                    // "a=1&token_id=XYZ&b=2" splits into "a=1" and "XYZ&b=2", which gives "XYZ".
                    // Without the marker, token_id stays empty.
                    String[] split = orderinfo_spay.split("&token_id=");
                    String token_id = "";
                    if (split.length >= 2) {
                        token_id = split[1];
                        if (!TextUtils.isEmpty(token_id)) {
                            String[] split2 = token_id.split("&");
                            if (split2.length >= 1) {
                                token_id = split2[0];
                                if (!TextUtils.isEmpty(token_id)) {
                                    try {
                                        // A non-numeric amount is only printed as a stack trace
                                        // here.
                                        Double.parseDouble(spaypayamount);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "closered":
                    JSONObject closered = new JSONObject(params);
                    int paramone1 = closered.getInt("param1");
                    // Only 1 sets the flag to true; any other value clears it.
                    TYAppService.hasnewnotice = paramone1 == 1;
                    break;
                case "rechargeCurrency":
                    // Posts the same ToTybEvent as paytyb.
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * Null-safe relay to the optional listener.
     */
    private void callBack(JSCallBackBean jsCallBackBean) {
        if (onJSCallBack != null) onJSCallBack.onCallBack(jsCallBackBean);
    }

    /**
     * Null-safe relay of a jump request to the optional listener.
     */
    private void onjump(String action, String actionparam) {
        if (onJSCallBack != null) onJSCallBack.jump(action, actionparam);
    }

    /**
     * 选择弹框
     *
     * @param webView
     * @param func
     * @param title
     * @param stringyes
     * @param stringno
     */
    private void alertSwitch(final WebView webView, final String func, String title, String stringyes, String stringno) {
        // With no WebView, no dialog is shown and func is never answered.
        if (webView == null) return;
        final Context context = webView.getContext();
        Dialogs.showStatus(context, title, stringyes, stringno, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs gives each button a String tag, and that tag is what the page receives.
                String tag = (String) v.getTag();
                AppUtils.loadFunc(webView, func, tag);
            }
        });
    }

    /**
     * 输入框
     *
     * @param webView
     * @param func
     * @param inputType
     * @param current
     * @param hint
     * @param ok
     * @param value
     */
    private void inputText(WebView webView, final String func, int inputType, String current, String
            hint, String ok, final String
                                   value) {
        // With no WebView, no dialog is shown and func is never answered.
        if (webView == null) return;
        final Context context = webView.getContext();
        Dialogs.showInputLyaout(context, current, hint, inputType, ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                // Empty input only shows a toast; func is not called, so the page keeps waiting
                // for another confirm.
                if (TextUtils.isEmpty(tag)) {
                    Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // Sends the entered text and the fixed value as two arguments to func.
                    AppUtils.loadFunc(webView, func, tag, value);
                }
            }
        });
    }


    /**
     * 支付宝支付
     *
     * @param data
     * @param amount
     * @param func
     */
    private void web2AliPay(String data, String amount, final String func) {
        // Parsed before any other step, so a non-numeric amount throws NumberFormatException and
        // nothing starts.
        final double money = Double.parseDouble(amount);
        // Receives the outcome from AppUtils.toAlipay. A message with what equal to 1000 carries
        // the raw result string in obj; any other what counts as cancelled or interrupted.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000: {
                        // getResult is called before the status is read, and only the status
                        // string decides the branch.
                        PayResult payResult = new PayResult((String) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Each branch both replies to the page and records the outcome with
                            // the parsed amount, so the two always stay paired.
                            AppUtils.onPayReqSuc(ctx, "支付成功", money);
                            AppUtils.loadFunc(webView, func, "支付成功");

                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                AppUtils.loadFunc(webView, func, "支付结果确认中");
                                AppUtils.onPayReqFail(ctx, "支付结果确认中", money);
                            } else {
                                // 其他值判断为支付失败
                                AppUtils.loadFunc(webView, func, "支付失败");
                                AppUtils.onPayReqFail(ctx, "支付失败", money);
                            }
                        }

                        break;
                    }
                    default:
                        AppUtils.loadFunc(webView, func, "支付取消或者支付过程供遇到的问题,中断了支付");
                        AppUtils.onPayReqFail(ctx, "支付取消或者支付过程供遇到的问题,中断了支付", money);
                        break;
                }
            }
        };
        // data is Base64-decoded with the platform default charset, and the HTML entity "&amp;" is
        // turned back into "&". For example, "a=1&amp;b=2" becomes "a=1&b=2".
        final String orderinfo = new String(Base64.decode(data)).replace("&amp;", "&");
        // An empty decoded order starts no payment, and func gets no reply.
        if (!TextUtils.isEmpty(orderinfo)) {
            AppUtils.toAlipay(ctx, orderinfo, handler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T data) {

                }

                @Override
                public <T> void onInitFail(T msg) {
                    // A non-null msg is cast to ErrorMsg, and its text goes both to the page and
                    // to the failure record. A null msg sends an empty string to the page and null
                    // to the record.
                    if (msg != null) {
                        ErrorMsg errorMsg = (ErrorMsg) msg;
                        String tips = errorMsg.msg;
                        AppUtils.loadFunc(webView, func, tips);
                        AppUtils.onPayReqFail(ctx, tips, money);
                    } else {
                        AppUtils.loadFunc(webView, func, "");
                        AppUtils.onPayReqFail(ctx, null, money);
                    }
                }
            });
        }
    }


}
