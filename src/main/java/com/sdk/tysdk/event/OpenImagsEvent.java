/*
 * Event carrying imags as one string plus the current index.
 */
package com.sdk.tysdk.event;

public class OpenImagsEvent {
    public String imags;
    public int currentindex;

    public OpenImagsEvent(String imags, int currentindex) {
        this.imags = imags;
        this.currentindex = currentindex;
    }
}
