/*
 * Opens the Wi-Fi screen from the main screen of the full build. It checks that the toggle starts
 * from the current Wi-Fi state and switches Wi-Fi off and back on.
 */
package com.brireno.battery.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ToggleButton;

import com.brireno.battery.lite.activitycomponent.SDKComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/**
	 * isFullVersion is static, so it is set back to the lite build after the test.
	 */
	@After
	public void liteAgain() {
		SDKComponent.isFullVersion = false;
	}

	@Test
	public void wifiScreenOpenedFromMainScreenSwitchesWifi() {
		// This is set before the main screen is built, because the lite build hides the settings2
		// button.
		SDKComponent.isFullVersion = true;
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on first, so a checked toggle at start shows it was read from
		// WifiManager.
		wifi.setWifiEnabled(true);
		BtrActivity main = Robolectric.buildActivity(BtrActivity.class).setup().get();
		main.findViewById(R.id.settings2).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings2Activity.class.getName(), started.getComponent().getClassName());

		Settings2Activity screen = Robolectric.buildActivity(Settings2Activity.class, started).setup().get();
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_wifi);
		assertTrue(toggle.isChecked());
		// Each click flips the toggle, and its listener passes the new state to setWifiEnabled.
		toggle.performClick();
		assertFalse(wifi.isWifiEnabled());
		toggle.performClick();
		assertTrue(wifi.isWifiEnabled());
	}
}
