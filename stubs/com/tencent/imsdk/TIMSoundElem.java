package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ProgressInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class TIMSoundElem extends TIMElem {
	String path;
	String uuid;
	private long duration;

	public TIMSoundElem() {
		type = TIMElemType.Sound;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUuid() {
		return uuid;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	// Copies the sound that the cloud keeps under this uuid to path.
	public void getSoundToFile(String path, TIMValueCallBack<ProgressInfo> progress, TIMCallBack cb) {
		byte[] data = IMCloud.sounds.get(uuid);
		if (data == null) {
			cb.onError(6004, "no sound with uuid " + uuid);
			return;
		}
		try {
			Files.write(Paths.get(path), data);
		} catch (IOException e) {
			cb.onError(6004, e.toString());
			return;
		}
		progress.onSuccess(new ProgressInfo(data.length, data.length));
		cb.onSuccess();
	}
}
