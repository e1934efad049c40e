/*
 * Creates pieces by name. Only "Queen" is recognised; any other name, null included, yields null,
 * since equals is called on the literal.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.Piece;

/**
 * PieceFactory.create(PieceName, Side)
 * @see Piece
 * 
 */

public final class PieceFactory {
	
	private PieceFactory() {
		
	}
	/**
	 * Returns a new piece for the given name, or null if the name is unknown.
	 */
	public static Piece create(String pieceName, Piece.Side side) {
		
		return "Queen".equals(pieceName) ? new Queen(side) 
					: null;
		
	}
	
	
}
