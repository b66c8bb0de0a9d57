/*
 * Attach, detach and notify contract for skin-change listeners.
 */
package com.huawei.skinner.car.interf;

public interface ISkinLoader {

    void attach(final ISkinAble skinAble);

    void detach(final ISkinAble skinAble);

    void notifySkinUpdate(final String backgroundPackageName);
}
