/*
 * The device's player: an alpha-beta search to a fixed depth on a copy of the board, scoring the
 * positions it reaches by material. The depth comes from the name, "depthN" giving N.
 */
package com.jalronex.chessfree.framework.ai;

import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Game;
import com.jalronex.chessfree.framework.Move;
import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.Player;
import com.jalronex.chessfree.framework.pieces.Archbishop;
import com.jalronex.chessfree.framework.pieces.Bishop;
import com.jalronex.chessfree.framework.pieces.Chancellor;
import com.jalronex.chessfree.framework.pieces.Knight;
import com.jalronex.chessfree.framework.pieces.Pawn;
import com.jalronex.chessfree.framework.pieces.Queen;
import com.jalronex.chessfree.framework.pieces.Rook;

/**
 * A player that searches the moves ahead.
 * @see com.jalronex.chessfree.framework.Game
 */
public class Minimax implements Player {

	private static final int MATE = 100000;

	private final Game game;

	private final int depth;

	public Minimax(Game game, String name) {
		this.game = game;
		this.depth = Integer.parseInt(name.substring("depth".length()));
	}

	@Override
	public Move takeTurn(Board board, Piece.Side side) {
		Board copy = board.copy();
		Move best = null;
		int alpha = -2 * MATE;
		for (Move move : copy.getMoves(side)) {
			copy.move(move);
			int score = -search(copy, side.other(), this.depth - 1, -2 * MATE, -alpha);
			copy.undo();
			if (best == null || score > alpha) {
				best = move;
				alpha = score;
			}
		}
		return best;
	}

	/** The score for the side to move, depth moves ahead; stops early once the game is over. */
	private int search(Board board, Piece.Side side, int depth, int alpha, int beta) {
		if (depth <= 0 || this.game.isDone()) {
			return material(board, side);
		}
		MoveList moves = board.getMoves(side);
		if (moves.size() == 0) {
			// Mated (a mate found sooner scores further from 0) or stalemated.
			return board.check(side) ? -MATE - depth : 0;
		}
		for (Move move : moves) {
			board.move(move);
			alpha = Math.max(alpha, -search(board, side.other(), depth - 1, -beta, -alpha));
			board.undo();
			if (alpha >= beta) {
				break;
			}
		}
		return alpha;
	}

	private static int material(Board board, Piece.Side side) {
		int score = 0;
		for (Piece piece : board.getPieces()) {
			int value = piece instanceof Queen ? 9 : piece instanceof Chancellor ? 8 : piece instanceof Archbishop ? 7
					: piece instanceof Rook ? 5 : piece instanceof Bishop || piece instanceof Knight ? 3
					: piece instanceof Pawn ? 1 : 0;
			score += piece.getSide() == side ? value : -value;
		}
		return score;
	}
}
