package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMGroupTipsElem extends TIMElem {
	private final TIMGroupTipsType tipsType;

	public TIMGroupTipsElem(TIMGroupTipsType tipsType) {
		type = TIMElemType.GroupTips;
		this.tipsType = tipsType;
	}

	public TIMGroupTipsType getTipsType() {
		return tipsType;
	}
}
