/*
 * Connects the activity to Firebase: initActivity creates the analytics instance and starts an
 * asynchronous instance-ID request, whose token is cached and followed by a subscription to the
 * "default" messaging topic. onEvent sends key-value analytics events and needs initActivity to
 * have run first.
 */
package com.xm.hall.plugins.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebasePlugin extends AbstractActivityPlugin {
    
    private static String TAG = "FirebasePlugin";
	/**
	 * Null until the instance-ID request completes successfully; a failed request leaves it null,
	 * skips the topic subscription and is not retried by this class.
	 */
	private String mfireBaseToken = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	private void subscribeTopic(final String topic) {
		FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				String msg = "subscribe topic " + topic + " " + task.isSuccessful();
				Log.d(TAG, msg);
			}
		});
	}
	
	private void initFireBaseToken() {
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w(TAG, "get firebase instance id failed", task.getException());
							return;
						}
						mfireBaseToken = task.getResult().getToken();
						Log.d(TAG, "firebase instance id " + mfireBaseToken);

						subscribeTopic("default");
					}
				});
	}

	public String getFirebaseToken() {
		return mfireBaseToken;
	}
	
	@Override
	public void initActivity(Cocos2dxActivity activity) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		initFireBaseToken();
	}
	
	/**
	 * Both values go into one SELECT_CONTENT event under the parameter names Key and Value, so
	 * events are told apart by the Key parameter, not by event name.
	 */
	public void onEvent(String eventID, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("Key", eventID);
		bundle.putString("Value", msg);

		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
}
