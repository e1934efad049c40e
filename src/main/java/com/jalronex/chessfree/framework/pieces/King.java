/*
 * Gives the king its steps to the squares around it and, among its legal moves, castling.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Move;
import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.Position;

public class King extends Piece {
	private static final long serialVersionUID = -294876611L;

	private static final int[][] DIRECTIONS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 },
			{ 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };

	public King(Piece.Side side) {
		super(side, "King");
	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {
		MoveList moves = new MoveList(getBoard(), legalOnly).addLines(this, DIRECTIONS, 1);
		// Castling takes nothing, and its test of attack uses the pattern moves, so only the
		// legal moves get it; never out of check.
		if (legalOnly && !hasMoved() && !getBoard().check(getSide())) {
			addCastling(moves, -1);
			addCastling(moves, 1);
		}
		return moves;
	}

	/**
	 * Adds castling toward dx: two squares toward an unmoved rook of this side at least three
	 * away, with empty squares between and the square passed not attacked (the list tests the
	 * square reached).
	 */
	private void addCastling(MoveList moves, int dx) {
		Board board = getBoard();
		Position from = getPosition();
		Position square = new Position(from.getX() + dx, from.getY());
		while (board.inRange(square) && board.getPiece(square) == null) {
			square = new Position(square.getX() + dx, from.getY());
		}
		Piece rook = board.getPiece(square);
		if (!(rook instanceof Rook) || rook.getSide() != getSide() || rook.hasMoved()
				|| Math.abs(square.getX() - from.getX()) < 3) {
			return;
		}
		board.move(new Move(from, new Position(from.getX() + dx, from.getY())));
		boolean attacked = board.check(getSide());
		board.undo();
		if (!attacked) {
			moves.add(new Move(from, new Position(from.getX() + 2 * dx, from.getY())));
		}
	}
}
