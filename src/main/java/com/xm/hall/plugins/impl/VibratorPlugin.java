/*
 * Drives device vibration and reports shakes to Lua. initActivity takes the vibrator and registers
 * this object for accelerometer events. Each reading is compared with the previous one per axis,
 * and a change above an axis threshold calls the Lua global androidShake on the GL thread, once
 * 3000 ms have passed since initActivity. setShakeSensitivity replaces the thresholds and,
 * optionally, the pattern that vibrate plays.
 */
package com.xm.hall.plugins.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class VibratorPlugin extends AbstractActivityPlugin implements SensorEventListener {
    private String TAG="VibratorPlugin";
    
	private Vibrator vibrator;
	private Cocos2dxActivity m_activity;

	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private float lastSensorX;
	private float lastSensorY;
	private float lastSensorZ;
	private boolean isShake= false;
	private float shakeStartSensitiveX=2.5f;
	private float shakeStartSensitiveY=-1;
	/**
	 * A threshold of zero or less turns its axis off, so by default only an X change above 2.5
	 * counts as a shake.
	 */
	private float shakeStartSensitiveZ=-1;


	@Override
	public void initActivity(Cocos2dxActivity activity) {
		m_activity = activity;
		vibrator = (Vibrator) m_activity
				.getSystemService(Context.VIBRATOR_SERVICE);

		// 注册加速度传感器监听
		lastSensorX=0;
		lastSensorY=0;
		lastSensorZ=0;
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		if(mSensorManager != null){
			mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(mAccelerometerSensor != null){
				mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
		initTime=System.currentTimeMillis();
		
	}

	// 震动的时间
	private long[] vibratePattern = { 100, 1000, 800, 1200, 800, 1000 };

	/**
	 * The pattern alternates off and on durations in milliseconds, starting with a 100 ms wait; a
	 * repeat index of -1 plays it once.
	 */
	public void vibrate() {
		Log.d(TAG, "vibrate");
		vibrator.vibrate(vibratePattern, -1);
	}

	@Override
	public void onStop() {
		vibrator.cancel();
	}

	// The accelerometer is let go in the background and taken again when the activity resumes.
	@Override
	public void onPause() {
		if(mSensorManager != null){
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onResume() {
		if(mAccelerometerSensor != null){
			mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void setShakeSensitivity(float x,float y,float z,int cycle,String vibrateTime) {
		Log.d(TAG, "setShakeSensitivity " +x+" " +y+" " +z+" "+cycle + " " + vibrateTime);
		shakeStartSensitiveX=x;
		shakeStartSensitiveY=y;
		shakeStartSensitiveZ=z;
		// vibrateTime is JSON with keys value1 to valueN, so cycle 2 with
		// {"value1":200,"value2":500} gives {200, 500}; a cycle of zero or less keeps the current
		// pattern.
		if(cycle>0){
			try {
	            vibratePattern=new long[cycle];
	            JSONObject jsonObject = new JSONObject(vibrateTime);
	            for (int i = 1; i <= cycle; i++) {
	                vibratePattern[i-1] = jsonObject.getInt("value" + i);
	            }
	        } catch(Exception ex) {
	        	ex.printStackTrace();
	        }
		}
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float sensorX = values[0];
            float sensorY = values[1];
            float sensorZ = values[2];
            // For example, with the X threshold at 2.5, a reading of 3.0 after 0.1 differs by 2.9
            // and counts as a shake.
            if((shakeStartSensitiveX>0&&Math.abs(sensorX-lastSensorX)>shakeStartSensitiveX  )
            	||(shakeStartSensitiveY>0&& Math.abs(sensorY-lastSensorY)>shakeStartSensitiveY)
            	||(shakeStartSensitiveZ>0&&Math.abs(sensorZ-lastSensorZ)>shakeStartSensitiveZ) 
            ){
            		Log.d(TAG, "onSensorChanged2 " +Math.abs(sensorX-lastSensorX)+" " +Math.abs(sensorY-lastSensorY)+" "+Math.abs(sensorZ-lastSensorZ) );
            		Log.d(TAG, "onSensorChanged shakeStartSensitiveX:" +shakeStartSensitiveX+" shakeStartSensitiveY:"+shakeStartSensitiveY+" shakeStartSensitiveZ:" +shakeStartSensitiveZ);
	             tryToShakeStart();
            }
            // The previous reading is replaced on every event, so the thresholds apply to the
            // change between consecutive samples, not to movement from rest.
            lastSensorX=sensorX;
            lastSensorY=sensorY;
            lastSensorZ=sensorZ;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	private void tryToShakeStart(){
		try {
			// Shakes within 3000 ms of initActivity are dropped, including a first reading
			// measured against the zeroed start values; the Lua call is posted to the GL thread
			// because sensor callbacks arrive on another thread.
			if(System.currentTimeMillis()-initTime>3000){
				m_activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("androidShake", "");
					}
				});
			}
		} catch (Exception e) {
			Log.d(TAG, "=====>VibratorPlugin tryToShakeStart Exception:");
			e.printStackTrace();
		}
	}
	private long initTime=0;
}
