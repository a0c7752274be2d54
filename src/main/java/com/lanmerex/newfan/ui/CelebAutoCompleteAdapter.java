/*
 * Backs a celebrity autocomplete box. CelebAutoCompleteFilter runs CelebritySearch and stores each
 * result list straight into items, and getCount, getItem and getView then read that list instead
 * of ArrayAdapter's own storage. Each row shows a celebrity's name and type in the given typeface,
 * plus a circular picture whose url is built from the celebrity id, with backgrounds alternating
 * between two colors.
 */
package com.lanmerex.newfan.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerex.newfan.R;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.services.CelebritySearch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CelebAutoCompleteAdapter extends ArrayAdapter implements Filterable {

	/**
	 * Replaced as a whole by the filter on each search, so the rows always reflect the latest
	 * completed search.
	 */
	ArrayList<Celebrity> items = new ArrayList<Celebrity>();
	/**
	 * Search service the filter calls for every query typed into the box.
	 */
	CelebritySearch service = new CelebritySearch();
	private Activity activity;
	private Typeface typeface;
    @Override
    public Object getItem(int i)
    {
        // Delegates to getCelebrityAt, so a position past the end yields null instead of throwing.
        return getCelebrityAt(i);
    }

	public CelebAutoCompleteAdapter(Activity activity, int row, Typeface tf) {
		super(activity, row);
		this.activity = activity;
		this.typeface = tf;
	}

	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return items != null ? items.size() : 0;
	}

	public Celebrity getCelebrityAt(int index) {
		// An index at or past the end returns null; for example, index 3 with 3 items gives null.
		return items != null && items.size() > index ? items.get(index) : null;
	}

	@Override
	public Filter getFilter() {
		// A new filter per call, each holding this adapter so it can write into items.
		return new CelebAutoCompleteFilter(this);
	}

	@Override
    public View getView(int position, View view, ViewGroup parent) {
		CelebAutoCompleteHolder holder = null;
		
		// A row is inflated only when there is no recycled view to reuse.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.celeb_autocomp, null);
			
			holder = new CelebAutoCompleteHolder();
			holder.image = (ImageView) view.findViewById(R.id.celeb_auto_imgae);
			holder.nameText = (TextView) view.findViewById(R.id.celeb_auto_name);
			holder.typeText = (TextView) view.findViewById(R.id.celeb_auto_type);
		} else {
			holder = (CelebAutoCompleteHolder) view.getTag();
			// When the recycled view's tag holds no holder, the child views are looked up again.
			if (holder == null) {
				holder = new CelebAutoCompleteHolder();
				holder.image = (ImageView) view.findViewById(R.id.celeb_auto_imgae);
				holder.nameText = (TextView) view.findViewById(R.id.celeb_auto_name);
				holder.typeText = (TextView) view.findViewById(R.id.celeb_auto_type);
			}
		}

		// Guards against the list shrinking after the row was requested; the view is then returned
		// without new content.
		if (items != null && items.size() > position) {
       Celebrity item = items.get(position);
       
       // Stripes rows: even positions get white and odd ones app_background, e.g. position 0 white
       // and position 1 app_background.
       if ((position % 2) == 0) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
		}
       
       if (item != null) {
			 holder.nameText.setText(item.getName());
			 holder.nameText.setTypeface(typeface);
			 holder.typeText.setText(item.getType());
			 holder.typeText.setTypeface(typeface);
			 
			 // Picasso shows profile_pic while loading and on failure, and crops the loaded image
			 // with CircleTransform.
			 Picasso.with(activity)
				.load(buildImageUrl(item.getCelebrityId()))
				.placeholder(R.drawable.profile_pic)
				.error(R.drawable.profile_pic)
				.transform(new CircleTransform())
				.into(holder.image);

		 }
       }
       return view;
		 
    }
	
	 /**
	  * Concatenates the image endpoint, the id and fixed query parameters (a maxwidth of 50 and a
	  * key).
	  */
	 private String buildImageUrl (String freeBaseId){
	    	 
	    	 StringBuffer imageUrl = new StringBuffer();
	    	 imageUrl.append("https://www.googleapis.com/freebase/v1/image/").append(freeBaseId).append("?maxwidth=50&key=YOUR_API_KEY");
	    	 return imageUrl.toString();
	     }

}
