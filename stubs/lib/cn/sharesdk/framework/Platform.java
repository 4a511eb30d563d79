/*
 * share never reports an error or a cancel: after logging, it posts onComplete with action 9 and
 * an empty map to whichever listener is set when the post runs.
 */
package cn.sharesdk.framework;

// Stand-in for ShareSDK's Platform: no share service is reached; share() logs what would be shared
// and then reports completion to the listener on the main thread.

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", getName() + " share: " + params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public String toString() {
			return "type=" + shareType + " title=" + title + " text=" + text + " url=" + url + " imageUrl=" + imageUrl
					+ " imagePath=" + imagePath;
		}
	}
}
