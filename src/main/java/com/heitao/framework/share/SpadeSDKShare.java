/*
 * Maps a share target id to the plugin class that serves it, and then to that class's live
 * instance in Manager. If either lookup fails, the result is an immediate failure instead of a
 * share. Plugins report back through _callback, which forwards to the game's share listener.
 */
package com.heitao.framework.share;

import com.heitao.framework.SpadeSDKListener;
import com.s.core.manager.Manager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.error.ShareError;
import com.s.plugin.share.qq.SShareQQ;
import com.s.plugin.share.sina.SShareSina;
import com.s.plugin.share.wechat.SShareWechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes each share to the live plugin that serves its target, and is the final receiver of the
 * plugins' results (registered with Manager as SIShareFinal): 0 success, 1 failure.
 */
public class SpadeSDKShare implements SIShareFinal {
	private static SpadeSDKShare instance;
	/**
	 * Several ids can map to one class: 100 and 101 both reach the same WeChat plugin instance,
	 * which receives the id unchanged.
	 */
	private static final Map<Integer, Class<? extends ShareBase>> TARGETS = new HashMap<Integer, Class<? extends ShareBase>>();
	static {
		TARGETS.put(100, SShareWechat.class); // friend
		TARGETS.put(101, SShareWechat.class); // timeline
		TARGETS.put(102, SShareQQ.class);
		TARGETS.put(103, SShareQQ.class); // QZone
		TARGETS.put(104, SShareSina.class);
	}

	private SpadeSDKListener listener;

	public static SpadeSDKShare getInstance() {
		if (instance == null) {
			instance = new SpadeSDKShare();
		}
		return instance;
	}

	public void setListener(SpadeSDKListener listener) {
		this.listener = listener;
	}

	public void doShare(Map<String, Object> contents, int to) {
		Class<? extends ShareBase> type = TARGETS.get(to);
		// For example, to = 105 has no class, and a class whose plugin failed init has no
		// instance; both cases give null here.
		ShareBase plugin = type == null ? null : Manager.getInstance().get(type);
		if (plugin == null) {
			Map<String, String> error = ShareError.create("不支持分享到该平台").toMap();
			// The failure also names the rejected target, as toSocialId "105" in that example.
			error.put("toSocialId", String.valueOf(to));
			_callback(1, error);
			return;
		}
		plugin.doShare(contents, to);
	}

	@Override
	public void _callback(int action, Map<String, String> params) {
		// Without a listener the result is dropped.
		if (listener != null) {
			listener.onCallBack(action, params);
		}
	}
}
