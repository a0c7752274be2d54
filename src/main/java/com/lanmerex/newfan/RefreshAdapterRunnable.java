/*
 * Runnable that tells CelebrityIFollowActivity's celebAdapter to redraw.
 */
package com.lanmerex.newfan;

class RefreshAdapterRunnable implements Runnable {
	final CelebrityIFollowActivity activity;
	RefreshAdapterRunnable(CelebrityIFollowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.celebAdapter.notifyDataSetChanged();
	}

}
