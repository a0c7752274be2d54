/*
 * Turns each Celebrity into a row, inflating layoutRow only when no recycled view is passed in and
 * keeping the child views in a CelebrityViewHolder tag. Each call rewrites the background, image,
 * name, type, fan count, best-fan line and liked icon. That way a recycled row shows nothing left
 * over from its previous celebrity. The picture comes through Picasso with CircleTransform, from
 * the stored profile picture or from a URL built from the celebrity id.
 */
package com.lanmerex.newfan.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.Celebrity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for celebrity lists (top celebrities, celebrities I follow): picture, name, type, fan
 * count, best fan and liked state per row.
 */
public class HomeCelebrityAdapter extends ArrayAdapter<Celebrity> {
	private Activity activity;
	private int layoutRow;
	private Typeface typeface;

	public HomeCelebrityAdapter(Activity activity, int layoutRow, ArrayList<Celebrity> items, Typeface tf) {
		super(activity, layoutRow, items);
		this.activity = activity;
		this.layoutRow = layoutRow;
		this.typeface = tf;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CelebrityViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutRow, parent, false);

			holder = new CelebrityViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.top_celeb_image);
			holder.nameText = (TextView) view.findViewById(R.id.top_celeb_name);
			holder.typeText = (TextView) view.findViewById(R.id.top_celeb_type);
			holder.fansText = (TextView) view.findViewById(R.id.top_celeb_fans);
			holder.bestFanText = (TextView) view.findViewById(R.id.top_celeb_best_fan);
			holder.likedImage = (ImageView) view.findViewById(R.id.top_celeb_liked);
			view.setTag(holder);
		} else {
			holder = (CelebrityViewHolder) view.getTag();
		}

		// Even rows are white, odd rows use the app background.
		if ((position % 2) == 0) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
		}

		// Items in the list must not be null, since getProfilePic is called on the item directly.
		Celebrity item = getItem(position);

		Picasso.with(activity)
		.load(item.getProfilePic() != null ? item.getProfilePic() : buildImageUrl(item.getCelebrityId()))
		.placeholder(R.drawable.profile_pic)
		.error(R.drawable.profile_pic)
		.transform(new CircleTransform())
		.into(holder.image);

		holder.nameText.setText(item.getName());
		holder.nameText.setTypeface(typeface);
		// A null type shows as empty text instead of throwing on toUpperCase.
		holder.typeText.setText(item.getType() != null ? item.getType().toUpperCase() : "");
		holder.typeText.setTypeface(typeface);
		// 1 reads "1 FAN", 2 reads "2 FANS".
		holder.fansText.setText(item.getNf() + (item.getNf() == 1 ? " FAN" : " FANS"));
		holder.fansText.setTypeface(typeface);
		// With no rank or no rank name, the line is set to GONE so it takes no space. The VISIBLE
		// in the other branch restores it when a row is recycled.
		if (item.getRank() != null && item.getRank().getName() != null) {
			holder.bestFanText.setText("BEST FAN: " + item.getRank().getName().toUpperCase());
			holder.bestFanText.setVisibility(View.VISIBLE);
		} else {
			holder.bestFanText.setVisibility(View.GONE);
		}
		holder.bestFanText.setTypeface(typeface);
		// The liked icon is set on every bind, so a recycled row never keeps another celebrity's
		// state.
		holder.likedImage.setImageResource(item.isLiked() ? R.drawable.like_selected : R.drawable.likes);

		return view;
	}

	/**
	 * Builds a Freebase image URL for the id, requesting a width of at most 50 px.
	 */
	private String buildImageUrl(String id) {
		// Builds the same URL as FeedAdapter's builder; the id goes into the path without
		// encoding.
		StringBuffer imageUrl = new StringBuffer();
		imageUrl.append("https://www.googleapis.com/freebase/v1/image/").append(id).append("?maxwidth=50&key=YOUR_API_KEY");
		return imageUrl.toString();
	}
}
