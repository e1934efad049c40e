package com.jalronex.chessfree.smartchess.chess;

import java.util.Arrays;
import java.util.Random;

import com.jalronex.chessfree.smartchess.chess.bitboard.BitboardUtils;

/**
 * The position and its history under the full rules. Squares are numbered rank * 8 + 7 - file (0 is
 * h1, 7 is a1, 63 is a8) and hold FEN letters, upper case for white, '.' when empty.
 */
public class Board {

	public static final int MAX_MOVES = 256;
	/** Plies kept in the history: a game ended by the fifty-move rule fits, with the search on top. */
	private static final int MAX_HISTORY = 1 << 14;
	/** Steps as {rank, file}: four rook directions, then four bishop ones (up-right, up-left, down-right, down-left). */
	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
	private static final int[][] KNIGHT_STEPS = { { 1, 2 }, { 2, 1 }, { -1, 2 }, { -2, 1 }, { 1, -2 }, { 2, -1 }, { -1, -2 }, { -2, -1 } };
	/** RAYS[square][direction] lists the squares along a direction, nearest first. */
	private static final int[][][] RAYS = new int[64][8][];
	private static final int[][] KNIGHT = new int[64][];
	private static final int[][] KING = new int[64][];
	/** Castling rights bits, 1 K, 2 Q, 4 k, 8 q, that survive a move from or to each square. */
	private static final int[] CASTLING_MASK = new int[64];
	private static final long[][] PIECE_KEYS = new long[128][64];
	private static final long[] CASTLING_KEYS = new long[16];
	private static final long[] EN_PASSANT_KEYS = new long[64];
	private static final long SIDE_KEY;

	static {
		Random random = new Random(20240611);
		for (int square = 0; square < 64; square++) {
			int[] knight = new int[8];
			int[] king = new int[8];
			int knights = 0;
			int kings = 0;
			for (int d = 0; d < 8; d++) {
				RAYS[square][d] = walk(square, STEPS[d], 7);
				if (RAYS[square][d].length > 0) {
					king[kings++] = RAYS[square][d][0];
				}
				for (int target : walk(square, KNIGHT_STEPS[d], 1)) {
					knight[knights++] = target;
				}
			}
			KNIGHT[square] = Arrays.copyOf(knight, knights);
			KING[square] = Arrays.copyOf(king, kings);
			CASTLING_MASK[square] = 15;
			EN_PASSANT_KEYS[square] = random.nextLong();
			for (char piece : "PNBRQKpnbrqk".toCharArray()) {
				PIECE_KEYS[piece][square] = random.nextLong();
			}
		}
		CASTLING_MASK[0] = 14;
		CASTLING_MASK[7] = 13;
		CASTLING_MASK[3] = 12;
		CASTLING_MASK[56] = 11;
		CASTLING_MASK[63] = 7;
		CASTLING_MASK[59] = 3;
		for (int i = 0; i < 16; i++) {
			CASTLING_KEYS[i] = random.nextLong();
		}
		SIDE_KEY = random.nextLong();
	}

	private final char[] squares = new char[64];
	/** King squares, white first. */
	private final int[] kings = new int[2];
	private boolean turn = true;
	private int castling = 15;
	/** The square a pawn passed over, when an enemy pawn beside it may take en passant; else -1. */
	private int enPassant = -1;
	private int halfMoves;
	private int moveNumber;
	private long key;
	/** Per ply: the move, the letter it took, and the state and key before it. */
	private final int[] moves = new int[MAX_HISTORY];
	private final char[] captures = new char[MAX_HISTORY];
	private final int[] states = new int[MAX_HISTORY];
	private final long[] keys = new long[MAX_HISTORY];

	/**
	 * Makes the standard start position, white to move.
	 */
	public Board() {
		Arrays.fill(this.squares, '.');
		for (int file = 0; file < 8; file++) {
			char piece = "RNBQKBNR".charAt(file);
			set(7 - file, piece);
			set(15 - file, 'P');
			set(55 - file, 'p');
			set(63 - file, Character.toLowerCase(piece));
		}
		this.key ^= CASTLING_KEYS[this.castling];
	}

