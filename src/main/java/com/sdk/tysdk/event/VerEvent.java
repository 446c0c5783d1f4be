/*
 * Event carrying one downloadurl string.
 */
package com.sdk.tysdk.event;

public class VerEvent {
    public String downloadurl;

    public VerEvent(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
