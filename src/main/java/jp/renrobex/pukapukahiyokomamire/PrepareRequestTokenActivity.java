/*
 * Signs the user in to Twitter with OAuth in two passes, each on a new thread, then sends the
 * pending tweet. The first pass, from onCreate, gets a request token and opens its authorization
 * page. The return comes back through onNewIntent carrying the verifier. The second pass trades
 * the kept requestToken for an access token, saves it, and tweets the launching intent's " "
 * extra.
 */
package jp.renrobex.pukapukahiyokomamire;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class PrepareRequestTokenActivity extends Activity implements Runnable
{
	private final Twitter twitter = TwitterUtils.newTwitter();
	private RequestToken requestToken;
	private Uri callback;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new Thread(this).start();
	}
	
	// Twitter's callback (launchMode singleTask)
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		callback = intent.getData();
		new Thread(this).start();
	}
	
	public void run()
	{
		try
		{
			if (callback == null)
			{
				requestToken = twitter.getOAuthRequestToken(Constants.OAUTH_CALLBACK_URL);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
				// Returning here skips finish(), so this same instance, which still holds
				// requestToken, is the one that receives the callback.
				return;
			}
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, callback.getQueryParameter("oauth_verifier"));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefs.edit().putString(TwitterUtils.OAUTH_TOKEN, accessToken.getToken()).putString(TwitterUtils.OAUTH_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
			TwitterUtils.sendTweet(prefs, getIntent().getStringExtra(" "));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finish();
	}
}
