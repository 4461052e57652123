package com.quabezo.dz.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions that a subclass lists in needPermissions.
 */
public class Permissions {
	private static final int PERMISSION_REQUEST_CODE = 0;

	protected String[] needPermissions = new String[0];

	// Called by the game before the first use. Below API 23 permissions are granted at install.
	public void checkPermissions(Activity activity)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;
		List<String> denied = new ArrayList<>();
		for (String permission : needPermissions)
		{
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				denied.add(permission);
		}
		if (!denied.isEmpty())
			activity.requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
	}
}
