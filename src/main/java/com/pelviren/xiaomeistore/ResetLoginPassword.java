/*
 * Changes the login password. On save it checks that the old and new fields are filled and that
 * the new one matches its confirmation. It then posts them with the user id and a checksum through
 * post, which ResetUnPaywordActivity also uses. post toasts the server's message and closes the
 * given activity when "status" is "true".
 */
package com.pelviren.xiaomeistore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置登录密码
 */
public class ResetLoginPassword extends BaseActivity {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private EditText et_oldpsd_et, et_newpsd, et_qrpsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_reset_password);
		((TextView) findViewById(R.id.headtitile)).setText("重置登录密码");
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		findViewById(R.id.bt_save).setOnClickListener(this);
		et_oldpsd_et = (EditText) findViewById(R.id.et_oldpsd_et);
		et_newpsd = (EditText) findViewById(R.id.et_newpsd);
		et_qrpsd = (EditText) findViewById(R.id.et_qrpsd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.bt_save:
			String old = et_oldpsd_et.getText().toString();
			String pwd = et_newpsd.getText().toString();
			// Example: old "a", new "b", confirmation "c" fails the second check; an empty old or
			// new field fails the first.
			if (old.equals("") || pwd.equals("")) {
				showLongToast("请输入密码");
			} else if (!pwd.equals(et_qrpsd.getText().toString())) {
				showLongToast("两次输入的密码不一致");
			} else {
				String userid = PreferenceOperator.getContent(this, "userid");
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", userid);
				params.addBodyParameter("old_pwd", old);
				params.addBodyParameter("pass_word", pwd);
				// Values come in alphabetical order of their parameter names, joined by "|":
				// old_pwd, pass_word, user_id. KEY is then appended.
				params.addBodyParameter("checksum", MD5.digest(old + "|" + pwd + "|" + userid + KEY));
				post(this, "http://api.shop.example/user/edit_pwd", params);
			}
			break;
		}
	}

	/**
	 * 提交密码修改：提示返回的message，成功则关闭界面
	 */
	static void post(final Activity activity, String url, RequestParams params) {
		MyCommonUtil.loadData(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					// The message is shown whatever the status; a missing "message" or "status"
					// throws, and that is only logged.
					Toast.makeText(activity, mJsonObject.getString("message"), Toast.LENGTH_LONG).show();
					if (mJsonObject.getString("status").equals("true")) {
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network or HTTP failure leaves the activity open so the user can try again.
				Toast.makeText(activity, "failed,请重试", Toast.LENGTH_LONG).show();
			}
		});
	}
}
