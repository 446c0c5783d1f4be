// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

public interface TYRSDKListener {
    void onSwitchAccount(TYRLoginBean logoutResultBean);

    void onInitChange(int code, String info);

    void onLoginChange(int code, TYRLoginBean loginBean);

    void onPayResult(int code, TYRPayBean payResultBean);

    void onLogout();
}
