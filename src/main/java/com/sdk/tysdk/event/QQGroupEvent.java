/*
 * Event carrying one qqgroupkey string.
 */
package com.sdk.tysdk.event;

public class QQGroupEvent {
    public String qqgroupkey;

    public QQGroupEvent(String qqgroupkey) {
        this.qqgroupkey = qqgroupkey;
    }
}
