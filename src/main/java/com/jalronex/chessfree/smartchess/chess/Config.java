package com.jalronex.chessfree.smartchess.chess;

/**
 * Settings a SearchEngine is built with.
 */
public class Config {

	/** Size of the search's transposition table in megabytes. */
	private int transpositionTableSize = 8;

	public int getTranspositionTableSize() {
		return this.transpositionTableSize;
	}

	public void setTranspositionTableSize(int transpositionTableSize) {
		this.transpositionTableSize = transpositionTableSize;
	}
}
