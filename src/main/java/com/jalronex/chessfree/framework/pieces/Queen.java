/*
 * Gives the queen its moves by running one MoveList through the static Rook and then Bishop
 * generators.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;

public class Queen extends Piece {
	
	private static final long serialVersionUID = -376604397L;

	public Queen(Piece.Side side) {
		
		super(side, "Queen");
		
	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {
		
		MoveList moves = new MoveList(getBoard(), legalOnly);
		
		moves = Rook.getMoves(this, moves);
		moves = Bishop.getMoves(this, moves);
		
		return moves;
		
	}

}
