package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMElem {
	protected TIMElemType type;

	public TIMElemType getType() {
		return type;
	}
}
