/*
 * Shows a modal loading dialog made of a frame-animation spinner and a message line. The
 * constructors inflate the layout and look up both views; the message stays at its Chinese default
 * unless the three-argument constructor replaces it. The text and the animation are applied when
 * window focus changes, not at construction.
 */
package com.pelviren.xiaomeistore.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;

public class LoadingDialog extends Dialog {
	private ImageView wLoading;
	private TextView text_update;
	String name ="正在加载,请稍候…";
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_layout);
		wLoading=(ImageView)findViewById(R.id.welcomeLoading);
		text_update = (TextView) findViewById(R.id.loadErrText);
	}

	public LoadingDialog(Context context) {
		// Without a theme argument, the dialog uses the dialogNeed style.
		this(context,R.style.dialogNeed);
	}
	public LoadingDialog(Context context, int theme,String name) {
		this(context,theme);
		// Assigned after this(), which is fine because name is read only when focus changes.
		this.name = name;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// This runs on every focus change, resetting the text and restarting the spinner, and the
		// window is attached by then so the AnimationDrawable can start.
		text_update.setText(name);
		wLoading.setBackgroundResource(R.anim.state_loading_l);
		AnimationDrawable ad=(AnimationDrawable) wLoading.getBackground();
		ad.start();
		super.onWindowFocusChanged(hasFocus);
	}

}
