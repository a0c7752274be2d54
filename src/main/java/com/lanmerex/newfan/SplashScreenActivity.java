package com.lanmerex.newfan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.login.LoginActivity;
import com.lanmerex.newfan.util.CommonUtils;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. It makes sure the Facebook profile and the installation "fid" are stored, then
 * starts CelebrityLoadTask, which opens the home screen.
 */
public class SplashScreenActivity extends Activity {
	
	public UiLifecycleHelper facebookHelper;
	
	/**
	 * One day in milliseconds. CelebrityLoadTask uses it as the maximum cache age.
	 */
	long cacheMaxAge = DateUtils.DAY_IN_MILLIS;
	
	/**
	 * Set from FavoriteManager.count(). CelebrityLoadTask sets the liked flag only while this is
	 * 0.
	 */
	int userMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_second);
		
		// FavoriteManager has to be initialised before count() is read below.
		FavoriteManager.init(this.getApplicationContext());
		
		if(CommonUtils.isNetworkAvailable(this)) {
			Session session = ParseFacebookUtils.getSession();
			ParseUser currUser = ParseUser.getCurrentUser();
			JSONObject userProfile = currUser.getJSONObject("profile");
			
			
			// The profile is fetched only when none is stored and the Facebook session is open.
			// The callback also fills in the installation "fid".
			if (userProfile == null && session != null && session.isOpened()) {
				loadFacebookProfile();
				//no need to update the installation here:
				//the fid is updated in loadFacebookProfile() anyways
			
			} else {
				try {
					// "fid" is written only when it is not yet set, so an existing value is never
					// overwritten, and only from a stored profile.
					if(userProfile != null && (ParseInstallation.getCurrentInstallation() == null || ParseInstallation.getCurrentInstallation().getString("fid") == null)) {
						ParseInstallation installation = ParseInstallation.getCurrentInstallation();
						installation.put("fid", userProfile.getString("facebookId"));
						installation.saveEventually();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			userMode = FavoriteManager.count();
			
			new CelebrityLoadTask(this).execute(new Void[0]);
			
	        // The helper is created only on the network path.
	        facebookHelper = new UiLifecycleHelper(this, null);
			facebookHelper.onCreate(savedInstanceState);
		}
        else {
        	CommonUtils.showNoInternetError(this);
        }	
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	            Log.e("Activity", String.format("Error: %s", error.toString()));
	        }

	        @Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	            Log.i("Activity", "Success!");
	        }
	    });
	}
	
	/**
	 * Runs asynchronously. FacebookMeCallback stores the profile, or calls logout() on
	 * authentication errors.
	 */
	private void loadFacebookProfile() {
		Request request = Request.newMeRequest(ParseFacebookUtils.getSession(), new FacebookMeCallback(this));
		request.executeAsync();
	}
	
	/**
	 * Called from FacebookMeCallback when the session has been invalidated. The Facebook token is
	 * cleared before the Parse logout and the fan's local data is emptied, then the login screen
	 * opens in place of this one.
	 */
	final void logout() {
		Session session = ParseFacebookUtils.getSession();
		session.closeAndClearTokenInformation();
		
		// Log the user out
		ParseUser.logOut();
		HomeActivity.clearFanData(this);
		// Go to the login view
		openLoginScreen();
		finish();
	
	}
	
	private void openLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Clear everything
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
