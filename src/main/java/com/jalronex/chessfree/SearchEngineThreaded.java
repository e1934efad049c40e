/*
 * Runs the inherited search on a new background thread, started only when the engine is
 * initialized and idle; stop blocks until searching ends.
 */
package com.jalronex.chessfree;

import com.jalronex.chessfree.chess.search.SearchEngine;
import com.jalronex.chessfree.chess.search.SearchParameters;
import com.jalronex.chessfree.smartchess.chess.Config;

public class SearchEngineThreaded extends SearchEngine {
	Thread thread;

	public SearchEngineThreaded(Config c) {
		super(c);
	}

	@Override
	public void go(SearchParameters sps) {
		if (this.isInitialized() && !this.isSearching()) {
			this.setSearchParameters(sps);
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void stop() {
		super.stop();
		// Polls every 100 ms; an interrupt is printed and polling continues.
		while (this.isSearching()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
