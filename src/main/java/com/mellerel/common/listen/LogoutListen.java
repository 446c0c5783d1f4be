/*
 * Callback that DoHandle.send_logout_listen_success forwards logout data to.
 */
package com.mellerel.common.listen;

public interface LogoutListen {
    void success(String data);
}
