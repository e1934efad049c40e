/*
 * A piece knows its side, the board and square it stands on (set by the board) and how often it
 * has moved, which castling reads.
 */
package com.jalronex.chessfree.framework;

import com.jalronex.chessfree.R;

import java.io.Serializable;

/**
 * A chess piece; each kind gives its own moves.
 * @see MoveList
 */
public abstract class Piece implements Serializable, Cloneable {

	private static final long serialVersionUID = -730529614L;

	public enum Side {
		WHITE, BLACK;

		/** The side that plays against this one. */
		public Side other() {
			return this == WHITE ? BLACK : WHITE;
		}
	}

	private final Side side;

	private final String name;

	Board board;

	Position position;

	int moveCount;

	public Piece(Side side, String name) {
		this.side = side;
		this.name = name;
	}

	public final Side getSide() {
		return this.side;
	}

	/** The board the piece stands on. */
	public final Board getBoard() {
		return this.board;
	}

	/** The square the piece stands on. */
	public final Position getPosition() {
		return this.position;
	}

	public final boolean hasMoved() {
		return this.moveCount > 0;
	}

	/**
	 * With true, exactly the moves the piece may play: those leaving its own king attacked are
	 * dropped. With false, every move of the piece's pattern, as a test of attack needs.
	 */
	public abstract MoveList getMoves(boolean legalOnly);

	/** The drawable ChessBoard draws, or 0 for a kind without an image. */
	public final int getImage() {
		boolean white = this.side == Side.WHITE;
		switch (this.name) {
		case "Pawn":
			return white ? R.drawable.white_pawn : R.drawable.black_pawn;
		case "Rook":
			return white ? R.drawable.white_rook : R.drawable.black_rook;
		case "Knight":
			return white ? R.drawable.white_knight : R.drawable.black_knight;
		case "Bishop":
			return white ? R.drawable.white_bishop : R.drawable.black_bishop;
		case "Queen":
			return white ? R.drawable.white_queen : R.drawable.black_queen;
		case "King":
			return white ? R.drawable.white_king : R.drawable.black_king;
		default:
			return 0;
		}
	}

	/** A copy for another board; that board sets its square. */
	Piece copy() {
		try {
			return (Piece) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
