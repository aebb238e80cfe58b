/*
 * Shortens text to a fixed length and marks the cut with three dots.
 */
package app.common;

import android.text.TextUtils;

/**
 * use this function when you want to truncate some text with Ellipsize
 */
public class StringTruncator {

	// the ellipsize function use our own truncate function with ellipsize,
	// the text need to be truncated length,
	public static String ellipsize(int textlen, String orig) {

		if (TextUtils.isEmpty(orig))
			return orig;

		// Example: textlen 3 and "abcdef" give "abc...", so the output can be three characters
		// longer than textlen.
		if (orig.length() > textlen) {
			return orig.substring(0, textlen) + "...";
		}

		return orig;
	}

}
