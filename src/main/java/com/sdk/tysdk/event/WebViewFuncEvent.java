/*
 * Event carrying a show flag plus optional text, icon_url and func; the one-argument form leaves
 * those three null.
 */
package com.sdk.tysdk.event;

public class WebViewFuncEvent {
    public boolean show;
    public String text;
    public String icon_url;
    public String func;

    public WebViewFuncEvent(boolean show) {
        this.show = show;
    }

    public WebViewFuncEvent(boolean show, String text, String icon_url, String func) {
        this.show = show;
        this.text = text;
        this.icon_url = icon_url;
        this.func = func;
    }
}
