package com.pelviren.xiaomeistore.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelviren.xiaomeistore.CityAddressMainActivity;
import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
import com.pelviren.xiaomeistore.HelpFeedbackAvitivity;
import com.pelviren.xiaomeistore.MD5;
import com.pelviren.xiaomeistore.MemberLevelActivity;
import com.pelviren.xiaomeistore.MemberMMbiActivity;
import com.pelviren.xiaomeistore.MyAccountSafeActivity;
import com.pelviren.xiaomeistore.MyCollectionActivity;
import com.pelviren.xiaomeistore.MyOrderActivity;
import com.pelviren.xiaomeistore.MyWalletActivity;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.SingInActivity;
import com.pelviren.xiaomeistore.mode.PersonalModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的美美：用户信息和个人中心入口
 */
public class MymmFragment extends Fragment implements View.OnClickListener {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	// 入口：全部订单及四个状态（tab 0-4）、其余各页面
	private static final int[] ENTRY_IDS = { R.id.fragment_mymm_allorder, R.id.mymmdaifukuan, R.id.mymmdaifahuo,
			R.id.mymmdaishouhuo, R.id.mymmdaipingjia, R.id.allorder, R.id.ll_mywallet, R.id.mycollection_ll,
			R.id.ll_qiandao, R.id.lin_zhanghusafe, R.id.lin_address, R.id.frgmm_ranktx, R.id.frgmm_ll2_ll_tx1,
			R.id.help_and_feedback };
	private static final Class<?>[] ENTRY_TARGETS = { DetailedIntroductionActivity.class,
			DetailedIntroductionActivity.class, DetailedIntroductionActivity.class, DetailedIntroductionActivity.class,
			DetailedIntroductionActivity.class, MyOrderActivity.class, MyWalletActivity.class,
			MyCollectionActivity.class, SingInActivity.class, MyAccountSafeActivity.class,
			CityAddressMainActivity.class, MemberLevelActivity.class, MemberMMbiActivity.class,
			HelpFeedbackAvitivity.class };
	private TextView frgmm_ll_tx_username, frgmm_ll_tx_userid, frgmm_ranktx, frgmm_ll2_ll_tx1, frgmm_ll2_ll2_tx1;
	private PersonalModel personalModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mymm, container, false);
		frgmm_ll_tx_username = (TextView) view.findViewById(R.id.frgmm_ll_tx_username);
		frgmm_ll_tx_userid = (TextView) view.findViewById(R.id.frgmm_ll_tx_userid);
		frgmm_ranktx = (TextView) view.findViewById(R.id.frgmm_ranktx);
		frgmm_ll2_ll_tx1 = (TextView) view.findViewById(R.id.frgmm_ll2_ll_tx1);
		frgmm_ll2_ll2_tx1 = (TextView) view.findViewById(R.id.frgmm_ll2_ll2_tx1);
		for (int id : ENTRY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	// 每次回到本页刷新用户信息
	@Override
	public void onResume() {
		super.onResume();
		personal();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			if (ENTRY_IDS[i] == v.getId()) {
				Intent intent = new Intent(getActivity(), ENTRY_TARGETS[i]);
				if (ENTRY_TARGETS[i] == DetailedIntroductionActivity.class) {
					intent.putExtra("tab", i);
				} else if (ENTRY_TARGETS[i] == MyWalletActivity.class) {
					if (personalModel == null) {
						return;
					}
					intent.putExtra("myWalletInfor", personalModel);
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * 用户信息接口
	 */
	private void personal() {
		final String userid = PreferenceOperator.getContent(getActivity(), "userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("checksum", MD5.digest(userid + KEY));
		MyCommonUtil.loadData("http://api.shop.example/user/GetUserInfo", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject mJsonObject = new JSONObject(response.result);
					if (mJsonObject.getString("status").equals("true")) {
						personalModel = FastJSONTool.getInstance().deserialize(mJsonObject.getString("message"),
								PersonalModel.class);
						frgmm_ll_tx_username.setText(personalModel.getUser_name());
						frgmm_ll_tx_userid.setText("ID：" + userid);
						frgmm_ranktx.setText("LV " + personalModel.getLv() + " 会员等级");
						frgmm_ll2_ll_tx1.setText("咪咪币 " + personalModel.getPay_points());
						PreferenceOperator.putContent(getActivity(), "paypoint", personalModel.getPay_points());
						frgmm_ll2_ll2_tx1.setText("余额 ¥" + personalModel.getUser_money());
					} else {
						Toast.makeText(getActivity(), mJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(getActivity(), "连不上网", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
