/*
 * Holds the child views of one news row so NewsFeedAdapter can fill them and its like and share
 * listeners can change their icons and clickability.
 */
package com.lanmerex.newfan.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NewsFeedRowHolder {
	ImageView celebImage;
	TextView celebName;
	TextView newsTime;
	TextView newsWebsite;
	TextView newsTitle;
	ImageView likePost;
	ImageView sharePost;
	LinearLayout likeLayout;
    LinearLayout shareLayout;
    TextView likeText;
    TextView shareText;
}
