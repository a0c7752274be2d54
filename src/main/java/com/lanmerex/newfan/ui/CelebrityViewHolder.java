package com.lanmerex.newfan.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a celebrity row's child views for HomeCelebrityAdapter.
 */
class CelebrityViewHolder {
	ImageView image;
	TextView nameText;
	TextView typeText;
	TextView fansText;
	TextView bestFanText;
	ImageView likedImage;
}
