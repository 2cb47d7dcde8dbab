/*
 * Gives plain-text access to the system clipboard: copyToClipboard writes and getStrFromClipboard
 * reads, both through the activity stored by initActivity, which must run before either of them.
 */
package com.xm.hall.plugins.impl;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativePlugin extends AbstractActivityPlugin {
	private Cocos2dxActivity mActivity = null;
	private ClipboardManager mClipboardManager = null;

	@Override
	public void initActivity(Cocos2dxActivity activity) {
		mActivity = activity;
		
		mClipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	public void copyToClipboard(String msg) {
		// API levels above Honeycomb get a ClipData with the label "text"; older ones use the
		// deprecated text-only clipboard service.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", msg);
			clipboard.setPrimaryClip(clip);
		} else {
			@SuppressWarnings("deprecation")
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(msg);
		}
	}
	
	public String getStrFromClipboard() {
		ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE); 
		if (!(cmb.hasPrimaryClip())) {
			return "";
		}
		ClipDescription description = cmb.getPrimaryClipDescription();
		// Returns an empty string when there is no clip, when the first MIME type is not
		// text/plain (an HTML clip, for example), or when the first item has no text; a clip whose
		// description lists no MIME types is still read.
		if (description != null && description.getMimeTypeCount() > 0 && !description.getMimeType(0).equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			return "";
		}
		ClipData clipData = cmb.getPrimaryClip();
		if(clipData != null && clipData.getItemCount() > 0) {
			CharSequence text = clipData.getItemAt(0).getText();
			if(text != null && text.length() > 0) {
				return text.toString();
			}
		}
		return "";
	}


}
