/*
 * Fixed settings for sharing: the Facebook app id, and the link, name, picture and caption sent
 * with each wall post; the Twitter consumer key and secret; and the callback address given for
 * Twitter's sign-in.
 */
package jp.renrobex.pukapukahiyokomamire;

// The game owner fills in the app id, key and secret.
public class Constants
{
	public static final String FACEBOOK_APP_ID		= "your-facebook-app-id";
	public static final String FB_POST_URL			= "https://example.com/";
	public static final String FB_POST_NAME			= "Example";
	public static final String FB_POST_IMAGE_URL	= "https://example.com/icon.png";
	public static final String FB_POST_IMAGE_CAP	= "example.com";
	
	public static final String TWITTER_CONSUMER_KEY		= "your-twitter-consumer-key";
	public static final String TWITTER_CONSUMER_SECRET	= "your-twitter-consumer-secret";
	// As in the manifest's intent filter.
	public static final String OAUTH_CALLBACK_URL		= "snm://oauth";
}
