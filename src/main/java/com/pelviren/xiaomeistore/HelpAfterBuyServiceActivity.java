package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 售后服务: the help articles of its category, as HelpUseActivity shows them.
 */
public class HelpAfterBuyServiceActivity extends HelpUseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent builds the whole screen first, so the title can only be replaced after
		// super.onCreate.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.headtitile)).setText(R.string.afterbuy_problem);
	}
}
