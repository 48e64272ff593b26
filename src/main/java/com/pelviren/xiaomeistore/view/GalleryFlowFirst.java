package com.pelviren.xiaomeistore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover-flow Gallery of the classify page, as GalleryFlow.
 */
public class GalleryFlowFirst extends GalleryFlow {

	/**
	 * Adds nothing to GalleryFlow.
	 */
	public GalleryFlowFirst(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
