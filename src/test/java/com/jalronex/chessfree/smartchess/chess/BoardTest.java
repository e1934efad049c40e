/*
 * Tests the bitboard Board and its SearchEngine. play parses each move with Move.getFromString,
 * asserts it is legal, then makes it. at reads the piece letter on a square: upper case for white,
 * lower case for black and '.' for empty. isEndGame reads 0 while play goes on, -1 after the mate
 * found here and 99 for the draws.
 */
package com.jalronex.chessfree.smartchess.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalronex.chessfree.chess.search.SearchEngine;
import com.jalronex.chessfree.chess.search.SearchObserver;
import com.jalronex.chessfree.chess.search.SearchParameters;
import com.jalronex.chessfree.chess.search.SearchStatusInfo;
import com.jalronex.chessfree.smartchess.chess.bitboard.BitboardUtils;

import org.junit.Test;

public class BoardTest {

	private static void play(Board board, String... moves) {
		for (String text : moves) {
			int move = Move.getFromString(board, text, true);
			assertTrue(text, board.isMoveLegal(move));
			board.doMove(move);
		}
	}

	private static char at(Board board, String square) {
		return board.getPieceAt(BitboardUtils.algebraic2Index(square));
	}

	@Test
	public void refusedMovesAndCastlingThroughCheck() {
		Board board = new Board();
		// e2e5 is a three-square pawn step, and e7e5 is a black move while white is to move.
		assertFalse(board.isMoveLegal(Move.getFromString(board, "e2e5", true)));
		assertFalse(board.isMoveLegal(Move.getFromString(board, "e7e5", true)));
		// The bishop on a6 attacks f1, which the king would pass.
		play(board, "g2g3", "b7b6", "f1g2", "c8a6", "g1f3", "b8c6", "e2e4", "g8f6");
		assertFalse(board.isMoveLegal(Move.getFromString(board, "e1g1", true)));
		// d2d3 blocks the a6 bishop's diagonal to f1, so castling now passes.
		play(board, "d2d3", "e7e6", "e1g1");
		assertEquals('K', at(board, "g1"));
		assertEquals('R', at(board, "f1"));
		assertEquals('.', at(board, "h1"));
		board.undoMove();
		assertEquals('R', at(board, "h1"));
		assertEquals('K', at(board, "e1"));
	}

	@Test
	public void enPassantAndPromotion() {
		Board board = new Board();
		play(board, "e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
		assertEquals('.', at(board, "d5"));
		assertEquals('p', board.getLastCapturedPiece());
		board.undoMove();
		assertEquals('p', at(board, "d5"));
		play(board, "e5d6", "a6a5", "d6c7", "a5a4");
		// Without a piece letter the promotion comes out as a queen; the trailing "n" below picks
		// a knight.
		int move = Move.getFromString(board, "c7b8", true);
		assertTrue(Move.isPromotion(move));
		board.doMove(move);
		assertEquals('Q', at(board, "b8"));
		board.undoMove();
		assertEquals('P', at(board, "c7"));
		play(board, "c7b8n");
		assertEquals('N', at(board, "b8"));
	}

	@Test
	public void searchFindsMate() {
		SearchEngine engine = new SearchEngine(new Config());
		Board board = engine.getBoard();
		play(board, "f2f3", "e7e5", "g2g4");
		String fen = board.getFen();
		// The observer is an anonymous class, so the best move is passed out through a one-element
		// array.
		final int[] best = new int[1];
		engine.setObserver(new SearchObserver() {
			@Override
			public void info(SearchStatusInfo info) {
			}

			@Override
			public void bestMove(int bestMove, int ponder) {
				best[0] = bestMove;
			}
		});
		SearchParameters parameters = new SearchParameters();
		parameters.setMoveTime(1000);
		engine.go(parameters);
		// go returns only once the search has ended, and the search leaves the position as it
		// found it.
		assertFalse(engine.isSearching());
		assertEquals(fen, board.getFen());
		assertEquals(Move.getFromString(board, "d8h4", true), best[0]);
		board.doMove(best[0]);
		assertEquals(-1, board.isEndGame());
		engine.destroy();
	}

	@Test
	public void stalemateAndRepetitionAreDraws() {
		Board board = new Board();
		play(board, "e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6",
				"c7d7", "e8f7", "d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6");
		assertEquals(0, board.isEndGame());
		// c8e6 stalemates black, which counts as a draw.
		play(board, "c8e6");
		assertEquals(99, board.isEndGame());

		board = new Board();
		// The knights go out and back twice, so the last f6g8 brings up the starting position for
		// the third time.
		play(board, "g1f3", "g8f6", "f3g1", "f6g8", "g1f3", "g8f6", "f3g1");
		assertEquals(0, board.isEndGame());
		play(board, "f6g8");
		assertEquals(99, board.isEndGame());
	}
}
