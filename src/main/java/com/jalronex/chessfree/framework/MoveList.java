/*
 * The moves the generators of the pieces collect; a list made with true keeps only legal moves.
 */
package com.jalronex.chessfree.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of moves on one board.
 */
public class MoveList implements Iterable<Move> {

	private final Board board;

	private final boolean legalOnly;

	private final List<Move> moves = new ArrayList<Move>();

	public MoveList(Board board, boolean legalOnly) {
		this.board = board;
		this.legalOnly = legalOnly;
	}

	/** Adds a move; a list of legal moves tries it and drops it if it leaves the mover's king attacked. */
	public void add(Move move) {
		if (this.legalOnly) {
			Piece.Side side = this.board.getPiece(move.getOrigin()).getSide();
			this.board.move(move);
			boolean attacked = this.board.check(side);
			this.board.undo();
			if (attacked) {
				return;
			}
		}
		this.moves.add(move);
	}

	/**
	 * Adds the moves of the piece from its square in each direction, at most steps squares,
	 * up to the edge or the first piece, which is taken if it is the other side's.
	 */
	public MoveList addLines(Piece piece, int[][] directions, int steps) {
		Position from = piece.getPosition();
		for (int[] direction : directions) {
			for (int i = 1; i <= steps; i++) {
				Position to = new Position(from.getX() + direction[0] * i, from.getY() + direction[1] * i);
				if (!this.board.inRange(to)) {
					break;
				}
				Piece target = this.board.getPiece(to);
				if (target == null || target.getSide() != piece.getSide()) {
					add(new Move(from, to));
				}
				if (target != null) {
					break;
				}
			}
		}
		return this;
	}

	public boolean containsDest(Position dest) {
		return getMoveByDest(dest) != null;
	}

	/** The first move to dest, or null. */
	public Move getMoveByDest(Position dest) {
		for (Move move : this.moves) {
			if (move.getDest().equals(dest)) {
				return move;
			}
		}
		return null;
	}

	public int size() {
		return this.moves.size();
	}

	@Override
	public Iterator<Move> iterator() {
		return this.moves.iterator();
	}
}
