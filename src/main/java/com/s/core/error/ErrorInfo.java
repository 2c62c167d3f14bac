/*
 * toMap turns the two public fields into strings: code 1 with message "x" gives {"code": "1",
 * "message": "x"}, and a null message is kept as a null value.
 */
package com.s.core.error;

import java.util.HashMap;
import java.util.Map;

/**
 * An error code with its message, as the SDK reports it to the game.
 */
public class ErrorInfo {
	public int code;
	public String message;

	public ErrorInfo() {
	}

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * A new mutable map on each call, so callers may add their own keys.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", String.valueOf(code));
		map.put("message", message);
		return map;
	}
}
