package jp.renrobex.pukapukahiyokomamire;

import static jp.renrobex.pukapukahiyokomamire.SocialNetworkManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkManagerTest
{
	private Activity unity;
	
	@Before
	public void init() throws Exception
	{
		unity = UnityHostExample.startUnity();
	}
	
	@Test
	public void facebookWallPost()
	{
		FB_POST_MSG = "Hello wall";
		facebookPostToWall();
		// An empty message makes the stub return no post_id, and the assertion below expects this
		// to be logged as a cancelled post.
		FB_POST_MSG = "";
		facebookPostToWall();
		// get(0) is the first dialog, the one with a message; the stub's post counter makes its id
		// FACEBOOK_APP_ID followed by _1.
		assertEquals("stream.publish Bundle[{picture=" + Constants.FB_POST_IMAGE_URL + ", link=" + Constants.FB_POST_URL + ", name=" + Constants.FB_POST_NAME
			+ ", caption=" + Constants.FB_POST_IMAGE_CAP + ", message=Hello wall}]", ShadowLog.getLogsForTag("Facebook").get(0).msg);
		String log = ShadowLog.getLogsForTag("SocialNetworkManager").toString();
		assertTrue(log, log.contains("onComplete -> " + Constants.FACEBOOK_APP_ID + "_1") && log.contains("onComplete -> Wall post cancelled!"));
	}
	
	@Test
	public void tweetSignedIn() throws Exception
	{
		PreferenceManager.getDefaultSharedPreferences(unity).edit().putString(TwitterUtils.OAUTH_TOKEN, "t").putString(TwitterUtils.OAUTH_TOKEN_SECRET, "s").commit();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures standard output with autoflush so the "Tweet sent!" lines can be seen while
		// waiting; the old stream is put back afterwards.
		System.setOut(new PrintStream(out, true));
		twitterPostToWall("Tweet A");
		twitterPostToWall("Tweet C");
		// split gives more than two pieces only after a second match, e.g. "A Tweet sent!\nC Tweet
		// sent!\n" splits into "A ", "\nC " and "\n".
		UnityHostExample.await(() -> out.toString().split("Tweet sent!").length > 2);
		System.setOut(stdout);
		// statuses is static and never cleared, so contains is used rather than a count.
		assertTrue(TwitterApiStandIn.statuses.contains("Tweet A") && TwitterApiStandIn.statuses.contains("Tweet C"));
		assertTrue(out.toString().contains("Tweet sent!"));
	}
	
	@Test
	public void signInThenTweet() throws Exception
	{
		twitterPostToWall("Tweet B");
		// With no token stored, the tweet text rides in the " " extra of the activity started for
		// sign-in; peek leaves that intent for signInThroughBrowser to take.
		assertEquals("Tweet B", shadowOf(unity).peekNextStartedActivity().getStringExtra(" "));
		Activity token = UnityHostExample.signInThroughBrowser(unity);
		assertEquals("/oauth/authorize", shadowOf(token).getNextStartedActivity().getData().getPath());
		assertTrue(token.isFinishing());
		assertTrue(TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(unity)));
		assertTrue(TwitterApiStandIn.statuses.contains("Tweet B"));
	}
	
	@Test
	public void email()
	{
		EMAIL_ADDRESS = "friend@example.com";
		sendEmail("Subject", "<b>Bold</b> body");
		// The started intent is a chooser that wraps the mail intent in EXTRA_INTENT.
		Intent chooser = shadowOf(unity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Email:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND + " text/html", mail.getAction() + " " + mail.getType());
		assertEquals("friend@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body arrives as styled text whose toString drops the tags, so "<b>Bold</b>
		// body" reads "Bold body".
		assertEquals("Bold body", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
