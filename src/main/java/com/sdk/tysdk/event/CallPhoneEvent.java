/*
 * Event carrying one phone number string.
 */
package com.sdk.tysdk.event;

public class CallPhoneEvent {
    public String phone;

    public CallPhoneEvent(String phone) {
        this.phone = phone;
    }
}
