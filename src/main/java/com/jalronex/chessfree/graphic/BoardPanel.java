/*
 * Shows the position as an 8 by 8 GridLayout of SquarePanel views and turns touches into moves for
 * the hosting Game2Activity. initialize, reached through the width constructor, must run before
 * any other method, because it builds the grid and sets the square size. A first touch selects a
 * piece, and a second touch asks the activity whether the move is legal. Grid children are
 * numbered 0 to 63 row by row, and the activity's squares are mirrored as 63 minus the child
 * index.
 */
package com.jalronex.chessfree.graphic;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalronex.chessfree.Game2Activity;
import com.jalronex.chessfree.smartchess.chess.Move;

/**
 * The 8x8 grid for chess  Used to control the event
 *
 * extends FrameLayout
 * implements View.OnTouchListener
 * @see android.widget.FrameLayout,GridLayout,SquarePanel
 * 
 */

public class BoardPanel extends FrameLayout implements android.view.View.OnTouchListener {
	
	/**
	 * Every constructor casts the context, so the panel must be created by a Game2Activity.
	 */
	Game2Activity 	chess;
	GridLayout		chessBoard;
	
	SquarePanel		originComponent;
	PieceLabel		chessPiece;
	
	String			lastFen;
	
    /**
     * Square and piece picked by the first touch of a move; both are null when nothing is
     * selected.
     */
    private SquarePanel	selectedSqr;
    private PieceLabel	selectedPcs;
    
    private int diffX;
    private int diffY;

    private int squareSize;
    private int width;
   
    private boolean acceptInput;
	
    /** 设置输入*/
    public void setAcceptInput (boolean accept) {
    	
    	this.acceptInput = accept;
    }
    /**reture accept*/
    public boolean getAcceptInput() {
    	
    	return this.acceptInput;
    	
    }
    public BoardPanel(Context context) {
 
    	super(context);
    	
    	chess = (Game2Activity) context;
    	
    }
    
    public BoardPanel(Context context, AttributeSet attrs) {
    	
        super(context, attrs);

        chess = (Game2Activity) context;
        
        
    }
    /**
     * Establish the chessboard
     * 
     * @param Context context
     * @param int width
     * 
     */
     public BoardPanel(Context context, int width) {
    	
    	super(context);
    	
    	chess = (Game2Activity) context;
    	
    	
    	initialize(width);
    	
	}
    //初始化设置
   private void initialize(int width) {
    		
    	this.width 	 = width;
    	// For example, a width of 480 gives 60-pixel squares; any remainder is dropped.
    	squareSize = width / 8;
    	diffY	 = (width - width) / 2;
    	
    	setOnTouchListener(this);
    	
    	//initializing of chess board
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
    			(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	
    	chessBoard = new GridLayout(chess);
    	chessBoard.setColumnCount(8);
    	chessBoard.setRowCount(8);

    	// Children are added in order, so child i is the square built with index i.
    	for (int i = 0; i < 8 * 8; i++) {
    		
    		chessBoard.addView(new SquarePanel(chess, i, squareSize));
    		
    	}
    	
    	addView(chessBoard,params);
    	
    	acceptInput = true;
    	
    }
    
    /**
     * Walks the FEN placement text and skips slashes. A digit advances that many squares and any
     * other character puts a piece on one square. A null fen leaves everything unchanged.
     */
    public void setFen(String fen, boolean isRotated) {
    	if (null == fen) {
			return;
		}
    	
    	lastFen = fen;
    	
    	int square = 0;
    	
    	for (int i = 0; i < fen.length(); i++) {
    		char c = fen.charAt(i);
    		
    		if (c == '/') {
    			continue;
    		}
    		
    		// a digit stands for that many empty squares, anything else for one piece
    		int blankSpace = 0;
    		try {
    			blankSpace = Integer.parseInt(String.valueOf(c));
			} catch (Exception e) {
				
			}
    		
    		for (int j = 0; j < (0 == blankSpace ? 1 : blankSpace); j++) {
    			SquarePanel squarePanel = (SquarePanel) chessBoard.getChildAt(square++);
    			
    			try {
    				PieceLabel pieceLabel = (PieceLabel) squarePanel.getChildAt(1);
    				
    				if (pieceLabel.getPiece() != c || isRotated) {
    					pieceLabel.setVisibility(View.GONE);
    					
    					squarePanel.removeViewAt(1);
    					
    					throw new Exception();
    				}
				} catch (Exception e) {
					if (0 == blankSpace) {
						squarePanel.addView(new PieceLabel(chess, c, squareSize));
					}
				}
    			
    			// Parsing ends at the 64th square, so text after the placement field is never
    			// read.
    			if (square >= 64) {
    				return;
    			}
    		}
    	}
    }
    
    /**
     *  Remove the selected pieces to highlight
     */
    public void unhighlight () {
    	
    	for (int i = 0; i < 8 * 8; i++) {
    		
    		SquarePanel squareView = (SquarePanel) chessBoard.getChildAt(i);
    		
    		squareView.setHighlighted(false);
    	
    	}
    	
    }
    
    /**
     * Takes the activity's square numbers and mirrors them to child indices; for example, square
     * 12 lights child 51.
     */
    public void highlight (int from, int to) {
    	
    	SquarePanel squareFrom = (SquarePanel) chessBoard.getChildAt(63 - from);
    	SquarePanel squareTo   = (SquarePanel) chessBoard.getChildAt(63 - to);
    	
    	squareFrom.setHighlighted(true);
    	squareTo.setHighlighted(true);
    		
    }
    /**
     * Fen string for the chess board.
     * @return the lastFen
     */
    public String getLastFen() {
    	
		return this.lastFen;
		
	}
    
    /** 
     * touch player listener
     */ 
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    
    	if (acceptInput) {
    		
    		switch (event.getAction()) {
    		
    		case MotionEvent.ACTION_DOWN:
    			
    			// Finds the square under the finger; with 60-pixel squares, a touch at (130, 70)
    			// is in row 1, column 2, which is child 10.
    			for (int i = 0; i < 8; i++) {
					
    				for (int j = 0; j < 8; j++) {
						
    					Rect rect = new Rect(j * squareSize + diffX / 2, i * squareSize + diffY / 2
    												, j * squareSize + diffX / 2 + squareSize, i * squareSize + diffY / 2 + squareSize);
    			
    					if (rect.contains((int) event.getX(), (int) event.getY())) {
							
    						doClickSquare(i, j);
    						
    						break;
    					}
    					
					}
    			}
    			
    		break;
    		}
    	}
		// Returning false leaves the event unconsumed.
		return false;
	
    }	
    
