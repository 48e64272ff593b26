package com.pelviren.xiaomeistore;

import android.os.Bundle;

import com.pelviren.xiaomeistore.base.InfoListActivity;

/**
 * 兑换奖品: the prizes that points can still be exchanged for.
 */
public class ExchangeActivity extends InfoListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.info_exchange, "兑换奖品", R.id.info_exchange, R.layout.item_exchange,
				"http://api.store.example/user/Exchange_list");
	}
}
