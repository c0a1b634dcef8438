package jp.renrobex.pukapukahiyokomamire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import twitterapi.TwitterApiStandIn;

// The start: plays the Unity game's part, and the browser's.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		// Echoes Robolectric's log lines, such as the Facebook stub's, to standard output.
		ShadowLog.stream = System.out;
		Activity unity = startUnity();
		SocialNetworkManager.FB_POST_MSG = System.getProperty("fb.msg", "Hello");
		SocialNetworkManager.facebookPostToWall();
		
		SocialNetworkManager.twitterPostToWall(System.getProperty("tweet1", "Tweet 1"));
		// With no token stored, the first tweet starts the sign-in activity; finishing sign-in
		// here also sends that tweet.
		signInThroughBrowser(unity);
		SocialNetworkManager.twitterPostToWall(System.getProperty("tweet2", "Tweet 2"));
		// Loops while the main looper is idle: it stops once the second tweet's thread posts work
		// to the looper, or after about ten seconds.
		await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		
		SocialNetworkManager.EMAIL_ADDRESS = System.getProperty("email.to", "friend@example.com");
		SocialNetworkManager.sendEmail(System.getProperty("email.subject", "Hi"), System.getProperty("email.body", "<b>Hi</b>!"));
		Intent chooser = shadowOf(unity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println(chooser.getStringExtra(Intent.EXTRA_TITLE) + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
			+ " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + ": " + mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}
	
	static Activity startUnity() throws Exception
	{
		TwitterApiStandIn.start();
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		SocialNetworkManager.Init(unity);
		return unity;
	}
	
	// Launches the token activity, and returns Twitter's callback as the browser would.
	static Activity signInThroughBrowser(Activity unity) throws Exception
	{
		// Built from the intent the host started, so getIntent() keeps the tweet's " " extra;
		// setup runs onCreate, whose thread fetches the request token.
		final ActivityController<PrepareRequestTokenActivity> token = Robolectric.buildActivity(PrepareRequestTokenActivity.class, shadowOf(unity).getNextStartedActivity()).setup();
		// Seeing the browser intent means requestToken is already set before the callback is sent.
		await(() -> shadowOf(token.get()).peekNextStartedActivity() != null);
		token.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.OAUTH_CALLBACK_URL + "?oauth_verifier=" + UUID.randomUUID())));
		await(() -> token.get().isFinishing());
		return token.get();
	}
	
	// Runs the main looper until done, ten seconds at most.
	static void await(Callable<Boolean> done) throws Exception
	{
		// A timeout returns without throwing, which leaves the caller's assertions to report it.
		for (int i = 0; i < 500 && !done.call(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs any main-looper work that the background thread posted after done
		// turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
