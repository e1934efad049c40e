/*
 * Gives the knight its jumps, one square one way and two the other; Archbishop and Chancellor
 * use the static generator.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

public class Knight extends Piece {

	private static final long serialVersionUID = -851320997L;

	private static final int[][] DIRECTIONS = { { 1, 2 }, { 2, 1 }, { -1, 2 }, { -2, 1 },
			{ 1, -2 }, { 2, -1 }, { -1, -2 }, { -2, -1 } };

	public Knight(Piece.Side side) {

		super(side, "Knight");

	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {

		return getMoves(this, new MoveList(getBoard(), legalOnly));

	}

	/**
	 * Adds the knight moves from the piece's square to moves and returns it.
	 */
	public static MoveList getMoves(Piece piece, MoveList moves) {

		return moves.addLines(piece, DIRECTIONS, 1);

	}
}
