package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMMessage {
	final List<TIMElem> elems = new ArrayList<>();
	String sender;
	TIMConversation conversation;

	public int addElement(TIMElem elem) {
		if (elem == null)
			return 1;
		elems.add(elem);
		return 0;
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public int getElementCount() {
		return elems.size();
	}

	public String getSender() {
		return sender;
	}

	public TIMConversation getConversation() {
		return conversation;
	}
}
