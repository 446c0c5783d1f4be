/*
 * Pay outcome callback; DoHandle routes success and defeat strings here.
 */
package com.mellerel.common.listen;

public interface PayListen {
    void success(String data);

    void defeat(String data);
}
