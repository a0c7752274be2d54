/*
 * Wraps a list of news items; setItems keeps the list as given, not a copy.
 */
package com.lanmerex.newfan.model;

import java.util.ArrayList;

public class NewsList {

	private ArrayList<NewsItem> items;

	public ArrayList<NewsItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<NewsItem> items) {
		this.items = items;
	}
}
