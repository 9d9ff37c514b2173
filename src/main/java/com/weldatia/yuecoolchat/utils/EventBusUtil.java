/*
 * Wraps the default EventBus instance. register and unRegister check isRegistered first, so
 * calling either of them twice does nothing; EventBus itself throws when a subscriber is
 * registered a second time.
 */
package com.weldatia.yuecoolchat.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的注册、注销和事件发送。
 */
public class EventBusUtil {

	public static void register(Object subscriber) {
		if (!EventBus.getDefault().isRegistered(subscriber))
			EventBus.getDefault().register(subscriber);
	}

	public static void unRegister(Object subscriber) {
		if (EventBus.getDefault().isRegistered(subscriber))
			EventBus.getDefault().unregister(subscriber);
	}

	/**
	 * 注销，并清除所有粘性事件（接收粘性事件的界面关闭后，旧事件不再发给后来的界面）。
	 */
	public static void unRegisterSticky(Object subscriber) {
		// Removes sticky events of every type across the app, not only those this subscriber
		// received, before unregistering it.
		EventBus.getDefault().removeAllStickyEvents();
		unRegister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	public static void postSticky(Object event) {
		EventBus.getDefault().postSticky(event);
	}
}
