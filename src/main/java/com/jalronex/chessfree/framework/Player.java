/*
 * A seat at a Game: the ChessBoard view for a person, Minimax for the device.
 */
package com.jalronex.chessfree.framework;

/**
 * Chooses the moves of one side.
 */
public interface Player {

	/**
	 * Returns the move the side plays on the board, or null when the turn is given up (the game
	 * then asks whoever moves next).
	 */
	Move takeTurn(Board board, Piece.Side side);
}
