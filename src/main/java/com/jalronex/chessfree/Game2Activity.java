/*
 * Runs a chess game on a BoardPanel and shows banner and interstitial ads. Both sides may be
 * entered on the panel, or, when GameManager reports isAndroid(), a threaded search engine plays
 * the side for which getTurn() is false. The engine's board holds the game state. User moves go
 * through isMoveLegal and userMove; engine moves arrive in bestMove and are replayed on the panel
 * on the UI thread. After every move, checkUserToMove picks who moves next, lets update show a
 * result or the turn indicator, and starts a search when the engine must move. bestMove and undo
 * map engine squares to panel squares as 63 minus the index.
 */
package com.jalronex.chessfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalronex.chessfree.chess.search.SearchObserver;
import com.jalronex.chessfree.chess.search.SearchParameters;
import com.jalronex.chessfree.chess.search.SearchStatusInfo;
import com.jalronex.chessfree.graphic.BoardPanel;
import com.jalronex.chessfree.smartchess.chess.Config;
import com.jalronex.chessfree.smartchess.chess.Move;
import com.jalronex.chessfree.smartchess.chess.bitboard.BitboardUtils;

public class Game2Activity extends Activity implements View.OnClickListener, SearchObserver {

	private ImageView main_menu_relative, undo_img, o_move_img, x_move_img;
	private LinearLayout game_layout, new_game_layout, winBoxLinear;
	private RelativeLayout result_layout;
	private TextView result_text;
	private TextView thinking_text, player_one_text, player_two_text;
	private TextView player_one_score_text, player_two_score_text;

	/**
	 * True while the panel may accept the user's move. bestMove acts only while this is false.
	 */
	private boolean userToMove;
	private SearchEngineThreaded engine;
	private BoardPanel boardPanel;
	private SearchParameters searchParameters;
	/**
	 * Copied from GameManager.isAndroid() at each new game. When true, the engine plays the side
	 * for which getTurn() is false, and undo takes back two plies.
	 */
	private boolean android;
	/**
	 * Turn indicator state read by setMoveImages: 1 when getTurn() is true, 2 otherwise.
	 */
	private int currentMove = 1;

	// Ads
	private RelativeLayout adBannerRelative;
	private AdRequest adRequest;
	private AdView adView;
	private InterstitialAd interstitial;
	private int screenWidth;
	/**
	 * Blocks undo while a search or an undo runs and after a result is shown; a new game clears
	 * it. It is volatile because both bestMove and the UI click handlers write it.
	 */
	private volatile boolean inprogress;
	
	private int counter = 0;

	/**
	 * The screen width is read before startNewGame, which sizes the panel from it. Names and
	 * scores come from GameManager before the first game is built.
	 */
	private void initialize() {
		showAdmobAdvertisement();
		this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		this.winBoxLinear = (LinearLayout) findViewById(R.id.winBoxLinear);
		this.main_menu_relative = (ImageView) findViewById(R.id.main_menu_relative);
		this.undo_img = (ImageView) findViewById(R.id.undo_img);
		this.result_layout = (RelativeLayout) findViewById(R.id.result_layout);
		this.new_game_layout = (LinearLayout) findViewById(R.id.new_game_layout);
		this.game_layout = (LinearLayout) findViewById(R.id.game_layout);
		this.result_text = (TextView) findViewById(R.id.result_text);

		this.player_one_text = (TextView) findViewById(R.id.player_one_text);
		this.player_two_text = (TextView) findViewById(R.id.player_two_text);
		this.player_one_score_text = (TextView) findViewById(R.id.player_one_score_text);
		this.player_two_score_text = (TextView) findViewById(R.id.player_two_score_text);

		this.thinking_text = (TextView) findViewById(R.id.thinking_text);
		this.thinking_text.setText("");
		
		this.o_move_img = (ImageView) findViewById(R.id.o_move_img);
		this.x_move_img = (ImageView) findViewById(R.id.x_move_img);

		this.player_one_text.setText(GameManager.getInstance().getPlayerOneName());
		this.player_two_text.setText(GameManager.getInstance().getPlayerTwoName());

		this.player_one_score_text.setText(GameManager.getInstance().getPlayerOneScore() + "");
		this.player_two_score_text.setText(GameManager.getInstance().getPlayerTwoScore() + "");

		new_game_layout.setOnClickListener(this);
		main_menu_relative.setOnClickListener(this);
		undo_img.setOnClickListener(this);

		startNewGame();

		setMoveImages();

	}

