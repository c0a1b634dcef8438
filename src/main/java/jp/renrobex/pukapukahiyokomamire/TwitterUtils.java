/*
 * Builds twitter4j clients with the app's consumer key and secret, and keeps the user's access
 * token in shared preferences under two keys. isAuthenticated counts a user as signed in only when
 * both keys are stored. sendTweet reads them back into a new client and posts msg, blocking, and
 * it throws on failure.
 */
package jp.renrobex.pukapukahiyokomamire;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils
{
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	
	public static boolean isAuthenticated(SharedPreferences prefs)
	{
		return prefs.getString(OAUTH_TOKEN, null) != null && prefs.getString(OAUTH_TOKEN_SECRET, null) != null;
	}
	
	public static Twitter newTwitter()
	{
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(Constants.TWITTER_CONSUMER_KEY, Constants.TWITTER_CONSUMER_SECRET);
		return twitter;
	}
	
	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception
	{
		Twitter twitter = newTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(OAUTH_TOKEN, null), prefs.getString(OAUTH_TOKEN_SECRET, null)));
		twitter.updateStatus(msg);
	}
}
