/*
 * Generic success and failure callback; AppUtils.toAlipay reports a missing pay component through
 * onInitFail.
 */
package com.sdk.tysdk.interfaces;

public interface NetCallBack {
    <T> void onInitSuccess(T data);

    <T> void onInitFail(T msg);
}
