package com.lanmerex.newfan.task;

/**
 * Posted when the ranking is empty. Running it has no effect.
 */
class EmptyRankRunnable implements Runnable {
	final CelebrityRankCallback owner;
	
	EmptyRankRunnable(CelebrityRankCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// nothing is done for an empty ranking
	}
}
