/*
 * Plays a game on its own thread: it asks the player of the side to move for a move, makes it on
 * the game's board and tells the listeners, until checkmate or stalemate, or until end().
 */
package com.jalronex.chessfree.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * A game between two players on one board.
 * @see Player
 * @see GameListener
 */
public class Game {

	private volatile Board board;

	private Player white;

	private Player black;

	private final List<GameListener> listeners = new ArrayList<GameListener>();

	private volatile boolean done;

	private volatile Piece.Side winner;

	private Thread thread;

	public Game(Board board) {
		this.board = board;
	}

	public void seat(Player white, Player black) {
		this.white = white;
		this.black = black;
	}

	public void addGameListener(GameListener listener) {
		this.listeners.add(listener);
	}

	/** Starts the thread that plays the game. */
	public void begin() {
		this.thread = new Thread(new Runnable() {
			public void run() {
				play();
			}
		});
		this.thread.start();
	}

	private void play() {
		while (!this.done) {
			Piece.Side side = getTurn();
			// Legal moves are found by trying moves, so this thread tries them on a copy, not on
			// the board the screen draws.
			if (this.board.copy().getMoves(side).size() == 0) {
				this.winner = this.board.check(side) ? side.other() : null;
				this.done = true;
				fire(2);
				return;
			}
			Move move = (side == Piece.Side.WHITE ? this.white : this.black).takeTurn(this.board, side);
			// No move, a move after end(), or one an undo made stale: ask whoever moves now.
			if (!this.done && move != null && isLegal(move, side)) {
				this.board.move(move);
				fire(0);
			}
		}
	}

	private boolean isLegal(Move move, Piece.Side side) {
		Piece piece = this.board.copy().getPiece(move.getOrigin());
		return side == getTurn() && piece != null && piece.getSide() == side
				&& piece.getMoves(true).containsDest(move.getDest());
	}

	private void fire(int type) {
		GameEvent event = new GameEvent(this, type);
		for (GameListener listener : this.listeners) {
			listener.gameEvent(event);
		}
	}

	/**
	 * Stops the game; a player still waiting for a turn is interrupted, and a move it returns
	 * is not made.
	 */
	public void end() {
		this.done = true;
		if (this.thread != null) {
			this.thread.interrupt();
		}
	}

	public boolean isDone() {
		return this.done;
	}

	/** The side to move. */
	public Piece.Side getTurn() {
		return this.board.getTurn();
	}

	/** The winner of a finished game; null for a draw. */
	public Piece.Side getWinner() {
		return this.winner;
	}

	public Board getBoard() {
		return this.board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}
}
