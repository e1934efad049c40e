/*
 * A square of a board, compared by value so that a move found on one board finds the same square
 * on another.
 */
package com.jalronex.chessfree.framework;

import java.io.Serializable;

/**
 * A square: x is the column and y the row, as ChessBoard draws them.
 */
public final class Position implements Serializable {

	private static final long serialVersionUID = -518226973L;

	private final int x;

	private final int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Position && ((Position) other).x == this.x && ((Position) other).y == this.y;
	}

	@Override
	public int hashCode() {
		return 31 * this.x + this.y;
	}
}
