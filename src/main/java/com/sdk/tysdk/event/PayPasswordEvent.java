/*
 * Event carrying whether isSet holds.
 */
package com.sdk.tysdk.event;

public class PayPasswordEvent {
    public boolean isSet;

    public PayPasswordEvent(boolean isSet) {
        this.isSet = isSet;
    }
}
