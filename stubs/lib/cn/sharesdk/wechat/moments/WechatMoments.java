/*
 * NAME is the key getPlatform matches.
 */
package cn.sharesdk.wechat.moments;

// Stand-in for ShareSDK's WechatMoments platform (微信朋友圈); see cn.sharesdk.framework.Platform.

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
