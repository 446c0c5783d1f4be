/*
 * Event carrying a qq string and an int status.
 */
package com.sdk.tysdk.event;

public class QQEvents {
    public String qq;
    public int status;

    public QQEvents(String qq, int status) {
        this.qq = qq;
        this.status = status;
    }
}
