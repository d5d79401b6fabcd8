package com.brireno.battery.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Alarm settings. The percentage is stored under "level" in BtrActivity.PREF_NAME, where
 * AlarmService reads it, and the alarm is switched on and off by starting and stopping it.
 */
public class SettingsActivity extends Activity {
	private SharedPreferences settings;
	EditText et_level;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		settings = getSharedPreferences(BtrActivity.PREF_NAME, MODE_PRIVATE);
		et_level = (EditText) findViewById(R.id.et_level);
		// 20 is what AlarmService uses while nothing is stored.
		et_level.setText(String.valueOf(settings.getInt("level", 20)));
		findViewById(R.id.btn_on).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int level;
				try {
					level = Integer.parseInt(et_level.getText().toString().trim());
				} catch (NumberFormatException e) {
					level = -1;
				}
				if (level < 0 || level > 100) {
					Toast.makeText(SettingsActivity.this, R.string.alarm_invalid, Toast.LENGTH_LONG).show();
					return;
				}
				settings.edit().putInt("level", level).commit();
				startService(new Intent(SettingsActivity.this, AlarmService.class));
			}
		});
		findViewById(R.id.btn_off).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopService(new Intent(SettingsActivity.this, AlarmService.class));
			}
		});
	}
}
