/*
 * Lets the user rate and review each item of one order passed in as "entity". publishEvaluate
 * reads stars, text and the anonymous box back from the list rows and sends nothing if any review
 * is empty. Otherwise it posts one request per item. Each reply goes through mHandler, which
 * toasts its message and closes the screen once every request has reported success.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.PublicEvaluateAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.OrderListItemModel;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.mode.PublicEvaluateModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价：订单里每件商品的星级、评论和是否匿名
 */
public class PublicEvaluateActivity extends BaseActivity {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private ListView listView1;
	private OrderModle1 entity;
	private List<PublicEvaluateModel> publicEvaModel = new ArrayList<PublicEvaluateModel>();
	/**
	 * Set to the item count before sending and lowered on each successful reply; reaching 0
	 * finishes the activity.
	 */
	private int unanswered;// 还没成功的评价数

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject mJsonObject = (JSONObject) msg.obj;
			try {
				showLongToast(mJsonObject.getString("message"));
				// The && short-circuits, so only a "true" status lowers the count. Example: with 3
				// items and 3 successes it goes 2, 1, 0 and the screen closes; one failure leaves
				// it at 1 and the screen stays open.
				if (mJsonObject.getString("status").equals("true") && --unanswered == 0) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publish_evaluate);
		((TextView) findViewById(R.id.headtitile)).setText("发表评价");
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		findViewById(R.id.publish_evaluate).setOnClickListener(this);
		// The order must arrive as a serializable extra; its goods list sets how many rows there
		// are and their order.
		entity = (OrderModle1) getIntent().getSerializableExtra("entity");
		for (OrderListItemModel goods : entity.getGoods()) {
			// One model per goods item, in the same order as entity.getGoods(), which addComment
			// relies on when it pairs each rec_id with a model by index.
			publicEvaModel.add(new PublicEvaluateModel(goods.getGoods_thumb(), "", "5", "0"));
		}
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new PublicEvaluateAdapter(this, publicEvaModel));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.publish_evaluate:
			publishEvaluate();
			break;
		}
	}

	/**
	 * 读出每件商品的评价，有一件没写评论就不提交
	 */
	private void publishEvaluate() {
		for (int i = 0; i < publicEvaModel.size(); i++) {
			// Row i is read by its child position, so rows must line up one to one with the
			// models.
			View item = listView1.getChildAt(i);
			PublicEvaluateModel model = publicEvaModel.get(i);
			model.setEva_comment(((EditText) item.findViewById(R.id.eva_comment)).getText().toString().trim());
			// The rating is cut to a whole number, so 4.5 becomes "4".
			model.setEva_star(String.valueOf((int) ((RatingBar) item.findViewById(R.id.eval_ratingbar)).getRating()));
			model.setNiming_eva(((CheckBox) item.findViewById(R.id.evaluate_check)).isChecked() ? "1" : "0");
			// Checked after copying, so earlier items keep what was read; nothing is sent if any
			// comment is empty.
			if (model.getEva_comment().equals("")) {
				showLongToast("请填写评价内容");
				return;
			}
		}
		// Set before any request starts, so an early reply cannot reach 0 too soon.
		unanswered = publicEvaModel.size();
		for (int i = 0; i < publicEvaModel.size(); i++) {
			addComment(entity.getGoods().get(i).getRec_id(), publicEvaModel.get(i));
		}
	}

	/**
	 * 评价接口，校验串是按参数名排序的值用"|"连接再接密钥
	 */
	private void addComment(String rec_id, PublicEvaluateModel model) {
		String user_id = PreferenceOperator.getContent(this, "userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("comment_rank", model.getEva_star());
		params.addBodyParameter("content", model.getEva_comment());
		params.addBodyParameter("is_anonymous", model.getNiming_eva());
		params.addBodyParameter("order_goods_id", rec_id);
		params.addBodyParameter("user_id", user_id);
		// Values come in alphabetical order of their parameter names, joined by "|": comment_rank,
		// content, is_anonymous, order_goods_id, user_id. KEY is then appended.
		params.addBodyParameter("checksum", MD5.digest(model.getEva_star() + "|" + model.getEva_comment() + "|"
				+ model.getNiming_eva() + "|" + rec_id + "|" + user_id + KEY));
		MyCommonUtil.loadData("http://app.store.example/comment/AddComment", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply goes to mHandler as a JSONObject; a body that cannot be parsed
						// is only logged and does not lower the count.
						Message msg = new Message();
						try {
							msg.obj = new JSONObject(responseInfo.result);
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showLongToast("评价onFailure");
					}
				});
	}
}
