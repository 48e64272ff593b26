package com.pelviren.xiaomeistore.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelviren.xiaomeistore.MD5;
import com.pelviren.xiaomeistore.MainActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.adapter.ContactAdapter;
import com.pelviren.xiaomeistore.mode.AllBrandNameModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部品牌A-Z（品牌tab和AllHotBrand共用）
 */
public class BrandFragment extends Fragment implements View.OnClickListener {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView myListView;
	private ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.allbrand, container, false);
		((TextView) view.findViewById(R.id.headtitile)).setText("全部品牌");
		View head_back_ll = view.findViewById(R.id.head_back_ll);
		if (getActivity() instanceof MainActivity) {
			head_back_ll.setVisibility(View.GONE);
		}
		head_back_ll.setOnClickListener(this);
		myListView = (ListView) view.findViewById(R.id.myListView);
		// 右侧字母索引
		LinearLayout sideBar = (LinearLayout) view.findViewById(R.id.sideBar);
		for (int i = 0; i < LETTERS.length(); i++) {
			TextView letter = new TextView(getActivity());
			letter.setText(LETTERS.substring(i, i + 1));
			letter.setGravity(Gravity.CENTER);
			letter.setTag(LETTERS.charAt(i));
			letter.setOnClickListener(this);
			sideBar.addView(letter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		brandapi();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back_ll) {
			getActivity().finish();
		} else if (adapter != null) {
			int position = adapter.getPositionForSection((Character) v.getTag());
			if (position != -1) {
				myListView.setSelection(position);
			}
		}
	}

	/**
	 * 品牌接口（全部品牌，按英文名排序）
	 */
	private void brandapi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("checksum", MD5.digest(KEY));
		MyCommonUtil.loadData("http://app.shop.example/brand/Get_brand_top", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject mJsonObject = new JSONObject(response.result);
					if (mJsonObject.getString("status").equals("true")) {
						List<AllBrandNameModel> brands = FastJSONTool.getInstance().deserializeList(
								mJsonObject.getString("data"), AllBrandNameModel.class);
						Collections.sort(brands, new Comparator<AllBrandNameModel>() {
							public int compare(AllBrandNameModel b1, AllBrandNameModel b2) {
								return b1.getBrand_english().compareToIgnoreCase(b2.getBrand_english());
							}
						});
						adapter = new ContactAdapter(getActivity(), brands);
						myListView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
