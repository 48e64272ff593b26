/*
 * Shows up to 50 goods in a grid for one category or brand, chosen by the launching intent.
 * onCreate sets up the header and grid, then goodsListApi posts a search request. When the reply's
 * "status" is "true", the "goods_list" of its "data" is turned into GoodsTypeListModel items for a
 * GoodsTypeListAdapter; otherwise the server's "message" is toasted.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.GoodsTypeListAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.GoodsTypeListModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表：GodTyDtsParentId 为 "classify" 时 GodTyDtsCatId 是品牌id，否则是分类id
 */
public class GoodsTypeListActivity extends BaseActivity {
	/**
	 * Has no adapter until the search reply arrives.
	 */
	private GridView goodstype_list_gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodstypelist_view);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.headtitile)).setText("商品列表");
		goodstype_list_gridview = (GridView) findViewById(R.id.goodstype_list_gridview);
		// Must come after the grid lookup above, since the reply callback sets the adapter on the
		// grid.
		goodsListApi();
	}

	private void goodsListApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", "");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("page_size", "50");
		// Example: GodTyDtsParentId "classify" with GodTyDtsCatId "12" sends brand_id=12; any
		// other parent id, including none, sends cat_id=12.
		boolean brand = "classify".equals(getIntent().getStringExtra("GodTyDtsParentId"));
		params.addBodyParameter(brand ? "brand_id" : "cat_id", getIntent().getStringExtra("GodTyDtsCatId"));
		// PreferenceOperator gives "" for a user id never stored.
		params.addBodyParameter("user_id", PreferenceOperator.getContent(this, "userid"));
		MyCommonUtil.loadData("http://api.shop.example/search/do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					// A reply without "status" or "data" throws JSONException, which is only
					// logged, and the grid stays empty.
					if (mJsonObject.getString("status").equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						goodstype_list_gridview.setAdapter(new GoodsTypeListAdapter(FastJSONTool.getInstance()
								.deserializeList(data.getString("goods_list"), GoodsTypeListModel.class), GoodsTypeListActivity.this));
					} else {
						showShortToast(mJsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast("连不上网");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back_ll) {
			finish();
		}
	}
}
