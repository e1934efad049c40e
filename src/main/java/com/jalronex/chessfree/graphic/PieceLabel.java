/*
 * Draws one piece, given as a FEN-style character, as a bitmap scaled to a square of squareSize
 * pixels, and records which side it belongs to. BoardPanel places it as the second child of a
 * SquarePanel and reads its character and side when handling touches.
 */
package com.jalronex.chessfree.graphic;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalronex.chessfree.R;

/**
 * A view that draws a single chess piece.
 * @see android.view.View
 */
public class PieceLabel extends View {
	
	char piece;
	/**
	 * Side number: 1 for the upper-case letters RNBQKP, 2 for every other character.
	 */
	int move;
	int squareSize;
	
	public PieceLabel(Context context) {
		
		super(context);
		
	}
	public PieceLabel(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}
	public PieceLabel(Context context, char piece, int squareSize) {
		
		super(context);
		
		this.piece			= piece;
		this.squareSize		= squareSize;
		this.move			= "RNBQKP".indexOf(piece + "") != -1 ? 1 : 2;		
	}
    /**
     * For chess piece returns
     *
     * @return chess piece
     */
	public char getPiece() {
		
		return piece;
		
	}
	/** returns the side of the piece: 1 for upper case, 2 for lower case */
	public int getMove() {
		
		return move;
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		int imageId = getImage();
			
		// Characters without an image give 0 and draw nothing. The bitmap is decoded from
		// resources on every draw.
		if (0 != imageId) {
			
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), imageId), null, 
					new Rect(0, 0, squareSize, squareSize), null);
			
		}
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The view is always measured as a squareSize square, whatever size the parent offers.
		setMeasuredDimension(squareSize, squareSize);
		
		
	}
	public final int getImage() {
		
		int imageId = 0;
		
		// Lower-case letters map to the white images and upper-case letters to the black ones.
		switch (piece) {
		
		case 'r':
			imageId = R.drawable.white_rook;
			break;
			
		case 'n':
			imageId = R.drawable.white_knight;
			break;
			
		case 'b':
			imageId = R.drawable.white_bishop;
			break;
			
		case 'q':
			imageId = R.drawable.white_queen;
			break;
			
		case 'k':
			imageId = R.drawable.white_king;
			break;
			
		case 'p':
			imageId = R.drawable.white_pawn;
			break;
			
		case 'R':
			imageId = R.drawable.black_rook;
			break;
			
		case 'N':
			imageId = R.drawable.black_knight;
			break;
			
		case 'B':
			imageId = R.drawable.black_bishop;
			break;
			
		case 'Q':
			imageId = R.drawable.black_queen;
			break;
			
		case 'K':
			imageId = R.drawable.black_king;
			break;
			
		case 'P':
			imageId = R.drawable.black_pawn;
			break;
			
		default:
			break;
		}
		
		return imageId;
	}
	
}
