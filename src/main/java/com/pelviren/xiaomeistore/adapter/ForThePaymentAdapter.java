package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
import com.pelviren.xiaomeistore.mode.OrderModle1;

import java.util.List;

/**
 * Orders awaiting payment (type 1): the rows of SendTheGoodsAdapter, which labels them 取消 / 待付款.
 */
public class ForThePaymentAdapter extends SendTheGoodsAdapter {

	/**
	 * No overrides: rows, labels and clicks all come from SendTheGoodsAdapter.
	 */
	public ForThePaymentAdapter(Context context, List<OrderModle1> orderModle,
			DetailedIntroductionActivity mDetailedIntroduction, String name) {
		super(context, orderModle, mDetailedIntroduction, name);
	}
}
