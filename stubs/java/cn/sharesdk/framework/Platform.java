// Stand-in for ShareSDK's Platform: no sign-in service is here, so showUser reports an error to
// the listener (on the main thread).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, ACTION_USER_INFOR,
				new UnsupportedOperationException(name + " sign-in is not available in this build")));
	}
}
