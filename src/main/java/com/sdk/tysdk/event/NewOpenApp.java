/*
 * Event carrying one appinfo string.
 */
package com.sdk.tysdk.event;

public class NewOpenApp {
    public String appinfo;

    public NewOpenApp(String appinfo) {
        this.appinfo = appinfo;
    }
}