	private static int[] walk(int square, int[] step, int limit) {
		int[] targets = new int[7];
		int count = 0;
		int rank = (square >> 3) + step[0];
		int file = 7 - (square & 7) + step[1];
		while (count < limit && rank >= 0 && rank < 8 && file >= 0 && file < 8) {
			targets[count++] = rank * 8 + 7 - file;
			rank += step[0];
			file += step[1];
		}
		return Arrays.copyOf(targets, count);
	}

	private static boolean isWhite(char piece) {
		return piece < 'a';
	}

	/** Puts a letter on a square, keeping the key and the king squares. */
	private void set(int square, char piece) {
		if (this.squares[square] != '.') {
			this.key ^= PIECE_KEYS[this.squares[square]][square];
		}
		this.squares[square] = piece;
		if (piece != '.') {
			this.key ^= PIECE_KEYS[piece][square];
			if (piece == 'K' || piece == 'k') {
				this.kings[piece == 'K' ? 0 : 1] = square;
			}
		}
	}

	/** True when white is to move. */
	public boolean getTurn() {
		return this.turn;
	}

	/** The FEN letter on a square, '.' when it is empty. */
	public char getPieceAt(int square) {
		return this.squares[square];
	}

	/** Plies made since the start. */
	public int getMoveNumber() {
		return this.moveNumber;
	}

	public long getKey() {
		return this.key;
	}

	/** The last move made, 0 when none. */
	public int getLastMove() {
		return this.moveNumber == 0 ? 0 : this.moves[this.moveNumber - 1];
	}

	/** The letter the last move took, '.' when it took none. */
	public char getLastCapturedPiece() {
		return this.moveNumber == 0 ? '.' : this.captures[this.moveNumber - 1];
	}

	public String getFen() {
		StringBuilder fen = new StringBuilder();
		for (int rank = 7; rank >= 0; rank--) {
			int empty = 0;
			for (int file = 0; file < 8; file++) {
				char piece = this.squares[rank * 8 + 7 - file];
				if (piece == '.') {
					empty++;
					continue;
				}
				if (empty > 0) {
					fen.append(empty);
				}
				empty = 0;
				fen.append(piece);
			}
			if (empty > 0) {
				fen.append(empty);
			}
			fen.append(rank > 0 ? "/" : this.turn ? " w " : " b ");
		}
		int length = fen.length();
		for (int i = 0; i < 4; i++) {
			if ((this.castling >> i & 1) != 0) {
				fen.append("KQkq".charAt(i));
			}
		}
		if (fen.length() == length) {
			fen.append('-');
		}
		fen.append(' ').append(this.enPassant < 0 ? "-" : BitboardUtils.index2Algebraic(this.enPassant));
		return fen.append(' ').append(this.halfMoves).append(' ').append(this.moveNumber / 2 + 1).toString();
	}

	/** True when a piece of the given side attacks the square. */
	private boolean isAttacked(int square, boolean byWhite) {
		for (int target : KNIGHT[square]) {
			if (this.squares[target] == (byWhite ? 'N' : 'n')) {
				return true;
			}
		}
		for (int d = 0; d < 8; d++) {
			int[] ray = RAYS[square][d];
			for (int i = 0; i < ray.length; i++) {
				char piece = this.squares[ray[i]];
				if (piece == '.') {
					continue;
				}
				char type = (char) (piece | 32);
				// A pawn attacks from below when white (directions 6 and 7), from above when black.
				if (isWhite(piece) == byWhite && (type == 'q' || type == (d < 4 ? 'r' : 'b')
						|| i == 0 && (type == 'k' || type == 'p' && d >= 4 && (d < 6) != byWhite))) {
					return true;
				}
				break;
			}
		}
		return false;
	}

	/** True when the king of the given side is attacked. */
	public boolean isInCheck(boolean white) {
		return isAttacked(this.kings[white ? 0 : 1], !white);
	}