	/**
	 * Both indicators are first reset to plain pawns, then the side to move is marked: 1 marks the
	 * o image and 2 the x image. The thinking text changes only against the engine, cleared on 1
	 * and shown on 2.
	 */
	private void setMoveImages() {
		this.o_move_img.setImageResource(R.drawable.black_pawn);
		this.x_move_img.setImageResource(R.drawable.white_pawn);

		if (this.currentMove == 1) {
			this.o_move_img.setImageResource(R.drawable.black_players_turn);
			if (this.android) {
				this.thinking_text.setText("");
			}
		} else {
			this.x_move_img.setImageResource(R.drawable.white_players_turn);
			if (this.android) {
				this.thinking_text.setText("thinking ...");
			}
		}
	}

	private void updateScore() {
		this.player_one_score_text.setText("" + GameManager.getInstance().getPlayerOneScore());
		this.player_two_score_text.setText("" + GameManager.getInstance().getPlayerTwoScore());
	}

	private void showAdmobAdvertisement() {
		// Create ad request.
		this.adRequest = new AdRequest.Builder().build();

		this.loadAd();
	}

	/**
	 * Each call builds a new smart banner and replaces whatever the container held, so repeated
	 * calls never stack banners.
	 */
	private void loadAd() {
		// Create an ad.(ADMOB)
		this.adView = new AdView(this);
		this.adBannerRelative = (RelativeLayout) findViewById(R.id.ad_banner_relative);
		this.adView.setAdSize(AdSize.SMART_BANNER);
		this.adView.setAdUnitId(getString(R.string.admobpublisherID));

		// Add the adView to it.
		this.adBannerRelative.removeAllViews();
		this.adBannerRelative.addView(this.adView);
		this.adView.loadAd(this.adRequest);
	}

	@Override
	public void info(SearchStatusInfo info) {
	}

