package com.jalronex.chessfree.chess.search;

/**
 * Limits of one search.
 */
public class SearchParameters {

	/** Time the search may take, in milliseconds. */
	private int moveTime;

	public int getMoveTime() {
		return this.moveTime;
	}

	public void setMoveTime(int moveTime) {
		this.moveTime = moveTime;
	}
}
