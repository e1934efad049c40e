/*
 * A move is its two squares, so one found on a copy of a board applies to the original too.
 */
package com.jalronex.chessfree.framework;

import java.io.Serializable;

/**
 * A move from one square to another.
 */
public final class Move implements Serializable {

	private static final long serialVersionUID = -284003917L;

	private final Position origin;

	private final Position dest;

	/** For undo, in the board's record: the piece taken and its square, the pawn promoted, the rook's square. */
	Piece captured, pawn;

	Position capturedAt, rookFrom;

	public Move(Position origin, Position dest) {
		this.origin = origin;
		this.dest = dest;
	}

	public Position getOrigin() {
		return this.origin;
	}

	public Position getDest() {
		return this.dest;
	}

	/** A copy of a record for another board, with its own pieces. */
	Move copy() {
		Move copy = new Move(this.origin, this.dest);
		copy.captured = this.captured == null ? null : this.captured.copy();
		copy.pawn = this.pawn == null ? null : this.pawn.copy();
		copy.capturedAt = this.capturedAt;
		copy.rookFrom = this.rookFrom;
		return copy;
	}
}
