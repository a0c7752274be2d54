/*
 * Lists the celebrities the user follows, passed in as the "celebList" extra, and opens
 * CelebrityActivity for a tapped row. The list is fed into a HomeCelebrityAdapter one item at a
 * time after the adapter is set. FavoriteManager backs the follow, unfollow, lookup and count
 * helpers.
 */
package com.lanmerex.newfan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.lanmerex.newfan.cache.FavoriteManager;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.ui.HomeCelebrityAdapter;
import com.lanmerex.newfan.util.CommonUtils;

import java.util.ArrayList;

public class CelebrityIFollowActivity extends BaseListActivity {
	private final Context context = this;
	private ArrayList<Celebrity> celebs = new ArrayList<Celebrity>();

	HomeCelebrityAdapter celebAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celeb_list);
		// The adapter is given the field's initial empty list, and the field is then replaced by
		// the extra below; the extra's items reach the adapter only through the add loop.
		celebAdapter = new HomeCelebrityAdapter(
		CelebrityIFollowActivity.this, R.layout.top_celeb_row_final, celebs,CommonUtils.getTypeface(this));
		// This is null when the extra is missing, and both the size log and the loop check for
		// that.
		celebs = (ArrayList<Celebrity>) getIntent().getSerializableExtra("celebList");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.celebrities_i_follow));
		System.out.println("celeb size in i follow activity"+(celebs != null ? celebs.size() : 0));
		setListAdapter(celebAdapter);
		if (celebs != null && !celebs.isEmpty()) {
			for(int i=0;i<celebs.size();i++){
				celebAdapter.add(celebs.get(i));
			}
		}
		((Activity) context).runOnUiThread(new RefreshAdapterRunnable(CelebrityIFollowActivity.this));

		FavoriteManager.init(getApplicationContext());

	}

	public void followCelebrity(Celebrity celeb) {
		FavoriteManager.add(celeb);
	}

	public void unfollowCelebrity(Celebrity celeb) {
		FavoriteManager.remove(celeb);
	}

	public Celebrity findCelebrity(String id) {
		return FavoriteManager.find(id);
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("click on celebrity");
		super.onListItemClick(l, v, position, id);
		// The adapter holds the items added in onCreate; a null item opens nothing.
		final Celebrity celeb = celebAdapter.getItem(position);
		if (celeb != null) {
			Intent i = new Intent(this, CelebrityActivity.class);
			// CelebrityActivity reads this key and dereferences it, so it must not be null.
			i.putExtra("celebrity", celeb);
			startActivity(i);
		}
	}


	public int getFollowCount() {
		return FavoriteManager.count();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The action bar's home button closes this activity.
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
