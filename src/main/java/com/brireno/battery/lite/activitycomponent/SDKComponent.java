package com.brireno.battery.lite.activitycomponent;

/**
 * Build flags. This is the lite build: isFullVersion is the full-version (purchase) check and
 * stays false here, which hides the theme, Wi-Fi and alarm buttons on the main screen.
 */
public class SDKComponent {
	public static boolean isFullVersion = false;
}
