package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public enum TIMElemType {
	Text, Sound, GroupTips
}
