/*
 * The default _callback ignores results, so an implementation that does not override it drops
 * them.
 */
package com.s.core.plugin.share;

import java.util.Map;

/**
 * The final receiver of share results. The share plugins carry this type, and ShareBase sends
 * every result to the instance registered with Manager under it (SpadeSDKShare), which overrides
 * _callback.
 */
public interface SIShareFinal {
	default void _callback(int action, Map<String, String> params) {
	}
}
