package com.jalronex.chessfree.smartchess.chess;

import com.jalronex.chessfree.smartchess.chess.bitboard.BitboardUtils;

/**
 * A move is an int: bits 0-5 the from square, bits 6-11 the to square, bits 12-14 the promotion
 * piece (an index into PROMOTION_PIECES, 0 for none), then the castling and en passant flags. A
 * castling move is the king's move by two squares. No real move is 0.
 */
public class Move {

	public static final int CASTLING = 1 << 15;
	public static final int EN_PASSANT = 1 << 16;
	public static final int QUEEN = 4;
	/** Promotion pieces in lower case, indexed by the promotion field. */
	public static final String PROMOTION_PIECES = ".nbrq";

	public static int create(int from, int to, int flags) {
		return from | (to << 6) | flags;
	}

	public static int getFromIndex(int move) {
		return move & 63;
	}

	public static int getToIndex(int move) {
		return (move >> 6) & 63;
	}

	/**
	 * The to square in the form Board.getPieceAt takes, which is the square index.
	 */
	public static int getToSquare(int move) {
		return getToIndex(move);
	}

	/** The promotion field: 0 for none, else 1 knight, 2 bishop, 3 rook, 4 queen. */
	public static int getPromotion(int move) {
		return (move >> 12) & 7;
	}

	public static boolean isPromotion(int move) {
		return getPromotion(move) != 0;
	}

	public static boolean isCastling(int move) {
		return (move & CASTLING) != 0;
	}

	public static boolean isEnPassant(int move) {
		return (move & EN_PASSANT) != 0;
	}

	/**
	 * Reads coordinate text such as "e2e4" or "e7e8n"; without a fifth letter a promotion is to a
	 * queen. With checkLegal the move must be legal, else it need only be one the pieces can
	 * make. Text that names no such move gives 0, which Board.isMoveLegal refuses.
	 */
	public static int getFromString(Board board, String text, boolean checkLegal) {
		int from = BitboardUtils.algebraic2Index(text.substring(0, 2));
		int to = BitboardUtils.algebraic2Index(text.substring(2, 4));
		int promotion = text.length() > 4 ? PROMOTION_PIECES.indexOf(Character.toLowerCase(text.charAt(4))) : QUEEN;
		int[] moves = new int[Board.MAX_MOVES];
		int count = checkLegal ? board.getLegalMoves(moves) : board.generateMoves(moves, false);
		for (int i = 0; i < count; i++) {
			int move = moves[i];
			if (getFromIndex(move) == from && getToIndex(move) == to && (!isPromotion(move) || getPromotion(move) == promotion)) {
				return move;
			}
		}
		return 0;
	}
}
