package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public interface TIMConnListener {
	void onConnected();

	void onDisconnected(int code, String desc);

	void onWifiNeedAuth(String name);
}
