/*
 * Binds each NewsItem to a row inflated from layoutRow and keeps the row's child views in a
 * NewsViewHolder stored as the view's tag. For each row it chooses colours from position parity
 * and tweet status. It loads the celebrity picture through Picasso with CircleTransform, formats a
 * relative time and takes the article URL from the author. It then attaches six click listeners,
 * each given this adapter. The like icon reflects the current ParseUser's likes list, so a user
 * must be logged in whenever getView runs.
 */
package com.lanmerex.newfan.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for the home news feed; unlike NewsFeedAdapter every row shows the celebrity of its own
 * NewsItem. The row listeners read activity, which must be the HomeActivity.
 */
public class FeedAdapter extends ArrayAdapter<NewsItem> {
	Activity activity;
	private int layoutRow;
	private Typeface typeface;

	public FeedAdapter(Activity activity, int layoutRow, ArrayList<NewsItem> items, Typeface tf) {
		super(activity, layoutRow, items);
		this.activity = activity;
		this.layoutRow = layoutRow;
		this.typeface = tf;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsViewHolder holder;

		// Only a new row is inflated and searched for its children. A recycled row brings its
		// holder in its tag, so the findViewById calls run once per row view.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutRow, parent, false);

			holder = new NewsViewHolder();
			holder.celebImage = (ImageView) view.findViewById(R.id.celeb_image);
			holder.celebName = (TextView) view.findViewById(R.id.celeb_name);
			holder.newsTime = (TextView) view.findViewById(R.id.news_time);
			holder.newsWebsite = (TextView) view.findViewById(R.id.news_website);
			holder.newsTitle = (TextView) view.findViewById(R.id.news_title);
			holder.likePost = (ImageView) view.findViewById(R.id.like_post);
			holder.sharePost = (ImageView) view.findViewById(R.id.share_post);
			holder.likeLayout = (LinearLayout) view.findViewById(R.id.like);
			holder.shareLayout = (LinearLayout) view.findViewById(R.id.share);
			holder.likeText = (TextView) view.findViewById(R.id.like_txt);
			holder.shareText = (TextView) view.findViewById(R.id.share_txt);
			view.setTag(holder);
		} else {
			holder = (NewsViewHolder) view.getTag();
		}

		// The item's content, date and author are each dereferenced below, so none of them may be
		// null.
		NewsItem newsItem = getItem(position);
		Celebrity celebrity = newsItem.getCelebrity();

		// Same colours as NewsFeedAdapter: even rows white, odd rows the app background, and
		// tweets (content starting with "@") blue.
		int backgroundColor;
		int titleColor = R.color.news_color;
		int txtColor = R.color.news_color;
		boolean tweet = newsItem.getContent().startsWith("@");
		if (position % 2 == 0) {
			backgroundColor = R.color.white;
			if (tweet) {
				titleColor = R.color.twitter_blue;
			}
		} else if (tweet) {
			// For example, a tweet at position 3 gets a blue background with white title and text.
			// The same tweet at position 2 gets a white background with a blue title.
			backgroundColor = R.color.twitter_blue;
			titleColor = R.color.white;
			txtColor = R.color.white;
		} else {
			backgroundColor = R.color.app_background;
		}
		view.setBackgroundColor(activity.getResources().getColor(backgroundColor));

		if (celebrity != null) {
			// A stored profile picture is used first; otherwise a URL is built from the celebrity
			// id. The placeholder shows while loading and replaces any failed load.
			Picasso.with(activity)
			.load(celebrity.getProfilePic() != null ? celebrity.getProfilePic() : buildImageUrl(celebrity.getCelebrityId()))
			.placeholder(R.drawable.profile_pic)
			.error(R.drawable.profile_pic)
			.transform(new CircleTransform())
			.into(holder.celebImage);
			holder.celebName.setText(celebrity.getName());
		} else {
			// A recycled row must be reset here, or it would keep the previous item's picture and
			// name.
			holder.celebImage.setImageResource(R.drawable.profile_pic);
			holder.celebName.setText("");
		}
		holder.celebName.setTextColor(activity.getResources().getColor(txtColor));
		holder.celebName.setTypeface(typeface);

		// e.g. "5 MINUTES AGO."
		CharSequence relDate = DateUtils.getRelativeTimeSpanString(newsItem.getDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
		holder.newsTime.setText((relDate + ".").toUpperCase());
		holder.newsTime.setTextColor(activity.getResources().getColor(txtColor));
		holder.newsTime.setTypeface(typeface);
		// As in NewsFeedAdapter, the title field shows the item's id and the website field its content.
		holder.newsTitle.setText(newsItem.getId());
		holder.newsTitle.setTextColor(activity.getResources().getColor(titleColor));
		holder.newsTitle.setTypeface(typeface);
		holder.newsWebsite.setText(newsItem.getContent());
		holder.newsWebsite.setTextColor(activity.getResources().getColor(txtColor));
		holder.newsWebsite.setTypeface(typeface);

		holder.likeText.setTextColor(activity.getResources().getColor(txtColor));
		holder.likeText.setTypeface(typeface);
		holder.shareText.setTextColor(activity.getResources().getColor(txtColor));
		holder.shareText.setTypeface(typeface);
		holder.sharePost.setImageResource(R.drawable.shares);

		// The article URL is what follows "url=" in the author, or the whole author.
		String url = newsItem.getAuthor().contains("url=") ? newsItem.getAuthor().substring(newsItem.getAuthor().indexOf("url=") + 4) : newsItem.getAuthor();

		// For an author "a?url=b", indexOf finds "url=" at 2 and the substring starts at 6, giving
		// "b". That URL is what the link, site, like and share handling receive.
		holder.newsTitle.setOnClickListener(new ArticleLinkListener(this, url, newsItem));
		holder.newsWebsite.setOnClickListener(new ArticleSiteListener(this, url, newsItem));
		holder.celebImage.setOnClickListener(new CelebrityOpenListener(this, celebrity));
		holder.celebName.setOnClickListener(new CelebrityNameListener(this, celebrity));
		holder.likeLayout.setOnClickListener(new LikeClickListener(this, holder, url, celebrity));
		holder.shareLayout.setOnClickListener(new ShareClickListener(this, holder, celebrity, newsItem));

		// A URL already in the user's "likes" shows as liked and takes no more clicks.
		ParseUser user = ParseUser.getCurrentUser();
		// The current user must not be null here. A user with no likes list is treated as having
		// liked nothing.
		if (user.getList("likes") != null && user.getList("likes").contains(url)) {
			holder.likePost.setImageResource(R.drawable.like_selected);
			holder.likeLayout.setClickable(false);
		} else {
			holder.likePost.setImageResource(R.drawable.likes);
		}
		return view;
	}

	/**
	 * Builds a Freebase image URL for the id, requesting a width of at most 50 px.
	 */
	private String buildImageUrl(String id) {
		// The id is appended to the path without encoding.
		StringBuffer imageUrl = new StringBuffer();
		imageUrl.append("https://www.googleapis.com/freebase/v1/image/").append(id).append("?maxwidth=50&key=YOUR_API_KEY");
		return imageUrl.toString();
	}
}
