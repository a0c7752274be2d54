/*
 * Shows a celebrity's description and can later fill in a selected fan's name and picture.
 * onCreateView inflates the layout, takes the celebrity from the host CelebrityActivity, and sets
 * the description text and typeface. showFanInfo reads the activity's selected fan and loads the
 * fan's picture into the stored root view with Picasso. showFanInfo relies on onCreateView having
 * run first, because both activity and rootView are set there.
 */
package com.lanmerex.newfan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.UserRank;
import com.lanmerex.newfan.util.CommonUtils;
import com.squareup.picasso.Picasso;

public class CelebAboutFragment extends RoboSherlockFragment {

	/**
	 * Null until onCreateView runs, which is why showFanInfo checks it.
	 */
	private CelebrityActivity activity;
	private Celebrity celebrity;
	/**
	 * Kept so that showFanInfo can look up the fan views after inflation.
	 */
	View rootView;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The instance survives configuration changes, but its view is rebuilt each time through
	    // onCreateView.
	    setRetainInstance(true);
	}

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	System.out.println("CelebAboutFragment - onCreateView()");
    	
        // This local shadows the field, so the next line stores it for showFanInfo.
        View rootView = inflater.inflate(R.layout.celeb_detail, container, false);
        this.rootView = rootView;
        
        // The host must be a CelebrityActivity or the cast throws. It is looked up on every
        // inflation, so a retained instance follows the activity of a configuration change.
    		activity = (CelebrityActivity) this.getActivity();
        celebrity = activity.getCelebrity();

        TextView description = (TextView)rootView.findViewById(R.id.celeb_description);
        description.setText(celebrity.getDescription());
        description.setTypeface(CommonUtils.getTypeface(activity));
        
        return rootView;
    }
    
    /**
     * Builds the fixed image endpoint, then imageId inserted without escaping, then a fixed query
     * string that requests a width of 100.
     */
    private String buildImageUrl(String imageId) {
		StringBuffer url = new StringBuffer();
		url.append("https://www.googleapis.com/freebase/v1/image/");
        url.append(imageId);
        url.append("?maxwidth=100&key=YOUR_GOOGLE_API_KEY");
		return url.toString();
	}
    
    public void showFanInfo() {
    	// Does nothing before onCreateView has run or while no fan is selected.
    	if (activity != null && activity.getSelectedFan() != null) {
    		UserRank fan = activity.getSelectedFan();
    		TextView name = (TextView) rootView.findViewById(R.id.fan_name);
    		name.setText(fan.getName().toUpperCase());
    		
    		ImageView fanPic = (ImageView) rootView.findViewById(R.id.fan_image_view);
    		// The drawable profile_pic shows while the picture loads and stays if loading fails.
    		Picasso.with(activity).load(fan.getProfilePic()).placeholder(R.drawable.profile_pic)
            .error(R.drawable.profile_pic)
        	.into(fanPic);
    	}
    }
}
