/*
 * NAME is the key getPlatform matches.
 */
package cn.sharesdk.wechat.friends;

// Stand-in for ShareSDK's Wechat platform (微信好友); see cn.sharesdk.framework.Platform.

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
