/*
 * Declares callbacks for voice playback start, stop, completion, failure with error text, and
 * download, each given the affected view.
 */
package com.zalvazo.car.util.chat;

import android.view.View;

public interface VoiceBubbleListener {
	void playStart(View v);

	void playStoped(View v);

	void playCompletion(View v);

	void playFail(View v, String errInfo);
	
	void playDownload(View v);

}
