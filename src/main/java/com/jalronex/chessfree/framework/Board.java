/*
 * Holds the pieces and the record of the moves made, which gives the side to move (white first),
 * the last move and undo. Making a move carries out castling, en passant and promotion.
 */
package com.jalronex.chessfree.framework;

import com.jalronex.chessfree.framework.boards.BoardFactory;
import com.jalronex.chessfree.framework.pieces.King;
import com.jalronex.chessfree.framework.pieces.Pawn;
import com.jalronex.chessfree.framework.pieces.PieceFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chess board of any size; subclasses set the size and the pieces.
 * @see com.jalronex.chessfree.framework.boards.BoardFactory
 */
public abstract class Board implements Serializable {

	private static final long serialVersionUID = -902771446L;

	private int width;

	private int height;

	private Piece[][] squares;

	private final List<Move> history = new ArrayList<Move>();

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	/** Empties the board at its current size and forgets the moves made. */
	public void clear() {
		this.squares = new Piece[this.width][this.height];
		this.history.clear();
	}

	public boolean inRange(Position position) {
		return position != null && position.getX() >= 0 && position.getX() < this.width
				&& position.getY() >= 0 && position.getY() < this.height;
	}

	/** The piece on the square, or null when it is empty or off the board. */
	public Piece getPiece(Position position) {
		return inRange(position) ? this.squares[position.getX()][position.getY()] : null;
	}

	/** Puts the piece (or null) on the square. */
	protected void setPiece(Position position, Piece piece) {
		this.squares[position.getX()][position.getY()] = piece;
		if (piece != null) {
			piece.board = this;
			piece.position = position;
		}
	}

	/** Puts a side's back row and a row of pawns in front: white on rows 0 and 1, black on the last two. */
	protected void setRows(Piece[] backRow) {
		Piece.Side side = backRow[0].getSide();
		int y = side == Piece.Side.WHITE ? 0 : this.height - 1;
		int ahead = side == Piece.Side.WHITE ? 1 : -1;
		for (int x = 0; x < backRow.length; x++) {
			setPiece(new Position(x, y), backRow[x]);
			setPiece(new Position(x, y + ahead), new Pawn(side));
		}
	}

	/** Every piece on the board. */
	public List<Piece> getPieces() {
		List<Piece> pieces = new ArrayList<Piece>();
		for (Piece[] column : this.squares) {
			for (Piece piece : column) {
				if (piece != null) {
					pieces.add(piece);
				}
			}
		}
		return pieces;
	}

	/** The last move made, or null before any. */
	public Move last() {
		return this.history.isEmpty() ? null : this.history.get(this.history.size() - 1);
	}

	/** The side to move: white first, then in turn. */
	Piece.Side getTurn() {
		return this.history.size() % 2 == 0 ? Piece.Side.WHITE : Piece.Side.BLACK;
	}

	/** Makes the move, one of the moves of the piece on its origin. */
	public void move(Move move) {
		Position from = move.getOrigin();
		Position to = move.getDest();
		Piece piece = getPiece(from);
		Move done = new Move(from, to);
		done.captured = getPiece(to);
		done.capturedAt = to;
		if (piece instanceof Pawn && from.getX() != to.getX() && done.captured == null) {
			// En passant: the pawn taken stands beside the origin.
			done.capturedAt = new Position(to.getX(), from.getY());
			done.captured = getPiece(done.capturedAt);
			setPiece(done.capturedAt, null);
		}
		if (piece instanceof King && Math.abs(to.getX() - from.getX()) == 2) {
			// Castling: the rook, the first piece beyond the king's destination, lands on the square passed.
			int dx = Integer.signum(to.getX() - from.getX());
			Position rookFrom = to;
			do {
				rookFrom = new Position(rookFrom.getX() + dx, from.getY());
			} while (getPiece(rookFrom) == null);
			done.rookFrom = rookFrom;
			Piece rook = getPiece(rookFrom);
			setPiece(rookFrom, null);
			setPiece(new Position(from.getX() + dx, from.getY()), rook);
			rook.moveCount++;
		}
		setPiece(from, null);
		piece.moveCount++;
		if (piece instanceof Pawn && (to.getY() == 0 || to.getY() == this.height - 1)) {
			done.pawn = piece;
			piece = PieceFactory.create("Queen", piece.getSide());
		}
		setPiece(to, piece);
		this.history.add(done);
	}

	/** Takes back the last move; does nothing before any move. */
	public void undo() {
		if (this.history.isEmpty()) {
			return;
		}
		Move done = this.history.remove(this.history.size() - 1);
		Position from = done.getOrigin();
		Position to = done.getDest();
		Piece piece = done.pawn != null ? done.pawn : getPiece(to);
		setPiece(to, null);
		setPiece(from, piece);
		piece.moveCount--;
		if (done.captured != null) {
			setPiece(done.capturedAt, done.captured);
		}
		if (done.rookFrom != null) {
			Position rookTo = new Position(from.getX() + Integer.signum(to.getX() - from.getX()), from.getY());
			Piece rook = getPiece(rookTo);
			setPiece(rookTo, null);
			setPiece(done.rookFrom, rook);
			rook.moveCount--;
		}
	}

	/** Whether the king of the side is attacked. */
	public boolean check(Piece.Side side) {
		Position king = null;
		List<Piece> pieces = getPieces();
		for (Piece piece : pieces) {
			if (piece instanceof King && piece.getSide() == side) {
				king = piece.getPosition();
			}
		}
		for (Piece piece : pieces) {
			if (king != null && piece.getSide() != side && piece.getMoves(false).containsDest(king)) {
				return true;
			}
		}
		return false;
	}

	/** The legal moves of the side. */
	public MoveList getMoves(Piece.Side side) {
		MoveList moves = new MoveList(this, false);
		for (Piece piece : getPieces()) {
			if (piece.getSide() == side) {
				for (Move move : piece.getMoves(true)) {
					moves.add(move);
				}
			}
		}
		return moves;
	}

	/** A board of the same class, made through BoardFactory, with this board's pieces and moves. */
	public Board copy() {
		Board copy = BoardFactory.create(getClass());
		copy.setWidth(this.width);
		copy.setHeight(this.height);
		copy.clear();
		for (Piece piece : getPieces()) {
			copy.setPiece(piece.getPosition(), piece.copy());
		}
		for (Move done : this.history) {
			copy.history.add(done.copy());
		}
		return copy;
	}
}
