package com.pelviren.xiaomeistore.utils;

import android.content.Context;

public class ScreenUtils {

	/** The screen width in pixels. */
	public static int getScreenWidth(Context context) {
		// Follows the current orientation, so the value changes when the screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
