package com.tencent.imsdk.conversation;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class ProgressInfo {
	private final long currentSize;
	private final long totalSize;

	public ProgressInfo(long currentSize, long totalSize) {
		this.currentSize = currentSize;
		this.totalSize = totalSize;
	}
}
