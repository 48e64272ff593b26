/*
 * Sends a daily sign-in for the stored user and shows their stored points. With no stored user id,
 * it only shows a toast and a dialog and sends nothing. Otherwise initview fills the header and
 * the points label, builds a checksum as the MD5 hex of the type, a bar, the user id and KEY, and
 * posts user_id, type and checksum to the sign endpoint. A reply with status "false" is shown as a
 * toast. Separately, touches on the screen recolour the header from the finger's position.
 */
package com.pelviren.xiaomeistore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 签到
 */
public class SingInActivity extends BaseActivity {
	// 声明控件
	private LinearLayout head_back_ll,noscan_ll_head;
	private TextView headtitile, singin_tx1;
	private ImageView head_img1;
	private String  paypoint, userid;
	/**
	 * Sent as the "type" field and also used as the first part of the checksum input.
	 */
	private static final String TYPE = "3";
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	/**
	 * Shared static state: checksum1 must be set before Md5 runs, because Md5 reads it and writes
	 * its result into checksum.
	 */
	private static String checksum,checksum1;
	float downX,downY,upX,upY,moveX,moveY;
	public  int alpha,red,green,blue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.singin_view);
		userid = PreferenceOperator.getContent(SingInActivity.this, "userid");
		noscan_ll_head  = (LinearLayout) this.findViewById(R.id.noscan_ll_head);
		// Treats a null or empty user id as logged out. initview is then skipped, so no request is
		// sent and the back area gets no click listener.
		if (userid==null||userid.equals("")) {
			Toast.makeText(SingInActivity.this, "请登录", Toast.LENGTH_LONG).show();
			Dialog("还未登录", "请先到我的美美登录用户账号");
		}else{
			
		
		initview();
		}
	}

	/**
	 * The cases have no break, so DOWN and UP both fall through into the MOVE branch. On DOWN, the
	 * move point equals the down point, so alpha and red start at 0.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按下、抬起、移动依次贯穿,按触摸位置改变头部背景颜色
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			downY=event.getY();
		case MotionEvent.ACTION_UP:
			upX=event.getX();
			upY=event.getY();
		case MotionEvent.ACTION_MOVE:
			moveX=event.getX();
			moveY=event.getY();
			float alphaX = moveX-downX;
			float redY = moveY-downY;
			// Each value above 255 is reduced by 255 once. For example, down at (100,100) and move
			// to (400,300) gives alpha 45, red 200, green 145 and blue 45.
			if (alphaX>255) {
				alphaX = alphaX - 255f;
			}
			if (redY>255) {
				redY = redY - 255f;
			}
			if (moveX>255) {
				moveX = moveX - 255f;
			}
			if (moveY>255) {
				moveY = moveY - 255f;
			}
			alpha=(int)alphaX;
			red=(int)redY;
			green=(int)moveX;
			blue=(int)moveY;
			
			// Masking with 0xFF keeps each channel within 0–255; a negative offset wraps, so -50
			// becomes 206.
			int mycolor = Color.argb(alpha & 0xFF, red & 0xFF, green & 0xFF, blue & 0xFF);
			noscan_ll_head.setBackgroundColor(mycolor);
			break;

		}
		// Returning false leaves the event unconsumed.
		return false;
		
	}

	private void initview() {
		headtitile = (TextView) this.findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) this.findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("签到赚");
		singin_tx1 = (TextView) this.findViewById(R.id.singin_tx1);
		paypoint = PreferenceOperator
				.getContent(SingInActivity.this, "paypoint");
		singin_tx1.setText(paypoint);
		head_img1 = (ImageView) this.findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		// For a user id "42", the checksum input is "3|42" followed by KEY, with no separator
		// before KEY.
		checksum1=TYPE+"|"+userid+KEY;
		checksum=Md5();
		singinApi();
	}

	/**
	 * Hashes checksum1 and stores the result in checksum as well as returning it. If MD5 is
	 * unavailable, it falls back to the decimal String hashCode.
	 */
	public static String Md5() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum1.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(checksum1.hashCode());
		}
		return checksum;

	}

	/**
	 * Turns each byte into two lowercase hex digits: 0x0A becomes "0a" through the padding zero,
	 * and -1 masks to 255 and becomes "ff". An MD5 digest of 16 bytes gives 32 characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public void singinApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("type", TYPE);
		params.addBodyParameter("checksum", checksum);

		MyCommonUtil.loadData("https://api.shop.example/user/Sign", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						final Message msg = new Message();
						msg.what = 3;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 3:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// A successful sign-in changes nothing on screen; only status "false" shows
					// the server's message.
					if (mJsonObject.getString("status").toString().equals("true")) {
					} else if (mJsonObject.getString("status").toString().equals("false")) {
						Toast.makeText(SingInActivity.this, mJsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog cannot be cancelled; its OK button only dismisses it and leaves this activity
	 * open.
	 */
	protected void Dialog(String title, String content) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(title);
		builer.setMessage(content);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builer.setCancelable(false);
		builer.show();
	}
}
