/*
 * Checks the theme picker round trip in the full build. The theme button starts selecttheme for a
 * result, and a row click stores that row's index and finishes the picker. The result is then
 * handed back to the main screen, which redraws the level image in the picked theme. The @After
 * hook restores the lite build, because isFullVersion is a static that later tests would otherwise
 * see.
 */
package com.brireno.battery.lite;

import static com.brireno.battery.lite.BtrActivityTest.battery;
import static com.brireno.battery.lite.BtrActivityTest.idleFor;
import static com.brireno.battery.lite.BtrActivityTest.send;
import static com.brireno.battery.lite.BtrActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;

import com.brireno.battery.lite.activitycomponent.SDKComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectThemeTest {
	@After
	public void liteAgain() {
		SDKComponent.isFullVersion = false;
	}

	/** Opens the picker from the theme button, picks a row and hands the result back. */
	static selecttheme pick(BtrActivity activity, int row) throws Exception {
		// ImageView02 is clickable here only because the test set isFullVersion before building
		// the main screen.
		activity.findViewById(R.id.ImageView02).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(selecttheme.class.getName(), started.intent.getComponent().getClassName());
		selecttheme picker = Robolectric.buildActivity(selecttheme.class, started.intent).setup().get();
		ListView list = picker.getListView();
		// The row's view comes from the picker's own adapter, and row is passed as both position
		// and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver the result by itself, so the result code and intent are
		// handed to the main screen here.
		shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		// The looper is idled for 400 ms so any frames the main screen posts after the result are
		// drawn before the image is checked.
		idleFor(400);
		return picker;
	}

	@Test
	public void pickedThemeIsStoredAndRedrawn() throws Exception {
		SDKComponent.isFullVersion = true;
		// 100 of 100 with status FULL makes every theme show its 100 % image, so the drawable
		// identifies the theme.
		send(battery(100, 100, BatteryManager.BATTERY_STATUS_FULL));
		BtrActivity activity = Robolectric.buildActivity(BtrActivity.class).setup().get();

		selecttheme picker = pick(activity, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(2, activity.getSharedPreferences(BtrActivity.PREFS_NAME, Context.MODE_PRIVATE).getInt("key", -1));
		// Row 2 gives green_100, and the level text stays visible.
		assertEquals(R.drawable.green_100, shown(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_level).getVisibility());

		pick(activity, 5);
		// Row 5 gives option2_100, and the level text is hidden with this theme.
		assertEquals(R.drawable.option2_100, shown(activity));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_level).getVisibility());
	}
}
