/*
 * Lets the user request a refund for one order item, with a written reason and up to two photos.
 * On creation it reads the order identifiers from the launching Intent and asks the server for the
 * allowed refund reasons and the refund amount, which fill the spinner and the amount text.
 * Submitting shows a loading dialog and uploads temp.jpg first; only when that upload reports
 * success does the handler send the refund form. Each network callback parses the reply into a
 * JSONObject and posts it to mHandler under code 101, 102 or 103, so view updates happen in one
 * place. Every request carries a checksum: the MD5 hex of its pipe-joined fields followed by KEY.
 */
package com.pelviren.xiaomeistore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.adapter.ReplyForMoneyAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.ReturnReasonModel;
import com.pelviren.xiaomeistore.utils.CacheUtils;
import com.pelviren.xiaomeistore.utils.ImageUtils;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the click listener for the back bar and the image views, so clicks on those
 * reach the onClick override below.
 */
public class ReplyForMoneyActivity extends BaseActivity {

	private LinearLayout head_back_ll;
	private TextView headtitile,tv_refund_sum;
	private Spinner spinner_refund;
	/**
	 * Starts empty in initView and is replaced by the server's reason list in handler case 101.
	 */
	private List<String> mList;
	private ReplyForMoneyAdapter replyForMoneyAdapter; // 退款原因适配器
	/**
	 * Set from Intent extras in refundReason; rec_id is then reused as order_goods_id by exitGoods
	 * and RefundGood, so refundReason must run before either of them.
	 */
	String rec_id = "";
	String order_id = "";
	String type = "";
	protected static String result = null;
	private String userName;
	private String userID;
	private EditText tv_context;
	private BitmapUtils bitmapUtils;
	private Button btn_submit;
	private Dialog loading_dialog;
	/**
	 * Written by Md5 and getChecksum on each call; Md5 returns checksum right after writing it.
	 */
	private static String checksum;
	private static String checksum1;
	private static String key1;
	/**
	 * Appended to every checksum input before hashing, so both sides must use the same value.
	 */
	private static final String KEY = "YOUR_API_KEY"; // 接口密钥
	private EditText mobile_phone;
	private static String user_id;

