/*
 * Carries one error message, such as the failure passed to NetCallBack.onInitFail.
 */
package com.sdk.tysdk.bean;

public class ErrorMsg {
    public String msg;

    public ErrorMsg(String msg) {
        this.msg = msg;
    }
}
