// Stand-in for Facebook's SDK: sign-in succeeds at once; a dialog is logged and gets a post id.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
	
	private final String appId;
	private int posts;
	
	public Facebook(String appId)
	{
		this.appId = appId;
	}
	
	public void authorize(Context context, String[] permissions, DialogListener listener)
	{
		// Succeeds at once with an empty Bundle, whereas the SDK shows a sign-in first.
		listener.onComplete(new Bundle());
	}
	
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		Log.d("Facebook", action + " " + parameters);
		Bundle values = new Bundle();
		if (parameters.getString("message", "").length() > 0)
		{
			values.putString("post_id", appId + "_" + ++posts);
		}
		listener.onComplete(values);
	}
}
