package com.lanmerex.newfan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.NewsItem;
import com.parse.ParseFacebookUtils;

/**
 * Helpers shared by the screens: the text typeface, the network check and message, and the
 * Facebook like and feed post.
 */
public class CommonUtils {

	public static Typeface getTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNoInternetError(Context context) {
		Toast.makeText(context, R.string.no_internet_error, Toast.LENGTH_LONG).show();
	}

	/**
	 * Likes the url on Facebook and returns the id of the like, or null on an error. Blocks, so
	 * it is called off the main thread.
	 */
	public static String likeObject(String url) {
		Bundle params = new Bundle();
		params.putString("object", url);
		return post("me/og.likes", params);
	}

	/**
	 * Posts the item to the user's Facebook feed. Blocks, so it is called off the main thread.
	 */
	public static void shareFeed(Activity activity, NewsItem item, String celebrityId) {
		Bundle params = new Bundle();
		params.putString("message", item.getContent());
		params.putString("picture", item.getImageUrl());
		params.putString("caption", celebrityId);
		params.putString("link", item.getAuthor());
		params.putString("name", item.getId());
		post("me/feed", params);
	}

	private static String post(String graphPath, Bundle params) {
		Response response = new Request(ParseFacebookUtils.getSession(), graphPath, params,
				HttpMethod.POST).executeAndWait();
		if (response.getGraphObject() == null) {
			return null;
		}
		return (String) response.getGraphObject().getProperty("id");
	}
}
