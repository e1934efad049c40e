/*
 * Draws an 8×8 chess board as an Android view and lets a person choose moves by touch for a game
 * that calls it as a player. The game calls takeTurn, which stores the board and side, posts a
 * redraw, switches to PLAYER mode and blocks on a one-shot latch. Taps go through onTouch to
 * doClickSquare, which selects an own piece and lists its moves; a tap on a listed destination
 * stores that move and releases the latch, so takeTurn returns it. end, and undo when the android
 * flag is false, release the latch with no move, while gameEvent keeps the drawn board in step
 * with the game.
 */
package com.jalronex.chessfree.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalronex.chessfree.R;
import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Game;
import com.jalronex.chessfree.framework.GameEvent;
import com.jalronex.chessfree.framework.GameListener;
import com.jalronex.chessfree.framework.Move;
import com.jalronex.chessfree.framework.MoveList;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.Player;
import com.jalronex.chessfree.framework.Position;

import java.util.concurrent.CountDownLatch;

/**
 * The context given to the constructors must be an Activity, because gameEvent and takeTurn cast
 * it to post redraws onto the UI thread.
 */
public class ChessBoard extends View implements View.OnTouchListener, Player, GameListener {

    /**
     * WAIT ignores taps on squares; PLAYER accepts them while takeTurn is waiting.
     */
    private enum Mode {
        WAIT, PLAYER
    }

    /**
     * Offsets whose halves are added to every square's pixel coordinates when drawing and
     * hit-testing.
     */
    private int diffX, diffY;
    private int width;
    private Board board;
    private Context context;
    private int squareSize;
    private long delayMillis = 500;
    private boolean delay;
    private Handler delayHandler;
    /**
     * SELECTED and LAST are the outline colours passed to highlight, for the chosen piece and for
     * both squares of the previous move.
     */
    static final int DARK = Color.rgb(209, 139, 71), LIGHT = Color.rgb(255, 206, 158), SELECTED = Color.rgb(0, 255, 255),
            MOVEMENT = Color.rgb(127, 0, 0), LAST = Color.rgb(0, 127, 255);
    private Piece.Side side;
    /**
     * Created anew with count one by each takeTurn; counting it down wakes the waiting turn.
     */
    private CountDownLatch latch;
    private Mode mode = Mode.WAIT;
    private Position selected = null;
    private MoveList moves = null;
    private Game game;
    private Move selectedMove;
    private boolean android;

    public ChessBoard(Context context) {
        super(context);
        this.context = context;
    }

    public ChessBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private OnMoveCompletedListener m_onMoveCompletedListener;

    private void fireOnMoveCompletedListener() {
        if (m_onMoveCompletedListener != null) {
            m_onMoveCompletedListener.OnCompleted();
        }
    }

    public interface OnMoveCompletedListener {
        void OnCompleted();
    }

