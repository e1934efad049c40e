package com.jalronex.chessfree.chess.search;

/**
 * What a search tells its observer after each finished iteration.
 */
public class SearchStatusInfo {

	/** Depth of the iteration in plies. */
	public final int depth;
	/** Score in centipawns from the side to move's view. */
	public final int score;
	public final int bestMove;

	public SearchStatusInfo(int depth, int score, int bestMove) {
		this.depth = depth;
		this.score = score;
		this.bestMove = bestMove;
	}
}
