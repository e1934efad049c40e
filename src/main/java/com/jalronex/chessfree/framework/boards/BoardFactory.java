/*
 * Maps a board class to a fresh board of that kind. create compares its argument to the known
 * classes with equals and returns null for any other class.
 */
package com.jalronex.chessfree.framework.boards;

import com.jalronex.chessfree.framework.Board;

/**
 * Creates boards from their class.
 * @see com.jalronex.chessfree.framework.Board
 *
 */

public final class BoardFactory {
	
	private static Class	gothic		= Gothic.class;
	private static Class	standard	= StandardBoard.class;		//Generate board class
	private static Class	empty	    = EmptyBoard.class;
	
	private BoardFactory() {
		
	}
	/**
	 * Returns a new board of the given class, or null if the class is unknown.
	 */
	public static Board create(Class board) {
		
		// A null argument throws NullPointerException, because equals is called on it.
		return board.equals(standard) 	? new StandardBoard()
					: board.equals(gothic) 		? new Gothic() 
					: board.equals(empty)		? new EmptyBoard()
					: null;
		
	}
	
}
