/*
 * Click listener that opens WebViewActivity for a site, passing the url and the website name as
 * the "url" and "website" extras.
 */
package com.lanmerex.newfan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WebsiteClickListener implements View.OnClickListener {
    private static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
    private final Context context;
    private String url;
    private String websiteName;
    public WebsiteClickListener(Context context, String url, String websiteName) {
		this.url = url;
		this.context = context;
		this.websiteName = websiteName;
	}
	@Override
    public void onClick(View v) {
        Intent i = new Intent(context, WebViewActivity.class);
        // With a null url, the activity starts without either extra, even when a name was given.
        if (url != null) {
            i.putExtra("url", url);
            i.putExtra("website", websiteName);
        } 
        context.startActivity(i);
    }
    
}
