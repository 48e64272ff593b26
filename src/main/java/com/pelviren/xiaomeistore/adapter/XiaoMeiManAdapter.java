/*
 * Shows goods in a grid, each cell with name, price and thumbnail, and opens the goods detail
 * screen when a cell is tapped. Thumbnails go through a three-level lookup in loadBitmap: a static
 * soft-reference map, then a cache file named by the MD5 of the URL, then a download on a shared
 * four-thread pool. A finished download writes the file and the map and posts the bitmap to the
 * handler, which sets it only if the ImageView's tag still holds the same path. getView tags each
 * image view with its path before the lookup so that check can work.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.XiaoMeiManModel;
import com.pelviren.xiaomeistore.utils.PublicParam;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 商品网格的adapter
public class XiaoMeiManAdapter extends BaseAdapter {
	private Context context;
	private List<XiaoMeiManModel> list;
	/**
	 * These view fields are reassigned on every getView call, so they only refer to the last cell
	 * built.
	 */
	private TextView man_tx1;
	private LinearLayout learblayout;
	private TextView man_price;
	private ImageView manimg;
	private BitmapUtils bitmapUtils;
	/**
	 * Static, so the cache is shared by every instance and lives as long as the class. Soft
	 * references let the system reclaim bitmaps under memory pressure. Synchronized, since the pool
	 * threads write it while the main thread reads it.
	 */
	static Map<String, SoftReference<Bitmap>> imageCeche = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Static, so every instance shares the one pool.
	 */
	static ExecutorService threadPool;
	/**
	 * Counts downloads only for the debug log.
	 */
	static int downloadCount = 0;

	public XiaoMeiManAdapter(List<XiaoMeiManModel> list, Context context) {
		this.list = list;
		this.context = context;
		// Created on the first construction only; four threads cap how many downloads run at once.
		if (threadPool == null)
			threadPool = Executors.newFixedThreadPool(4);
	}

	@Override
	public int getCount() {
		return 	list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return  position >= getCount() ? null :list.get(position);
	}
	
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	
	@Override
	public View getView(final int position, View containerView, ViewGroup parent) {
		// containerView is ignored: a new cell is inflated and the image lookup runs on every
		// call.
		View itemView = LayoutInflater.from(context).inflate(R.layout.gridview_man, null);
		    learblayout = (LinearLayout) itemView.findViewById(R.id.xiaomei_man_gvll);
			manimg = (ImageView) itemView.findViewById(R.id.manimg);
			man_tx1 = (TextView) itemView.findViewById(R.id.man_name);
			man_price = (TextView) itemView.findViewById(R.id.man_price);
			String imagePath = PublicParam.relativepathInterface
					+ list.get(position).getGoods_thumb();
			manimg.setBackgroundResource(R.drawable.oin);
			// The path in the tag is what the handler compares against before showing a downloaded
			// image.
			manimg.setTag(imagePath);
			Bitmap bitmap = loadBitmap(imagePath, manimg);
			// null means no cached bitmap was found and a download was queued; the fallback
			// background shows until the handler sets the downloaded image in front of it.
			if (bitmap == null) {
				manimg.setBackgroundResource(R.drawable.ic_launcher);
			} else {
				manimg.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			man_tx1.setText(list.get(position).getGoods_name());
			man_price.setText("¥ " + list.get(position).getShop_price());
			learblayout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent toIntent = new Intent(context,GoodsDetailsActivity.class);
					// The detail screen receives the goods id under the "GoodsDetailsID" extra.
					toIntent.putExtra("GoodsDetailsID", list.get(position).getGoods_id());
					context.startActivity(toIntent);
				}
			});
		return itemView;
	}
	
	
	/**
	 * Replaces the whole list and redraws the grid.
	 */
	public void setNotifichange(List<XiaoMeiManModel> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	

	// 解析图片
	public Bitmap loadBitmap(final String path, final ImageView iv) {
		// 内存(Map<String, SoftReference<Bitmap> imageCeche)
		if (imageCeche.containsKey(path)) {
			SoftReference<Bitmap> reference = imageCeche.get(path);
			// The soft reference may have been cleared under memory pressure; a null falls through
			// to the file cache.
			Bitmap bm = reference.get();
			if (bm != null) {
				return bm;
			}
		}
		// 文件(/data/data/包名/cache)
		final File file = new File(context.getCacheDir(), digest(path));
		// The file name is the MD5 hex of the full URL, so each path maps to one file in the app
		// cache directory.
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(file.getPath());
			if (bm != null) {
				// A bitmap read from file is put back into the memory map so the next lookup skips
				// the disk.
				imageCeche.put(path, new SoftReference(bm));
				return bm;
			}
		}
		// 网络
		Bitmap bm = null;
		// The download runs off the calling thread; its result reaches the caller only through the
		// handler.
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					try {
						// Each task waits 500 ms before opening the connection.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					URL url = new URL(path);

					Log.d("getViewConut", "第" + (++downloadCount) + "次，path" + path);

					InputStream is = url.openStream();
					// Data that is not an image decodes to null: nothing is saved or shown.
					Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					if (bm == null)
						return;
					// 保存到文件
					File file = new File(context.getCacheDir(), digest(path));
					FileOutputStream fos = new FileOutputStream(file);
					// Saved as JPEG at quality 100, which keeps no alpha channel.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					// 保存到内存
					imageCeche.put(path, new SoftReference(bm));
					// 交给主线程设置到ImageView
					ImageLoad il = new ImageLoad();
					il.bm = bm;
					il.iv = iv;
					il.imagePath = path;
					Message msg = new Message();
					msg.obj = il;
					handler.sendMessage(msg);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
		});

		// Returns at once; the download finishes later on a pool thread.
		return null;
	}

	// 生成图片的唯一名称
	public static String digest(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(value.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : result) {
				// Masking with 0xff turns a negative byte into 0-255, and one-digit values get a
				// leading zero, e.g. 0x0a becomes "0a", giving 32 hex characters.
				String s = Integer.toHexString(b & 0xff);
				if (s.length() == 1) {
					sb.append("0" + s);
				} else {
					sb.append(s);
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the adapter
	 * and handleMessage runs there, not on the pool threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 只有ImageView的tag仍是该图片路径时才设置图片
			ImageLoad il = (ImageLoad) msg.obj;
			String imageViewPath = (String) il.iv.getTag();
			// A recycled or re-tagged ImageView now wants another path, so a late result for the
			// old path is dropped.
			if (imageViewPath.equals(il.imagePath)) {
				il.iv.setImageBitmap(il.bm);
			}
		};
	};

	class ImageLoad {
		ImageView iv;
		Bitmap bm;
		String imagePath;
	}
	
	

	

	
}
