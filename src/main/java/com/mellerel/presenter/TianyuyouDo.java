/*
 * Bridges the game's platform calls (login, role reporting, payment, logout, exit and activity
 * lifecycle) onto the TYRSDK singleton, and feeds the SDK's callbacks back through the base
 * DoHandle listeners. Control enters through the overridden methods, which forward to TYRSDK;
 * results come back asynchronously through tyrsdkListener. Two flags link calls across time:
 * logoutFlag turns a later login into an SDK re-initialization, and needCheck asks the next
 * activity resume to show a payment check dialog when no pay result has arrived.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

public class TianyuyouDo extends DoHandle {

    /**
     * Set by logout and by an account switch; the shown code never resets it to false, so every
     * later login call goes through tyyinit.
     */
    public boolean logoutFlag = false;
    /**
     * True from the moment a payment starts until onPayResult reports a known code or the next
     * resume shows the check dialog.
     */
    private boolean needCheck = false;

    public TianyuyouDo(final Activity activity) {
        super(activity);
        // tyrsdkListener is a field initializer, and those run after super(activity) but before
        // this line, so the listener passed to TYRInit is already non-null.
        tyyinit();
    }

    private void tyyinit() {
        // 初始化SDK
        TYRSDK.getInstance().TYRInit(activity, tyrsdkListener);
    }

    @Override
    public void set_game_id(String game_id) {
        LogUtil.w(Constant.tagWarn, "set_game_id:" + game_id);
    }

    @Override
    public void set_package_name(String package_name) {
        LogUtil.w(Constant.tagWarn, "set_package_name:" + package_name);
    }

    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
        // After a logout the SDK is initialized again rather than asked to log in; the login then
        // starts from onInitChange code 1, which sees logoutFlag still true.
        if (logoutFlag) {
            tyyinit();
        } else {
            TYRSDK.getInstance().login();
        }
    }

    @Override
    public void game_info(GameInfor gameInfor) {
        LogUtil.w(Constant.tagWarn, "game_info");
        setData(gameInfor);
        TYRUploadInfo info = new TYRUploadInfo();
        info.setRoleid(gameInfor.getRole_id());
        info.setRolename(gameInfor.getRole_name());
        info.setRolelevel(gameInfor.getRole_level());
        info.setZoneid(gameInfor.getService_id());
        info.setZonename(gameInfor.getService_name());
        // The SDK takes the balance as text, so a money value of 1200 is sent as "1200".
        info.setBalance(String.valueOf(gameInfor.getMoney()));
        info.setVip(gameInfor.getVip());
        info.setPartyname("无");
        info.setAttach(null);

        /*
         * 上报类型: createrole创建; enterserver进入; levelup升级
         */
        if (TextUtils.equals(gameInfor.getRole_type(), "createrole")) {
            info.setType(UserUploadType.CREATE_ROLE);
        } else if (TextUtils.equals(gameInfor.getRole_type(), "enterserver")) {
            info.setType(UserUploadType.JOIN_SERVER);
        } else if (TextUtils.equals(gameInfor.getRole_type(), "levelup")) {
            info.setType(UserUploadType.UPGRADE);
        }

        // 提交角色信息
        TYRSDK.getInstance().reportedRoleInfo(info);

        String name = "";
        if (TextUtils.equals(name, "") || TextUtils.equals(name, "a") || TextUtils.isEmpty(name)) {
            Log.e("", "");
        } else {
            Log.d("", "");
        }
    }

    @Override
    public void child_pay(MellerelPay mellerelPay) {
        LogUtil.w(Constant.tagWarn, "child_pay");
        TYRPayGameParams payparams = new TYRPayGameParams();
        payparams.setRoleid(mellerelPay.getRole_id());
        // order_id comes from the base class, so the game order must already be set there before
        // child_pay runs.
        payparams.setCporder_sn(order_id);
        payparams.setAmount(mellerelPay.getMoney());
        payparams.setProduct_name(mellerelPay.getGood_name());
        payparams.setBuyNum(mellerelPay.getCount());
        // Coin count and VIP level come from the stored gameInfor, not from the pay request, so
        // that field must hold the current role; logout and the logout callbacks set it to null.
        payparams.setCoinNum(gameInfor.getMoney());
        payparams.setProduct_id(mellerelPay.getGood_id());
        payparams.setProduct_des(mellerelPay.getGood_name());
        payparams.setRoleLevel(mellerelPay.getRole_level());
        payparams.setRolename(mellerelPay.getRole_name());
        payparams.setServerId(mellerelPay.getService_id());
        payparams.setServerName(mellerelPay.getService_name());
        payparams.setVip(gameInfor.getVip());
        // Raised before pay so that, if the activity resumes before onPayResult fires,
        // activity_resume shows the order check dialog.
        needCheck = true;
        TYRSDK.getInstance().pay(payparams);
    }

    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
        super_user_id = null;
        super_token = null;
        // Listeners get the session data before it is cleared two lines below.
        send_logout_listen_success("" + joData);
        new WarnDialog(activity, isOpen, "注销成功" + joData).show(activity.getFragmentManager(), "warnDialog");
        joData = null;
        gameInfor = null;
        // Makes the next login re-initialize the SDK instead of calling its login directly.
        logoutFlag = true;
    }

    @Override
    public void logout_game(final LogoutGameListen listen) {
        LogUtil.w(Constant.tagWarn, "logout_game");
        // The SDK decides how to exit: its game-exit path confirms the game's exit and its
        // channel-exit path cancels it.
        TYRSDK.getInstance().onKeyDown(activity, new ITYRBackCallBack() {
            @Override
            public void onGameExcit() {
                listen.confirm();
            }

            @Override
            public void onChannelExcit() {
                listen.cancel();
            }
        });
    }


    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_creat");
        TYRSDK.getInstance().onCreate(activity);
    }


    @Override
    public void activity_newIntent(Intent intent) {
        LogUtil.w(Constant.tagWarn, "activity_newIntent");
        TYRSDK.getInstance().onNewIntent(intent, activity);
    }

    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "activity_restart");
        TYRSDK.getInstance().onRestart(activity);
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        LogUtil.w(Constant.tagWarn, "activity_resume");
        TYRSDK.getInstance().onResume(activity);
        // The dialog builder is made on every resume with the current order_id, but it is shown
        // only while a payment is still waiting for a result.
        final AlertDialog.Builder orderBuilder = new PayCheckDialog(activity, new PayCheckDialog.OnSuperPayListener() {
            @Override
            public void onPaymentSuccess() {
                send_pay_listen_success("" + joPay);
            }

            @Override
            public void onPaymentError() {
                send_pay_listen_defeat("" + joPay);
            }
        }).setOrder_id(order_id);

        // Clearing the flag after showing means each payment gets at most one check dialog, even
        // across several resumes.
        if (needCheck) {
            orderBuilder.show();
            needCheck = false;
        }

    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        LogUtil.w(Constant.tagWarn, "activity_configurationChanged");
        TYRSDK.getInstance().onConfigurationChanged(newConfig, activity);
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "activity_start");
        TYRSDK.getInstance().onStart(activity);
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "activity_save_instance_state");
    }

    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "activity_pause");
        TYRSDK.getInstance().onPause(activity);

    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "activity_RequestPermissionsResult");
        TYRSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);

    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "activity_stop");
        TYRSDK.getInstance().onStop(activity);
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn, "activity_Result");
        TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "activity_destroy");
        TYRSDK.getInstance().onDestroy(activity);
    }


    /**
     * Receives every asynchronous SDK result and turns it into the base class's listener calls and
     * session state changes.
     */
    TYRSDKListener tyrsdkListener = new TYRSDKListener() {

        // Handled like logout: the session is cleared, listeners and the user are told, and
        // logoutFlag makes the next login re-initialize.
        @Override
        public void onSwitchAccount(TYRLoginBean logoutResultBean) {
            logoutFlag = true;
            super_user_id = null;
            super_token = null;
            send_logout_listen_success("" + joData);
            new WarnDialog(activity, isOpen, "注销成功" + joData).show(activity.getFragmentManager(), "warnDialog");
            joData = null;
            gameInfor = null;
        }

        @Override
        public void onInitChange(int code, String info) {
            // Codes other than 0 and 1 are ignored.
            switch (code) {
                case 0:
                    //初始化失败
                    LogUtil.w(Constant.tagWarn, "初始化失败:" + info);
                    break;
                case 1:
                    //初始化成功
                    LogUtil.w(Constant.tagWarn, "初始化成功");
                    // Reached after login called tyyinit following a logout, so login continues
                    // here without the game calling it again.
                    if (logoutFlag) {
                        // 注销后重新初始化完成，直接调起登录
                        TYRSDK.getInstance().login();
                    }
                    break;
            }

        }

        /**
         * 登录回调
         */
        @Override
        public void onLoginChange(int code, TYRLoginBean loginBean) {
            // On code 2 the SDK token and sID are passed to the base login with an empty third
            // argument; code 3 and any other code only log or are ignored.
            switch (code) {
                case 2:
                    LogUtil.w(Constant.tagWarn, "登录成功");
                    login(loginBean.getToken(), loginBean.getsID(), "");
                    break;
                case 3:
                    LogUtil.w(Constant.tagWarn, "登录失败");
                    break;
            }

        }

        /**
         * 支付回调
         *
         * @param code 4 支付成功，5、6、7 支付失败
         */
        @Override
        public void onPayResult(int code, TYRPayBean payResultBean) {
            // Codes 4 to 7 resolve the payment and clear needCheck so no check dialog follows; any
            // other code leaves needCheck set, so the next resume still shows the dialog.
            switch (code) {
                case 4:
                    send_pay_listen_success("" + joPay);
                    needCheck = false;
                    break;
                case 5:
                case 6:
                case 7:
                    send_pay_listen_defeat("" + joPay);
                    needCheck = false;
                    break;
            }
        }

        /**
         * 注销回调
         */
        @Override
        public void onLogout() {
            // Unlike logout and onSwitchAccount, this path shows no dialog and leaves logoutFlag
            // unchanged, so the next login calls the SDK login directly unless a logout already
            // set the flag.
            super_token = null;
            super_user_id = null;
            send_logout_listen_success("" + joData);
            joData = null;
            gameInfor = null;
        }
    };
}
