package com.quabezo.dz.sdk.imdefind;

import android.os.Environment;

import java.io.File;

/**
 * Where received voice messages are saved: one file a uuid under the external storage's imsound folder.
 */
public class StorageManage {
	private static StorageManage instance;

	public static synchronized StorageManage getInstance()
	{
		if (instance == null)
			instance = new StorageManage();
		return instance;
	}

	public String getUniquePath(String uuid)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "imsound");
		dir.mkdirs();
		return new File(dir, uuid).getPath();
	}
}
