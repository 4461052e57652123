package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMSdkConfig {
	private final int sdkAppId;
	private boolean logPrint;
	private int logLevel;
	private String logPath;
	private TIMLogListener logListener;

	public TIMSdkConfig(int sdkAppId) {
		this.sdkAppId = sdkAppId;
	}

	public TIMSdkConfig enableLogPrint(boolean logPrint) {
		this.logPrint = logPrint;
		return this;
	}

	public TIMSdkConfig setLogLevel(int logLevel) {
		this.logLevel = logLevel;
		return this;
	}

	public TIMSdkConfig setLogPath(String logPath) {
		this.logPath = logPath;
		return this;
	}

	public TIMSdkConfig setLogListener(TIMLogListener logListener) {
		this.logListener = logListener;
		return this;
	}
}
