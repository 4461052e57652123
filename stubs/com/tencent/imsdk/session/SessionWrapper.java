package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;

// Stand-in for the Tencent IM SDK, for the tests and the example (see README).
public class SessionWrapper {
	// The main process is the one named after the package.
	public static boolean isMainProcess(Context context) {
		return context.getPackageName().equals(Application.getProcessName());
	}
}
