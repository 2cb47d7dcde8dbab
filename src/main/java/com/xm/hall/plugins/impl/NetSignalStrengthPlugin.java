package com.xm.hall.plugins.impl;

import android.content.Context;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.List;

/**
 * Tracks signal strength while the activity is in the foreground; starts at 100 until the first
 * update.
 */
public class NetSignalStrengthPlugin extends AbstractActivityPlugin {
	TelephonyManager tel;
	MyPhoneStateListener myListener;
	private int strength = 100;

	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// Stores the dBm reading of the network in use, CDMA or not, so this value is a negative
			// dBm number rather than a 0 to 100 scale.
			List<CellSignalStrength> cells = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? signalStrength.getCellSignalStrengths() : null;
			if (signalStrength.isGsm() && cells != null && !cells.isEmpty()) {
				// The list runs from the oldest network type to the newest, which is the one in use.
				strength = cells.get(cells.size() - 1).getDbm();
			} else if (signalStrength.isGsm() && signalStrength.getGsmSignalStrength() != 99) {
				// GSM reports ASU, where 99 means unknown; dBm is -113 + 2 * ASU.
				strength = -113 + 2 * signalStrength.getGsmSignalStrength();
			} else {
				strength = signalStrength.getCdmaDbm();
			}
		}
	};
	
	@Override
	public void initActivity(Cocos2dxActivity activity) {
		myListener = new MyPhoneStateListener();
		tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		tel.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);	
	}
	

	/**
	 * Listening stops while paused and resumes in onResume to avoid updates in the background.
	 */
	@Override
	public void onPause() {
		tel.listen(myListener, PhoneStateListener.LISTEN_NONE);
	} 
	
	@Override
	public void onResume() {
		tel.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	} 

	public int getNetStrength() {
		return strength;
	}
}
