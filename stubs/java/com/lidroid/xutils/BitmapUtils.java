// Stand-in for xUtils' BitmapUtils: loads the image at a URL on a worker thread and shows it in the
// view on the main thread (an ImageView's image, any other view's background).
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {

	private final Context context;
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		pending.put(container, uri);
		show(container, null, loadingImage);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = bitmapConfig;
		Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				// shown as the load-failed image
			}
			Bitmap loaded = bitmap;
			main.post(() -> {
				// only the latest request made for this view (a recycled list row) is shown
				if (uri == pending.get(container)) {
					pending.remove(container);
					show(container, loaded, loadFailedImage);
				}
			});
		});
	}

	private void show(View view, Bitmap bitmap, int resId) {
		if (bitmap == null && resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
