package com.quabezo.dz.sdk.imdefind;

import com.quabezo.dz.sdk.IMServer;
import com.quabezo.dz.sdk.SdkServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMSoundElem;

/**
 * Ends the download of a received voice message: the saved file goes to the game as mesType 1.
 */
public class STIMCallBack implements TIMCallBack {
	TIMSoundElem soundElem;
	String sender;
	String path;

	public STIMCallBack(TIMSoundElem soundElem, String sender, String path)
	{
		this.soundElem = soundElem;
		this.sender = sender;
		this.path = path;
	}

	@Override
	public void onError(int code, String desc)
	{
		SdkServer.Log(IMServer.IMTAG, "getSoundToFile failed. code: " + code + " errmsg: " + desc);
	}

	@Override
	public void onSuccess()
	{
		IMServer.IMGroupRespond(sender, 1, path, soundElem.getDuration());
	}
}
