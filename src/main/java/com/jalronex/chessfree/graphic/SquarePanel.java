/*
 * One square of the board: a frame whose first child is a SquareView background, shaded dark or
 * light. BoardPanel adds an optional piece on top. The index given at construction lets BoardPanel
 * map the square back to a move.
 */
package com.jalronex.chessfree.graphic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Board on a grid of 64 squares
 * @see android.widget.FrameLayout
 */

public class SquarePanel extends FrameLayout{
	
	private SquareView	squareView;
	
	private int index;

    private boolean darkBg;


	/**
	 * Square constructor is a frame
	 */
    public SquarePanel(Context context) {
    	
    	super(context);
    	
    }
    
    public SquarePanel(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
public SquarePanel (Context context, int index, int width) {
	super(context);
	
	this.index		= index;
	// Dark squares alternate along each row and flip between rows: index 0 is dark, 8 is light and
	// 9 is dark.
	int r = (index / 8) % 2;
	if (r == 0) {
		
		darkBg = index % 2 == 0;
		
	}else {
		
		darkBg = index % 2 != 0;
		
	}
	
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
			(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	
	squareView = new SquareView(context, darkBg, width);
	
	addView(squareView, params);
}
/**
 * Updates the highlighted state and repaints the square.
 */
public void setHighlighted(boolean highlighted) {
	
	this.squareView.setHighlighted(highlighted);
	// Invalidating forces a redraw, so the change shows at once.
	this.squareView.invalidate();
	
}
/** 返回坐标index*/
public int getIndex() {
	
	return this.index;
	
}
}
