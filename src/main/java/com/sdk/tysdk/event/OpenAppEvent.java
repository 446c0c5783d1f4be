/*
 * Event carrying an int startstate and a startparam string.
 */
package com.sdk.tysdk.event;

public class OpenAppEvent {
    public int startstate;
    public String startparam;

    public OpenAppEvent(int startstate, String startparam) {
        this.startstate = startstate;
        this.startparam = startparam;
    }
}
