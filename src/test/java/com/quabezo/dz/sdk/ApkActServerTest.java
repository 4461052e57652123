/*
 * Drives ApkActServer, the activity that installs an APK, under Robolectric. Each test builds a
 * host activity as Unity's current activity, writes a small file as the APK and launches
 * ApkActServer with its path. One test follows the path through the unknown-sources settings
 * screen to a FileProvider install intent. The other checks that a missing file, or a cancelled
 * settings screen, ends the activity without starting anything.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApkActServerTest {
	private Activity game;
	private File apk;

	@Before
	public void start() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		apk = new File(game.getExternalFilesDir(null), "update.apk");
		// The file only has to exist here; missing.apk in the other test is the case without it.
		Files.write(apk.toPath(), new byte[] {'P', 'K'});
	}

	private ApkActServer launch(File file) {
		// ApkActServer reads the APK path from the "content" extra.
		Intent intent = new Intent(game, ApkActServer.class).putExtra("content", file.getPath());
		return Robolectric.buildActivity(ApkActServer.class, intent).setup().get();
	}

	// FileProvider caches its roots for the JVM, and each test has other folders: one test asks it.
	@Test
	public void opensUnknownSourcesThenInstallsThroughFileProvider() {
		ShadowPackageManager packageManager = shadowOf(game.getPackageManager());
		// With install requests refused, the first thing started is the settings screen for
		// unknown sources, not the installer.
		packageManager.setCanRequestPackageInstalls(false);
		ApkActServer act = launch(apk);
		Intent settings = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
		assertEquals("package:fun.evdatia.evdatia", settings.getDataString());

		packageManager.setCanRequestPackageInstalls(true);
		// The permission is granted before the result arrives, so handling the result goes on to
		// the install.
		shadowOf(act).receiveResult(settings, Activity.RESULT_OK, null);
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content://fun.evdatia.evdatia.fileprovider/external_files/update.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
		// Only the installer follows the settings screen.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void finishesWithoutApkOrInstallPermission() {
		ApkActServer act = launch(new File(game.getExternalFilesDir(null), "missing.apk"));
		assertTrue(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());

		shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
		act = launch(apk);
		// Cancels the settings screen that was opened because installs are refused.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
