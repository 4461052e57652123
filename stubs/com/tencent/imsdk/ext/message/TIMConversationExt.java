package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMConversationExt {
	private final TIMConversation conversation;

	public TIMConversationExt(TIMConversation conversation) {
		this.conversation = conversation;
	}

	public long getUnreadMessageNum() {
		return conversation.getUnreadMessageNum();
	}

	public TIMMessage getLastMsg() {
		return conversation.getLastMsg();
	}

	public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
		conversation.setReadMessage(msg, cb);
	}
}
