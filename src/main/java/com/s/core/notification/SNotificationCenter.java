/*
 * Singleton that fans each post out to the key's listeners synchronously on the posting thread;
 * every listener receives the same SNotification object. Each key's listener list is created on
 * its first add.
 */
package com.s.core.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers each posted notification to the listeners added for its key, in the order added.
 */
public class SNotificationCenter {
	private static SNotificationCenter instance;
	private final Map<String, List<SNotificationListener>> listeners = new HashMap<String, List<SNotificationListener>>();

	public static SNotificationCenter getInstance() {
		if (instance == null) {
			instance = new SNotificationCenter();
		}
		return instance;
	}

	public void add(String key, SNotificationListener listener) {
		List<SNotificationListener> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<SNotificationListener>();
			listeners.put(key, list);
		}
		// Duplicates are kept, so a listener added twice receives each notification twice.
		list.add(listener);
	}

	public void post(String key, Object userObject) {
		List<SNotificationListener> list = listeners.get(key);
		// A key that nobody listens for is dropped before any notification is built.
		if (list == null) {
			return;
		}
		SNotification notification = new SNotification(key, userObject);
		// Iterating over a copy lets a listener add listeners during delivery without a
		// ConcurrentModificationException; those new listeners first hear the next post.
		for (SNotificationListener listener : new ArrayList<SNotificationListener>(list)) {
			listener.onNotificationReceived(notification);
		}
	}
}
