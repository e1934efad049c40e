/*
 * The chess board: 8 by 8, white on rows 0 and 1 (drawn at the top), black on rows 6 and 7.
 */
package com.jalronex.chessfree.framework.boards;

import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.pieces.Bishop;
import com.jalronex.chessfree.framework.pieces.King;
import com.jalronex.chessfree.framework.pieces.Knight;
import com.jalronex.chessfree.framework.pieces.Queen;
import com.jalronex.chessfree.framework.pieces.Rook;

/**
 * A board set up for a game of chess.
 * @see com.jalronex.chessfree.framework.boards.EmptyBoard
 */
public class StandardBoard extends Board {

	private static final long serialVersionUID = -361542870L;

	public StandardBoard() {

		setWidth(8);
		setHeight(8);
		clear();
		for (Piece.Side side : Piece.Side.values()) {
			setRows(new Piece[] { new Rook(side), new Knight(side), new Bishop(side), new Queen(side),
					new King(side), new Bishop(side), new Knight(side), new Rook(side) });
		}

	}
}
