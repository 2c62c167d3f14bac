/*
 * Receives each SDK result as an action code and a string map, which may be null.
 */
package com.heitao.framework;

import java.util.Map;

public interface SpadeSDKListener {
	void onCallBack(int action, Map<String, String> result);
}
