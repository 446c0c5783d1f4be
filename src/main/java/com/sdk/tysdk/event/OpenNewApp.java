/*
 * Event carrying a package name and two extra strings, value1 and value2.
 */
package com.sdk.tysdk.event;

public class OpenNewApp {
    public String packagename;
    public String value1;
    public String value2;

    public OpenNewApp(String packagename, String value1, String value2) {
        this.packagename = packagename;
        this.value1 = value1;
        this.value2 = value2;
    }
}
