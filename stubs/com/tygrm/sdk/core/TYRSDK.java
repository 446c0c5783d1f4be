// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
// Login gives a guest; pay always answers unpaid (code 5), later on the main thread.
package com.tygrm.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.UUID;

public class TYRSDK {

    public static final String TAG = "TYRSDK";
    private static final TYRSDK instance = new TYRSDK();
    private TYRSDKListener listener;

    public static TYRSDK getInstance() {
        return instance;
    }

    public void TYRInit(Activity activity, TYRSDKListener listener) {
        this.listener = listener;
        listener.onInitChange(1, "init");
    }

    public void login() {
        listener.onLoginChange(2, new TYRLoginBean(UUID.randomUUID().toString(), "guest" + UUID.randomUUID()));
    }

    public void reportedRoleInfo(TYRUploadInfo info) {
        Log.i(TAG, "reportedRoleInfo " + new Gson().toJson(info));
    }

    public void pay(TYRPayGameParams params) {
        Log.i(TAG, "pay " + new Gson().toJson(params));
        final TYRSDKListener payListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payListener.onPayResult(5, new TYRPayBean());
            }
        });
    }

    public void onKeyDown(Activity activity, ITYRBackCallBack callBack) {
        callBack.onGameExcit();
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onNewIntent(Intent intent, Activity activity) {
        Log.i(TAG, "onNewIntent");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        Log.i(TAG, "onRequestPermissionsResult");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        Log.i(TAG, "onActivityResult");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