	/** 拍照 */
	public static final int PHOTOHRAPH = 1;
	/** 缩放 */
	public static final int PHOTOZOOM = 2;
	/** 结果 */
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	private FileBody fb;// image
	/**
	 * Clickability doubles as state: onActivityResult checks it to decide which view receives the
	 * next cropped photo.
	 */
	private ImageView tv_camera01, tv_camera02;
	/**
	 * Path of temp.jpg, chosen the same way wherever it is set, so the camera, crop and upload
	 * steps all use one file.
	 */
	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.reply_for_money);
		// 创建 BitmapUtils
		bitmapUtils = new BitmapUtils(this);
		// 设置BitmapUtils的默认配置
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// initView must run before refundReason, because the reply handled in case 101 fills
		// spinner_refund and tv_refund_sum.
		initView();
		refundReason();
		initIntentValues();
		
		CacheUtils.clearCache();
	}

	/**
	* 查询退款原因的方法
	*/
	private void refundReason(){
		// A missing extra leaves the field null, and string concatenation then turns it into
		// "null" inside the checksum input.
		rec_id = getIntent().getStringExtra("rec_id");
		type = getIntent().getStringExtra("order_type");
		order_id = getIntent().getStringExtra("order_id");
		//上传数据
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_goods_id", rec_id);
		params.addBodyParameter("type", type);
		// For example, rec_id "12" and type "1" hash the string "12|1" followed by KEY.
		params.addBodyParameter("checksum",
				Md5(rec_id + "|" + type));
		MyCommonUtil.loadData("http://app.store.example/order/Refund_reason",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Message msg = new Message();
						// Code 101 selects the reason-list branch in mHandler; only the JSON parse
						// happens here, and the fields are read on the handler side.
						msg.what = 101;
						try {
							JSONObject mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// No message is posted on a parse failure, so the spinner keeps the
							// empty list from initView.
							showLongToast("退货原因JSONException");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showLongToast("退货原因onFailure");
					}
				});
	}
	/**
	 * 申请退款方法
	 */
	private void RefundGood(){
		// Called only from handler case 102, after the image upload succeeds. The form is read and
		// sent from a new background thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//取值
				String mobile_phone_str = mobile_phone.getText().toString();
				String order_goods_id = rec_id;
				String refund_desc = tv_context.getText().toString();
				String refund_money = tv_refund_sum.getText().toString();
				// An empty reason list leaves no selected item, so an empty string is sent
				// instead.
				String refund_reason = spinner_refund.getSelectedItem() == null ? "" : spinner_refund.getSelectedItem().toString();
				// The refund type comes from the "ty" extra, separate from the "order_type" extra
				// that refundReason sends as type.
				String refund_type = getIntent().getStringExtra("ty");
				String user_id = PreferenceOperator.getContent(ReplyForMoneyActivity.this, "userid");
				// The checksum covers every body parameter in this fixed order, for example
				// "138|12|broken|9.90|other|1|7" followed by KEY.
				String checksum_str = mobile_phone_str+"|"+order_goods_id
						+"|"+refund_desc+"|"+refund_money+"|"+refund_reason+"|"
						+refund_type+"|"+user_id;
				//上传数据
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile_phone", mobile_phone_str);
				params.addBodyParameter("order_goods_id", order_goods_id);
				params.addBodyParameter("refund_desc", refund_desc);
				params.addBodyParameter("refund_money", refund_money);
				params.addBodyParameter("refund_reason", refund_reason);
				params.addBodyParameter("refund_type", refund_type);
				params.addBodyParameter("user_id", user_id);
				params.addBodyParameter("checksum",
						Md5(checksum_str));
				MyCommonUtil.loadData("http://app.store.example/order/GetRefundInFo", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Message msg = new Message();
								// Code 103 routes to the last handler branch, whose finally block
								// closes the loading dialog.
								msg.what = 103;
								try {
									JSONObject mJsonObject = new JSONObject(jsonString);
									msg.obj = mJsonObject;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									showLongToast("退货JSONException");
									// No message reaches the handler on this path, so the dialog
									// has to be closed here.
									loading_dialog.cancel();
								}
							}

							@Override
							public void onFailure(HttpException exception, String arg1) {
								showShortToast("退货onFailure\n"+"HttpException:"+exception+" arg1:"+arg1);
								loading_dialog.cancel();
						}
					});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back bar and the first image view have cases; tv_camera02 is registered as well
		// but reaches only super.onClick.
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.tv_camera01:
			showImagePickDialog();
			break;
		}
	}

	/**
	* 上传退款原因图片的方法
	*/
	private void exitGoods() {
		// Uploads whatever file the camera, crop or gallery step last wrote to temp.jpg, using the
		// same path rule as those steps.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("order_goods_id", rec_id);
				// 初始化文件
				if (Environment.getExternalStorageDirectory() != null) {
					picture = new File(
							Environment.getExternalStorageDirectory()
							+ "/temp.jpg");
				} else {
					picture = new File(getFilesDir(), "temp.jpg");
				}
				params.addBodyParameter("file", picture);
				// This checksum covers only rec_id.
				params.addBodyParameter("checksum", Md5(rec_id));
				MyCommonUtil.loadData("http://app.store.example/order/Refund_img", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Message msg = new Message();
								// On success, handler case 102 starts RefundGood, so the image
								// upload and the form submission run in that order.
								msg.what = 102;
								try {
									JSONObject mJsonObject = new JSONObject(jsonString);
									msg.obj = mJsonObject;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									showLongToast("退货原因上传图片JSONException");
									loading_dialog.cancel();
								}
							}

							@Override
							public void onFailure(HttpException exception, String arg1) {
								showShortToast("退货原因上传图片onFailure\n"+"HttpException:"+exception+" arg1:"+arg1);
								loading_dialog.cancel();
							}
						});
			}
		}).start();
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. msg.obj is always the JSONObject parsed by the
	 * callback that posted it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 101:
				// 查询退款原因成功时处理数据
				try {
					// getString coerces values, so a JSON boolean true and the string "true" both
					// pass this check.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						JSONArray reason = data.getJSONArray("reason");
						ReturnReasonModel rrm = new ReturnReasonModel();
						// Expects data.reason to be an array of strings; for example,
						// ["damaged","wrong size"] gives two spinner entries.
						String[] reasons = new String[reason.length()];
						for (int i = 0; i < reason.length(); i++) {
							reasons[i] = (String) reason.get(i);
						}
						List<String> reasonlist = new ArrayList<String>(
								Arrays.asList(reasons));
						rrm.setReason(reasonlist);
						mList = rrm.getReason();
						// A new adapter replaces the empty one attached in initView.
						replyForMoneyAdapter = new ReplyForMoneyAdapter(mList,
								ReplyForMoneyActivity.this);
						spinner_refund.setAdapter(replyForMoneyAdapter);
						// The amount shown here is read back from tv_refund_sum and sent as
						// refund_money by RefundGood.
						tv_refund_sum.setText(data.getString("refund_money").toString());
						showLongToast("退货原因查询成功");
					} else {
						showLongToast("退货原因第二步失败——handler");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showLongToast("退货原因JSONException——handler");
				}
				break;
			case 102:
				// 上传退款图片返回的信息
				JSONObject uploadJson = (JSONObject) msg.obj;
				try {
					// The loading dialog stays open on success, because RefundGood still has to
					// run; it closes in case 103.
					if (uploadJson.getString("status").toString().equals("true")) {
						Toast.makeText(ReplyForMoneyActivity.this,
								uploadJson.getString("message"), Toast.LENGTH_SHORT)
								.show();
						//上传退款原因
						RefundGood();
					} else {
						Toast.makeText(ReplyForMoneyActivity.this,
								uploadJson.getString("message"), Toast.LENGTH_SHORT)
								.show();
						loading_dialog.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ReplyForMoneyActivity.this, "上传图片JSONException_handler", Toast.LENGTH_SHORT)
							.show();
					loading_dialog.cancel();
				}
				break;
			case 103:
				// 上传退款原因返回的信息
				JSONObject refundJson = (JSONObject) msg.obj;
				try {
					if (refundJson.getString("status").toString().equals("true")) {
						Toast.makeText(ReplyForMoneyActivity.this,
								refundJson.getString("message"), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ReplyForMoneyActivity.this,
								refundJson.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ReplyForMoneyActivity.this, "退货JSONException_handler", Toast.LENGTH_SHORT)
							.show();
				} finally{
					loading_dialog.cancel();
				}
				break;
			}
		};
	};

	private void initView() {
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll); // 返回
		head_back_ll.setOnClickListener(this);

		headtitile = (TextView) findViewById(R.id.headtitile); // 标题
		headtitile.setText("申请退款");
		spinner_refund = (Spinner) findViewById(R.id.spinner_refund);
		mobile_phone = (EditText) findViewById(R.id.mobile_phone);
		tv_context = (EditText) findViewById(R.id.tv_context);
		mList = new ArrayList<String>();
		replyForMoneyAdapter = new ReplyForMoneyAdapter(mList,
				ReplyForMoneyActivity.this);
		spinner_refund.setAdapter(replyForMoneyAdapter);

		tv_camera01 = (ImageView) findViewById(R.id.tv_camera01);
		tv_camera01.setOnClickListener(this);
		tv_camera02 = (ImageView) findViewById(R.id.tv_camera02);
		// The second image view stays disabled until onActivityResult puts the first cropped photo
		// into tv_camera01.
		tv_camera02.setClickable(false);// 按钮不可用
		tv_camera02.setOnClickListener(this);
		tv_refund_sum = (TextView) findViewById(R.id.tv_refund_sum);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShortToast("你真的要把我退掉么？");
				// The dialog is shown before the upload starts; every failure path in exitGoods,
				// RefundGood and the handler cancels it.
				loading_dialog.show();
				// 上传图片
				exitGoods();
			}
		});
		//设置加载框
		loading_dialog = new Dialog(this);
		View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout1,null);
		loading_dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		
		//设置背景透明度
		Window window = loading_dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Makes the loading window 80% opaque.
		params.alpha = 0.8f;
		window.setAttributes(params);
		
		loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading_dialog.setContentView(loadingView);
		// Because the dialog cannot be cancelled, only the code's own cancel calls close it.
		loading_dialog.setCancelable(false);  //设置加载框不可取消
	}

	private void initIntentValues() {
		userName = getIntent().getStringExtra("userName");
		userID = getIntent().getStringExtra("userID");
	}

	/**
	 * Sends a multipart POST in which each map value must be a ContentBody, with a 5000 ms
	 * connection timeout. It returns the UTF-8 body only on status 200; any other status or any
	 * exception, including a failed cast, yields null.
	 */
	String upLoad(String uri, Map<String, Object> map) {
		String result = null;
		HttpPost post = new HttpPost(uri);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				5000); // 5秒
		try {
			MultipartEntity entity = new MultipartEntity();
			if (map != null && map.size() > 0) {
				Set<Map.Entry<String, Object>> set = map.entrySet();
				for (Map.Entry<String, Object> entry : set) {
					entity.addPart(entry.getKey(),
							(ContentBody) entry.getValue()); // 添加每一项内容
				}
			}
			post.setEntity(entity); // 设置参数
			HttpResponse response = client.execute(post); // 发送数据
			int responseState = response.getStatusLine().getStatusCode();
			if (responseState == HttpStatus.SC_OK) { // 如果访问成功，返回响应内容
				return result = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
			} else {
				Log.i("tag", "访问失败--状态码：" + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", "访问异常：" + e.getMessage());
		}
		return null;
	}

	/**
	 * 校验码封装方法
	 **/
	public String getChecksum(String page, String pagesize) {
		checksum1 = page + "|" + pagesize + KEY;
		return checksum1;
	}

	/**
	 * MD5加密算法
	 */
	public String Md5(String s) {
		key1 = s + KEY;
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			digest.update(key1.getBytes());

			// Create Hex String
			checksum = bytesToHexString(digest.digest());

		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(key1.hashCode());
		}
		return checksum;
	}

	/**
	 * byte字节数组转化成字符串
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String s = Integer.toHexString(0xFF & bytes[i]);
			if (s.length() == 1)
				sb.append('0');
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 选择图片方式对话框
	 */
	public void showImagePickDialog() {
		String title = "获取图片方式";
		String[] items = new String[]{"拍照", "从手机中选择"};// 方法一：的选项
		String button01String = "返回";// 方法一的取消按钮
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which 是选择的选项的索引
				switch (which) {
				case 0: // 方法一：调用相机
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (Environment.getExternalStorageDirectory() != null) {
						intentCamera.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
					} else {
						// 没有存储卡 就把照片存在手机里
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(getFilesDir(), "temp.jpg")));
					}
					intentCamera.putExtra(
							MediaStore.EXTRA_VIDEO_QUALITY, 1);
					startActivityForResult(intentCamera, PHOTOHRAPH);
					break;
				case 1: // 方法二:
					ImageUtils.openLocalImage(ReplyForMoneyActivity.this);
					break;
				default:
					break;
				}
			}
		}).setNegativeButton(button01String, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && resultCode != NONE) {
			// 从相册选择图片返回
			if (requestCode == ImageUtils.REQUEST_CODE_GETIMAGE_BYSDCARD) {
				// Gallery results carry the picked image's Uri in data.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// 将图片加载到内存中
					Bitmap originBitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					// Writes a JPEG at quality 75; this branch always writes under the external
					// storage directory and skips cropping.
					originBitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					tv_camera01.setImageBitmap(originBitmap);
					tv_camera01.setClickable(false);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// This branch does not read data; it takes the photo from temp.jpg, where the camera
			// was told to write it.
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				if (Environment.getExternalStorageDirectory() != null) {
					picture = new File(
							Environment.getExternalStorageDirectory()
							+ "/temp.jpg");
				} else {
					// 没有存储卡 就把照片存在手机里
					picture = new File(getFilesDir(), "temp.jpg");
				}
				startPhotoZoom(Uri.fromFile(picture));
			}

			// The crop branches read data, so they run only when a result Intent was returned.
			if (data != null) {
				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(data.getData());
				}
				if (requestCode == PHOTORESOULT) {

					Bundle extras = data.getExtras();
					if (extras != null) {
						// The "data" extra holds the cropped bitmap because startPhotoZoom
						// requests return-data.
						Bitmap photo = (Bitmap) extras.get("data");
						// 把得到的图片保存本地
						FileOutputStream fileOutputStream = null;
						// Uses the same path choice as the camera and upload steps, so this
						// overwrites the file exitGoods will send.
						String fileName = (Environment.getExternalStorageDirectory() != null ? Environment.getExternalStorageDirectory() : getFilesDir()) + "/temp.jpg";
						try {
							fileOutputStream = new FileOutputStream(fileName);
							photo.compress(Bitmap.CompressFormat.JPEG, 75,
									fileOutputStream);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							try {
								fileOutputStream.flush();
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						//判断显示在哪张照片上
						if (tv_camera01.isClickable()) {
							tv_camera01.setImageBitmap(photo);
							tv_camera01.setClickable(false);
							tv_camera02.setClickable(true);
						} else {
							tv_camera02.setImageBitmap(photo);
							tv_camera02.setClickable(false);
						}
					}
				}
			}
		}
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 图片截剪裁比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		// 图片输出大小
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

}
