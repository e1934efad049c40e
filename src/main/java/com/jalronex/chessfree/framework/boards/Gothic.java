/*
 * Gothic chess: 10 by 8, a chancellor and an archbishop beside the king; white on rows 0 and 1.
 */
package com.jalronex.chessfree.framework.boards;

import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.pieces.Archbishop;
import com.jalronex.chessfree.framework.pieces.Bishop;
import com.jalronex.chessfree.framework.pieces.Chancellor;
import com.jalronex.chessfree.framework.pieces.King;
import com.jalronex.chessfree.framework.pieces.Knight;
import com.jalronex.chessfree.framework.pieces.Queen;
import com.jalronex.chessfree.framework.pieces.Rook;

/**
 * A board set up for Gothic chess.
 * @see com.jalronex.chessfree.framework.pieces.Archbishop
 * @see com.jalronex.chessfree.framework.pieces.Chancellor
 */
public class Gothic extends Board {

	private static final long serialVersionUID = -520713698L;

	public Gothic() {

		setWidth(10);
		setHeight(8);
		clear();
		for (Piece.Side side : Piece.Side.values()) {
			setRows(new Piece[] { new Rook(side), new Knight(side), new Bishop(side), new Queen(side),
					new Chancellor(side), new King(side), new Archbishop(side), new Bishop(side),
					new Knight(side), new Rook(side) });
		}

	}
}
