/*
 * NAME is the key getPlatform matches.
 */
package cn.sharesdk.sina.weibo;

// Stand-in for ShareSDK's SinaWeibo platform (新浪微博); see cn.sharesdk.framework.Platform.

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
