/*
 * Runs in the background, watches battery-change broadcasts and plays a sound when the charge
 * percentage equals a saved threshold. onCreate reads the threshold, then registers the receiver.
 * On an exact match, raiseAlarm reads a bundled asset into memory and openFile writes it to a
 * fixed external-storage path. The sound is then played through a single MediaPlayer field.
 * onDestroy unregisters the receiver and releases that player.
 */
package com.brireno.battery.lite;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlarmService  extends Service {
	 
	
	public int level;
	public int alarmLevel;
	BroadcastReceiver battReceiver;
	MediaPlayer mp;
	public int rawlevel;
	private SharedPreferences settings=null;
	public int scale;
	public static final String FilePath = "/sdcard/alertdemo.3gp";

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		settings=getSharedPreferences(BtrActivity.PREF_NAME, MODE_PRIVATE);
		 // The default of 20 applies when no "level" key has been saved.
		 alarmLevel = settings.getInt("level", 20);
			monitorBatteryState();
		Toast.makeText(this, "Alarm is on now...", Toast.LENGTH_LONG).show();
	}
	private void monitorBatteryState() {
		battReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				rawlevel = intent.getIntExtra("level", -1);
				scale = intent.getIntExtra("scale", -1);
				 // Level is reset on each broadcast and stays -1 when an extra is missing or scale
				 // is 0, which also avoids dividing by zero.
				 level = -1;
			        if (rawlevel >= 0 && scale > 0) {
			                // Integer percentage, truncated: rawlevel 37 with scale 50 gives 3700
			                // / 50 = 74.
			                level = (rawlevel * 100) / scale;
			        }
			        // Exact equality, so the alarm fires again on every broadcast that reports the
			        // threshold level.
			        if (level == alarmLevel) {
			        	if (raiseAlarm())
			        		Toast.makeText(AlarmService.this,"Alarm raised ...", Toast.LENGTH_LONG).show();
			        	
			        }
			}
	    };
	    IntentFilter battFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    registerReceiver(battReceiver, battFilter);
	}
	@Override
	public void onDestroy() {
	       
	    Toast.makeText(this, "Alarm is off now ...", Toast.LENGTH_LONG).show();
	    unregisterReceiver(battReceiver);
	    if (mp != null) mp.release();
		super.onDestroy();
	}
	
		/**
		 * Copies the bundled asset to a file and plays it from that path. Any IOException while
		 * reading, copying or preparing ends the attempt without sound and returns false.
		 */
		public boolean raiseAlarm() {
			
			try {
			    InputStream myInput = getAssets().open("Bye_Bye.mp3");
			     
			     ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			     int i;
			     // Copies the asset one byte at a time into memory before anything is written to
			     // disk.
			     while ((i = myInput.read()) != -1) {
			      outputStream.write(i);
			     } 
			     myInput.close();

			     byte[] myBytes = outputStream.toByteArray();
			    
			    String pathToNewFile = openFile(myBytes);
    	 
				// The last alarm's player is released before the next one is made.
				if (mp != null) mp.release();
				mp = new MediaPlayer();
				mp.setVolume(10, 10);
				mp.setDataSource(pathToNewFile);
				mp.prepare();
				mp.start();
				return true;
			}  catch (IOException e) {
				return false;
				
			}
			
				
		}
		
		  /**
		   * Write errors are only printed and FilePath is returned either way, so a failed write
		   * shows up later in setDataSource or prepare.
		   */
		  public static String openFile(byte[] myBytes)
		  {
		      BufferedOutputStream bos = null;
		      try 
		      {
		          FileOutputStream fos = new FileOutputStream(new File(FilePath));
		          bos = new BufferedOutputStream(fos);
		          bos.write(myBytes);
		          System.out.println("File written");
		      } 
		      catch (FileNotFoundException e) 
		      {
		          System.out.println("Error while writing file"+e);
		      } 
		      catch (IOException e) 
		      {
		          System.out.println("Error while writing file"+e);
		      }
		      finally
		      {
		          try 
		          {
		              // The buffered stream is flushed and closed only if it was created.
		              if(bos!=null)
		              {
		                  bos.flush();
		                  bos.close();
		              }
		          } 
		          catch (Exception e) 
		          {
		              System.out.println("Error while writing file"+e);
		          }
		      }
		    return FilePath;
		      
		  }
		  
}
