/*
 * Runs a chess game on a ChessBoard view driven by the framework Game, and shows a banner ad. The
 * view serves as the human player and also listens to game events. White is a Minimax player at a
 * level-based depth when GameManager reports isAndroid(); otherwise both seats are the view. A
 * second listener tracks whose turn it is and, at game end, posts the result and score update to
 * the UI thread. Clicks on new game, main menu and undo drive startNewGame, finish and the view's
 * undo.
 */
package com.jalronex.chessfree;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalronex.chessfree.framework.Board;
import com.jalronex.chessfree.framework.Game;
import com.jalronex.chessfree.framework.GameEvent;
import com.jalronex.chessfree.framework.GameListener;
import com.jalronex.chessfree.framework.Piece;
import com.jalronex.chessfree.framework.Player;
import com.jalronex.chessfree.framework.ai.Minimax;
import com.jalronex.chessfree.framework.boards.Gothic;
import com.jalronex.chessfree.framework.boards.StandardBoard;
import com.jalronex.chessfree.view.ChessBoard;

public class GameActivity extends Activity implements View.OnClickListener {

	private ImageView main_menu_relative, undo_img, o_move_img, x_move_img;
	private LinearLayout game_layout, new_game_layout;
	private RelativeLayout result_layout;
	private TextView result_text;
	private TextView thinking_text , player_one_text, player_two_text;
	private TextView player_one_score_text, player_two_score_text;
	
	// Ads
	private RelativeLayout adBannerRelative;
	private AdView adView;
	private AdRequest adRequest;
	
	private Game game;
	private ChessBoard display;
	private int screenWidth;
	/**
	 * Set when the result is shown and cleared by startNewGame; undo is refused while it is true.
	 */
	private boolean mGameOver = false;
	/**
	 * Set only around the undo calls in onClick, so a second undo cannot begin meanwhile.
	 */
	private boolean inprogress;
	/**
	 * Turn indicator: 2 when white is to move, 1 otherwise. Game events and onClick set it, and
	 * setMoveImages reads it.
	 */
	private int currentMove = 1;
	/**
	 * Read from GameManager.isAndroid() at each new game. When true, white is an engine player and
	 * undo takes back two plies.
	 */
	private boolean androidOpponent = false;
	
	/**
	 * The screen width is read before startNewGame, which passes it to the board view. Names and
	 * scores come from GameManager.
	 */
	private void initialize() {
		showAdmobAdvertisement(); 
		this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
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
		
		this.player_one_score_text.setText("" + GameManager.getInstance().getPlayerOneScore());
		this.player_two_score_text.setText("" + GameManager.getInstance().getPlayerTwoScore());
		
		new_game_layout.setOnClickListener(this);
		main_menu_relative.setOnClickListener(this);
		undo_img.setOnClickListener(this);
		
		startNewGame();
		
		setMoveImages();

	}
	
	/**
	 * Both indicators are reset to pawns, then 1 marks the o image and 2 the x image. The thinking
	 * text changes only against the engine, cleared on 1 and shown on 2.
	 */
	private void setMoveImages() {
		this.o_move_img.setImageResource(R.drawable.black_pawn);
		this.x_move_img.setImageResource(R.drawable.white_pawn);
		
		if (this.currentMove == 1) {
			this.o_move_img.setImageResource(R.drawable.black_players_turn);
			if (this.androidOpponent) {
				this.thinking_text.setText("");
			}
		} else {
			this.x_move_img.setImageResource(R.drawable.white_players_turn);
			if (this.androidOpponent) {
				this.thinking_text.setText("thinking ...");
			}
		}
	}
	
	private void updateScore() {
		this.player_one_score_text.setText("" + GameManager.getInstance().getPlayerOneScore());
		this.player_two_score_text.setText("" + GameManager.getInstance().getPlayerTwoScore());
	}
	
	// Show banner ad
	private void showAdmobAdvertisement() {
		//Create ad request.
		this.adRequest = new AdRequest.Builder().build();
		this.loadAd();
	}
	
	private void loadAd() {
			// Create an ad.(ADMOB)
			this.adView = new AdView(this);
			this.adBannerRelative = (RelativeLayout)findViewById(R.id.ad_banner_relative);
			
			this.adView.setAdSize(AdSize.SMART_BANNER);
			this.adView.setAdUnitId(getString(R.string.admobpublisherID));
			
			// Add the adView to it.
			this.adBannerRelative.removeAllViews();
			this.adBannerRelative.addView(this.adView);
			this.adView.loadAd(this.adRequest);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initialize();
	}
	
	
	@Override
	protected void onPause() {
		// An unfinished game's view is ended when the activity pauses; a finished game is left as
		// is.
		if (this.game.isDone() == false) {
			this.display.end();
		}
		super.onPause();
	}

