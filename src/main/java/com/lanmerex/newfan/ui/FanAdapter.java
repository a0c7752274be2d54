/*
 * Renders a ranked fan list. Each row shows the rank with a "#" prefix, the name in capitals, a
 * points count with a plural suffix and a circular profile picture loaded by Picasso. Row
 * backgrounds alternate by position, and getView reads rows from fans using the list passed to the
 * constructor.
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
import com.lanmerex.newfan.model.UserRank;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FanAdapter extends ArrayAdapter<UserRank> {
	private Activity activity;
	/**
	 * getView reads rows from this list by position.
	 */
	private ArrayList<UserRank> fans;
	private Typeface typeface;
	
	
	public FanAdapter(Activity activity, int layoutRow, ArrayList<UserRank> items, Typeface tf) {
		super(activity, layoutRow, items);
		this.activity = activity;
		this.fans = items;
		this.typeface = tf;
		
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FanViewHolder holder = null;
		
		// A row is inflated only when there is no recycled view to reuse.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fan_row_final, null);
			
			holder = new FanViewHolder();
			holder.orderText = (TextView) view.findViewById(R.id.row_fan_order);
			holder.nameText = (TextView) view.findViewById(R.id.row_fan_name);
			holder.pointsText = (TextView) view.findViewById(R.id.row_fan_points);
			holder.image = (ImageView) view.findViewById(R.id.fan_row_image_view);
		} else {
			holder = (FanViewHolder) view.getTag();
			// When the reused view's tag holds no holder, the child views are looked up again.
			if (holder == null) {
				holder = new FanViewHolder();
				holder.orderText = (TextView) view.findViewById(R.id.row_fan_order);
				holder.nameText = (TextView) view.findViewById(R.id.row_fan_name);
				holder.pointsText = (TextView) view.findViewById(R.id.row_fan_points);
				holder.image = (ImageView) view.findViewById(R.id.fan_row_image_view);
			}
		}

		// position must be within fans, or get throws.
		UserRank item = fans.get(position);
		
		// Even positions get white and odd ones app_background, e.g. position 2 is white and
		// position 3 is app_background.
		if ((position % 2) == 0) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
		}
		
        if (item != null) {
        	
        	// Rank 3 is shown as "#3".
        	holder.orderText.setText("#"+item.getRank());
        	holder.orderText.setTypeface(typeface);
        	// getName must be non-null, since toUpperCase is called on it.
        	holder.nameText.setText(item.getName().toUpperCase());
        	holder.nameText.setTypeface(typeface);
        	// The "s" is added only when points exceed one, so 1 gives "1 point" and 5 gives "5
        	// points".
        	holder.pointsText.setText(item.getPoints()+" point"+(item.getPoints()>1?"s":""));
        	holder.pointsText.setTypeface(typeface);
        	
        	// Picasso shows profile_pic while loading and on error, and crops the image with
        	// CircleTransform.
        	Picasso.with(activity)
			.load(item.getProfilePic())
			.placeholder(R.drawable.profile_pic)
			.error(R.drawable.profile_pic)
			.transform(new CircleTransform())
			.into(holder.image);
        	
        }

		return view;
	}
	
}
