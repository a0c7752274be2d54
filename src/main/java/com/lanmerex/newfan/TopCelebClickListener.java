/*
 * Opens the page of a tapped top celebrity after stopping the home screen's news and tweet loads.
 */
package com.lanmerex.newfan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class TopCelebClickListener implements AdapterView.OnItemClickListener
{

	final TopCelebsFragment fragment;
	
	
	TopCelebClickListener(TopCelebsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		System.out.println("click on top celebs ");
		
		
		// Each background task is cancelled, with interruption, unless it already was.
		if (!fragment.homeActivity.userNewsTask.isCancelled())
{
	System.out.println("cancelling task");
	fragment.homeActivity.userNewsTask.cancel(true);
}

if (!fragment.homeActivity.userTweetTask.isCancelled())
{
	System.out.println("cancelling task");
	fragment.homeActivity.userTweetTask.cancel(true);
}
		
		Intent intent = new Intent(view.getContext(), CelebrityActivity.class);
		// The position indexes the activity's top list directly, so that list and the adapter must
		// keep the same order.
		intent.putExtra("celebrity", fragment.homeActivity.getTopCelebs().get(position));
		fragment.startActivity(intent);
	}

}