	/**
	 * Writes the moves the pieces of the side to move can make, leaving its king attacked or not,
	 * and returns their number; capturesOnly keeps captures and promotions.
	 */
	public int generateMoves(int[] list, boolean capturesOnly) {
		int count = 0;
		for (int from = 0; from < 64; from++) {
			char piece = this.squares[from];
			if (piece == '.' || isWhite(piece) != this.turn) {
				continue;
			}
			char type = (char) (piece | 32);
			if (type == 'p') {
				int forward = this.turn ? 8 : -8;
				for (int d = this.turn ? 4 : 6; d < (this.turn ? 6 : 8); d++) {
					int to = RAYS[from][d].length > 0 ? RAYS[from][d][0] : from;
					if (to == this.enPassant) {
						list[count++] = Move.create(from, to, Move.EN_PASSANT);
					} else if (this.squares[to] != '.' && isWhite(this.squares[to]) != this.turn) {
						count = addPawnMoves(list, count, from, to);
					}
				}
				int to = from + forward;
				if (this.squares[to] == '.' && (!capturesOnly || to < 8 || to >= 56)) {
					count = addPawnMoves(list, count, from, to);
					if (!capturesOnly && from >> 3 == (this.turn ? 1 : 6) && this.squares[to + forward] == '.') {
						list[count++] = Move.create(from, to + forward, 0);
					}
				}
			} else if (type == 'n' || type == 'k') {
				for (int to : (type == 'n' ? KNIGHT : KING)[from]) {
					char target = this.squares[to];
					if (target == '.' ? !capturesOnly : isWhite(target) != this.turn) {
						list[count++] = Move.create(from, to, 0);
					}
				}
				int rights = this.castling >> (this.turn ? 0 : 2);
				if (type == 'k' && !capturesOnly && !isAttacked(from, !this.turn)) {
					if ((rights & 1) != 0 && isFreeAndSafe(from, -1, 2, 2)) {
						list[count++] = Move.create(from, from - 2, Move.CASTLING);
					}
					if ((rights & 2) != 0 && isFreeAndSafe(from, 1, 3, 2)) {
						list[count++] = Move.create(from, from + 2, Move.CASTLING);
					}
				}
			} else {
				for (int d = type == 'b' ? 4 : 0; d < (type == 'r' ? 4 : 8); d++) {
					for (int to : RAYS[from][d]) {
						char target = this.squares[to];
						if (target == '.') {
							if (!capturesOnly) {
								list[count++] = Move.create(from, to, 0);
							}
							continue;
						}
						if (isWhite(target) != this.turn) {
							list[count++] = Move.create(from, to, 0);
						}
						break;
					}
				}
			}
		}
		return count;
	}

	/** For castling: the first empty squares from the king by step hold nothing, and the first safe ones are not attacked. */
	private boolean isFreeAndSafe(int king, int step, int empty, int safe) {
		for (int i = 1; i <= empty; i++) {
			if (this.squares[king + i * step] != '.' || i <= safe && isAttacked(king + i * step, !this.turn)) {
				return false;
			}
		}
		return true;
	}

	private int addPawnMoves(int[] list, int count, int from, int to) {
		if (to >= 8 && to < 56) {
			list[count++] = Move.create(from, to, 0);
			return count;
		}
		for (int promotion = Move.QUEEN; promotion > 0; promotion--) {
			list[count++] = Move.create(from, to, promotion << 12);
		}
		return count;
	}

	/**
	 * Writes the legal moves and returns their number.
	 */
	public int getLegalMoves(int[] list) {
		int count = 0;
		int all = generateMoves(list, false);
		for (int i = 0; i < all; i++) {
			doMove(list[i]);
			if (!isInCheck(!this.turn)) {
				list[count++] = list[i];
			}
			undoMove();
		}
		return count;
	}

	public boolean isMoveLegal(int move) {
		int[] list = new int[MAX_MOVES];
		int count = getLegalMoves(list);
		for (int i = 0; i < count; i++) {
			if (list[i] == move) {
				return true;
			}
		}
		return false;
	}

