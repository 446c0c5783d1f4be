/*
 * Static, process-wide SDK state; sNewInitSdkBean starts null and must be set before PhotoHandler
 * uploads.
 */
package com.sdk.tysdk.ui;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;

public class TYAppService {
    public static TYUserInfo tyuserinfo = new TYUserInfo();
    public static boolean isBindPhone;
    public static boolean isYub;
    public static NewInitSdkBean sNewInitSdkBean;
    public static int hassetpaypassword;
    public static boolean hasnewnotice;
}
