/*
 * Builds a board of the given size, 8 by 8 by default, and then clears it.
 */
package com.jalronex.chessfree.framework.boards;

/**
 * A board without any pieces.
 * @see com.jalronex.chessfree.framework.boards.StandardBoard
 */
public class EmptyBoard extends StandardBoard {
	
	final static int	DEFAULT_HEIGHT		= 8;

	final static int	DEFAULT_WIDTH		= 8;

	private static final long serialVersionUID = -163784695L;

	/**
	 * 构造函数
	 */
	public EmptyBoard() {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * StandardBoard's no-argument constructor runs implicitly first, and the size is set before
	 * clear() is called.
	 */
	public EmptyBoard(int width, int height) {
		
		setWidth(width);
		setHeight(height);
		
		clear();
		
	}
}
