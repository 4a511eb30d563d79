package com.easemob.easeui.utils;

// Stands in for EaseUI's EaseSmileUtils: turns the smiley codes in a chat text into emoji.

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class EaseSmileUtils {

	private static final String[][] SMILEYS = {
			{"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[哭]", "\uD83D\uDE22"},
			{"[生气]", "\uD83D\uDE20"}, {"[赞]", "\uD83D\uDC4D"}, {"[爱心]", "\u2764"}};

	public static Spannable getSmiledText(Context context, CharSequence text) {
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		for (String[] smiley : SMILEYS) {
			for (int i = result.toString().indexOf(smiley[0]); i >= 0; i = result.toString().indexOf(smiley[0], i)) {
				// Each code is replaced by an emoji character, while EaseUI sets an image span
				// over the code.
				result.replace(i, i + smiley[0].length(), smiley[1]);
			}
		}
		return result;
	}
}
