package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMManager {
	private static final TIMManager instance = new TIMManager();

	private boolean inited;
	String user;
	TIMUserConfig userConfig;
	final List<TIMMessageListener> listeners = new ArrayList<>();
	private final Map<String, TIMConversation> conversations = new HashMap<>();

	public static TIMManager getInstance() {
		return instance;
	}

	public boolean init(Context context, TIMSdkConfig config) {
		inited = true;
		return true;
	}

	public boolean isInited() {
		return inited;
	}

	public void setUserConfig(TIMUserConfig config) {
		userConfig = config;
	}

	public void addMessageListener(TIMMessageListener listener) {
		listeners.add(listener);
	}

	/**
	 * Calls back at once and accepts any non-empty userSig; the real SDK calls back later, after
	 * the server has checked the signature.
	 */
	public void login(String identifier, String userSig, TIMCallBack cb) {
		if (!inited)
			cb.onError(6013, "sdk not initialized");
		else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty())
			cb.onError(70001, "empty identifier or userSig");
		else {
			user = identifier;
			cb.onSuccess();
		}
	}

	public void logout(TIMCallBack cb) {
		if (user == null) {
			cb.onError(6014, "not logged in");
			return;
		}
		user = null;
		cb.onSuccess();
	}

	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return conversations.computeIfAbsent(type + "/" + peer, key -> new TIMConversation(type, peer));
	}
}
