/*
 * Event carrying a single autoLogin flag.
 */
package com.sdk.tysdk.event;

public class AutoLoginEvent {
    public boolean autoLogin;

    public AutoLoginEvent(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
