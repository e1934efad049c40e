/*
 * Gives the bishop its moves along diagonals; Queen and Archbishop use the static generator.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

public class Bishop extends Piece {

	private static final long serialVersionUID = -447180236L;

	private static final int[][] DIRECTIONS = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };

	public Bishop(Piece.Side side) {

		super(side, "Bishop");

	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {

		return getMoves(this, new MoveList(getBoard(), legalOnly));

	}

	/**
	 * Adds the bishop moves from the piece's square to moves and returns it.
	 */
	public static MoveList getMoves(Piece piece, MoveList moves) {

		return moves.addLines(piece, DIRECTIONS, Integer.MAX_VALUE);

	}
}
