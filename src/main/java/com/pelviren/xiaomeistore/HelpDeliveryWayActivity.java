package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 配送方式: the help articles of its category, as HelpUseActivity shows them.
 */
public class HelpDeliveryWayActivity extends HelpUseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent builds the whole screen first, so the title can only be replaced after
		// super.onCreate.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.headtitile)).setText(R.string.delivery_way);
	}
}
