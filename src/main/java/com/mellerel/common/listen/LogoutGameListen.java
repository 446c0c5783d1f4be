/*
 * Two-way answer to a quit-game prompt: confirm or cancel.
 */
package com.mellerel.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
