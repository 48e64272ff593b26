/*
 * Login screen with two ways in: a phone/password form posts to the shop's login endpoint, and
 * icons start third-party sign-in through ShareSDK. The form path runs onClick, then getChecksum,
 * then Md5, then MyCommonUtil.loadData, whose callback passes the parsed JSON to mHandler as
 * message 11. On status "true" the handler stores the uid, opens MainActivity, resets its tab
 * selection and finishes. The third-party path runs authorize, then the ShareSDK callbacks
 * onComplete, onCancel and onError, which post codes 6 to 8 to mHandler. The static checksum1 and
 * checksum fields carry the value from getChecksum to Md5, so those two calls must stay in that
 * order.
 */
package com.pelviren.xiaomeistore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements
		PlatformActionListener {

	// 计算校验和用的密钥
	private static final String KEY = "YOUR_CHECKSUM_KEY";

	private ImageView qqTx;
	private ImageView weixinTx;
	private ImageView weiboTx;
	private ImageView zhifubaoTx;
	private ImageView head_img1;
	private Button login_view_register;

	private EditText phoneEt;// 读取 电话号
	private EditText pwdEt;// 读取 密码
	private Button loginBt;// 登陆，回主界面

	private static final int WEIBORESCODEOK = 1;
	private static final int QQRESCODEOK = 0;
	private static final int WEIBOLOGINOK = 3;
	private static final int QQLOGINOK = 2;
	private static final int LOGINSUCCESS = 4;
	private static final int LOGINFAILED = 5;
	private LinearLayout back;
	private TextView headtitile;
	/**
	 * mHandler switches on codes 6 through 9 from this group, plus the literal 11 for the server
	 * login reply.
	 */
	private static final int MSG_AUTH_CANCEL = 6;
	private static final int MSG_AUTH_COMPLETE = 7;
	private static final int MSG_AUTH_ERROR = 8;
	private static final int MSG_USERID_FOUND = 9;
	private static final int MSG_LOGIN = 10;

	/**
	 * username and password are refilled from the form on every login click.
	 */
	private String username, password, openid, access_token;

	public TextView tv_forgetpassword;// 忘记密码的文本组件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.loginview);
		initView();
	}

	/**
	 * Set by setPlatform when mHandler handles MSG_AUTH_COMPLETE.
	 */
	private Platform platform;

	/**
	 * The handler calls this with the platform name that onComplete reported.
	 */
	public void setPlatform(String platformName) {
		this.platform = ShareSDK.getPlatform(platformName);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.head_back_ll);
		back.setOnClickListener(this);
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("登录");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);

		qqTx = (ImageView) findViewById(R.id.qq_login_icon);
		weixinTx = (ImageView) findViewById(R.id.weixin_login_icon);
		weiboTx = (ImageView) findViewById(R.id.weibo_login_icon);
		zhifubaoTx = (ImageView) findViewById(R.id.zhifubao_login_icon);

		login_view_register = (Button) findViewById(R.id.login_view_register);
		phoneEt = (EditText) findViewById(R.id.login_phone_edittext);
		pwdEt = (EditText) findViewById(R.id.login_pwd_edittext);
		loginBt = (Button) findViewById(R.id.login_view_login_btn);

		qqTx.setOnClickListener(this);
		weixinTx.setOnClickListener(this);
		weiboTx.setOnClickListener(this);
		zhifubaoTx.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		login_view_register.setOnClickListener(this);

		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
		tv_forgetpassword.setOnClickListener(this);
	}

	/**
	 * Static, so it is shared by every LoginActivity instance: getChecksum writes it and the
	 * static Md5 reads it.
	 */
	private static String checksum1;

	/**
	 * Takes the password first, then the user name, and appends KEY with no separator: password
	 * "abc" and user "138" give "abc|138" followed by KEY.
	 */
	public String getChecksum(String uPas, String uName) {
		checksum1 = uPas + "|" + uName + KEY;
		return checksum1;
	}

	private static String checksum;

	/**
	 * Takes no arguments and hashes whatever getChecksum last left in checksum1, so it must run
	 * after getChecksum. getBytes() uses the platform default charset. If MD5 is unavailable, the
	 * result falls back to the decimal string of checksum1.hashCode().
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
	 * Renders each byte as lowercase hex. Masking with 0xff keeps negative bytes from
	 * sign-extending, and a single digit gets a leading '0', so 0x0A becomes "0a" and a 16-byte
	 * MD5 digest gives 32 characters.
	 */
	private static String bytesToHexString(byte bytes[]) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String s = Integer.toHexString(0xff & bytes[i]);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_view_login_btn:
			username = phoneEt.getText().toString();
			password = pwdEt.getText().toString();
			// The checksum is built before the empty-field checks below, so it is computed even
			// when the form is then rejected.
			checksum1 = getChecksum(password, username);
			checksum = Md5();
			// break leaves the switch, so a blank field sends no request.
			if (username == null || "".equals(username)) {
				// 提示输入账号
				showLongToast("请输入账号");
				break;
			}
			if (password == null || "".equals(password)) {
				// 提示输入密码
				showLongToast("请输入密码");
				break;
			}
			// The server receives three form fields: username, password and checksum.
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", username);
			params.addBodyParameter("password", password);
			params.addBodyParameter("checksum", checksum);

			MyCommonUtil.loadData("https://app.shop.example/user/login", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// The callback does not handle the reply itself. It hands the parsed
							// JSON to mHandler as message 11, and only a reply that fails to parse
							// raises a toast here.
							String jsonString = response.result;
							Message msg = new Message();
							msg.what = 11;
							try {
								JSONObject mJsonObject = new JSONObject(
										jsonString);
								msg.obj = mJsonObject;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								showShortToast("登录失败!JSONException");
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showShortToast("登录失败!onFailure");
						}
					});

			break;

		case R.id.login_view_register:
			startActivity(new Intent(LoginActivity.this,
					RegisterActivity.class));
			break;
		// 忘记密码
		case R.id.tv_forgetpassword:
			startActivity(new Intent(LoginActivity.this,
					ForgetActivity.class));

			break;

		case R.id.qq_login_icon:
			// Each third-party branch initialises ShareSDK and looks up its platform by name
			// before calling authorize.
			ShareSDK.initSDK(getApplicationContext());
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.weixin_login_icon:
			ShareSDK.initSDK(getApplicationContext());
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.weibo_login_icon:
			ShareSDK.initSDK(getApplicationContext());
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;

		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 回调处理
	 */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() {
		// These fields keep the result of the last authorization between messages.
		private Object userId;
		private String platformName;
		private String threename;

		// The handler is created while the activity is constructed, so it runs on the main looper.
		// The HTTP and ShareSDK callbacks post here rather than touching views directly.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_AUTH_CANCEL:
				Toast.makeText(LoginActivity.this, "授权操作已取消", Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:
				Toast.makeText(LoginActivity.this, "授权成功，跳转登录操作…",
						Toast.LENGTH_SHORT).show();
				// msg.obj is the two-element array built in onComplete: the platform name, then
				// the user-info map, whose "id" entry is kept.
				Object[] objs = (Object[]) msg.obj;
				platformName = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				userId = res.get("id");
				String userShow = String.valueOf(userId);
				setPlatform(platformName);
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(LoginActivity.this, "授权操作遇到错误，请阅读Logcat输出; ",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_USERID_FOUND:
				Toast.makeText(LoginActivity.this, "用户信息已存在，正在跳转登录操作…",
						Toast.LENGTH_SHORT).show();
				// Expects the same [platform name, map] array shape as MSG_AUTH_COMPLETE.
				Object[] objs2 = (Object[]) msg.obj;
				String threename2 = (String) objs2[0];
				HashMap<String, Object> res2 = (HashMap<String, Object>) objs2[1];
				break;
			case 11:// 登录接口返回结果
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// status is compared as the string "true". A missing status, data, uid or
					// message key throws JSONException and ends in the catch toast below.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						String userid = mJsonObject.getJSONObject("data")
								.getString("uid");
						PreferenceOperator.putContent(LoginActivity.this,
								"userid", userid);
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						showShortToast(mJsonObject.getString("message")
								.toString());
						// Writes MainActivity's static tab state so it shows the first tab; mTabs
						// must hold at least five entries by the time login succeeds.
						MainActivity.mTabs[4].setSelected(false);
						MainActivity.mTabs[0].setSelected(true);
						MainActivity.currentTabIndex = 0;
						// Finishing removes the login screen, so Back from MainActivity does not
						// return to it.
						LoginActivity.this.finish();
					} else {
						showShortToast(mJsonObject.getString("message")
								.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("登录失败！JSONException_Handler");
				}
				break;
			}
		}
	};

	/**
	 * 初始化ShareSDK后显示
	 * 
	 * @param context
	 */
	public void show(Context context) {
		// 初始化ShareSDK
		initSDK(context);
		// ShareSDK is initialised first; the inherited show then receives a null second argument.
		super.show(context, null);
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 */
	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	/**
	 * 授权
	 * 
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// A null lookup returns early through popupOthers, without registering a listener.
		if (plat == null) {
			popupOthers();
			return;
		}
		// Registering this activity routes ShareSDK's result to onComplete, onCancel or onError.
		// showUser(null) requests the current user's profile, which reports action
		// ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	private void popupOthers() {

	}

	/**
	 * 授权取消的回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action produces a cancel toast.
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 授权成功的回调
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only a user-info result is forwarded, packed as [platform name, res]. The prints below
		// run for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			mHandler.sendMessage(msg);
		}
		System.out.println(action);

		System.out.println("------User Name ---------"
				+ platform.getDb().getUserName());
		System.out.println("------User ID ---------"
				+ platform.getDb().getUserId());

	}

	/**
	 * 授权失败的回调
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The error toast is limited to the user-info action, but the stack trace is printed for
		// any action.
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}
}
