/*
 * Sends a message out through Facebook, Twitter or an email chooser from static entry points,
 * which share one lazily created instance that holds the shared preferences and a Handler. Init
 * must run first with the host Activity, because every path uses the stored activity, the Facebook
 * object or prefs. The Facebook path authorizes, then AuthenticationDialogListener opens the wall
 * post dialog, whose outcome WallPostDialogListener logs. The Twitter path tweets on a background
 * thread when stored credentials pass TwitterUtils.isAuthenticated, and otherwise hands the
 * message to PrepareRequestTokenActivity.
 */
package jp.renrobex.pukapukahiyokomamire;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class SocialNetworkManager
{
	//******************************************************************************************//
	// Public Methods
	//******************************************************************************************//
	
	/**
	 * Returns the instance of this singleton
	 */
	public static SocialNetworkManager GetInstance()
	{
		// Created on first call; Init calls this, so unless something called it earlier, the
		// instance and its Handler are built on the thread that runs Init.
		if(instance == null)
		{
			instance = new SocialNetworkManager();
		}
		
		return instance;
	}
	
	public static void Init(Activity activity)
	{
		SocialNetworkManager.activity = activity;
		facebook = new Facebook(Constants.FACEBOOK_APP_ID);
		// These default preferences are what TwitterUtils reads for the authentication check and
		// for sending the tweet.
		GetInstance().prefs = PreferenceManager.getDefaultSharedPreferences(SocialNetworkManager.activity);
	}
	
	/**
	 * Init facebook wall post API.
	 */
	public static void facebookPostToWall()
	{
		Log.d(TAG, "facebookPostToWall");
		// Nothing is posted here; the wall post dialog opens only when
		// AuthenticationDialogListener.onComplete is called.
		facebook.authorize(activity,  new String[] {"email","read_stream"}, new AuthenticationDialogListener());
	}
	
	/**
	 * Add twitter feeds post from Unity end.
	 * @param msg
	 */
	public static void twitterPostToWall(String msg)
	{
		// Stored statically so that sendTweet, which takes no argument, reads this message.
		TWITTER_POST_MSG = msg;
		Log.d(TAG,"twitterPostToWall -> " + TWITTER_POST_MSG);
		
		if (TwitterUtils.isAuthenticated(GetInstance().prefs))
		{
			GetInstance().sendTweet();
		}
		else
		{
			try
			{
				Intent i = new Intent(activity, PrepareRequestTokenActivity.class);
				// The extra key is a single space, so whatever reads the message from this Intent
				// must ask for that same key.
				i.putExtra(" ", TWITTER_POST_MSG);
				activity.startActivity(i);
			}
			catch(Exception ex)
			{
				// Failures to start the activity are only printed, so the caller gets no error
				// back.
				ex.printStackTrace();
			}
		}
	}
	
	public void sendTweet()
	{
		// Captured before the thread starts, so a later twitterPostToWall that overwrites the
		// static field does not change this tweet.
		final String msg = TWITTER_POST_MSG;
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					TwitterUtils.sendTweet(GetInstance().prefs, msg);   
				    // Runs the notification on the Handler's thread; skipped when
				    // TwitterUtils.sendTweet throws, since control jumps to the catch.
				    GetInstance().mTwitterHandler.post(GetInstance().mUpdateTwitterNotification);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	/**
	 * Init email API
	 * @param mailBody
	 */
	public static void sendEmail(String mailSubject, String mailBody)
	{
		EMAIL_SUBJECT = mailSubject;
		EMAIL_MSG = mailBody;
		
		Log.d(TAG,"sendEmail -> Sending Email!");
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] recipients = new String[]{EMAIL_ADDRESS, ""};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
		// Html.fromHtml turns markup in the body into styled text, matching the text/html type set
		// above.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(EMAIL_MSG));
		// The chooser lets the user pick which app sends the mail.
		activity.startActivity(Intent.createChooser(emailIntent, "Email:"));
	}
	
	//******************************************************************************************//
	// Public methods
	//******************************************************************************************//
	
	/**
	 * Opens the Facebook wall post dialog.
	 */
	public void fbPostToWall()
	{	
		Bundle parameters = new Bundle();
		// FB_POST_MSG keeps its placeholder text unless a caller assigned it before this dialog
		// opens.
		parameters.putString("message", FB_POST_MSG);
		parameters.putString("link", Constants.FB_POST_URL);
		parameters.putString("name", Constants.FB_POST_NAME);
		parameters.putString("picture", Constants.FB_POST_IMAGE_URL);
		parameters.putString("caption", Constants.FB_POST_IMAGE_CAP);
		facebook.dialog(activity, "stream.publish",parameters,new WallPostDialogListener());
		Log.d(TAG, "fbPostToWall -> " + FB_POST_MSG);
	}
	
	/**
	 * Inner, not static, so it belongs to the instance that opened the dialog.
	 */
	class WallPostDialogListener implements Facebook.DialogListener 
	{
		public void onComplete(Bundle values) 
		{
			final String postId = values.getString("post_id");
			
			// A completion without a post_id is logged as a cancelled post, since no post was
			// made.
			if (postId != null) 
			{
				Log.d(TAG, "onComplete -> " + postId);
			} 
			else 
			{
				Log.d(TAG, "onComplete -> Wall post cancelled!");
			}
		}
		
		public void onFacebookError(FacebookError e) 
		{
			Log.d(TAG, "onFacebookError -> Failed to post to wall!");
			e.printStackTrace();
		}
		
		public void onError(DialogError e) 
		{	
			Log.d(TAG, "onError -> Failed to post to wall!");
		}
		
		public void onCancel() 
		{
			Log.d(TAG, "onCancel -> Wall post cancelled!");
		}
	}
	
	//******************************************************************************************//
	// Constructor
	//******************************************************************************************//
	public SocialNetworkManager()
	{
		Log.d(TAG,"SocialNetworkManager -> Instantiated!");
	}
	
	//******************************************************************************************//
	// Inner Classes
	//******************************************************************************************//
	public static class AuthenticationDialogListener implements Facebook.DialogListener 
	{
			/**
			 * Successful authorization leads straight on to the wall post dialog through the
			 * singleton.
			 */
			public void onComplete(Bundle values)
	    {
			  	Log.d(TAG,"On complete -> Authentication successful."); 
			  	
	        GetInstance().fbPostToWall();        
	    }

	    public void onFacebookError(FacebookError error) 
	    {
	    	Log.d(TAG,"onFacebookError -> On error " + error.getErrorType() + " " + error.getMessage());
	    }

	    public void onError(DialogError e) 
	    {
	    	Log.d(TAG,"onError -> On dialog error"+e.toString());
	    }

	    public void onCancel() 
	    {
	    	Log.d(TAG,"onCancel -> On dialog cancelled!");
	    }
	}
	
	///********TWITTER*********///
	final Runnable mUpdateTwitterNotification = new Runnable() {
	    public void run() {
	    	System.out.println("Tweet sent!");
	    }
	};
	
	/**
	 * Handler() binds to the Looper of the thread constructing the instance and throws if that
	 * thread has none.
	 */
	private final Handler mTwitterHandler = new Handler();
	
	//******************************************************************************************//
	// Private Variables
	//******************************************************************************************//
	private static final String TAG = "SocialNetworkManager";
	private static SocialNetworkManager instance;
	private static Activity activity;
	private SharedPreferences prefs;
	
	//******************************************************************************************//
	// Fields
	//******************************************************************************************//
	public static Facebook facebook = null;
	
	//******************************************************************************************//
	// Variables
	//******************************************************************************************//
	public static String FB_POST_MSG		= "Please provide Facebook wall Post from Unity end!";
	/**
	 * Callers overwrite these public fields before each send; the defaults are placeholder texts.
	 */
	public static String TWITTER_POST_MSG	= "Please provide Twitter wall Post from Unity end!";
	public static String EMAIL_ADDRESS		= "";
	public static String EMAIL_MSG			= "Please provide eamil message from Unity end!";
	public static String EMAIL_SUBJECT		= "Please provide eamil subject from Unity end!";
}
