/*
 * Gathers device and app identity data: a device ID, MAC and IP addresses, build-derived names,
 * the version code and the WebView user agent, which getDeviceInfoByJson combines into one JSON
 * object. initActivity must run first, since it stores the activity used for system services and
 * reads the user agent asynchronously on the UI thread.
 */
package com.xm.hall.plugins.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.xm.hall.ThirdSDKUtils;
import com.xm.hall.plugins.AbstractActivityPlugin;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class DeviceInfoPlugin extends AbstractActivityPlugin {
	
	private final String ETH0_MAC_FILE = "/sys/class/net/eth0/address";
	private final String WIFI_MAC_FILE = "/sys/class/net/wlan0/address";
	private Cocos2dxActivity activity = null;
	/**
	 * Stays null until the Runnable posted in initActivity has run; while it is null,
	 * JSONObject.put removes the key, so "userAgent" is then missing from getDeviceInfoByJson's
	 * result.
	 */
	private String userAgent = null;

	@Override
	public void initActivity(Cocos2dxActivity activity) {
		this.activity = activity;
		// A WebView must be created on the UI thread, so the user agent is read there and not on
		// the caller's thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userAgent = new WebView(AppActivity.getContext())
						.getSettings().getUserAgentString();
			}
		});
	}
	
	@SuppressLint("MissingPermission")
	public String getDeviceID() {
		// Yields "IMEI|" plus the telephony device ID when one is returned, otherwise "A|" plus
		// the Android ID; getDeviceId can throw when the permission is missing, which is caught
		// and falls through to the Android ID.
		String uniqueID = null;
		Object o = this.activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (o != null) {
			TelephonyManager tm = (TelephonyManager) o;
			try {
				uniqueID = tm.getDeviceId();				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(uniqueID != null && uniqueID.length() > 0) {
			    return "IMEI|"+uniqueID;
			} else {
				uniqueID = Settings.Secure.getString(this.activity
	                .getContentResolver(), Settings.Secure.ANDROID_ID);
				return "A|" + uniqueID;
			}
		} else {
			uniqueID = Settings.Secure.getString(this.activity
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			return "A|" + uniqueID;
		}
	}

	public String getMac() {
		String mac = null;
		try {
			mac = readMacFile(ETH0_MAC_FILE);
			// readMacFile returns an empty string when eth0's file is missing or empty, which
			// sends the lookup on to wlan0; the result is never null.
			if (mac == null || mac.length() == 0) {
				mac = readMacFile(WIFI_MAC_FILE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mac == null) {
			mac = "";
		}
		return mac;
	}

	public String getDeviceName() {
		return Build.BRAND + "_" + Build.PRODUCT + "_" + Build.ID  + "_" + Build.MODEL;
	}

	/**
	 * Any exception stops the filling, leaving only the keys put before it; appVersion is the
	 * numeric version code as a string, and it is "0" when the lookup fails.
	 */
	public JSONObject getDeviceInfoByJson() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userAgent", userAgent);
			jobj.put("deviceID", getDeviceID());
			jobj.put("deviceModel", Build.MODEL);
			jobj.put("fingerprint", Build.FINGERPRINT);
			jobj.put("deviceName", getDeviceName());
			jobj.put("appName", AppActivity.getContext().getPackageName());
			jobj.put("appVersion", String.valueOf(getVersionCode()));
			jobj.put("ip", getIpAddress());
			jobj.put("mac", getMac());
		} catch (Exception error) {

		}
		return jobj;
	}

	public int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = AppActivity.getContext().getPackageManager()
					.getPackageInfo(AppActivity.getContext().getPackageName(),
							0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private String readMacFile(String filePath) {
		String mac = "";
		FileInputStream fstream = null;
		try {
			fstream = new FileInputStream(filePath);
			if (fstream != null) {
				int len = fstream.available();
				if (len != 0) {
					// 17 bytes is the length of a colon-separated MAC such as aa:bb:cc:dd:ee:ff; a
					// file that reports no available bytes gives an empty string.
					byte[] buf = new byte[17];
					fstream.read(buf);
					mac = EncodingUtils.getString(buf, 0, 17, "UTF-8");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mac;
	}

	public String getIpAddress() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						ipaddress = ip.getHostAddress();
						if (!ipaddress.contains("::")) {
							return ipaddress;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipaddress;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; an empty result array is reported to
        // ThirdSDKUtils.requestWESCb as false.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ThirdSDKUtils.requestWESCb(true);
            } else {
                ThirdSDKUtils.requestWESCb(false);
            }
        }
    }
}
