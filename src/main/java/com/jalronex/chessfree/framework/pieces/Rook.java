/*
 * Gives the rook its moves along rows and columns; Queen and Chancellor use the static generator.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

public class Rook extends Piece {

	private static final long serialVersionUID = -619203855L;

	private static final int[][] DIRECTIONS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	public Rook(Piece.Side side) {

		super(side, "Rook");

	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {

		return getMoves(this, new MoveList(getBoard(), legalOnly));

	}

	/**
	 * Adds the rook moves from the piece's square to moves and returns it.
	 */
	public static MoveList getMoves(Piece piece, MoveList moves) {

		return moves.addLines(piece, DIRECTIONS, Integer.MAX_VALUE);

	}
}
