package com.quabezo.dz.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The example, not a test: it does the game's part under Robolectric, Android's host here, on the inputs of
 * -Dexample="sdkAppId serverId identifier userSig groupId text soundFile apkFile latitude longitude" (see README),
 * and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		String[] in = System.getProperty("example").split(" ");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;

		IMServer im = new IMServer();
		im.Init(activity, Integer.parseInt(in[0]), in[1]);
		im.Login(in[2], in[3]);
		System.out.println("IM inited: " + im.IsInited() + ", state: " + im.GetImState());
		im.ApplyJoinGroup(in[4]);
		im.SetConversation(in[4]);
		im.SendMessage(in[5]);
		im.SendSoundMessage(in[6], 2500);
		// Another user posts a text and a sound to the group, the server account a text to this user.
		TIMTextElem text = new TIMTextElem();
		text.setText(in[5] + " too");
		IMCloud.post("friend", TIMConversationType.Group, in[4], text);
		TIMSoundElem sound = new TIMSoundElem();
		sound.setPath(in[6]);
		sound.setDuration(2);
		IMCloud.post("friend", TIMConversationType.Group, in[4], sound);
		TIMTextElem notice = new TIMTextElem();
		notice.setText("notice from " + in[1]);
		IMCloud.post(in[1], TIMConversationType.C2C, in[1], notice);
		im.ReadUnreadMessageNum();
		im.LeaveConversation();
		im.LoginOut();

		// One location fix, with the permissions granted and a GPS fix on the device.
		LocationService location = new LocationService(activity);
		location.checkPermissions(activity);
		shadowOf(activity.getApplication()).grantPermissions(location.needPermissions);
		ShadowLocationManager device = shadowOf(activity.getSystemService(LocationManager.class));
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.initLocation();
		location.startLocation();
		for (int i = 0; i < 300 && Game.contents(3).isEmpty(); i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(in[8]));
			fix.setLongitude(Double.parseDouble(in[9]));
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			device.simulateLocation(fix);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		location.stopLocation();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("game receives: " + item.msg);

		// The game has downloaded the APK into its files and starts the installer.
		File apk = new File(activity.getExternalFilesDir(null), new File(in[7]).getName());
		Files.copy(new File(in[7]).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
		Intent intent = new Intent(activity, ApkActServer.class).putExtra("content", apk.getPath());
		ApkActServer install = Robolectric.buildActivity(ApkActServer.class, intent).setup().get();
		Intent next = shadowOf(install).getNextStartedActivity();
		System.out.println("ApkActServer starts: " + next.getAction() + " " + next.getDataString() + " " + next.getType());
	}
}
