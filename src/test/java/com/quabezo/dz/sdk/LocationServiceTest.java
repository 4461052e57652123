/*
 * Checks LocationService, which reports locations to the game as type 3 responds read through
 * Game.contents. One test runs the real AMap client under Robolectric and only checks that what
 * the game got matches the service's pLocation. Another calls the listener directly with a fix, an
 * error and null to show how each changes the reported fields. The last checks that
 * checkPermissions requests only what is not yet granted.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	private Activity activity;
	private LocationService service;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		service = new LocationService(activity);
	}

	/**
	 * The newest type 3 respond, since each report adds one and the earlier ones stay in the log.
	 */
	private JSONObject lastLocation() {
		List<String> contents = Game.contents(3);
		return JSON.parseObject(contents.get(contents.size() - 1));
	}

	@Test
	public void startLocationRespondsWhatTheClientReported() throws Exception {
		service.initLocation();
		// AMap keeps the protocol as a static setting, so a fresh option shows what initLocation
		// set.
		assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS, new AMapLocationClientOption().getLocationProtocol());
		service.startLocation();
		// AMap answers on the main thread after a wait in real time, with or without a fix.
		for (int i = 0; i < 300 && Game.contents(3).isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		service.stopLocation();
		// The first respond must equal the service's current pLocation, whether or not it holds a
		// fix.
		assertEquals(JSON.toJSONString(service.pLocation), Game.contents(3).get(0));
	}

	@Test
	public void reportsAFixAnErrorAndNoAnswer() {
		AMapLocation fix = new AMapLocation("gps");
		fix.setErrorCode(0);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		fix.setAddress("Beijing");
		fix.setLocationQualityReport(new AMapLocationQualityReport());
		// Calls the listener directly, so no client or looper is involved and the respond is
		// logged at once.
		service.locationListener.onLocationChanged(fix);
		JSONObject location = lastLocation();
		assertEquals(39.91, location.getDoubleValue("latitude"), 0);
		assertEquals(116.40, location.getDoubleValue("longitude"), 0);
		// Error code 0 is a fix: coordinates and address are taken and the status is 0.
		assertEquals(0, location.getIntValue("status"));
		assertEquals("Beijing", location.getString("locationName"));

		AMapLocation error = new AMapLocation("");
		error.setErrorCode(12);
		AMapLocationQualityReport report = new AMapLocationQualityReport();
		report.setGpsStatus(4);
		error.setLocationQualityReport(report);
		// An error keeps the last coordinates and reports the GPS status of the quality report,
		// here 4.
		service.locationListener.onLocationChanged(error);
		assertEquals(4, lastLocation().getIntValue("status"));
		assertEquals(39.91, lastLocation().getDoubleValue("latitude"), 0);
		report.setGpsStatus(0);
		// A GPS status of 0 on an error is reported as status 2.
		service.locationListener.onLocationChanged(error);
		assertEquals(2, lastLocation().getIntValue("status"));

		// A null location leaves the last reported fields as they were.
		service.locationListener.onLocationChanged(null);
		assertEquals(2, lastLocation().getIntValue("status"));
		assertEquals("Beijing", lastLocation().getString("locationName"));
	}

	@Test
	public void asksOnlyForPermissionsNotGranted() {
		// Two of the five permissions are granted, so the request lists the other three in
		// needPermissions order.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		service.checkPermissions(activity);
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
		// With all permissions granted, no request is made at all.
		shadowOf(granted.getApplication()).grantPermissions(service.needPermissions);
		service.checkPermissions(granted);
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}
}
