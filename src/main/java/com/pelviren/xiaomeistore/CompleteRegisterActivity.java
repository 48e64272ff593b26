/*
 * Collects a phone number and a password typed twice, checks that all three fields are filled and
 * that the two passwords match, then posts the number and password to the register endpoint with a
 * checksum. The checksum text sorts the two parameters by key, joins their values with "|" and
 * appends KEY; it passes through the static field addRegister, which must be filled before
 * Md5AddRegister hashes it. The reply is parsed in the network callback and posted to mhandler
 * under code 1, which shows the server message and opens MainActivity on success.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善注册
 */
public class CompleteRegisterActivity extends BaseActivity {
    private TextView zhuce_title;
    private EditText register_phone_edittext, complete_password, complete_qrpaword;
    private LinearLayout complete_lay;
    private Button complete_zhuce;
    private static String addRegister;
    /**
     * MD5 hex of addRegister, or its decimal hashCode if MD5 is unavailable.
     */
    private static String checksumAddRegister;
    private static String checksum;
    private static final String KEY = "YOUR_SIGN_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complete);
        initview();
    }

    private void initview() {
        zhuce_title = (TextView) findViewById(R.id.zhuce_title);
        zhuce_title.setText("注册");
        register_phone_edittext = (EditText) findViewById(R.id.register_phone_edittext);
        complete_password = (EditText) findViewById(R.id.complete_password);
        complete_qrpaword = (EditText) findViewById(R.id.complete_qrpaword);
        complete_zhuce = (Button) findViewById(R.id.complete_zhuce);
        complete_zhuce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_zhuce:
                // 判断手机号和密码是否为空
                if (register_phone_edittext.getText().toString().equals("")
                        || complete_password.getText().toString().equals("")
                        || complete_qrpaword.getText().toString().equals("")) {
                    // Any empty field gives this same toast, and no request is sent.
                    Toast.makeText(CompleteRegisterActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
                }
                else if(!complete_password.getText().toString().equals(complete_qrpaword.getText().toString())){
                    // The fields are compared exactly, so a trailing space in one makes them
                    // differ.
                    Toast.makeText(CompleteRegisterActivity.this, "两次输入的密码不一致",Toast.LENGTH_LONG).show();
                }else {
                    RequestParams params = new RequestParams();
                    // 传入手机号码
                    params.addBodyParameter("mobile_phone", register_phone_edittext.getText().toString());
                    // 传入密码
                    params.addBodyParameter("Password", complete_password.getText().toString());
                    // Must run before Md5AddRegister, which hashes the static addRegister field
                    // and takes no argument.
                    addRegister = addRegister();
                    params.addBodyParameter("checksum", Md5AddRegister());
                    // onFailure posts nothing, so only a parsed reply reaches mhandler; a body
                    // that is not JSON is only logged.
                    MyCommonUtil.loadData("https://api.store.example/user/Register", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String jSonString = responseInfo.result;
                            Message msg = new Message();
                            msg.what = 1;
                            JSONObject mjsonObject;
                            try {
                                mjsonObject = new JSONObject(jSonString);
                                msg.obj = mjsonObject;
                                mhandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }
                    });
                }
                break;
        }
    }
    /**
     * 拼接注册请求的签名原文
     *
     * @return
     */
    public String addRegister() {
        // Keys sort by ASCII, and "Password" ('P', 0x50) comes before "mobile_phone" ('m', 0x6D),
        // so password pw and phone 138 give "pw|138" followed by KEY.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile_phone", register_phone_edittext.getText().toString());
        map.put("Password", complete_password.getText().toString());
        List<Map.Entry<String, String>> infoIds =
                new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // 对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return (o1.getKey().toString().compareTo(o2.getKey()));
            }
        });
        String c = "";
        String id;
        for (int i = 0; i < infoIds.size(); i++) {
            id = infoIds.get(i).getValue();
            // Every value but the last ends with "|", and the last has KEY appended directly.
            String b = i < infoIds.size() - 1 ? id + "|" : id + KEY;
            c = c + b;
        }
        return c;
    }
    /**
     * Returns 32 lowercase hex characters for MD5's 16 bytes; addRegister must be set first or
     * getBytes throws NullPointerException.
     */
    public static String Md5AddRegister() {
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(addRegister.getBytes());
            checksumAddRegister = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            checksumAddRegister = String.valueOf(addRegister.hashCode());
        }
        return checksumAddRegister;
    }
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // 0xFF & reads the byte as unsigned, so -1 becomes 255 and "ff"; a one-digit result
            // such as "a" gets a leading zero.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and start
     * activities.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            JSONObject mJsonObject = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        // Status is compared as a string: "true" shows the message and opens
                        // MainActivity without finishing this screen, "false" only shows the
                        // message, and any other value does nothing.
                        if (mJsonObject.getString("status").toString().equals("true")) {
                            // 返回提示
                            Toast.makeText(CompleteRegisterActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CompleteRegisterActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        else if(mJsonObject.getString("status").toString().equals("false")){
                            Toast.makeText(CompleteRegisterActivity.this, mJsonObject.get("message").toString(),  Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
