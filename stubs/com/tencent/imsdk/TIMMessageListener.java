package com.tencent.imsdk;

import java.util.List;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public interface TIMMessageListener {
	boolean onNewMessages(List<TIMMessage> msgs);
}
