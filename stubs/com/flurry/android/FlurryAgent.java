package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics service, which can't be had here: the served
 * com.flurry.android:analytics lacks onPageView() and onStartSession(Context, String). It holds
 * only the three methods the app calls and reports nothing.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onPageView() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
