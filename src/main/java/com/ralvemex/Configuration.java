/*
 * Holds device and location details and turns them into a JSON object made of two
 * semicolon-separated strings. The constructor reads the Android ID, the stored latitude and
 * longitude (default "0") and the SIM serial through the application controller's context. Screen
 * size, token and coordinates can be replaced later through setters, and getJson stamps the
 * current time on each call.
 */
package com.ralvemex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralvemex.utils.SettingsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
	
	private static final String CLIENT_SPEC = "client_spec";
	private static final String CLIENT_GEOLOC = "client_geoloc";
	private static final String LOCALTIME = "localtime";
	private String mLatitude = "0";
	private String mLongitude = "0";
	private final String OS = "android";
	private String mDeviceUID = "0";
	private String mDevSN = "0";
	private String mAppVersion;
	private String mToken = "";
	private String mOsVersion = Build.VERSION.RELEASE;
	private long mTime;
	private int mScreenWidth;
	private int mScreenHeight;
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	
	public int getmScreenWidth() {
		return mScreenWidth;
	}

	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}

	public int getmScreenHeight() {
		return mScreenHeight;
	}

	public void setmScreenHeight(int mScreenHeight) {
		this.mScreenHeight = mScreenHeight;
	}

	/**
	 * Returns whatever was passed to setmToken; empty until then.
	 */
	public String getPushId() {
		return mToken;
	}
	
	public Configuration() {
		mDeviceUID = Settings.Secure.getString(ApplicationController.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		mAppVersion = "1.5";
		mLatitude = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "latitude", "0");
		mLongitude = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "longitude", "0");
		TelephonyManager telemamanger = (TelephonyManager) ApplicationController.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the serial stays "0".
		if(telemamanger != null)
			mDevSN  = telemamanger.getSimSerialNumber();
	}
	public String getmDeviceUID() {
		return mDeviceUID;
	}
	public String getJson() {
		// json stays null if a JSONException is caught.
		String json = null;
		long time = System.currentTimeMillis();
		String strTime = String.valueOf(time);
		int size = strTime.length();
		// Turns milliseconds into seconds with three decimals by putting a dot before the last
		// three digits; for example, 12345678 becomes 12345.678.
		strTime = strTime.substring(0, size-3) + "." + strTime.substring(size-3, size);
		

		String geoloc = mLongitude + ";" + mLatitude + ";" + strTime;
		// The fields, in order, are OS, OS release, width, height, device ID, SIM serial, app
		// version and the device ID again; width and height stay 0 until they are set.
		String spec = OS + ";" + mOsVersion + ";" + String.valueOf(mScreenWidth) + ";" + String.valueOf(mScreenHeight) + ";" + mDeviceUID + ";" + mDevSN + ";" + mAppVersion + ";" + mDeviceUID;
		
		JSONObject object = null;
		try {

			object = new JSONObject();

			object.put(CLIENT_SPEC, spec);
			object.put(CLIENT_GEOLOC, geoloc);

			json = object.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public String getOs() {
		return OS;
	}
	
	public String getGeo() {
		return mLongitude + ";" + mLatitude;
	}
	
	public String getAppVersion() {
		return mAppVersion;
	}
	public String getmLatitude() {
		return mLatitude;
	}
	public void setmLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}
	public String getmLongitude() {
		return mLongitude;
	}
	public void setmLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}
	
	
	
}
