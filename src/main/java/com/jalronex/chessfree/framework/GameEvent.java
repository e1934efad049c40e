/*
 * What happened in a Game: type 0 after a move was made, type 2 when the game is over.
 */
package com.jalronex.chessfree.framework;

/**
 * An event of a game.
 * @see GameListener
 */
public class GameEvent {

	private final Game game;

	private final int type;

	GameEvent(Game game, int type) {
		this.game = game;
		this.type = type;
	}

	public Game getGame() {
		return this.game;
	}

	public int getType() {
		return this.type;
	}
}
