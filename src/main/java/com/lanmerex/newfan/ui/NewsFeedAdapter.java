/*
 * Renders one celebrity's news list. Each row shows that celebrity's circular picture and name, a
 * relative timestamp, the item's content and id, and like and share controls. getView picks colors
 * by row parity and by whether the content starts with "@", then attaches NewsLikeListener,
 * NewsLinkListener, NewsSiteListener and NewsShareListener, which read this adapter's activity and
 * celebrity. The like state comes from the current Parse user's "likes" list, matched against a
 * url taken from the item's author.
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

public class NewsFeedAdapter extends ArrayAdapter<NewsItem> {
	Activity activity;
	private ArrayList<NewsItem> items;
	/**
	 * One celebrity for all rows. getView and the like and share listeners read it, and getView
	 * dereferences it, so it must be non-null.
	 */
	Celebrity celebrity;
	private Typeface typeface;
	 /**
	  * Holds the background chosen by the latest getView call; each call sets it before it is
	  * used.
	  */
	 private int backgroundColor = R.color.white;
	

	public NewsFeedAdapter(Activity activity, int layoutRow, ArrayList<NewsItem> items, Celebrity celebrity, Typeface tf) {
		super(activity, layoutRow, items);
		this.activity = activity;
		this.items = items;
		this.celebrity = celebrity;
		this.typeface = tf;
	}
	
	

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsFeedRowHolder holder = null;
		
		// A row is inflated only when there is no recycled view to reuse.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.news_feeds_row_final, null);
			
			holder = new NewsFeedRowHolder();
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
		} else {
			// On reuse, every child view is looked up again whether or not the tag held a holder.
			holder = (NewsFeedRowHolder) view.getTag();
			if (holder == null) {
				holder = new NewsFeedRowHolder();
			}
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
		}

		// position must be valid for items.
		NewsItem newsItem = items.get(position);
		 
		int titleColor;
		int txtColor;
		int iconColor;
		// Even rows stay white, with a twitter_blue title for content starting with "@" and
		// news_color otherwise. Odd "@" rows turn twitter_blue with white text; other odd rows use
		// app_background with news_color. E.g. position 3 with content "@x" gives a blue
		// background with white title, text and name.
		if (position % 2 == 0) {
			backgroundColor = R.color.white;
			// getContent must be non-null, since startsWith is called on it.
			if (newsItem.getContent().startsWith("@")) {
				 //it's a tweet
				 titleColor = R.color.twitter_blue;
				 txtColor = R.color.news_color;
				 iconColor = R.color.news_color;
				 
			 } else {
				 titleColor = R.color.news_color;
				 txtColor = R.color.news_color;
				 iconColor = R.color.news_color;
			 }
		} else {
			if (newsItem.getContent().startsWith("@")) {
				//it's a tweet
				backgroundColor = R.color.twitter_blue;
				titleColor = R.color.white;
				txtColor = R.color.white;
				iconColor = R.color.white;
				
			} else {
				backgroundColor = R.color.app_background;
				titleColor = R.color.news_color;
				txtColor = R.color.news_color;
				iconColor = R.color.news_color;
			}
		}
		// getColor resolves the chosen resource id into the actual color value.
		view.setBackgroundColor(activity.getResources().getColor(backgroundColor));
       if (newsItem != null) {
    	   
				// The celebrity's own picture url is used when present; otherwise one is built
				// from its id.
				Picasso.with(activity)
				.load(celebrity.getProfilePic() != null ? celebrity.getProfilePic() : buildImageUrl(celebrity.getCelebrityId()))
				.placeholder(R.drawable.profile_pic)
				.error(R.drawable.profile_pic)
				.transform(new CircleTransform())
				.into(holder.celebImage);
    	   
    	   holder.celebName.setText(celebrity.getName());
    	   holder.celebName.setTextColor(activity.getResources().getColor(iconColor));
    	   holder.celebName.setTypeface(typeface);
    	   // Time relative to now at minute resolution, upper-cased with a trailing period, e.g.
    	   // "5 MINUTES AGO." in an English locale.
    	   CharSequence relDate = DateUtils.getRelativeTimeSpanString(newsItem.getDate().getTime(),System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    	   holder.newsTime.setText((relDate + ".").toUpperCase());
    	   holder.newsTime.setTextColor(activity.getResources().getColor(txtColor));
    	   holder.newsTime.setTypeface(typeface);
    	   // The website view shows the item's content and the title view shows its id.
    	   holder.newsWebsite.setText(newsItem.getContent());
    	   holder.newsWebsite.setTextColor(activity.getResources().getColor(txtColor));
    	   holder.newsWebsite.setTypeface(typeface);
    	   holder.newsTitle.setText(newsItem.getId());
    	   holder.newsTitle.setTextColor(activity.getResources().getColor(titleColor));
    	   holder.newsTitle.setTypeface(typeface);
    	   
    	   // Both icons are reset to their unselected images because the row may be a reused view
    	   // still showing another item's state.
    	   holder.likePost.setImageResource(R.drawable.likes);
    	   holder.likeText.setTextColor(activity.getResources().getColor(txtColor));
    	   holder.likeText.setTypeface(typeface);
    	   holder.shareText.setTextColor(activity.getResources().getColor(txtColor));
    	   holder.shareText.setTypeface(typeface);
    	   holder.sharePost.setImageResource(R.drawable.shares);
    	   // Takes the author text after the first "url=", or the whole author when absent, e.g.
    	   // "abc?url=xyz" gives "xyz"; this string keys both the likes check and the like task.
    	   String url = newsItem.getAuthor().contains("url=")?newsItem.getAuthor().substring(newsItem.getAuthor().indexOf("url=") + 4): newsItem.getAuthor();
    	   // Setting the listener makes the row clickable, so it comes before the check below.
    	   view.findViewById(R.id.like).setOnClickListener(new NewsLikeListener(this, url,holder));
			   // ParseUser.getCurrentUser must be non-null here. A url already in the user's likes
			   // list is shown as selected, and its layout is made unclickable after the listener
			   // is set.
			   if (ParseUser.getCurrentUser().getList("likes")!= null && ParseUser.getCurrentUser().getList("likes").contains(url)) {
				   holder.likePost.setImageResource(R.drawable.like_selected);
				   holder.likeLayout.setClickable(false);
   	   }
    	   //add listener to the news title
    	   holder.newsTitle.setOnClickListener(new NewsLinkListener(this, url, newsItem));
    	   // The title and content views get separate listener objects, but both open the same url
    	   // with the item's content.
    	   holder.newsWebsite.setOnClickListener(new NewsSiteListener(this, url, newsItem));
    	   // Share saves this item under the adapter's celebrity.
    	   view.findViewById(R.id.share).setOnClickListener(new NewsShareListener(this, newsItem,holder));
	
       }
		return view;
	}
	
    /**
     * Concatenates the image endpoint, the id and fixed query parameters (a maxwidth of 50 and a
     * key).
     */
    private String buildImageUrl (String id){
        StringBuffer imageUrl = new StringBuffer();
        imageUrl.append("https://www.googleapis.com/freebase/v1/image/").append(id).append("?maxwidth=50&key=YOUR_API_KEY");
        return imageUrl.toString();
    }

}
