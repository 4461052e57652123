package com.tencent.imsdk;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public interface TIMValueCallBack<T> {
	void onError(int code, String desc);

	void onSuccess(T t);
}
