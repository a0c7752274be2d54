package com.lanmerex.newfan.services;

import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the tweet-search JSON for a celebrity's name. A tweet becomes a news item whose content is
 * "@" and the screen name (which marks it as a tweet in the adapters), with the text as id, the
 * tweet's link as author and its time as date. Any error gives an empty list, never null.
 */
public class TwitterFetcher {

	public ArrayList<NewsItem> getTweets(Celebrity celebrity) {
		ArrayList<NewsItem> tweets = new ArrayList<NewsItem>();
		try {
			String body = FeedsClient.read("/1.1/search/tweets.json?q=", celebrity.getName());
			JSONArray statuses = new JSONObject(body).getJSONArray("statuses");
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			for (int i = 0; i < statuses.length(); i++) {
				JSONObject status = statuses.getJSONObject(i);
				String screenName = status.getJSONObject("user").getString("screen_name");
				NewsItem tweet = new NewsItem();
				tweet.setId(status.getString("text"));
				tweet.setContent("@" + screenName);
				tweet.setAuthor("https://twitter.com/" + screenName + "/status/" + status.getString("id_str"));
				tweet.setDate(format.parse(status.getString("created_at")));
				tweet.setCelebrity(celebrity);
				tweets.add(tweet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<NewsItem>();
		}
		return tweets;
	}
}