	/**
	 * The engine reports its chosen move here, and the move is ignored unless the engine side is
	 * to move. Panel redraw, doMove and the next turn check are posted to the UI thread, while
	 * inprogress is cleared here right after posting.
	 */
	@Override
	public void bestMove(final int bestMove, final int ponder) {
		if (this.userToMove == false) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int from = Move.getFromIndex(bestMove);
					int to = Move.getToIndex(bestMove);
					// The piece is read from the mirrored source square before it moves. For
					// example, engine index 12 is panel square 51.
					char piece = boardPanel.getPiece(63 - from);
					boardPanel.move(63 - from, 63 - to, piece);
					if (Move.isCastling(bestMove)) {
						int rookTo, rookFrom;
						// For castling the king has already moved and the rook is placed beside
						// the king's start. With from 3 and to 1, the king goes 60 to 62 and the
						// rook 7 to 61. With from 3 and to 5, the king goes 60 to 58 and the rook
						// 0 to 59.
						if (from > to) {
							rookTo = (63 - from) + 1;
							rookFrom = 7;
						} else {
							rookTo = (63 - from) - 1;
							rookFrom = 0;
						}
						boardPanel.move(rookFrom, rookTo, 'r');
					}
					if (Move.isEnPassant(bestMove)) {
						// En passant removes the pawn on the source row and destination column.
						// Panel from 27 to 18 removes square 24 + 2 = 26.
						boardPanel.removePiece((63 - from) / 8 * 8 + (63 - to) % 8);
					}
					// Only a lowercase pawn is redrawn, and always as 'q', by overwriting the
					// destination square.
					if (Move.isPromotion(bestMove) && piece == 'p') {
						boardPanel.move(63 - to, 63 - to, 'q');
					}
					boardPanel.unhighlight();
					boardPanel.highlight(from, to);
					// The engine board advances only after the panel is redrawn. checkUserToMove
					// then hands the turn back and may start the next search.
					Game2Activity.this.engine.getBoard().doMove(bestMove);
					checkUserToMove();
				}
			});
			this.inprogress = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine is destroyed and its reference cleared when the activity goes away.
		if (this.engine != null) {
			this.engine.destroy();
			this.engine = null;
		}
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initialize();

		loadInterstitialAd();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startNewGame() {
		if (this.boardPanel != null) {
			game_layout.removeView(this.boardPanel);
		}
		// A fresh engine replaces the old one each game, so no earlier search or position carries
		// over.
		if (this.engine != null) {
			this.engine.destroy();
		}
		this.android = GameManager.getInstance().isAndroid();
		Config config = new Config();
		config.setTranspositionTableSize(8);
		this.engine = new SearchEngineThreaded(config);
		this.searchParameters = new SearchParameters();
		// The move time is fixed from the level at game start; changing the level takes effect
		// only on the next new game.
		this.searchParameters.setMoveTime(this.getMoveTime(GameManager.getInstance().getLevel()));
		// The observer is set before checkUserToMove, because that call may already start a search
		// whose result comes back through bestMove.
		this.engine.setObserver(this);
		this.boardPanel = new BoardPanel(this, this.screenWidth);
		// The panel must exist before this call, since it sets the panel's input flag.
		checkUserToMove();
		// The panel loads the engine board's FEN, so both start from the same position.
		this.boardPanel.setFen(this.engine.getBoard().getFen(), false);
		this.game_layout.addView(this.boardPanel);
	}

	/**
	 * After every board change this decides who moves: the user, unless the engine plays and
	 * getTurn() is false. A search starts only while isEndGame() returns 0, so a finished game
	 * never triggers one.
	 */
	private void checkUserToMove() {
		this.userToMove = true;
		if (this.android && !this.engine.getBoard().getTurn()) {
			this.userToMove = false;
		}
		this.boardPanel.setAcceptInput(this.userToMove);
		update(!this.userToMove);
		if (this.userToMove == false && this.engine.getBoard().isEndGame() == 0) {
			this.engine.go(this.searchParameters);
			this.inprogress = true;
		}

		// Counts turn checks, wrapping back to 0 at each multiple of 15.
		counter++;
		if (counter%15 == 0) {
			counter = 0;			
		}

	}

	/**
	 * Acts on isEndGame(). 1 credits player one and shows the win box; -1 credits player two with
	 * the lose box; 99 shows a draw and scores nobody. Every result sets inprogress, so undo stays
	 * blocked until a new game. Any other value refreshes the turn indicator.
	 */
	private void update(final boolean thinking) {

		switch (this.engine.getBoard().isEndGame()) {
		case 1:
			GameManager.getInstance().addPlayerOneScore();
			this.winBoxLinear.setBackgroundResource(R.drawable.result_box);
			result_text.setText(GameManager.getInstance().getPlayerOneName() + " Wins");
			updateScore();
			result_layout.setVisibility(View.VISIBLE);
			this.thinking_text.setText("");
			
			this.inprogress = true;

			break;
		case -1:
			GameManager.getInstance().addPlayerTwoScore();
			this.winBoxLinear.setBackgroundResource(R.drawable.lose_box);
			result_text.setText(GameManager.getInstance().getPlayerTwoName() + " Wins");
			updateScore();
			result_layout.setVisibility(View.VISIBLE);
			this.thinking_text.setText("");
			
			this.inprogress = true;
			break;
		case 99:
			result_text.setText("Game draw.");
			this.winBoxLinear.setBackgroundResource(R.drawable.result_box);
			updateScore();
			result_layout.setVisibility(View.VISIBLE);
			this.thinking_text.setText("");
			this.inprogress = true;
			
			break;
		default:
			// Before the first move (move number 0) the indicator is left as initialize or onClick
			// set it.
			if (this.engine.getBoard().getMoveNumber() != 0) {
				if (this.engine.getBoard().getTurn()) {
					this.currentMove = 1;
					setMoveImages();
				} else {
					this.currentMove = 2;
					setMoveImages();
				}
			}
		}
	}

	/**
	 * The move is ignored unless userToMove is true. Otherwise the engine board takes the move and
	 * checkUserToMove passes the turn on.
	 */
	public void userMove(int move) {
		if (this.userToMove == false)
			return;
		boardPanel.unhighlight();
		engine.getBoard().doMove(move);
		checkUserToMove();
	}

	/**
	 * Checks if is move legal.
	 * 
	 * @param fromSquare
	 *            the from square
	 * @param toSquare
	 *            the to square
	 * @return int - Returns move if move is legal else returns -1.
	 */
	public int isMoveLegal(int fromSquare, int toSquare) {
		// The two indices become a coordinate string such as e2e4, which Move parses against the
		// current board. Any move the board rejects becomes -1.
		int move = Move.getFromString(engine.getBoard(), BitboardUtils.index2Algebraic(fromSquare) + BitboardUtils.index2Algebraic(toSquare), true);
		if (engine.getBoard().isMoveLegal(move) == false)
			move = -1;
		return move;
	}

	public int getCurrentMove() {
		return this.currentMove;
	}

	/**
	 * Levels 0 to 5 map to rising move times from 1000 up to 60000. Any other level returns 0,
	 * which setMoveTime receives unchanged.
	 */
	private int getMoveTime(int level) {
		int moveTime = 0;
		switch (level) {
		case 0:
			moveTime = 1000;
			break;
		case 1:
			moveTime = 2000;
			break;
		case 2:
			moveTime = 5000;
			break;
		case 3:
			moveTime = 15000;
			break;
		case 4:
			moveTime = 30000;
			break;
		case 5:
			moveTime = 60000;
			break;
		}
		return moveTime;
	}

	@Override
	public void onClick(View v) {
		if (v == this.new_game_layout) {
			// The indicator is reset to 1 before the game is rebuilt. inprogress is cleared last,
			// undoing the block a shown result leaves.
			this.currentMove = 1;
			startNewGame();
			setMoveImages();
			result_layout.setVisibility(View.GONE);
			loadInterstitialAd();
			this.inprogress = false;
		} else if (v == this.main_menu_relative) {
			// Any running search is stopped before the screen closes.
			this.engine.stop();
			this.userToMove = false;
			finish();
		} else if (v == this.undo_img) {
			// Undo is refused while the panel takes no input (the engine is to move) or while
			// inprogress is set, which also covers a finished game.
			if (!this.boardPanel.getAcceptInput() || this.inprogress) {
				return;
			}
			
			this.inprogress = true;
			undo();
			// Against the engine, the user's last move and the engine's reply are both taken back,
			// so the user is to move again.
			if (this.android) {
				undo();
			}

			// The indicator is rebuilt from the restored board's side to move.
			if (this.engine.getBoard().getTurn()) {
				this.currentMove = 1;
			} else {
				this.currentMove = 2;
			}
			setMoveImages();

			this.userToMove = true;
			this.inprogress = false;
		}
	}

	// Undo the last move.
	private void undo() {
		// The last move, the moved piece and the captured piece are all read before undoMove,
		// while the board still shows the move's result.
		int move = this.engine.getBoard().getLastMove();
		int fromSquare = 63 - Move.getFromIndex(move);
		int toSquare = 63 - Move.getToIndex(move);
		// The piece is whatever now stands on the destination, so after a promotion it is the
		// promoted piece.
		char piece = this.engine.getBoard().getPieceAt(Move.getToSquare(move));
		char capturedPiece = this.engine.getBoard().getLastCapturedPiece();
		// A '.' means no capture. Otherwise the case follows the side now to move: with getTurn()
		// true an 'n' becomes 'N', and otherwise it stays lowercase.
		if (capturedPiece != '.') {
			String str = String.valueOf(capturedPiece).toLowerCase();
			if (this.engine.getBoard().getTurn()) {
				str = str.toUpperCase();
			}
			capturedPiece = str.charAt(0);
		}
		this.boardPanel.unhighlight();
		this.boardPanel.move(toSquare, fromSquare, piece);
		if (capturedPiece != '.') {
			// An en passant victim returns to the source row and destination column, as in
			// bestMove; other captures go back on the destination.
			this.boardPanel.addPiece(Move.isEnPassant(move) ? fromSquare / 8 * 8 + toSquare % 8 : toSquare, capturedPiece);
		}

		if (Move.isCastling(move)) {
			int rookFrom, rookTo;
			// The rook goes from beside the king's start back to its corner: uppercase uses 56 or
			// 63, lowercase 0 or 7. For example, fromSquare 60 and toSquare 58 with 'k' move the
			// rook from 59 to 0.
			if (fromSquare > toSquare) {
				rookFrom = (fromSquare - 1);
				if (piece == 'K') {
					rookTo = 56;
				} else {
					rookTo = 0;
				}
			} else {
				rookFrom = (fromSquare + 1);
				if (piece == 'K') {
					rookTo = 63;
				} else {
					rookTo = 7;
				}
			}
			this.boardPanel.move(rookFrom, rookTo, (piece == 'K' ? 'R' : 'r'));
		}

		// A promotion is reverted only when the destination held a queen: the piece just moved
		// back is overwritten with a pawn of the same case.
		if (Move.isPromotion(move)) {
			if (piece == 'Q' || piece == 'q') {
				this.boardPanel.move(fromSquare, fromSquare, (piece == 'Q' ? 'P' : 'p'));
			}
		}
		// Any search is stopped before the engine board steps back. update then refreshes the
		// display from the restored position.
		this.engine.stop();
		this.engine.getBoard().undoMove();

		update(false);
	}

	// Interstitial ads.
	public void loadInterstitialAd() {
		this.interstitial = new InterstitialAd(this);
		this.interstitial.setAdUnitId(getString(R.string.admobpublisherID_Inters));
		AdRequest adRequest = new AdRequest.Builder().build();
		this.interstitial.loadAd(adRequest);
		this.interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showFullScreenAd();
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {

			}
		});
	}

	private void showFullScreenAd() {
		// The ad is shown only once it has finished loading.
		if (this.interstitial.isLoaded()) {
			this.interstitial.show();
		}
	}

}
