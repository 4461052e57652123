package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMGroupManager {
	private static final TIMGroupManager instance = new TIMGroupManager();

	public static TIMGroupManager getInstance() {
		return instance;
	}

	public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
		String user = TIMManager.getInstance().user;
		if (user == null) {
			cb.onError(6014, "not logged in");
			return;
		}
		IMCloud.members.add(IMCloud.member(user, groupId));
		cb.onSuccess();
	}
}
