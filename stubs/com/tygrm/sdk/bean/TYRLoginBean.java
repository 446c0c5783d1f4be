// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
package com.tygrm.sdk.bean;

public class TYRLoginBean {
    private String token;
    private String sID;

    public TYRLoginBean(String token, String sID) {
        this.token = token;
        this.sID = sID;
    }

    public String getToken() { return token; }
    public String getsID() { return sID; }
}
