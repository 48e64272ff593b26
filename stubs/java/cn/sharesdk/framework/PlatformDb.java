// Stand-in for ShareSDK's PlatformDb: no account is ever signed in.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserName() {
		return null;
	}

	public String getUserId() {
		return null;
	}
}
