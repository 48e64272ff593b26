/*
 * Lets the user pick invoice options and hands them back to the caller as an activity result.
 * onCreate builds the view and calls invoiceApi, which posts a checksum to the server. The JSON
 * reply goes to mHandler, which turns it into the label arrays and fills both spinners. The payee
 * radio choice, the spinner selections and rate are kept in instance fields and copied into the
 * result when the confirm button is tapped. The header back area and the back key return fixed
 * defaults instead.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends BaseActivity {

	private RadioGroup invoiceRg;
	private EditText invoice_edtx;
	private String payeeType;
	private Button invoice_bt;
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private ImageView head_img1;
	private Button head_btn;
	private Spinner spinner1;
	private Spinner spinner2;
	private String strspinner1, strspinner2;
	/**
	 * Serves as the result code given to setResult and also as the Handler message code for the
	 * server reply.
	 */
	private static final int INVOICECHOICE = 15;
	private String[] invcontentSt;
	private String[] invtypeSt;
	private JSONArray invcontentAry, invtypeAry;

	/**
	 * Rate of the chosen invoice type as sent by the server. It is null until a reply arrives,
	 * then it changes with each type selection.
	 */
	private String rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoice_view);
		initview();
		invoiceApi();
	}

	private void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("发票");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		head_btn = (Button) findViewById(R.id.head_btn);
		head_btn.setVisibility(View.GONE);
		head_btn.setOnClickListener(this);
		invoice_bt = (Button) findViewById(R.id.invoice_bt);
		invoice_bt.setOnClickListener(this);
		spinner1 = (Spinner) findViewById(R.id.invoice_spinner);
		spinner2 = (Spinner) findViewById(R.id.invoice_spinner2);
		invoice_edtx = (EditText) findViewById(R.id.invoice_edtx);
		// The company-name field can only be edited while the company option is checked. With the
		// personal option it stays disabled.
		invoice_edtx.setEnabled(false);
		payeeType = "个人";

		invoiceRg = (RadioGroup) findViewById(R.id.invoice_radiogroup);
		invoiceRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.invoice_geren:
							payeeType = "个人";
							invoice_edtx.setEnabled(false);
							break;
						case R.id.invoice_qiye:
							payeeType = "公司";
							invoice_edtx.setEnabled(true);
							break;

						default:
							payeeType = "个人";
							invoice_edtx.setEnabled(false);
							break;
						}
					}
				});
	}

	/**
	 * The confirm case sends the current selections. strspinner1, strspinner2 and rate can still
	 * be null if the reply never filled the spinners. The back area sends the same fixed defaults
	 * as the back key, with rate "0".
	 */
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.invoice_bt:
			intent.putExtra("invoiceType", payeeType);
			intent.putExtra("strspinner1", strspinner1);
			intent.putExtra("strspinner2", strspinner2);
			intent.putExtra("rate", rate);
			intent.putExtra("invoiceEdit", invoice_edtx.getText().toString()); // 公司名称
			setResult(INVOICECHOICE, intent);
			finish();
			break;
		case R.id.head_back_ll:
			intent.putExtra("invoiceType", "其他");
			intent.putExtra("strspinner1", "");
			intent.putExtra("strspinner2", "");
			intent.putExtra("invoiceEdit", "");
			intent.putExtra("rate", "0");
			setResult(INVOICECHOICE, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("invoiceType", "其他");
			intent.putExtra("strspinner1", "");
			intent.putExtra("strspinner2", "");
			intent.putExtra("invoiceEdit", "");
			intent.putExtra("rate", "0");
			setResult(INVOICECHOICE, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage and the
	 * spinner setup it starts run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INVOICECHOICE:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// A reply whose status is not "true" leaves both spinners empty. A missing key
					// throws a JSONException, which is only logged.
					String status = mJsonObject.getString("status").toString();
					if (status.equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						invcontentAry = data.getJSONArray("inv_content_list");
						invcontentSt = new String[invcontentAry.length()];
						for (int i = 0; i < invcontentAry.length(); i++) {
							invcontentSt[i] = invcontentAry.getString(i);
						}
						invtypeAry = data.getJSONArray("inv_type_list");
						invtypeSt = new String[invtypeAry.length()];
						JSONObject invTypeObj;
						for (int i = 0; i < invtypeAry.length(); i++) {
							invTypeObj = invtypeAry.getJSONObject(i);
							// Each pass overwrites rate, so after the loop it holds the last
							// type's rate until the type spinner reports a selection. Labels join
							// the type and its rate, e.g. type "A" with rate "6" becomes "A[ 6%
							// ]".
							rate = invTypeObj.getString("rate");
							invtypeSt[i] = invTypeObj.getString("inv_type")
									+ "[ " + invTypeObj.getString("rate") + "%"
									+ " ]";
						}
						setUpTypeSpinner();
						setUpContentSpinner();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;

			}

		}

	};

	private void setUpTypeSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, invtypeSt);
		spinner1.setAdapter(adapter);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				strspinner1 = parent.getItemAtPosition(position).toString();
				// Spinner positions match indexes in invtypeAry because invtypeSt was filled in
				// the same order, so rate follows the chosen label.
				rate = invtypeAry.optJSONObject(position).optString("rate");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void setUpContentSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, invcontentSt);
		spinner2.setAdapter(adapter);

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				strspinner2 = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private final static String KEY = "CHECKSUM_KEY_PLACEHOLDER";
	private static String checksum;

	// Request checksum: hex MD5 of the shared key
	public static String Md5() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(KEY.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is not available, this falls back to the decimal String.hashCode of the key,
			// so a checksum is still returned.
			checksum = String.valueOf(KEY.hashCode());
		}
		return checksum;
	}

	/**
	 * Turns each byte into two lowercase hex digits. The mask 0xFF & drops the sign, so byte -1
	 * gives 255 and "ff", and byte 10 gives "a", which is padded to "0a". A 16-byte MD5 digest
	 * becomes 32 characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Posts only the checksum parameter. On success the body is parsed to a JSONObject and passed
	 * to mHandler under INVOICECHOICE. A body that is not valid JSON, or an HTTP failure, leaves
	 * the spinners unfilled.
	 */
	private void invoiceApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("checksum", Md5());
		String url = "http://app.shop.example/order/inv_type_list";
		MyCommonUtil.loadData(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Message msg = new Message();
				msg.what = INVOICECHOICE;
				try {
					JSONObject mJsonObject = new JSONObject(jsonString);
					msg.obj = mJsonObject;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

}
