/*
 * Maps a board class to a fresh board of that kind. Each known class is captured once, when this
 * class loads, by building a throwaway board. create compares its argument to these with equals
 * and returns null for any other class.
 */
package com.jalronex.chessfree.framework.boards;

import com.jalronex.chessfree.framework.Board;

/**
 * Creates boards from their class.
 * @see com.jalronex.chessfree.framework.Board
 *
 */

public final class BoardFactory {
	
	private static Class	gothic		= new Gothic().getClass();
	private static Class	standard	= new StandardBoard().getClass();		//Generate board class
	private static Class	empty	    = new EmptyBoard().getClass();
	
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
