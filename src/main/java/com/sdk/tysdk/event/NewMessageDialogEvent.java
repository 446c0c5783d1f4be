/*
 * Event carrying a message text with its sender's name and sendervatar value, all set in the
 * constructor.
 */
package com.sdk.tysdk.event;

public class NewMessageDialogEvent {
    public String sendername;
    public String sendervatar;
    public String message;

    public NewMessageDialogEvent(String sendername, String sendervatar, String message) {
        this.sendername = sendername;
        this.sendervatar = sendervatar;
        this.message = message;
    }
}
