/*
 * Makes cover-flow pictures. createReflectedImages decodes each drawable once and stores an
 * ImageView of the picture with a fading mirror below it. The adapter then hands out those stored
 * views, so that method must run before the adapter is shown.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Cover-flow pictures: each drawable with a faded mirror image under it.
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Pixels between the picture and its reflection.
	 */
	private static final int GAP = 4;
	private final Context context;
	private final Integer[] imageIds;
	/**
	 * Sized at construction; every entry stays null until createReflectedImages fills it.
	 */
	private final ImageView[] images;

	public ImageAdapter(Context context, Integer[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
		this.images = new ImageView[imageIds.length];
	}

	/** Builds the pictures with their reflections; returns false if a drawable is no bitmap. */
	public boolean createReflectedImages() {
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		for (int i = 0; i < imageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(context.getResources(), imageIds[i]);
			if (original == null) {
				// Stops at the first drawable that does not decode; entries from here on stay
				// null.
				return false;
			}
			int width = original.getWidth(), height = original.getHeight();
			// Takes the lower half and flips it vertically; for a 200 by 300 picture, that is a
			// 200 by 150 mirror.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, flip, false);
			// In the same example, top is 304 and total is 454.
			int top = height + GAP, total = top + height / 2;
			Bitmap withReflection = Bitmap.createBitmap(width, total, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, top, null);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, top, 0, total, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// With DST_IN the reflection keeps its pixels, scaled by the gradient's alpha: 0x70 at
			// the top, fading to transparent at the bottom.
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, top, width, total, fade);
			ImageView image = new ImageView(context);
			image.setImageBitmap(withReflection);
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			images[i] = image;
		}
		return true;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; the same prebuilt view is returned for a position every time.
		return images[position];
	}
}
