package com.tencent.imsdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMConversation {
	private final TIMConversationType type;
	private final String peer;
	private final List<TIMMessage> messages = new ArrayList<>();
	long unread;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	public String getPeer() {
		return peer;
	}

	// Keeps msg here as sent by sender; its sounds go to the cloud.
	void add(TIMMessage msg, String sender) throws IOException {
		IMCloud.keep(msg);
		msg.sender = sender;
		msg.conversation = this;
		messages.add(msg);
	}

	public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
		String user = TIMManager.getInstance().user;
		if (user == null) {
			cb.onError(6014, "not logged in");
			return;
		}
		if (type == TIMConversationType.Group && !IMCloud.members.contains(IMCloud.member(user, peer))) {
			cb.onError(10007, "not a member of group " + peer);
			return;
		}
		try {
			add(msg, user);
		} catch (IOException e) {
			cb.onError(6004, "cannot read " + e.getMessage());
			return;
		}
		cb.onSuccess(msg);
	}

	public TIMMessage getLastMsg() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public long getUnreadMessageNum() {
		return unread;
	}

	// Marks the whole conversation read.
	public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
		unread = 0;
		cb.onSuccess();
	}
}
