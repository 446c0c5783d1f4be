/*
 * Robolectric tests for TianyuyouDo, driven through the public DoHandle API and its
 * tyrsdkListener. setUp builds an activity and a fresh handler whose login, logout and pay
 * listeners record each call into got with a login, logout, paid or unpaid prefix, so assertions
 * compare plain strings. logs reads one tag's messages from ShadowLog and then resets it, so each
 * check sees only the output since the previous read. The tags MellerelWarn and TYRSDK are how the
 * tests observe warnings and the data handed to the platform SDK.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TianyuyouDoTest {

    /**
     * Every listener call in order, each with its prefix.
     */
    private final List<String> got = new ArrayList<>();
    private Activity activity;
    private TianyuyouDo tyy;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        tyy = new TianyuyouDo(activity);
        tyy.setLoginListen(new LoginListen() {
            @Override
            public void success(String data) {
                got.add("login " + data);
            }
        });
        tyy.setLogoutListen(new LogoutListen() {
            @Override
            public void success(String data) {
                got.add("logout " + data);
            }
        });
        tyy.setPayListen(new PayListen() {
            @Override
            public void success(String data) {
                got.add("paid " + data);
            }

            @Override
            public void defeat(String data) {
                got.add("unpaid " + data);
            }
        });
    }

    private String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        // Reset clears every tag, not just this one, so later reads see only new messages.
        ShadowLog.reset();
        return sb.toString();
    }

    /**
     * A role with id r1, money 88 and vip 3, the values the pay report must carry.
     */
    private GameInfor role(String type) {
        GameInfor info = new GameInfor();
        info.setRole_id("r1");
        info.setMoney(88);
        info.setVip("3");
        info.setRole_type(type);
        return info;
    }

    private void pay() {
        MellerelPay pay = new MellerelPay();
        pay.setMoney("6");
        pay.setGood_id("g1");
        pay.setCount(1);
        tyy.pay(pay);
    }

    @Test
    public void initLoginAndLoginAfterLogoutOrSwitch() throws Exception {
        // Building the handler in setUp must already have logged the init success text.
        assertTrue(logs("MellerelWarn").contains("初始化成功"));
        tyy.login();
        // substring(6) drops the six-character login prefix, leaving the JSON.
        JSONObject data = new JSONObject(got.get(0).substring(6));
        assertEquals(tyy.super_user_id + tyy.super_token, data.getString("user_id") + data.getString("token"));
        // A login change with code 3 must not fire another login.
        tyy.tyrsdkListener.onLoginChange(3, null);
        assertEquals(1, got.size());
        tyy.logout();
        // Clears old warnings so the next check sees only the re-login output.
        logs("MellerelWarn");
        tyy.login();
        assertTrue(logs("MellerelWarn").contains("初始化成功") && tyy.super_user_id != null);
        // A fresh handler that gets a switch-account callback before any login must still be able
        // to log in.
        tyy = new TianyuyouDo(activity);
        tyy.tyrsdkListener.onSwitchAccount(null);
        logs("MellerelWarn");
        tyy.login();
        assertTrue(logs("MellerelWarn").contains("初始化成功") && tyy.super_user_id != null);
    }

    @Test
    public void gameInfoReportsTypeByRoleType() {
        // Each role type must map to its report type; for example, levelup reports UPGRADE.
        String[][] cases = {{"createrole", "CREATE_ROLE"}, {"enterserver", "JOIN_SERVER"}, {"levelup", "UPGRADE"}};
        for (String[] c : cases) {
            tyy.game_info(role(c[0]));
            String report = logs("TYRSDK");
            assertTrue(report, report.contains("\"roleid\":\"r1\"") && report.contains("\"type\":\"" + c[1] + "\""));
        }
        tyy.game_info(role("other"));
        // An unknown role type sends no type field at all.
        assertFalse(logs("TYRSDK").contains("\"type\""));
    }

    @Test
    public void payResultsReachPayListen() {
        tyy.game_info(role("enterserver"));
        pay();
        String sent = logs("TYRSDK");
        // The pay report carries this order's id plus the role's money 88 and vip 3 from
        // game_info.
        assertTrue(sent, sent.contains("\"cporder_sn\":\"" + tyy.order_id + "\"") && sent.contains("\"coinNum\":88")
                && sent.contains("\"vip\":\"3\""));
        // Code 4 maps to paid and codes 5 to 7 to unpaid, each with joPay.
        tyy.tyrsdkListener.onPayResult(4, null);
        for (int code = 5; code <= 7; code++) tyy.tyrsdkListener.onPayResult(code, null);
        assertEquals("[paid " + tyy.joPay + ", unpaid " + tyy.joPay + ", unpaid " + tyy.joPay + ", unpaid " + tyy.joPay + "]",
                got.toString());
        // Draining the main looper must add exactly one more callback, for five in all.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("the stand-in answers unpaid", 5, got.size());
        pay();
        // After result code 9, the next resume must show a dialog.
        tyy.tyrsdkListener.onPayResult(9, null);
        tyy.activity_resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void resumeAfterPendingPayChecksOrderOnce() {
        tyy.game_info(role("enterserver"));
        pay();
        // A resume after pay must show an order-check dialog naming order_id.
        tyy.activity_resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(tyy.order_id));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The positive button must reach PayListen as paid with joPay.
        assertTrue(got.contains("paid " + tyy.joPay));
        ShadowAlertDialog.reset();
        // Once answered, a further resume must not ask about that order again.
        tyy.activity_resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pay();
        tyy.activity_resume();
        // The negative button must reach PayListen as unpaid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("unpaid " + tyy.joPay, got.get(got.size() - 1));
    }

    @Test
    public void logoutAndSwitchClearSessionAndWarn() {
        // With isOpen true, the warning fragment shows on logout.
        tyy.isOpen = true;
        tyy.login();
        String session = "" + tyy.joData;
        tyy.logout();
        shadowOf(activity.getMainLooper()).idle();
        // Logout sends the session JSON held before it, then clears the user id.
        assertEquals("logout " + session, got.get(1));
        assertNull(tyy.super_user_id);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("warnDialog"));
        // A logout from the platform side sends null data.
        tyy.tyrsdkListener.onLogout();
        assertEquals("logout null", got.get(2));
        tyy.login();
        session = "" + tyy.joData;
        // Switching accounts clears the token and sends the previous session.
        tyy.tyrsdkListener.onSwitchAccount(null);
        assertNull(tyy.super_token);
        assertEquals("logout " + session, got.get(4));
        tyy.isOpen = false;
        tyy.logout();
        shadowOf(activity.getMainLooper()).idle();
        // With isOpen false, the logout must leave the fragment count at two.
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        tyy.logout_game(new LogoutGameListen() {
            @Override
            public void confirm() {
                got.add("confirm");
            }

            @Override
            public void cancel() {
                got.add("cancel");
            }
        });
        // logout_game must call confirm before it returns.
        assertEquals("confirm", got.get(got.size() - 1));
    }

    @Test
    public void activityCallsReachSdk() {
        tyy.set_game_id("g9");
        tyy.set_package_name("p9");
        // Each set call logs its value on MellerelWarn, one per line.
        assertTrue(logs("MellerelWarn").contains("set_game_id:g9\nset_package_name:p9"));
        tyy.activity_creat(activity, null);
        tyy.activity_newIntent(new Intent());
        tyy.activity_restart();
        tyy.activity_start();
        tyy.activity_resume();
        tyy.activity_configurationChanged(new Configuration());
        tyy.activity_pause();
        tyy.activity_RequestPermissionsResult(1, new String[0], new int[0]);
        tyy.activity_Result(1, 0, null);
        tyy.activity_stop();
        tyy.activity_destroy();
        // Every lifecycle call must log its name on TYRSDK, in call order, one per line.
        assertEquals("onCreate\nonNewIntent\nonRestart\nonStart\nonResume\nonConfigurationChanged\nonPause\n"
                + "onRequestPermissionsResult\nonActivityResult\nonStop\nonDestroy\n", logs("TYRSDK"));
    }
}
