/*
 * Event carrying a dialog's success flag, title, content and button text, all set once in the
 * constructor.
 */
package com.sdk.tysdk.event;

public class DialogEvent {
    public boolean isSuc;
    public String title;
    public String content;
    public String button;

    public DialogEvent(boolean isSuc, String title, String content, String button) {
        this.isSuc = isSuc;
        this.title = title;
        this.content = content;
        this.button = button;
    }
}
