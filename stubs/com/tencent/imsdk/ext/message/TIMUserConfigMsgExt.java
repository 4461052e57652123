package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README). The in-process cloud
// stores no messages on the device and sends no receipts, so these settings are not kept.
public class TIMUserConfigMsgExt extends TIMUserConfig {
	public TIMUserConfigMsgExt(TIMUserConfig config) {
	}

	public TIMUserConfigMsgExt enableStorage(boolean storage) {
		return this;
	}

	public TIMUserConfigMsgExt enableReadReceipt(boolean readReceipt) {
		return this;
	}
}
