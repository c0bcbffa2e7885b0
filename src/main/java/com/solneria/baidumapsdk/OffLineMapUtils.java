/*
 * Creates the folder when it is missing and returns its path with a trailing "/", so a file name
 * can be appended directly.
 */
package com.solneria.baidumapsdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the map keeps its offline data: a folder "amap" on the external storage, or "" when there
 * is none mounted.
 */
public class OffLineMapUtils {

	public static String getSdCacheDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory(), "amap");
			dir.mkdirs();
			return dir.getAbsolutePath() + "/";
		}
		return "";
	}
}
