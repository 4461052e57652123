package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README). The in-process
// cloud raises no status, connection, group or refresh events, so these listeners are not kept.
public class TIMUserConfig {
	public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
		return this;
	}

	public TIMUserConfig setConnectionListener(TIMConnListener listener) {
		return this;
	}

	public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
		return this;
	}

	public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
		return this;
	}
}