	private void startNewGame() {
		// A new board view replaces the old one on every call, even if no new game is built.
		if (this.display != null) {
			game_layout.removeView(this.display);
		}
		this.display = new ChessBoard(this);
		display.setOnMoveCompletedListener(new ChessBoard.OnMoveCompletedListener() {
			public void OnCompleted() {
				setMoveImages();
			}
		});
		
		this.androidOpponent = GameManager.getInstance().isAndroid();
		// initialize board
		Game newGame = getGame(this.androidOpponent, GameManager.getInstance().getLevel());
		// The old game is ended only once a replacement exists.
		if (newGame != null) {
			if (game != null) {
				game.end();
			}
			game = newGame;
			
			// add listener for game over
			game.addGameListener(new GameListener(){
				@Override
				public void gameEvent(final GameEvent event) {
					
					// Event type 0 records the side to move, and type 2 means the game is over;
					// other types are ignored here.
					if (event.getType() == 0) {
						// Track whose turn it is.
						GameActivity.this.currentMove = (event.getGame().getTurn() == Piece.Side.WHITE ? 2 : 1);
						
					} else if (event.getType() == 2) {
						runOnUiThread(new Runnable(){
							public void run() {
								// Show the result and update the scores.
								int winner = 0 ;
								// A null winner is a draw and scores nobody. A white win credits
								// player two and a black win credits player one.
								if (event.getGame().getWinner() != null) {
									winner = (event.getGame().getWinner() == Piece.Side.WHITE ? 2 : 1);
								}
								if (winner == 1) {
									GameManager.getInstance().addPlayerOneScore();
									result_text.setText(GameManager.getInstance().getPlayerOneName() + " Wins");
								} else if (winner == 2) {
									GameManager.getInstance().addPlayerTwoScore();
									result_text.setText(GameManager.getInstance().getPlayerTwoName() + " Wins");
								} else {
									result_text.setText("Game draw.");
								}
								mGameOver = true;
								updateScore();
								result_layout.setVisibility(View.VISIBLE);
							}});
					}					
				}});
			// the board listens to game events too
			game.addGameListener(display);
			// Both listeners are registered before begin(). The view is initialized with the
			// running game and its board before it joins the layout.
			game.begin();
			display.initialize(this.screenWidth, this.androidOpponent, game);
			display.setBoard(game.getBoard());
			game_layout.addView(display);
			mGameOver = false;
		}
	}
	
	/**
	 * The board view itself serves as the human Player.
	 */
	public final Player getPlayer() {
		return display;
	}
	
	private Player createPlayer(Game game, String playerType) {
		// Any type other than "human" is passed to Minimax as its setting string, such as
		// "depth3".
		return "human".equals(playerType) ? getPlayer() : new Minimax(game, playerType);
	}
	
	private Board createBoard(String boardType) {
		// Unknown board types give null; getGame always asks for "chess".
		return "chess".equals(boardType) ? new StandardBoard() :
			"gothic".equals(boardType) ? new Gothic() :
			null;
	}
	
	public final Game getGame(boolean androidOpponent, int level) {
		Game newGame = new Game(createBoard("chess"));
		// Only white can be the engine. Black is always the view, so without an engine both seats
		// are the same view.
		Player white = createPlayer(newGame, (androidOpponent ? getDepth(level) : "human"));
		Player black = createPlayer(newGame, "human");
		newGame.seat(white, black);
		return newGame;
	}
	
	/**
	 * Levels 0 to 3 give depth2 to depth5, and any other level falls back to depth4. The choice is
	 * logged.
	 */
	private String getDepth(int level) {
		String depth = "depth4";
		switch(level) {
			case 0: depth = "depth2"; break;
			case 1: depth = "depth3"; break;
			case 2: depth = "depth4"; break;
			case 3: depth = "depth5"; break;
		}
		Log.i("INFO", ">>>>>>>>>>>>>>>>>>>> DEPTH: " + depth);
		return depth;
	}

	@Override
	public void onClick(View v) {
		if (v == this.new_game_layout) {
			// When GameManager's first-move setting is 3, its stored current move toggles between
			// 1 and 2 on each new game and the images update at once. Settings 1 and 2 fix
			// currentMove directly.
			if (GameManager.getInstance().getFirstMove() == 3) {
				if (GameManager.getInstance().getCurrentMove() == 1) {
					GameManager.getInstance().setCurrentMove(2);
					this.currentMove = 2;
				} else {
					GameManager.getInstance().setCurrentMove(1);
					this.currentMove = 1;
				}
				setMoveImages();
			}
			
			if (GameManager.getInstance().getFirstMove() == 1) {
				this.currentMove = 1;
			}
			if (GameManager.getInstance().getFirstMove() == 2) {
				this.currentMove = 2;
			}
			
			startNewGame();
			result_layout.setVisibility(View.GONE);			
		} else if (v == this.main_menu_relative) {
			finish();
		} else if (v == this.undo_img) {
			// Undo is refused after game over or during an undo. Against the engine, two plies are
			// taken back so the user is to move again.
			if (this.mGameOver || this.inprogress) {
				return;
			}
			this.inprogress = true;
			this.display.undo();
			if (this.androidOpponent) {
				this.display.undo();			
			}
			this.inprogress = false;
		}
	}

}
