package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMTextElem extends TIMElem {
	private String text;

	public TIMTextElem() {
		type = TIMElemType.Text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
