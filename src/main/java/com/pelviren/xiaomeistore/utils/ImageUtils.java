package com.pelviren.xiaomeistore.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker for any image type; the choice comes back to the activity's
 * onActivityResult.
 */
public class ImageUtils {
	/** The request code the picked image comes back under. */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 5002;

	/** Lets the user pick a picture from the gallery. */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The activity must check for this same request code in onActivityResult to tell the
		// picked image apart from other results.
		activity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
	}
}
