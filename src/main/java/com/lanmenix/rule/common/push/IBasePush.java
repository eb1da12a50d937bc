/*
 * Contract for a push service: initialise it, renew its token, and attach two listeners.
 */
package com.lanmenix.rule.common.push;

public interface IBasePush {
    void init();

    void refreshPushToken();

    void setPushRegisterListener(PushRegisterListener pushRegisterListener);

    void setPushStateChangeListener(PushStateChangeListener pushStateChangeListener);
}
