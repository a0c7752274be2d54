/*
 * Caches one fan row's rank, name, points and picture views for FanAdapter.getView.
 */
package com.lanmerex.newfan.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FanViewHolder {
	TextView orderText;
	TextView nameText;
	TextView pointsText;
	ImageView image;
}
