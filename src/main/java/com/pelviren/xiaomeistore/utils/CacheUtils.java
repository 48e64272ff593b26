package com.pelviren.xiaomeistore.utils;

import android.os.Environment;

import java.io.File;

public class CacheUtils {

	/** Drops the photo an earlier refund request left in external storage (temp.jpg). */
	public static void clearCache() {
		// If there is no temp.jpg, delete() just returns false, which is ignored here.
		File dir = Environment.getExternalStorageDirectory();
		if (dir != null) {
			new File(dir, "temp.jpg").delete();
		}
	}
}
