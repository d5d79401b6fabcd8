/*
 * Tests the alarm from end to end under Robolectric. The main screen of the full build opens the
 * settings screen, which stores a percentage and starts AlarmService. The service is then created
 * from the started intent, and battery broadcasts are fed to it to check when it plays. A second
 * test checks that an empty entry is rejected.
 */
package com.brireno.battery.lite;

import static com.brireno.battery.lite.BtrActivityTest.battery;
import static com.brireno.battery.lite.BtrActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.widget.EditText;

import com.brireno.battery.lite.activitycomponent.SDKComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * isFullVersion is static and outlives a test, so it is reset after each one and later tests
	 * start from the lite build.
	 */
	@After
	public void liteAgain() {
		SDKComponent.isFullVersion = false;
	}

	static SettingsActivity openSettings() {
		// This must be set before the main screen is built, because the lite build hides the
		// settings button.
		SDKComponent.isFullVersion = true;
		send(battery(40, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		BtrActivity main = Robolectric.buildActivity(BtrActivity.class).setup().get();
		main.findViewById(R.id.iv_settings).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
	}

	/**
	 * The -1 default tells "nothing stored" apart from the settings screen's own default of 20.
	 */
	static int storedLevel() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(BtrActivity.PREF_NAME, Context.MODE_PRIVATE)
				.getInt("level", -1);
	}

	@Test
	public void alarmSetOnSettingsRingsAtExactlyThatPercentage() {
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		SettingsActivity settings = openSettings();
		// "20" is the screen's fallback while nothing is stored, which shows the preferences start
		// empty here.
		assertEquals("20", ((EditText) settings.findViewById(R.id.et_level)).getText().toString());
		((EditText) settings.findViewById(R.id.et_level)).setText("30");
		settings.findViewById(R.id.btn_on).performClick();
		assertEquals(30, storedLevel());
		Intent started = host.getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());

		// The host's part: create the service from that intent, with media for the file it plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AlarmService.FilePath),
				new ShadowMediaPlayer.MediaInfo(1500, 0));
		// Robolectric only records startService, so the service is created by hand from that
		// recorded intent. Its mp stays null until an alarm rings.
		ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, started).create();
		AlarmService service = controller.get();
		assertEquals("Alarm is on now...", ShadowToast.getTextOfLatestToast());
		assertNull(service.mp);

		// 15 of 50 is 30 %, the stored level, so the service creates a player and starts it.
		send(battery(15, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		MediaPlayer first = service.mp;
		assertTrue(first.isPlaying());
		assertEquals("Alarm raised ...", ShadowToast.getTextOfLatestToast());

		// Another broadcast at 30 % plays it again, in place of the last player.
		send(battery(15, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// END shows the first player was released before the second one replaced it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = service.mp;
		assertTrue(second.isPlaying());

		// 32 % is not the alarm's percentage.
		send(battery(16, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// The same player object means no new one was made.
		assertSame(second, service.mp);

		// btn_off only records a stop request. destroy() runs the service's teardown, which shows
		// the off toast and releases the playing player.
		settings.findViewById(R.id.btn_off).performClick();
		assertEquals(started.getComponent(), host.getNextStoppedService().getComponent());
		controller.destroy();
		assertEquals("Alarm is off now ...", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void emptyEntryStoresAndStartsNothing() {
		SettingsActivity settings = openSettings();
		((EditText) settings.findViewById(R.id.et_level)).setText("");
		settings.findViewById(R.id.btn_on).performClick();
		// An empty entry fails parseInt, so the range check rejects it before anything is written
		// or started.
		assertEquals(-1, storedLevel());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(settings.getString(R.string.alarm_invalid), ShadowToast.getTextOfLatestToast());
	}
}
