/*
 * Shows one toggle set from the current Wi-Fi state when the screen is created, and passes each
 * later change of the toggle to WifiManager.setWifiEnabled.
 */
package com.brireno.battery.lite;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * Wi-Fi screen: one toggle that shows whether Wi-Fi is on and switches it.
 */
public class Settings2Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings2);
		final WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		ToggleButton tb_wifi = (ToggleButton) findViewById(R.id.tb_wifi);
		// The state is set before the listener is attached, so showing the current state does not
		// itself call setWifiEnabled.
		tb_wifi.setChecked(wifiManager.isWifiEnabled());
		tb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				wifiManager.setWifiEnabled(isChecked);
			}
		});
	}
}
