/*
 * Draws a Gallery as a cover flow, tilting each child about its vertical centre line and pushing
 * it back in depth by how far it sits from the gallery's centre. getChildStaticTransformation
 * builds that transform once per draw for each child, using one shared Camera.
 */
package com.pelviren.xiaomeistore.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A cover-flow Gallery: children turn away and recede the farther they are from the centre.
 */
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private static final int MAX_ZOOM = 120;
	private final Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag the Gallery never calls getChildStaticTransformation, so no child
		// would tilt.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth(), height = child.getHeight();
		// Distance from the child's centre to the gallery's centre, in child widths. For example,
		// a 100px child whose centre sits 50px right of centre gives 0.5: pushed 60 back and
		// turned -30 degrees. The max(1, width) keeps a zero-width child from dividing by zero.
		float offset = (child.getLeft() + width / 2f - getWidth() / 2f) / Math.max(1, width);
		offset = Math.max(-1f, Math.min(1f, offset));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, Math.abs(offset) * MAX_ZOOM);
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre- and post-translate move the pivot to the child's centre, so the turn is about
		// its middle rather than its left edge.
		matrix.preTranslate(-width / 2f, -height / 2f);
		matrix.postTranslate(width / 2f, height / 2f);
		return true;
	}
}
