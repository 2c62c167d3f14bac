/*
 * Builds share error info with code 11 and the given message.
 */
package com.s.plugin.share.error;

import com.s.core.error.ErrorInfo;

public class ShareError extends ErrorInfo {

	public static ErrorInfo create(String message) {
		return new ErrorInfo(11, message);
	}

}
