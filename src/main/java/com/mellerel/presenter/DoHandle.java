/*
 * Base for a platform adapter that a game drives through one API: subclasses implement login, role
 * reports, payment, logout and every Activity lifecycle hook, while this class keeps the shared
 * session state and forwards results to the registered listeners. A subclass reports a finished
 * platform login through login(token, uid, ext), which stores the ids, builds joData and fires
 * LoginListen. pay creates a fresh order id and joPay before it calls child_pay, so child_pay and
 * later result callbacks can read both. Listeners are optional; each send method drops its message
 * when none is set.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public abstract class DoHandle {

    public Activity activity;
    public boolean isOpen;
    public String super_user_id;
    public String super_token;
    public String order_id;
    /**
     * Last login payload; if building a new one throws, the previous value stays.
     */
    public JSONObject joData;
    public JSONObject joPay;
    public GameInfor gameInfor;

    private LoginListen loginListen;
    private LogoutListen logoutListen;
    private PayListen payListen;

    public DoHandle(Activity activity) {
        this.activity = activity;
    }

    public abstract void set_game_id(String game_id);

    public abstract void set_package_name(String package_name);

    public abstract void login();

    public abstract void game_info(GameInfor gameInfor);

    public abstract void child_pay(MellerelPay mellerelPay);

    public abstract void logout();

    public abstract void logout_game(LogoutGameListen listen);

    public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

    public abstract void activity_newIntent(Intent intent);

    public abstract void activity_restart();

    public abstract void activity_restore_instance_state(Bundle savedInstanceState);

    public abstract void activity_resume();

    public abstract void activity_configurationChanged(Configuration newConfig);

    public abstract void activity_start();

    public abstract void activity_save_instance_state(Bundle outState);

    public abstract void activity_pause();

    public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void activity_stop();

    public abstract void activity_Result(int requestCode, int resultCode, Intent data);

    public abstract void activity_destroy();

    public void setData(GameInfor gameInfor) {
        this.gameInfor = gameInfor;
    }

    public void login(String token, String uid, String ext) {
        super_user_id = uid;
        super_token = token;
        try {
            joData = new JSONObject().put("user_id", uid).put("token", token).put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String concatenation turns a null joData into the text null rather than throwing.
        if (loginListen != null) loginListen.success("" + joData);
    }

    public void pay(MellerelPay mellerelPay) {
        // A random UUID without its four hyphens, so always 32 hex characters.
        order_id = UUID.randomUUID().toString().replace("-", "");
        try {
            joPay = new JSONObject().put("order_id", order_id).put("good_id", mellerelPay.getGood_id())
                    .put("money", mellerelPay.getMoney());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after order_id and joPay are set, so the subclass sees this order's values; a null
        // mellerelPay has already thrown at getGood_id.
        child_pay(mellerelPay);
    }

    public void send_logout_listen_success(String data) {
        if (logoutListen != null) logoutListen.success(data);
    }

    public void send_pay_listen_success(String data) {
        if (payListen != null) payListen.success(data);
    }

    public void send_pay_listen_defeat(String data) {
        if (payListen != null) payListen.defeat(data);
    }

    public void setLoginListen(LoginListen loginListen) {
        this.loginListen = loginListen;
    }

    public void setLogoutListen(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
    }

    public void setPayListen(PayListen payListen) {
        this.payListen = payListen;
    }
}
