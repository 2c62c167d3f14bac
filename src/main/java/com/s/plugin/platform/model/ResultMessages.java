/*
 * Each call builds a new ErrorInfo, so a caller can change the one it receives without affecting
 * any other result.
 */
package com.s.plugin.platform.model;

import com.s.core.error.ErrorInfo;

/**
 * The platform plugin's error results, each an ErrorInfo with code 1 and its message.
 */
public class ResultMessages {
	public static ErrorInfo withMessage(String message) {
		return new ErrorInfo(1, message);
	}

	public static ErrorInfo loginCancelled() {
		return withMessage("用户取消登录");
	}

	public static ErrorInfo payCancelled() {
		return withMessage("用户取消支付");
	}

	public static ErrorInfo payFailed() {
		return withMessage("支付失败");
	}
}