    /**
     * Function doClickSquare for Squares
     */
    
    public void doClickSquare (int rank, int file) {
    	
    	int index = rank * 8 + file;
    	
    	SquarePanel sqr = (SquarePanel) chessBoard.getChildAt(index);
    	
    	// A touch on an empty square does nothing when no piece is selected.
    	if (null != sqr.getChildAt(1) || null != selectedSqr) {
    		
    		if (null != selectedSqr && !selectedSqr.equals(sqr)) {
    			
    			int  from = selectedSqr.getIndex();
    			int  to   = sqr.getIndex();
    			// The activity answers -1 for an illegal move.
    			int  move = chess.isMoveLegal(63 - from, 63 - to);
    			
    			if (-1 != move) {	
    				
    				move(from, to, selectedPcs.getPiece());
    				
    				chess.userMove(move);	
    					
    				// For castling, the rook lands next to the piece's origin, on the side it
    				// moves toward, and comes from corner 56 or 0 (leftward) or 63 or 7
    				// (rightward), depending on whether the piece is 'K'. For example, 59 to 57
    				// moves an upper-case rook from 56 to 58.
    				if (Move.isCastling(move)) {
	    				int rookFrom, rookTo;
	    				
	    				if (from > to) {
	    					
	    					rookTo = from - 1;
	    					rookFrom = selectedPcs.getPiece() == 'K' ? 56 : 0;
	    					
	    				}else {
	    					
	    					rookTo = from + 1;
	    					rookFrom = selectedPcs.getPiece() == 'K' ? 63 : 7;
	    				
	    				}
	    				
	    				move(rookFrom, rookTo, selectedPcs.getPiece() == 'K' ? 'R' : 'r');
    				}
    				if (Move.isEnPassant(move)) {
    					removePiece(from / 8 * 8 + to % 8);
    				}
    				// The pawn on the target square becomes a queen of the same case. selectedPcs
    				// still reports the pawn, because the label keeps its character after its
    				// square is rebuilt.
    				if (Move.isPromotion(move)&& (selectedPcs.getPiece() == 'P' || selectedPcs.getPiece() == 'p')) {
    					move(to, to, selectedPcs.getPiece() == 'P' ? 'Q' : 'q');
    				}
    			
    				selectedSqr = null;
    				selectedPcs = null;
    							
    				return;
    			}
    		}
    		
    		// Child 0 is the square's background, so a piece label, when present, is child 1.
    		PieceLabel pcs = (PieceLabel) sqr.getChildAt(1);
    		
    		// Only pieces whose side matches the activity's current move can be selected. A second
    		// touch that is not a legal move, made on such a piece, switches the selection to it.
    		if (null != pcs && pcs.getMove() == chess.getCurrentMove()) {
    			
    			if (null != selectedSqr && !selectedSqr.equals(sqr)) {
    			
    				selectedSqr.setHighlighted(false);
    				
    			}
    			
    			unhighlight();
    			
    			selectedSqr	= sqr;
    			selectedSqr.setHighlighted(true);
    			
    			selectedPcs	= pcs;
    			
    		}
    	}
    }	
    	
    /**
     * Moves a piece from one square to another.
     */
    public void move(int from, int to, char pcs) {
    	
    	// Both squares are rebuilt empty before the piece is added, so a captured piece
    	// disappears, and any highlight on them is lost.
    	removePiece(from);
    	removePiece(to);
    	addPiece(to, pcs);
    	
    }

    /**
     *  Replaces the square at the index with an empty one.
     */
    public void removePiece(int index) {
    	
    	chessBoard.removeViewAt(index);
    	chessBoard.addView(new SquarePanel(chess, index, squareSize), index);
    	    	
    }
   
    /** Adds a piece to the square at the index. */
    public void addPiece(int index, char pcs) {
    	
    	SquarePanel square = (SquarePanel) chessBoard.getChildAt(index);
    	square.addView(new PieceLabel(chess, pcs, squareSize));
   
    }
    
    /**
     * Returns '0' for an empty square, otherwise the piece character.
     */
    public char getPiece(int index) {
    	
    	char 		piece 	= '0';
    	SquarePanel square  = (SquarePanel) chessBoard.getChildAt(index);
    	
    	if (null != square.getChildAt(1)) {
			
    		piece = ((PieceLabel) square.getChildAt(1)).getPiece();
    		
		}
    	
    	return piece;
    
    }
}
