// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
package com.tygrm.sdk.cb;

public interface ITYRBackCallBack {
    void onGameExcit();

    void onChannelExcit();
}
