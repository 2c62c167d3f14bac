/*
 * Pairs the key a notification was posted under with its payload, which may be null; both are
 * fixed once built.
 */
package com.s.core.notification;

public class SNotification {
	public final String key;
	public final Object userObject;

	public SNotification(String key, Object userObject) {
		this.key = key;
		this.userObject = userObject;
	}
}
