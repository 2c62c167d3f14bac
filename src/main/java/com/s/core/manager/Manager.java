/*
 * Objects are keyed by their exact class, with no subtype matching, and get returns null for a key
 * that is absent.
 */
package com.s.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry: one instance per type, put by SpadeSDK.init and looked up by type.
 */
public class Manager {
	private static Manager instance;
	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	public static Manager getInstance() {
		if (instance == null) {
			instance = new Manager();
		}
		return instance;
	}

	/** A null value removes the type's entry. */
	public void put(Class<?> type, Object value) {
		if (value == null) {
			instances.remove(type);
		} else {
			instances.put(type, value);
		}
	}

	public <T> T get(Class<T> type) {
		// Class.cast passes null through, and throws ClassCastException only for a value stored
		// under a class it does not belong to.
		return type.cast(instances.get(type));
	}
}
