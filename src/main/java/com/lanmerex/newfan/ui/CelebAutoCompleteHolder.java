/*
 * Holds one autocomplete row's image, name and type views so getView can fill them.
 */
package com.lanmerex.newfan.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CelebAutoCompleteHolder {
	ImageView image;
	TextView nameText;
	TextView typeText;
}
