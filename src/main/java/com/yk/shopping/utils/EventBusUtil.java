/*
 * Guards registration on the default EventBus with isRegistered checks.
 */
package com.yk.shopping.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的注册与注销，重复注册、未注册时注销都不做任何事。
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check makes a repeated
        // call harmless. The matching check in unRegister does the same for unregistering.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 粘性事件的订阅也是普通注册，注销方式相同。
     */
    public static void unRegisterSticky(Object subscriber) {
        unRegister(subscriber);
    }
}
