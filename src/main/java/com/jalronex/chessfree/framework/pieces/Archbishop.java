/*
 * Gives a piece that combines bishop and knight movement. One MoveList is passed through the
 * static Bishop and Knight move generators in turn.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

/**
 * Piece moving like a bishop and a knight.
 * @see Piece
 * 
 */

public class Archbishop extends Piece {

	private static final long serialVersionUID = -172677440L;

	public Archbishop(Piece.Side side) {
		
		super(side, "Archbishop");
		
	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {
		
		// The legal-only flag is fixed in this list, and both generators add to the same list.
		MoveList moves = new MoveList(getBoard(), legalOnly);
		
		moves = Bishop.getMoves(this, moves);
		moves = Knight.getMoves(this, moves);
		
		return moves;
	}
}
