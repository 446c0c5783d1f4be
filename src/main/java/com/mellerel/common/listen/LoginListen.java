/*
 * Callback that DoHandle.login hands the login JSON text to.
 */
package com.mellerel.common.listen;

public interface LoginListen {
    void success(String data);
}
