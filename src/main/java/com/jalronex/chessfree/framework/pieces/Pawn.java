/*
 * Gives the pawn its moves toward larger rows for white, toward row 0 for black: one square ahead,
 * two from the starting row, a diagonal step to take, and en passant. The board promotes it.
 */
package com.jalronex.chessfree.framework.pieces;

import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Move;
import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.Position;

public class Pawn extends Piece {
	private static final long serialVersionUID = -135842607L;

	public Pawn(Piece.Side side) {
		super(side, "Pawn");
	}

	@Override
	public final MoveList getMoves(boolean legalOnly) {
		Board board = getBoard();
		MoveList moves = new MoveList(board, legalOnly);
		Position from = getPosition();
		int x = from.getX();
		int y = from.getY();
		int ahead = getSide() == Piece.Side.WHITE ? 1 : -1;
		Position step = new Position(x, y + ahead);
		if (board.inRange(step) && board.getPiece(step) == null) {
			moves.add(new Move(from, step));
			Position jump = new Position(x, y + 2 * ahead);
			int start = ahead == 1 ? 1 : board.getHeight() - 2;
			if (y == start && board.getPiece(jump) == null) {
				moves.add(new Move(from, jump));
			}
		}
		Move last = board.last();
		for (int dx = -1; dx <= 1; dx += 2) {
			Position to = new Position(x + dx, y + ahead);
			Piece target = board.getPiece(to);
			Piece beside = board.getPiece(new Position(x + dx, y));
			boolean passing = beside instanceof Pawn && beside.getSide() != getSide() && last != null
					&& last.getDest().equals(beside.getPosition()) && Math.abs(last.getOrigin().getY() - y) == 2;
			if (board.inRange(to) && (target != null ? target.getSide() != getSide() : passing)) {
				moves.add(new Move(from, to));
			}
		}
		return moves;
	}
}
