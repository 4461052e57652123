package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMUserConfigMsgExt extends TIMUserConfig {
	private final TIMUserConfig config;
	private boolean storage = true;
	private boolean readReceipt;

	public TIMUserConfigMsgExt(TIMUserConfig config) {
		this.config = config;
	}

	public TIMUserConfigMsgExt enableStorage(boolean storage) {
		this.storage = storage;
		return this;
	}

	public TIMUserConfigMsgExt enableReadReceipt(boolean readReceipt) {
		this.readReceipt = readReceipt;
		return this;
	}
}