    public void setOnMoveCompletedListener(OnMoveCompletedListener listener) {
        this.m_onMoveCompletedListener = listener;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // While delay is true every touch is ignored. Hit-test example: with squareSize 135 and
        // zero offsets, a touch at (300, 500) lies in column 2 (270 to 405) and row 3 (405 to
        // 540), giving doClickSquare(3, 2).
        if (!delay) {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // это попадание точки касания в прямоугольник,
                    // вмещающий в себя квадрат на карте
                    Rect rect = new Rect(squareSize * col + diffX / 2, squareSize
                            * row + diffY / 2, squareSize * col + diffX / 2
                            + squareSize, squareSize * row + diffY / 2 + squareSize);
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        // пришло сообщение, что произошло нажатие на некий
                        // квадрат
                        doClickSquare(row, col);
                        break;
                    }
                }
            }
        }
        return false;
    }

    public void doClickSquare(int y, int x) {
        if (mode != Mode.WAIT) {
            // Row and column swap here: the column becomes x and the row becomes y of the
            // Position.
            Position pos = new Position(x, y);
            if (!board.inRange(pos) || pos == null) {
                return;
            }

            // Tapping the selected square again clears the selection and its move markers.
            if (pos.equals(selected)) {
                selected = null;
                moves = null;
                invalidate();

            } else if (moves != null && moves.containsDest(pos)) {
                // Mode returns to WAIT before the latch is released, so later taps are ignored
                // until the next takeTurn; selectedMove is written before countDown so the woken
                // thread sees it.
                mode = Mode.WAIT;
                Move move = moves.getMoveByDest(pos);
                selected = null;
                moves = null;
                selectedMove = move;
                latch.countDown();

            } else {
                // Any other tap selects a piece only if it belongs to the side to move; taps on
                // empty or enemy squares that are not destinations keep the current selection.
                Piece p = board.getPiece(pos);
                if (p != null && p.getSide() == side) {
                    selected = pos;
                    moves = p.getMoves(true);
                    invalidate();
                }
            }
        }
    }

    public void initialize(int screenWidth, boolean android, Game game) {
        delayHandler = new Handler();
        width = screenWidth;
        this.android = android;
        this.game = game;
        // Integer division, so a width of 1080 gives squares of 135 pixels; onMeasure reports the
        // view as width by width.
        squareSize = width / 8;
        diffY = (width - width) / 2;
        setOnTouchListener(this);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Piece p;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                int X1 = squareSize * i + diffX / 2;
                int Y1 = squareSize * j + diffY / 2;
                // Here i is the column and j the row; squares whose column and row share parity,
                // such as (0,0), get bg1 and the others bg2.
                if (i % 2 == j % 2) {
                    canvas.drawBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.bg1), null, new Rect(X1, Y1,
                                    squareSize + X1, squareSize + Y1), null);
                } else {
                    canvas.drawBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.bg2), null, new Rect(X1, Y1,
                                    squareSize + X1, squareSize + Y1), null);
                }
                p = board.getPiece(new Position(i, j));
                if (p != null) {
                    canvas.drawBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    p.getImage()), null, new Rect(X1, Y1,
                                    squareSize + X1, squareSize + Y1), null);
                }
            }
        }

        // Both squares of the board's last move, when there is one, get a LAST outline.
        Move move = board.last();
        if (move != null) {
            highlight(canvas, LAST, move.getOrigin());
            highlight(canvas, LAST, move.getDest());
        }

        if (selected != null) {
            highlight(canvas, SELECTED, selected);

            if (moves != null) {
                for (Move m : moves) {
                    // Each destination of the selected piece gets a small marker inset by
                    // squareSize*22/64 on the top and left and as wide; with squareSize 64 it
                    // spans pixels 22 to 44 of the square.
                    canvas.drawBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.sign), null, new Rect(m.getDest()
                                    .getX()
                                    * squareSize + squareSize * 22 / 64 + diffX / 2, m.getDest().getY() * squareSize
                                    + squareSize * 22 / 64 + diffY / 2, m.getDest().getX() * squareSize
                                    + squareSize * 22 / 64 + diffX / 2
                                    + squareSize * 22 / 64, m.getDest().getY() * squareSize + squareSize * 22
                                    / 64 + diffY / 2 + squareSize * 22 / 64), null);
                }
            }
        }

        // Runs after every redraw, not only after moves, so selections and undos also trigger the
        // listener.
        fireOnMoveCompletedListener();

    }

    private void highlight(Canvas canvas, int color, Position pos) {
        int selectedCol = pos.getX();
        int selectedRow = pos.getY();
        int X = squareSize * selectedCol + diffX / 2;
        int Y = squareSize * selectedRow + diffY / 2;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        canvas.drawRect(new Rect(X, Y, squareSize + X, squareSize + Y), paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always a square the width given to
        // initialize.
        setMeasuredDimension(width, width);
    }

    @Override
    public void gameEvent(GameEvent e) {
        board = e.getGame().getBoard();
        // Events of type 1 only replace the stored board; others post invalidate through
        // runOnUiThread, so the redraw runs on the UI thread whichever thread sent the event.
        if (e.getType() != 1) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    invalidate();
                }
            });
        }
    }

	@Override
    public final Move takeTurn(Board turnBoard, Piece.Side currentSide) {
        // The latch is replaced before mode becomes PLAYER, so taps accepted in PLAYER mode count
        // down this turn's latch.
        latch = new CountDownLatch(1);
        board = turnBoard;
        side = currentSide;
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                invalidate();
            }
        });
        mode = Mode.PLAYER;
        try {
            // Blocks the calling thread until a move is chosen, undo or end; called on the UI
            // thread it would stop the taps that release it.
            latch.await();
        } catch (InterruptedException e) {
            Log.e("ERROR", "BoardPanel interrupted during turn.", e);
            return null;
        }
        // The move stored by doClickSquare, or null when undo or end released the latch instead.
        return selectedMove;
    }

    public void undo() {
        board.undo();
        // The game is handed the board after the undo so both refer to the reverted position.
        game.setBoard(board);
        // When the android flag is false, the pending turn is cancelled: selection is cleared and
        // takeTurn returns null.
        if (!android) {
            mode = Mode.WAIT;
            selected = null;
            moves = null;
            selectedMove = null;
            latch.countDown();
        }
        // invalidate is called directly here, so undo belongs on the UI thread.
        invalidate();
    }

    public void end() {
        game.end();
        selected = null;
        moves = null;
        selectedMove = null;
        // Releases a waiting takeTurn, which then returns null; there is none before the first turn.
        if (latch != null) {
            latch.countDown();
        }
    }

    public final void setBoard(Board b) {
        this.board = b;
        // Redraws directly rather than through runOnUiThread, so setBoard belongs on the UI
        // thread.
        invalidate();
    }

}
