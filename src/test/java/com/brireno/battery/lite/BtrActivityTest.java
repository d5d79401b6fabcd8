package com.brireno.battery.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BtrActivityTest {
	static Intent battery(int level, int scale, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
	}

	/** Sends the sticky battery broadcast and delivers it. */
	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper while the fill-down animation posts its frames. */
	static void idleFor(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The drawable resource that the level image shows. */
	static int shown(BtrActivity activity) {
		ImageView image = (ImageView) activity.findViewById(R.id.ImageView01);
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	static String text(BtrActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsBatteryStateAndAnimatesDownToIt() throws Exception {
		send(battery(37, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		BtrActivity activity = Robolectric.buildActivity(BtrActivity.class).setup().get();

		assertEquals("Status: Discharging", text(activity, R.id.tv_status));
		assertEquals("Health: Good", text(activity, R.id.tv_health));
		assertEquals("Voltage: 3900 mV", text(activity, R.id.tv_voltage));
		assertEquals("Temperature: 31ºC", text(activity, R.id.tv_temperature));
		assertEquals("Technology: Li-ion", text(activity, R.id.tv_technology));
		// The lite build hides the full version's buttons.
		for (int id : new int[] {R.id.ImageView02, R.id.settings2, R.id.iv_settings}) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}

		// 74 % runs the frames from column 20 down to column 14 (70 %), then shows 74 % again
		// with the image rounded to 75 %.
		idleFor(2600);
		assertEquals("74 %", text(activity, R.id.tv_level));
		assertEquals(R.drawable.btr_75, shown(activity));
	}

	@Test
	public void levelImageRules() throws Exception {
		send(battery(100, 100, BatteryManager.BATTERY_STATUS_FULL));
		// The first broadcast runs the one-frame animation; later ones draw at once. The frame
		// runs only after the thread has moved on, and still shows its own column.
		BtrActivity activity = Robolectric.buildActivity(BtrActivity.class).create().get();
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("100 %", text(activity, R.id.tv_level));
		shadowOf(Looper.getMainLooper()).idle();

		// Rounded to the nearest 5 % step.
		send(battery(22, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
		assertEquals("22 %", text(activity, R.id.tv_level));
		assertEquals(R.drawable.btr_20, shown(activity));
		send(battery(23, 100, BatteryManager.BATTERY_STATUS_CHARGING));
		assertEquals(R.drawable.btr_25, shown(activity));

		// FULL shows the 100 % image whatever the level; an unknown status shows btr_bg.
		send(battery(40, 100, BatteryManager.BATTERY_STATUS_FULL));
		assertEquals(R.drawable.btr_100, shown(activity));
		send(battery(40, 100, BatteryManager.BATTERY_STATUS_UNKNOWN));
		assertEquals(R.drawable.btr_bg, shown(activity));

		// Without level and scale the level is -1.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING));
		assertEquals("-1 %", text(activity, R.id.tv_level));
		assertEquals(R.drawable.btr_empty, shown(activity));
	}
}
