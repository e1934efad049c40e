/*
 * Gives a piece that combines rook and knight movement. One MoveList is passed through the static
 * Rook and Knight generators in turn.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

/**
 * Similar Archbishop for Rook+knight
 * 
 */

public class Chancellor extends Piece {
	
	private static final long serialVersionUID = -421088543L;

	public Chancellor(Piece.Side side) {
		
		super(side, "Chancellor");
		
	}
	@Override
	public final MoveList getMoves(boolean legalOnly) {
		
		// The legal-only flag is set once here, and the list carries it through both generators.
		MoveList moves = new MoveList(getBoard(), legalOnly);
		
		moves = Rook.getMoves(this, moves);
		moves = Knight.getMoves(this, moves);
		
		return moves;
		
	}

}
