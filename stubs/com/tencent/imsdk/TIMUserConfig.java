package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMUserConfig {
	private TIMUserStatusListener userStatusListener;
	private TIMConnListener connectionListener;
	private TIMGroupEventListener groupEventListener;
	private TIMRefreshListener refreshListener;

	public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
		userStatusListener = listener;
		return this;
	}

	public TIMUserConfig setConnectionListener(TIMConnListener listener) {
		connectionListener = listener;
		return this;
	}

	public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
		groupEventListener = listener;
		return this;
	}

	public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
		refreshListener = listener;
		return this;
	}
}
