package com.quabezo.dz.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * The bridge to the game: every result goes to Unity as JSON.
 */
public class SdkServer {
	// The game object and method in the Unity scene that receive the JSON.
	public static final String GAME_OBJECT = "SdkServer";
	public static final String GAME_METHOD = "CallRespond";

	public static void Log(String tag, String msg)
	{
		android.util.Log.d(tag, msg);
	}

	public static void CallRespond(String json)
	{
		UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, json);
	}
}
