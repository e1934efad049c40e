/*
 * Receives the events of a Game, on the game's thread.
 */
package com.jalronex.chessfree.framework;

/**
 * Listens to a game.
 * @see GameEvent
 */
public interface GameListener {

	void gameEvent(GameEvent event);
}
