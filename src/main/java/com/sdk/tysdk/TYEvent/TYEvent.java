/*
 * Process-wide EventBus subclass, reached through the single instance that getDefault returns.
 */
package com.sdk.tysdk.TYEvent;

import org.greenrobot.eventbus.EventBus;

public class TYEvent extends EventBus {

    private static final TYEvent instance = new TYEvent();

    public static TYEvent getDefault() {
        return instance;
    }
}