	public void doMove(int move) {
		int from = Move.getFromIndex(move);
		int to = Move.getToIndex(move);
		char piece = this.squares[from];
		char captured = this.squares[to];
		int ply = this.moveNumber++;
		this.moves[ply] = move;
		this.states[ply] = this.castling | (this.enPassant + 1) << 4 | this.halfMoves << 11;
		this.keys[ply] = this.key;
		if (Move.isEnPassant(move)) {
			captured = this.squares[to + (this.turn ? -8 : 8)];
			set(to + (this.turn ? -8 : 8), '.');
		}
		this.captures[ply] = captured;
		set(from, '.');
		if (Move.isPromotion(move)) {
			char promoted = Move.PROMOTION_PIECES.charAt(Move.getPromotion(move));
			piece = this.turn ? Character.toUpperCase(promoted) : promoted;
		}
		set(to, piece);
		if (Move.isCastling(move)) {
			int rookFrom = to < from ? from - 3 : from + 4;
			int rookTo = (from + to) / 2;
			set(rookTo, this.squares[rookFrom]);
			set(rookFrom, '.');
		}
		this.halfMoves = (piece | 32) == 'p' || captured != '.' ? 0 : this.halfMoves + 1;
		this.key ^= CASTLING_KEYS[this.castling];
		this.castling &= CASTLING_MASK[from] & CASTLING_MASK[to];
		this.key ^= CASTLING_KEYS[this.castling];
		if (this.enPassant >= 0) {
			this.key ^= EN_PASSANT_KEYS[this.enPassant];
		}
		this.enPassant = -1;
		if ((piece | 32) == 'p' && Math.abs(to - from) == 16) {
			char enemy = this.turn ? 'p' : 'P';
			int file = to & 7;
			if (file > 0 && this.squares[to - 1] == enemy || file < 7 && this.squares[to + 1] == enemy) {
				this.enPassant = (from + to) / 2;
				this.key ^= EN_PASSANT_KEYS[this.enPassant];
			}
		}
		this.turn = !this.turn;
		this.key ^= SIDE_KEY;
	}

	/** Takes back the last move; does nothing when no move was made. */
	public void undoMove() {
		if (this.moveNumber == 0) {
			return;
		}
		int ply = --this.moveNumber;
		int move = this.moves[ply];
		int from = Move.getFromIndex(move);
		int to = Move.getToIndex(move);
		this.turn = !this.turn;
		char piece = this.squares[to];
		if (Move.isPromotion(move)) {
			piece = this.turn ? 'P' : 'p';
		}
		set(from, piece);
		if (Move.isEnPassant(move)) {
			set(to, '.');
			set(to + (this.turn ? -8 : 8), this.captures[ply]);
		} else {
			set(to, this.captures[ply]);
		}
		if (Move.isCastling(move)) {
			int rookFrom = to < from ? from - 3 : from + 4;
			int rookTo = (from + to) / 2;
			set(rookFrom, this.squares[rookTo]);
			set(rookTo, '.');
		}
		this.castling = this.states[ply] & 15;
		this.enPassant = (this.states[ply] >> 4 & 127) - 1;
		this.halfMoves = this.states[ply] >> 11;
		this.key = this.keys[ply];
	}

	/**
	 * True when the fifty-move rule applies or the position stood the given number of times
	 * before with the same side to move.
	 */
	public boolean isDrawn(int repetitions) {
		if (this.halfMoves >= 100) {
			return true;
		}
		int count = 0;
		for (int ply = this.moveNumber - 4; ply >= 0 && ply >= this.moveNumber - this.halfMoves; ply -= 2) {
			if (this.keys[ply] == this.key && ++count >= repetitions) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 0 while the game goes on, 1 when white has mated, -1 when black has mated, 99 for a draw
	 * (stalemate, fifty moves, threefold repetition, too little material to mate).
	 */
	public int isEndGame() {
		if (getLegalMoves(new int[MAX_MOVES]) == 0) {
			return isInCheck(this.turn) ? (this.turn ? -1 : 1) : 99;
		}
		int pieces = 0;
		char last = '.';
		for (char piece : this.squares) {
			if (piece != '.' && (piece | 32) != 'k') {
				pieces++;
				last = (char) (piece | 32);
			}
		}
		return isDrawn(2) || pieces == 0 || pieces == 1 && (last == 'n' || last == 'b') ? 99 : 0;
	}
}
