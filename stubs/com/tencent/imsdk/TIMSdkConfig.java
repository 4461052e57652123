package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README). Nothing here logs,
// so the log settings are taken and not kept.
public class TIMSdkConfig {
	public TIMSdkConfig(int sdkAppId) {
	}

	public TIMSdkConfig enableLogPrint(boolean logPrint) {
		return this;
	}

	public TIMSdkConfig setLogLevel(int logLevel) {
		return this;
	}

	public TIMSdkConfig setLogPath(String logPath) {
		return this;
	}

	public TIMSdkConfig setLogListener(TIMLogListener logListener) {
		return this;
	}
}
