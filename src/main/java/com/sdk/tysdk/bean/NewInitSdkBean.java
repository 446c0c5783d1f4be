/*
 * Init settings; PhotoHandler posts images to uploadurl, so it must be set before an upload.
 */
package com.sdk.tysdk.bean;

public class NewInitSdkBean {
    public String tyyappdownloadurl;
    public String uploadurl;
}
