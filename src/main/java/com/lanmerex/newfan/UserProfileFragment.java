/*
 * Shows the signed-in user's profile: picture, name, points and the number of followed
 * celebrities, plus rows for the followed list, rating feedback and logout. onCreateView registers
 * celebs with the home activity, sorts them by nf and wires the click listeners, which call back
 * into onRateClicked, logout and the celebs field. onResume and refreshCelebCount later replace
 * celebs with the activity's followed list and mark each one liked. activity and celebsCountText
 * are set in onCreateView and used by those later methods, so they must run after it.
 */
package com.lanmerex.newfan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.lanmerex.newfan.login.LoginActivity;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.ui.CircleTransform;
import com.lanmerex.newfan.util.CommonUtils;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

/**
 * ValidFragment is suppressed because of the constructor that takes a list. A fragment rebuilt by
 * the framework goes through the no-argument constructor and starts with an empty celebs.
 */
@SuppressLint("ValidFragment")
public class UserProfileFragment extends RoboSherlockFragment {
	private long cacheAge = DateUtils.DAY_IN_MILLIS;
	private int pageIndex = 0;
	private boolean hasLoaded = false;
	private TextView celebsCountText;
	HomeActivity activity;
	/**
	 * Starts empty; the list constructor, onResume or refreshCelebCount may replace it.
	 */
	ArrayList<Celebrity> celebs = new ArrayList<Celebrity>();
	View rootView;
	public UserProfileFragment() {} 
    public UserProfileFragment(ArrayList<Celebrity> celebs) {
		this.celebs = celebs;
	}
   
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so celebs survives rotation; the views and the
        // activity are set again in onCreateView.
        setRetainInstance(true);
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("UserFragment - onCreateView()");
        View rootView = inflater.inflate(R.layout.me_final, container, false); 
        this.rootView = rootView;
        // Every inflation sets up the header, the counts and the click listeners for the current
        // activity, as a retained instance is inflated again after a configuration change.
		activity = (HomeActivity)getActivity();
		ImageView userImage = (ImageView)rootView.findViewById(R.id.userImage);
		TextView userName = (TextView)rootView.findViewById(R.id.userName);
		userName.setTypeface(CommonUtils.getTypeface(activity));
		ParseUser currentUser = ParseUser.getCurrentUser();
		try {
		// The picture and name are set only when the profile has a profilePic. Picasso shows the
		// placeholder while loading and on error, then crops the image to a circle. A missing key
		// throws JSONException, which leaves both at their layout defaults.
		if (currentUser.getJSONObject("profile") != null && currentUser.getJSONObject("profile").getString("profilePic") != null) {
			Picasso.with(activity)
			.load(currentUser.getJSONObject("profile").getString("profilePic"))
			.placeholder(R.drawable.profile_pic) 
			.error(R.drawable.profile_pic)   
			.transform(new CircleTransform())
			.into(userImage);
			userName.setText(currentUser.getJSONObject("profile").getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		celebsCountText = (TextView)rootView.findViewById(R.id.celebsCountTxt);
		celebsCountText.setTypeface(CommonUtils.getTypeface(activity));
		if (celebs.size() > 0) {
			try {
			for (Celebrity celebrity : celebs) {   
				// Each followed celebrity is also registered with the home activity before
				// sorting.
				activity.addCelebrity(celebrity);
			}
			// Sorts in place by nf, highest first. The list is this fragment's own copy, so the
			// caller's list keeps its order.
			Collections.sort(celebs, new FanCountComparator(this));
			// Example: 1 celebrity gives "1 CELEB" and 3 give "3 CELEBS". An exception in this
			// block leaves the count text as inflated.
			celebsCountText.setText(Integer.toString(celebs.size()) + (celebs.size() > 1 ? " CELEBS" : " CELEB")); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			celebsCountText.setText("0 CELEB");
		}
		TextView mypoints = (TextView)rootView.findViewById(R.id.mypoints);
		// Example: 250 points show as "250 POINTS".
		mypoints.setText(Integer.toString(currentUser.getInt("points")) + " POINTS");
		mypoints.setTypeface(CommonUtils.getTypeface(activity));
		LinearLayout celebritiesIFollow = (LinearLayout)rootView.findViewById(R.id.celebritiesIFollow);
		celebritiesIFollow.setOnClickListener(new CelebsIFollowClickListener(this));
		LinearLayout logout = (LinearLayout)rootView.findViewById(R.id.logout);
		logout.setOnClickListener(new LogoutClickListener(this));
		LinearLayout rateApp = (LinearLayout)rootView.findViewById(R.id.feedback);
		rateApp.setOnClickListener(new FeedbackClickListener(this));
        TextView feedbackTxt = (TextView)rootView.findViewById(R.id.feedback_txt);
        feedbackTxt.setTypeface(CommonUtils.getTypeface(activity));
        TextView logoutTxt = (TextView)rootView.findViewById(R.id.logout_txt);
        logoutTxt.setTypeface(CommonUtils.getTypeface(activity));
        System.out.println("end user fragment");
        return rootView;
    }
    

        public void onRateClicked(View v) {
		    Dialog dialog = new Dialog(activity);
		  
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The positive button goes to RateAppListener and the negative one to
		// FeedbackMailListener, and both receive this fragment.
		builder.setMessage("If you enjoy using I am fan app, please take a moment to rate the app. Thank you for your support!")
		       .setTitle("Rate I am fan")
		       .setIcon(activity.getApplicationInfo().icon)
		       .setCancelable(true)
		       .setPositiveButton("Rate Now", new RateAppListener(this))
		       .setNegativeButton("Just send a Feedback", new FeedbackMailListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
        
        /**
         * The session ends first, then the stored fan data is cleared, and only then does the
         * login screen open.
         */
        final void logout() {
    		ParseUser.logOut();
    		HomeActivity.clearFanData(activity);
    		openLoginScreen();
    	}
        
        private void openLoginScreen() {
    		Intent intent = new Intent(activity, LoginActivity.class);
    		// CLEAR_TOP closes any activities above an existing login screen in its task, and
    		// NEW_TASK lets it start as the root of a task.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
    	}
        
        @Override
        public void onResume() {
        	// With a follow count of zero, celebs and the count text keep their earlier values.
        	// Otherwise every celebrity in the new list is marked liked, since each one is
        	// followed.
        	if(activity.getFollowCount() > 0) {
    		    	celebs = activity.getFollowedCelebs();
    		    	celebsCountText.setText(Integer.toString(celebs.size()) + (celebs.size() > 1 ? " CELEBS" : " CELEB")); 
    		    	for (Celebrity celebrity : celebs) {
    		    		celebrity.setLiked(true);
    		    	}
        	}
        	super.onResume();
		}
        
        public void refreshCelebCount() {
    		// Same update as onResume, for callers outside the lifecycle. celebsCountText must
    		// already have been set by onCreateView.
    		if(activity.getFollowCount() > 0) {
    			celebs = activity.getFollowedCelebs();
    			celebsCountText.setText(Integer.toString(celebs.size()) + (celebs.size() > 1 ? " CELEBS" : " CELEB")); 
    			for (Celebrity celebrity : celebs) {
    				celebrity.setLiked(true);
    			}
    		}
    	}
}
