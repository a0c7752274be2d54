/*
 * Shows a news page in a WebView under an action bar naming the site it came from. onCreate reads
 * the url and website extras, sets up the bar and the WebView, then loads the URL or restores
 * saved state. onSaveInstanceState stores that state, and onDestroy detaches the view and destroys
 * it later on a timer. Back and the home button both finish the activity instead of stepping back
 * through page history.
 */
package com.lanmerex.newfan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import java.util.HashMap;
import java.util.Timer;

public class WebViewActivity extends BaseActivity {
    WebView webView;
	private LinearLayout container;
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public void onCreate(Bundle savedInstanceState) {

	    HashMap<String , String> webHeaders = new HashMap<String, String>();
	
	    Intent i = getIntent();
	    String newsUrl = i.getStringExtra("url");
	    String newsProvider = i.getStringExtra("website");
	
	    super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes later.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
	    
	
	    
	    LayoutInflater inflater = LayoutInflater.from(this);
	    View v = inflater.inflate(R.layout.custom_webview_menu, null);
	    getSupportActionBar().setCustomView(v);
	    TextView textView = (TextView)v.findViewById(R.id.provider_text);
	    // The site name fills the format placeholder of the redirect_cap string.
	    textView.setText(String.format(getString(R.string.redirect_cap), newsProvider));
	
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	
	    setContentView(R.layout.webview);
	    container = (LinearLayout) findViewById(R.id.web_container);
	    
        setSupportProgressBarIndeterminateVisibility(true);
	    
	    webView = (WebView) findViewById(R.id.webViewRedirect);
	
	    // These preferences and the still-empty header map are handed to the page client below.
	    SharedPreferences preferences = getSharedPreferences("fan_preferences", MODE_PRIVATE);
	
	    // The settings and clients are applied on every start. A fresh start loads the URL, and a
	    // recreation restores the saved WebView state.
	        System.out.println(webView.getSettings().getUserAgentString());
	
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setSupportZoom(true);
	        webView.getSettings().setUseWideViewPort(true);
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setSaveFormData(false);
	
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
	            webView.getSettings().setLoadWithOverviewMode(true);
	        
	        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	        webView.setFocusable(true);
	        webView.setFocusableInTouchMode(true);
	        webView.requestFocus(View.FOCUS_DOWN);
	        // Alert handling and page loading go to two client classes, each given this activity.
	        webView.setWebChromeClient(new WebViewJsAlertClient(this));
	        webView.setWebViewClient(new WebViewPageClient(this, preferences, webHeaders));
	    if (savedInstanceState == null) {
	        webView.loadUrl(newsUrl);
	    } else {
	    	webView.restoreState(savedInstanceState);
	
	    }
        webView.setOnTouchListener(new WebViewTouchListener(this));
	    webView.requestFocus(View.FOCUS_DOWN);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onDestroy() {
		// The WebView is removed from its container and hidden now, and destroyed only when the
		// timer fires.
		if (container != null)
			container.removeAllViews();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			// wait until the zoom controls have hidden before destroying the web view
			long delay = ViewConfiguration.getZoomControlsTimeout() + 1000;
			Timer t = new Timer();
			// The timer runs DestroyWebViewTask on its own thread after the platform zoom-controls
			// timeout plus one second.
			t.schedule(new DestroyWebViewTask(this), delay);
		}
		super.onDestroy();
	}

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the page and its history into the bundle, so onCreate can restore them instead of
        // reloading the URL.
        webView.saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
