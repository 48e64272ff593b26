package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.EvaluateNoPictureAdapter;
import com.pelviren.xiaomeistore.adapter.EvaluatePictureAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.EvaluateModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价：GoodsDetailsID 所指商品的评价，下拉刷新
 */
public class EvaluateActivity extends BaseActivity {
	private PullToRefreshListView evalute_pulltorefreshlistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.headtitile)).setText("商品评价");
		TabHost tabHost = (TabHost) findViewById(R.id.myorder_tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("全部评价").setContent(R.id.evalute_pulltorefreshlistview));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("有图评价").setContent(R.id.tab2));
		((ListView) findViewById(R.id.tab2)).setAdapter(new EvaluatePictureAdapter(this));
		evalute_pulltorefreshlistview = (PullToRefreshListView) findViewById(R.id.evalute_pulltorefreshlistview);
		evalute_pulltorefreshlistview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				evaluateApi();
			}
		});
		evaluateApi();
	}

	private void evaluateApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id", getIntent().getStringExtra("GoodsDetailsID"));
		MyCommonUtil.loadData("http://api.shop.example/comment/GoodsComment", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				evalute_pulltorefreshlistview.onRefreshComplete();
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					if (mJsonObject.getString("status").equals("true")) {
						evalute_pulltorefreshlistview.setAdapter(new EvaluateNoPictureAdapter(EvaluateActivity.this, FastJSONTool
								.getInstance().deserializeList(mJsonObject.getString("data"), EvaluateModel.class)));
					} else {
						showShortToast(mJsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				evalute_pulltorefreshlistview.onRefreshComplete();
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
