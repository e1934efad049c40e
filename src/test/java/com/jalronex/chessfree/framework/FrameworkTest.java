/*
 * Exercises the board framework without Android. at turns "e2" into Position(4, 1), move finds a
 * legal move by its destination, play makes a series of them, and board places pieces on an
 * EmptyBoard. These helpers build the positions for checks of factories, piece moves, castling, en
 * passant, promotion, undo, stalemate and a Minimax mate.
 */
package com.jalronex.chessfree.framework;

import static com.jalronex.chessfree.framework.Piece.Side.BLACK;
import static com.jalronex.chessfree.framework.Piece.Side.WHITE;
import static org.junit.Assert.*;

import com.jalronex.chessfree.framework.ai.Minimax;
import com.jalronex.chessfree.framework.boards.*;
import com.jalronex.chessfree.framework.pieces.*;

import org.junit.Test;

public class FrameworkTest {

	/** "e2" is column 4, row 1. */
	public static Position at(String square) {
		return new Position(square.charAt(0) - 'a', square.charAt(1) - '1');
	}

	/** The legal move such as "e2e4", or null. */
	private static Move move(Board board, String move) {
		// getMoves(true) leaves out moves that would leave the own king attacked, such as the king
		// to d1 or the pinned rook to d2 below; getMoves(false) keeps them.
		return board.getPiece(at(move.substring(0, 2))).getMoves(true).getMoveByDest(at(move.substring(2)));
	}

	private static Board play(Board board, String... moves) {
		for (String move : moves) {
			board.move(move(board, move));
		}
		return board;
	}

	/** An empty board with piece, square, piece, square... */
	private static Board board(Object... pieces) {
		Board board = new EmptyBoard();
		for (int i = 0; i < pieces.length; i += 2) {
			board.setPiece(at((String) pieces[i + 1]), (Piece) pieces[i]);
		}
		return board;
	}

	private static int movesFromD4(Piece piece) {
		return board(piece, "d4").getMoves(piece.getSide()).size();
	}

	@Test
	public void factoriesAndTheCompoundPieces() {
		assertTrue(BoardFactory.create(StandardBoard.class).getPiece(at("e8")) instanceof King);
		assertTrue(BoardFactory.create(Gothic.class).getPiece(at("e1")) instanceof Chancellor);
		assertTrue(BoardFactory.create(EmptyBoard.class).getPieces().isEmpty());
		assertNull(BoardFactory.create(Board.class));
		// From d4 a queen has 14 rook moves plus 13 bishop moves, 27 in all; the archbishop and
		// chancellor add 8 knight moves to the bishop and rook counts.
		assertEquals(27, movesFromD4(PieceFactory.create("Queen", BLACK)));
		assertEquals(13 + 8, movesFromD4(new Archbishop(WHITE)));
		assertEquals(14 + 8, movesFromD4(new Chancellor(WHITE)));
	}

	@Test
	public void noMoveIntoCheckAndCastlingNotOutOfThroughOrIntoIt() {
		King king = new King(WHITE);
		Rook pinned = new Rook(WHITE);
		// The e8 rook pins the e2 rook to the king, and the d8 rook covers d1, which queenside
		// castling crosses.
		Board board = board(king, "e1", pinned, "e2", new Rook(WHITE), "a1", new Rook(WHITE), "h1",
				new Rook(BLACK), "e8", new Rook(BLACK), "d8");
		assertTrue(king.getMoves(false).containsDest(at("d1")));
		assertFalse(king.getMoves(true).containsDest(at("d1")) || pinned.getMoves(true).containsDest(at("d2")));
		assertFalse(king.getMoves(true).containsDest(at("c1")));
		board.move(king.getMoves(true).getMoveByDest(at("g1")));
		assertTrue(board.getPiece(at("f1")) instanceof Rook);
		board.undo();
		board.setPiece(at("e2"), null);
		// With e2 empty the e8 rook gives check, so castling out of check is refused.
		assertFalse(king.getMoves(true).containsDest(at("g1")));
		board.setPiece(at("d8"), null);
		board.move(new Move(at("e8"), at("g8")));
		// On g8 the rook covers g1, so the king may not castle into it. Queenside castling is
		// allowed again now that d1 is free.
		assertFalse(king.getMoves(true).containsDest(at("g1")));
		assertTrue(king.getMoves(true).containsDest(at("c1")));
	}

	@Test
	public void enPassantPromotionAndUndoOfCaptures() {
		Board board = play(new StandardBoard(), "e2e4", "d7d5", "e4d5");
		board.undo();
		assertEquals(BLACK, board.getPiece(at("d5")).getSide());
		board = board(new Pawn(WHITE), "e5", new Pawn(BLACK), "d7", new Pawn(BLACK), "f6", new Pawn(BLACK), "a7");
		play(board, "d7d5", "e5d6");
		assertNull(board.getPiece(at("d5")));
		board.undo();
		play(board, "f6f5");
		// f6f5 is a one-square step, so it opens no en passant, and f6 is now empty.
		assertNull(move(board, "e5f6"));
		play(board, "a7a5");
		assertTrue(board.getPiece(at("d5")) instanceof Pawn && move(board, "e5d6") == null);
		board = play(board(new Pawn(WHITE), "a7", new Pawn(BLACK), "h2"), "a7a8", "h2h1");
		assertTrue(board.getPiece(at("a8")) instanceof Queen && board.getPiece(at("h1")) instanceof Queen);
		assertEquals(BLACK, board.getPiece(at("h1")).getSide());
	}

	@Test
	public void stalemateDrawsAndTheDeviceSeesAMate() throws InterruptedException {
		Game game = new Game(board(new King(BLACK), "a8", new King(WHITE), "b6", new Queen(WHITE), "c6"));
		game.seat((turnBoard, side) -> move(turnBoard, "c6c7"), null);
		game.begin();
		// The game runs on its own thread, so this polls for up to five seconds. The player given
		// to seat always answers c6c7, which leaves the black king on a8 with no move while not in
		// check.
		for (int i = 0; i < 250 && !game.isDone(); i++) {
			Thread.sleep(20);
		}
		assertTrue(game.isDone() && game.getWinner() == null);
		Board board = play(new StandardBoard(), "f2f3", "e7e5", "g2g4");
		assertEquals(at("h4"), new Minimax(new Game(board), "depth2").takeTurn(board, BLACK).getDest());
	}
}
