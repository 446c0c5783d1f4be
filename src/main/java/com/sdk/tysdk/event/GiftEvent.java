/*
 * Event carrying four gift-related strings, sgift, cgift, txtgift and errorcode, all set once in
 * the constructor.
 */
package com.sdk.tysdk.event;

public class GiftEvent {
    public String sgift;
    public String cgift;
    public String txtgift;
    public String errorcode;

    public GiftEvent(String sgift, String cgift, String txtgift, String errorcode) {
        this.sgift = sgift;
        this.cgift = cgift;
        this.txtgift = txtgift;
        this.errorcode = errorcode;
    }
}
