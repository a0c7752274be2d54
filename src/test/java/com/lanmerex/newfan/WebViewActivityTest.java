/*
 * Checks WebViewActivity opened with the "url" and "website" extras. It must load the url and show
 * "Redirecting to" plus the site name in its custom action bar view. It must show the window
 * spinner while an http page loads and load http links itself, with %23 turned into '#'. Back or
 * Up must close it. The shadow WebView reports the loaded urls and whether destroy ran, and
 * destroy is checked after the activity itself is destroyed.
 */
package com.lanmerex.newfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	// Loads the url with the caption, keeps links in the view, spins while loading, Back/Up close, destroys later.
	@Test
	public void showsPageAndCloses() throws Exception {
		ActivityController<WebViewActivity> controller = open();
		WebViewActivity activity = controller.get();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("http://127.0.0.1:1/news/a", web.getLastLoadedUrl());
		View bar = activity.getSupportActionBar().getCustomView();
		assertEquals("Redirecting to The Site", ((TextView) bar.findViewById(R.id.provider_text)).getText().toString());

		// The spinner is the platform's window progress view, found by its system id name.
		View spinner = activity.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
		assertEquals(View.VISIBLE, spinner.getVisibility());
		WebViewClient client = web.getWebViewClient();
		// Finishing the page hides the spinner.
		client.onPageFinished(activity.webView, "http://127.0.0.1:1/news/a");
		assertFalse(spinner.getVisibility() == View.VISIBLE);
		// A data: page starting leaves the spinner off; only the next http page turns it on again.
		client.onPageStarted(activity.webView, "data:text/html,x", null);
		assertFalse(spinner.getVisibility() == View.VISIBLE);
		client.onPageStarted(activity.webView, "http://127.0.0.1:1/news/b", null);
		assertEquals(View.VISIBLE, spinner.getVisibility());

		// Returning true means the activity loaded the link itself, and the last loaded url shows
		// %23 decoded to '#'.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:1/news/b%23top"));
		assertEquals("http://127.0.0.1:1/news/b#top", web.getLastLoadedUrl());
		// A data: link is left to the WebView, so the last loaded url stays the same.
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "data:text/html,y"));
		assertEquals("http://127.0.0.1:1/news/b#top", web.getLastLoadedUrl());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		// recreate() rebuilds the activity as a rotation would, and the new WebView must again
		// have JavaScript on and a client.
		WebViewActivity turned = open().recreate().get();
		assertTrue(turned.webView.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(turned.webView).getWebViewClient());
		WebViewActivity up = open().get();
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertTrue(up.isFinishing());

		// Once destroyed, the view is hidden and detached at once, but destroy on the WebView
		// comes later: the test first sees it not yet called and then waits up to 10 s.
		controller.pause().stop().destroy();
		assertEquals(View.GONE, activity.webView.getVisibility());
		assertNull(activity.webView.getParent());
		assertFalse(web.wasDestroyCalled());
		TestSupport.waitFor("the web view destroyed", 10000, web::wasDestroyCalled);
	}

	/**
	 * Builds the activity through setup() with the two extras that every step of the test reads.
	 */
	private static ActivityController<WebViewActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", "http://127.0.0.1:1/news/a").putExtra("website", "The Site");
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}
}
