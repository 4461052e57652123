package com.quabezo.dz.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// What the game received through SdkServer.CallRespond, read from UnityPlayer's log.
final class Game {
	// The content of each respond of that type, in order.
	static List<String> contents(int type) {
		List<String> contents = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			JSONObject respond = JSON.parseObject(item.msg.substring(item.msg.indexOf('{')));
			if (respond.getIntValue("type") == type)
				contents.add(respond.getString("content"));
		}
		return contents;
	}
}
