/*
 * Checks IMServer against the in-process IM cloud, reading what reaches the game through
 * Game.contents: type 100 for chat messages, 101 for group operations and 200 for texts from the
 * server account. Each test builds an activity and inits and logs in a fresh IMServer with names
 * unique to the test. The @After leaves the conversation and logs out, because TIMManager is one
 * instance for the whole JVM and would stay logged in. GetImState is 2 once logged in and falls to
 * 0 after a logout, a failed login or a failed send.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabezo.dz.sdk.imdefind.StorageManage;
import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMServerTest {
	// The IM cloud stand-in keeps its state across tests: each test has its own names.
	private final String id = Long.toString(System.nanoTime());
	private final String server = "server" + id;
	private final String group = "group" + id;
	private Activity activity;
	private IMServer im;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		im = new IMServer();
		im.Init(activity, 1400000000, server);
		// A non-empty userSig is enough to log in, which leaves the state at 2.
		im.Login("user" + id, "sig");
	}

	@After
	public void stop() {
		// Logging out again after a test that already did only logs a failure; it does not throw.
		im.LeaveConversation();
		im.LoginOut();
	}

	private void joinAndEnter() {
		im.ApplyJoinGroup(group);
		im.SetConversation(group);
	}

	private static JSONObject mes(String content) {
		return JSON.parseObject(content);
	}

	private File file(String name, String text) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void initLoginAndLogout() {
		assertTrue(im.IsInited());
		assertEquals(2, im.GetImState());
		im.LoginOut();
		assertEquals(0, im.GetImState());
	}

	@Test
	public void failedLoginSetsStateUnlogin() {
		im.LoginOut();
		// An empty userSig makes login fail, so the state is 0 and the next logout fails because
		// nobody is logged in.
		im.Login("user" + id, "");
		assertEquals(0, im.GetImState());
		im.LoginOut();
		assertTrue(ShadowLog.getLogsForTag(IMServer.IMTAG).stream().anyMatch(l -> l.msg.startsWith("IM logout failed")));
	}

	@Test
	public void initOutsideMainProcessIsRefused() {
		// A process name with a suffix makes Init refuse and log, instead of initializing.
		ShadowApplication.setProcessName(activity.getPackageName() + ":remote");
		new IMServer().Init(activity, 1400000000, server);
		// Restores the main process name so later Init calls in this JVM are not refused.
		ShadowApplication.setProcessName(activity.getPackageName());
		assertTrue(ShadowLog.getLogsForTag(IMServer.IMTAG).stream().anyMatch(l -> l.msg.equals("IMServer需在主线程下执行")));
	}

	@Test
	public void applyJoinGroupResponds101() {
		im.ApplyJoinGroup(group);
		// Joining responds once with opearteType 0; after logout the join fails and adds no second
		// 101 respond.
		assertEquals(Collections.singletonList("{\"opearteType\":0}"), Game.contents(101));
		im.LoginOut();
		im.ApplyJoinGroup(group);
		assertEquals(1, Game.contents(101).size());
	}

	@Test
	public void sendMessageEchoesAsSender0() {
		joinAndEnter();
		// The user's own message comes back to the game as type 100 with sender "0".
		im.SendMessage("hello");
		JSONObject mes = mes(Game.contents(100).get(0));
		assertEquals("0", mes.getString("sender"));
		assertEquals(0, mes.getIntValue("mesType"));
		assertEquals("hello", mes.getString("mesContent"));
	}

	@Test
	public void sendWithoutGroupSendsNothingAndFailedSendSetsStateUnlogin() throws Exception {
		// With no conversation set, neither send reaches the SDK, so nothing is echoed and the
		// state stays 2.
		im.SendMessage("hello");
		im.SendSoundMessage(file("a.amr", "voice").getPath(), 2500);
		assertTrue(Game.contents(100).isEmpty());
		assertEquals(2, im.GetImState());
		im.SetConversation(group);
		// Setting the conversation without joining the group makes the send fail, which drops the
		// state to 0.
		im.SendMessage("not a member");
		assertTrue(Game.contents(100).isEmpty());
		assertEquals(0, im.GetImState());
	}

	@Test
	public void sendSoundMessageInWholeSeconds() throws Exception {
		joinAndEnter();
		// 2500 ms is sent as a duration of 2 seconds.
		im.SendSoundMessage(file("a.amr", "voice").getPath(), 2500);
		TIMSoundElem sent = (TIMSoundElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsg().getElement(0);
		assertEquals(2, sent.getDuration());
		assertEquals(2, im.GetImState());
		// A file that cannot be read fails the send, which drops the state to 0.
		im.SendSoundMessage(new File(activity.getFilesDir(), "missing.amr").getPath(), 1000);
		assertEquals(0, im.GetImState());
	}

	@Test
	public void receivesGroupTextAndSound() throws Exception {
		joinAndEnter();
		TIMTextElem text = new TIMTextElem();
		text.setText("hi all");
		// post calls the message listeners before it returns, so each respond is logged by the
		// next line.
		IMCloud.post("other", TIMConversationType.Group, group, text);
		TIMSoundElem sound = new TIMSoundElem();
		sound.setPath(file("b.amr", "sound bytes").getPath());
		sound.setDuration(3);
		IMCloud.post("other", TIMConversationType.Group, group, sound);

		List<String> contents = Game.contents(100);
		assertEquals(2, contents.size());
		JSONObject textMes = mes(contents.get(0));
		assertEquals("other", textMes.getString("sender"));
		assertEquals(0, textMes.getIntValue("mesType"));
		assertEquals("hi all", textMes.getString("mesContent"));
		JSONObject soundMes = mes(contents.get(1));
		assertEquals(1, soundMes.getIntValue("mesType"));
		assertEquals(3, soundMes.getIntValue("duration"));
		// The voice file is saved under the uuid that the cloud gave the sound when it was posted,
		// and its path is the mesContent.
		String path = StorageManage.getInstance().getUniquePath(sound.getUuid());
		assertEquals(path, soundMes.getString("mesContent"));
		assertArrayEquals("sound bytes".getBytes("UTF-8"), Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void forwardsOnlyTheServerAccountOutsideTheGroup() throws Exception {
		TIMTextElem fromServer = new TIMTextElem();
		fromServer.setText("notice");
		// For C2C the peer is the sender; only the server account's text is forwarded, as type
		// 200, and nothing appears as a chat message.
		IMCloud.post(server, TIMConversationType.C2C, server, fromServer);
		TIMTextElem fromOther = new TIMTextElem();
		fromOther.setText("spam");
		IMCloud.post("other" + id, TIMConversationType.C2C, "other" + id, fromOther);
		assertEquals(Collections.singletonList("notice"), Game.contents(200));
		assertTrue(Game.contents(100).isEmpty());
	}

	@Test
	public void readUnreadMessageNumForwardsTheLastServerText() throws Exception {
		for (String notice : new String[] {"first", "last"}) {
			TIMTextElem text = new TIMTextElem();
			text.setText(notice);
			IMCloud.post(server, TIMConversationType.C2C, server, text);
		}
		// Clears the log so only what ReadUnreadMessageNum sends is counted.
		ShadowLog.clear();
		im.ReadUnreadMessageNum();
		// Of two unread notices only the last is forwarded, and the conversation is marked read.
		assertEquals(Collections.singletonList("last"), Game.contents(200));
		assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, server).getUnreadMessageNum());
		// With no unread messages left, the second call forwards nothing more.
		im.ReadUnreadMessageNum();
		assertEquals(1, Game.contents(200).size());
	}
}
