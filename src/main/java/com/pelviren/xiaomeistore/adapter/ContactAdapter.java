/*
 * Lists brands with a logo, English name and Chinese name. A letter header is shown whenever the
 * English name's first letter differs from the previous row's, so the grouping relies on the list
 * already being ordered by that letter. Tapping a row opens GoodsTypeListActivity for that brand
 * id, and getPositionForSection maps a letter to the first row that starts with it. Logos come
 * from a static soft-reference cache or are fetched on a shared five-thread pool. A fetched logo
 * is written to the external cache dir under the MD5 of its URL, cached, and handed to the main
 * thread through the handler. The handler shows the image only if the ImageView's tag still equals
 * that URL.
 */
package com.pelviren.xiaomeistore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsTypeListActivity;
import com.pelviren.xiaomeistore.MD5;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.AllBrandNameModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<AllBrandNameModel> list = null;
	private Context context;

	public ContactAdapter(Context _context, List<AllBrandNameModel> list) {
		this.context = _context;
		this.list = list;
		// Five worker threads, shared by every instance, handle all logo downloads.
		if (threadPool == null)
			threadPool = Executors.newFixedThreadPool(5);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The context must be an Activity; any other Context fails this cast.
		LayoutInflater inflate = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call, so the section header starts empty and setSection's
		// addView never stacks a second letter into it.
		View view = inflate.inflate(R.layout.allbrand_details, null);
		LinearLayout header = (LinearLayout) view.findViewById(R.id.section);
		LinearLayout allbrand = (LinearLayout) view
				.findViewById(R.id.allbrand_detailid);

		allbrand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toIntent = new Intent(context,
						GoodsTypeListActivity.class);
				// GoodsTypeListActivity receives the fixed marker "classify" as the parent id and
				// this brand's id as the category id.
				toIntent.putExtra("GodTyDtsParentId", "classify");
				toIntent.putExtra("GodTyDtsCatId", list.get(position)
						.getBrand_id());

				context.startActivity(toIntent);

			}
		});
		String label = list.get(position).getBrand_name();
		String en_label = list.get(position).getBrand_english();
		String logo = list.get(position).getBrand_logo();
		// The English name needs at least one character, since its first character is read here
		// and in getPositionForSection.
		char firstChar = en_label.toUpperCase().charAt(0);
		// For example, with the names "Avon", "Anna", "Bio", headers appear on rows 0 and 2 and
		// row 1's header is hidden.
		if (position == 0) {
			setSection(header, en_label);
		} else {
			String preLabel = list.get(position - 1).getBrand_english();
			char preFirstChar = preLabel.toUpperCase().charAt(0);
			if (firstChar != preFirstChar) {
				setSection(header, en_label);
			} else {
				header.setVisibility(View.GONE);
			}
		}
		ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		iv_logo.setImageResource(R.drawable.oin);
		// The tag records which URL this view wants, so the handler can discard a download that
		// finishes for a different URL.
		iv_logo.setTag(logo);
		Bitmap image;
		// A cached bitmap comes back at once; otherwise null is returned while the fetch is
		// queued, and the placeholder stays until the handler delivers the image.
		image = loadBitmap(logo, iv_logo);
		if (image == null) {
			iv_logo.setImageResource(R.drawable.oin);
		} else {
			iv_logo.setImageBitmap(image);
		}
		TextView textView_en = (TextView) view
				.findViewById(R.id.allbrand_entextView);
		TextView textView_zh = (TextView) view
				.findViewById(R.id.allbrand_textView);
		textView_en.setText(en_label);
		textView_zh.setText(label);
		return view;
	}

	private void setSection(LinearLayout header, String label) {
		TextView text = new TextView(context);
		header.setBackgroundColor(0xffaabbcc);
		text.setTextColor(Color.WHITE);
		// Only the first letter, upper-cased, is shown in the header.
		text.setText(label.substring(0, 1).toUpperCase());
		text.setTextSize(20);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);

	}

	@Override
	public int getPositionForSection(int section) {

		// The section is compared with character codes, so '#' jumps to row 0. Another letter such
		// as 'B' (66) returns the first row whose English name starts with B, or -1 if there is
		// none.
		if (section == '#') {
			return 0;
		} else {
			for (int i = 0; i < list.size(); i++) {

				String l = list.get(i).getBrand_english();

				char firstChar = l.toUpperCase().charAt(0);

				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {

		return 0;
	}

	@Override
	public Object[] getSections() {

		return null;
	}

	/**
	 * Built with the no-argument constructor, the handler uses the Looper of the thread that
	 * creates the adapter, which must be the UI thread for setImageBitmap to be valid.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			ImageLoad il = (ImageLoad) msg.obj;

			String imageViewPath = (String) il.iv.getTag();

			// A result whose path no longer matches the view's tag is dropped, so a late download
			// cannot overwrite another logo.
			if (imageViewPath.equals(il.imagePath)) {
				il.iv.setImageBitmap(il.bm);
			}

		};
	};
	/**
	 * Created by the first constructor call and reused by every later instance.
	 */
	static ExecutorService threadPool;

	/**
	 * Static, so the cache is shared by every instance. Soft references may be cleared under
	 * memory pressure, and a cleared entry triggers a new download. Synchronized, since the pool
	 * threads write it while the main thread reads it.
	 */
	static Map<String, SoftReference<Bitmap>> imageCeche = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap loadBitmap(final String path, final ImageView iv) {

		Bitmap image = null;
		// An entry whose soft reference has been cleared falls through and triggers a new
		// download.
		if (imageCeche.containsKey(path)) {
			SoftReference<Bitmap> sr = imageCeche.get(path);
			image = sr.get();
			if (image != null) {
				return image;
			}
		}
		// Pending paths are not tracked, so repeated binds of the same uncached logo each queue
		// their own fetch.
		threadPool.execute(new Runnable() {

			@Override
			public void run() {

				try {
					try {
						// Each fetch waits 500 ms first; an interrupt is only logged and the fetch
						// still goes ahead.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					URL url = new URL(path);
					// Counts fetches for the debug log line only.
					downloadCount++;
					Log.d("getViewConut", "第" + downloadCount + "次，path" + path);
					InputStream is = url.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// Data that is not an image decodes to null: nothing is saved or shown.
					if (bitmap == null)
						return;

					// The file is named by the MD5 of the URL, so the same logo always maps to the
					// same file in the external cache dir.
					File file = new File(context.getExternalCacheDir(),
							MD5.digest(path));
					FileOutputStream fos = new FileOutputStream(file);
					// The image is re-encoded as JPEG at quality 100.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					// The cache entry is stored before the message is posted, so a rebind after
					// delivery finds the bitmap without fetching again.
					imageCeche.put(path, new SoftReference<Bitmap>(bitmap));
					ImageLoad imageLoad = new ImageLoad();
					imageLoad.bm = bitmap;
					imageLoad.iv = iv;
					imageLoad.imagePath = path;
					Message msg = new Message();
					msg.obj = imageLoad;
					handler.sendMessage(msg);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		});

		// Reached only on a cache miss, so the value is always null here.
		return image;
	}

	/**
	 * Carries the bitmap, the target view and the requested path from the worker thread to the
	 * handler.
	 */
	class ImageLoad {
		Bitmap bm;
		ImageView iv;
		String imagePath;
	}

	/**
	 * Static and shared by all instances; it is only read for the log message.
	 */
	static int downloadCount = 0;

}
