/*
 * Binds promoted product entries to recycled list rows through a ViewHolder. Each row shows a
 * thumbnail, brand, short name, market price, current price, comment count and rating. loadBitmap
 * first checks a static map of soft references, then a file in the app cache directory named by
 * the MD5 of the URL. On a miss it queues a download on a static four-thread pool that all
 * instances share. A finished download is written to the cache file, stored in the map and posted
 * to a Handler. The Handler sets the bitmap only if the ImageView's tag still holds that URL.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.ClassifyHotNewModel;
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

public class HotNewAdapter extends BaseAdapter {
    private List<ClassifyHotNewModel> list;
    private Context context;
    private BitmapUtils bitmapUtils;

    public HotNewAdapter(List<ClassifyHotNewModel> list, Context context) {
	super();
	this.list = list;
	this.context = context;
	bitmapUtils = new BitmapUtils(context);
	bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

	// 初始化4个固定大小线程的线程池（所有实例共用）
	if (threadPool == null)
	    threadPool = Executors.newFixedThreadPool(4);
    }

    @Override
    public int getCount() {
	// A null list counts as zero rows.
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
	ViewHolder viewHolder = null;
	// A row is inflated only when there is no recycled view, and its holder is stored in the tag.
	// Recycled rows reuse the holder and skip the findViewById calls.
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(
		    R.layout.hotnew_detail, null);
	    viewHolder = new ViewHolder();
	    viewHolder.hotnew_detail_ll = (LinearLayout) convertView
		    .findViewById(R.id.hotnew_detail_ll);
	    viewHolder.hotnew_detail_img = (ImageView) convertView
		    .findViewById(R.id.hotnew_detail_img);
	    viewHolder.hotnew_detail_tx = (TextView) convertView
		    .findViewById(R.id.hotnew_detail_tx);
	    viewHolder.hotnew_detail_tx3 = (TextView) convertView
		    .findViewById(R.id.hotnew_detail_tx3);
	    viewHolder.hotnew_cost = (TextView) convertView
		    .findViewById(R.id.hotnew_cost);
	    viewHolder.hotnew_discount = (TextView) convertView
		    .findViewById(R.id.hotnew_discount);
	    viewHolder.hotnew_ratingbar = (RatingBar) convertView
		    .findViewById(R.id.hotnew_ratingbar);
	    convertView.setTag(viewHolder);
	} else {

	    viewHolder = (ViewHolder) convertView.getTag();
	}
	// A null or empty thumbnail shows the placeholder and starts no load.
	if (list.get(position).getThumb() == null
		|| list.get(position).getThumb().equals("")) {
	    viewHolder.hotnew_detail_img.setImageResource(R.drawable.oin);
	} else {
	    try {

		String imagePath = list.get(position).getThumb();
		// The placeholder is set as the background, so it stays behind any image later placed in
		// the foreground.
		viewHolder.hotnew_detail_img
			.setBackgroundResource(R.drawable.oin);
		// The tag must be set before loadBitmap so the handler can compare it when the download
		// finishes.
		viewHolder.hotnew_detail_img.setTag(imagePath);
		Bitmap cacheBitmap = loadBitmap(imagePath,
			viewHolder.hotnew_detail_img);
		// A null result means a download was queued. The launcher icon shows until the handler
		// delivers the image.
		if (cacheBitmap == null) {
		    viewHolder.hotnew_detail_img
			    .setImageResource(R.drawable.ic_launcher);
		} else {
		    @SuppressWarnings("deprecation")
		    Drawable drawable = new BitmapDrawable(cacheBitmap);
		    viewHolder.hotnew_detail_img.setImageDrawable(drawable);

		}
	    } catch (Exception e) {
		// Any exception during lookup falls back to the placeholder.
		viewHolder.hotnew_detail_img.setImageResource(R.drawable.oin);
	    }
	}
	viewHolder.hotnew_detail_tx.setText(list.get(position)
		.getBrand_english_name());
	viewHolder.hotnew_detail_tx3.setText(list.get(position)
		.getShort_name());
	viewHolder.hotnew_cost.setText("原价" + list.get(position)
		.getMarket_price());
	// A non-empty promote price takes precedence. Otherwise the shop price is shown.
	if (list.get(position).getPromote_price() == null
		|| list.get(position).getPromote_price().equals("")) {
	    viewHolder.hotnew_discount.setText("¥"
		    + list.get(position).getShop_price());

	} else {
	    viewHolder.hotnew_discount.setText("¥"
		    + list.get(position).getPromote_price());
	}
	// This view is looked up on every bind, because holder creation does not cache it.
	viewHolder.hotnew_review_tx = (TextView) convertView
		.findViewById(R.id.hotnew_review_tx);
	viewHolder.hotnew_detail_ll.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		Intent toIntent = new Intent(context,
			GoodsDetailsActivity.class);
		// The detail extra uses getId, not a goods id field.
		toIntent.putExtra("GoodsDetailsID", list.get(position).getId());
		context.startActivity(toIntent);

	    }
	});
	viewHolder.hotnew_review_tx.setText("(" + list.get(position).getCout_comment()
   		 + "人点评)");
	// sum_comment goes into the rating bar unchanged.
	viewHolder.hotnew_ratingbar.setRating(list.get(position).getSum_comment());
	return convertView;

    }

    /**
     * Serves as the cached set of row views and also as the message payload from download threads.
     * For the payload, bm, the target view and imagePath are filled in.
     */
    class ViewHolder {

	LinearLayout hotnew_detail_ll;
	ImageView hotnew_detail_img;
	TextView hotnew_detail_tx, hotnew_detail_tx1, hotnew_detail_tx3,
		hotnew_cost, hotnew_discount,hotnew_review_tx;
	RatingBar hotnew_ratingbar;
	/**
	 * 存放bitmap的变量
	 */
	Bitmap bm;
	/**
	 * 标识view的变量
	 */
	String imagePath;
    }

    /**
     * Replaces the list reference and redraws the rows.
     */
    public void setNotifichange(List<ClassifyHotNewModel> classifyHotNewModel) {
	this.list = classifyHotNewModel;
	notifyDataSetChanged();

    }

    /**
     * Static, so all adapter instances share it. It is synchronized because pool threads write to
     * it. Soft references let the GC reclaim bitmaps under memory pressure, after which the lookup
     * falls through to disk.
     */
    static Map<String, SoftReference<Bitmap>> imageCeche = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    /**
     * Created by the first constructor call and reused by every later instance.
     */
    static ExecutorService threadPool;
    /**
     * Used only to number download log lines.
     */
    static int downloadCount = 0;

    /**
     * Returns a bitmap synchronously from memory or disk. Otherwise it queues a download and
     * returns null, which callers must treat as pending.
     */
    public Bitmap loadBitmap(final String path, final ImageView iv) { // 最简单的异步下载图片代码
	Bitmap bitmap = null;
	/**
	 * 第一步、查找缓存中是否已经有该 path 相应的图
	 */
	if (imageCeche.containsKey(path)) {
	    // An entry whose reference has been cleared gives null here, so the lookup falls through
	    // to the disk cache.
	    bitmap = imageCeche.get(path).get();
	    if (bitmap != null) {
		return bitmap;
	    }
	}
	/**
	 * 第二步、若缓存中没有，则从应用缓存目录中读取是否有该 path 对应的图.
	 */
	File sdcardCache = new File(context.getCacheDir(), digest(path));
	if (sdcardCache.exists()) {
	    // If the cached file cannot be decoded, the result is null and the code goes on to
	    // download.
	    bitmap = BitmapFactory.decodeFile(sdcardCache.getPath());
	    if (bitmap != null) {
		// 存入缓存中
		imageCeche.put(path, new SoftReference<Bitmap>(bitmap));
		return bitmap;
	    }
	}
	/**
	 * 第三步、若缓存目录中也没有，则从网络去下载图片
	 */
	threadPool.execute(new Runnable() {
	    @Override
	    public void run() {
		try {
		    try {
			Thread.sleep(500); // 休眠0.5秒
		    } catch (InterruptedException e) {
			e.printStackTrace();
		    }
		    URL url = new URL(path);
		    downloadCount++;
		    Log.d("getViewConut", "第" + downloadCount + "次，path" + path);
		    InputStream is = url.openStream();
		    Bitmap loadbitmap = BitmapFactory.decodeStream(is);
		    is.close();
		    // An undecodable stream is neither cached nor posted, so the row keeps the launcher
		    // icon.
		    if (loadbitmap == null) {
			return;
		    }
		    /**
		     * 保存到缓存目录
		     */
		    File sdcardcache = new File(context.getCacheDir(),
			    digest(path));
		    FileOutputStream fos = new FileOutputStream(sdcardcache);
		    // JPEG has no alpha channel, so transparency in the source image is lost in the disk
		    // copy.
		    loadbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		    fos.close();
		    /**
		     * 保存到缓存中
		     */
		    imageCeche.put(path, new SoftReference<Bitmap>(loadbitmap));
		    // 这里创建一个ViewHolder，主要将我们的bitmap和imageview，同时传递到handleMessage中
		    ViewHolder vh = new ViewHolder();
		    vh.bm = loadbitmap;
		    vh.hotnew_detail_img = iv;
		    vh.imagePath = path;
		    Message msg = new Message();
		    msg.obj = vh;
		    // A Handler built with the no-argument constructor runs handleMessage on the looper of
		    // the thread that created the adapter, so the ImageView is updated there rather than
		    // on the pool thread.
		    handler.sendMessage(msg);
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	});
	return bitmap;
    }

    // 在handler中取出ViewHolder对象，把Bitmap设置ImageView
    Handler handler = new Handler() {
	@Override
	public void handleMessage(android.os.Message msg) {
	    ViewHolder vh = (ViewHolder) msg.obj;
	    // Example: a view is bound to URL A and then recycled for URL B. When A's download
	    // finishes, the tag holds B, so A's bitmap is dropped.
	    String path = (String) vh.hotnew_detail_img.getTag();
	    if (path.equals(vh.imagePath)) {
		vh.hotnew_detail_img.setImageBitmap(vh.bm);
	    }
	}
    };

    /**
     * 计算传入key的MD5值并以十六进制字符串返回。
     */
    public static String digest(String key) {
	try {
	    MessageDigest digest = MessageDigest.getInstance("MD5");
	    byte[] resultData = digest.digest(key.getBytes());
	    StringBuilder stringBuilder = new StringBuilder();
	    for (byte resultDatum : resultData) {

		// Masking maps negative bytes to 0–255 before hex conversion.
		String putNumber = Integer.toHexString(resultDatum & 0xFF);

		if (putNumber.length() == 1) {

		    // Pads single-digit values so that every byte contributes exactly two characters.
		    stringBuilder.append("0" + putNumber);

		} else {

		    stringBuilder.append(putNumber);

		}

	    }

	    return stringBuilder.toString();
	} catch (NoSuchAlgorithmException e) {
	    // Unlike the fallback in GoodsTypeListAdapter, a missing MD5 algorithm surfaces here as an
	    // unchecked exception.
	    throw new RuntimeException(e);
	}
    }

}
