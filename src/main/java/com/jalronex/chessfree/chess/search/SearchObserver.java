package com.jalronex.chessfree.chess.search;

/**
 * Receives the progress and the result of a search; both are called on the searching thread.
 */
public interface SearchObserver {

	/** Called after each finished iteration. */
	void info(SearchStatusInfo info);

	/** Called once when the search ends; ponder is the expected answer, 0 when there is none. */
	void bestMove(int bestMove, int ponder);
}
