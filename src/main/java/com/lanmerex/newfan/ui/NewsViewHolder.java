/*
 * Holds one news row's text, image and layout views. LikeClickListener and ShareClickListener
 * update its like and share icons and layouts.
 */
package com.lanmerex.newfan.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NewsViewHolder {
    TextView newsTitle;
    TextView newsWebsite;
    TextView newsTime;
    TextView likeText;
    TextView shareText;
    ImageView celebImage;
    TextView celebName;
    ImageView likePost;
    ImageView sharePost;
    LinearLayout likeLayout;
    LinearLayout shareLayout;

}
