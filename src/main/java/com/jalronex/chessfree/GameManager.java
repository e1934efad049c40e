package com.jalronex.chessfree;

/**
 * The state that the menu, the settings screen and the game screens share for the whole process:
 * the game mode, the players' names and scores, the level and which side moves first.
 */
public class GameManager {

	private static GameManager instance;

	private boolean android;
	private String playerOneName, playerTwoName;
	private int playerOneScore, playerTwoScore;
	private int level;
	/**
	 * First-move mode: 1 or 2 fixes the side that starts, 3 alternates it; this app always uses 1.
	 */
	private final int firstMove = 1;
	private int currentMove = firstMove;

	private GameManager() {
		init();
	}

	public static synchronized GameManager getInstance() {
		if (instance == null) {
			instance = new GameManager();
		}
		return instance;
	}

	/**
	 * Starts afresh in the current mode, so the mode is set first.
	 */
	public void init() {
		this.playerOneName = "Player 1";
		this.playerTwoName = this.android ? "Android" : "Player 2";
		this.playerOneScore = 0;
		this.playerTwoScore = 0;
		this.level = 0;
		this.currentMove = this.firstMove;
	}

	public boolean isAndroid() {
		return this.android;
	}

	public void setAndroid(boolean android) {
		this.android = android;
	}

	public String getPlayerOneName() {
		return this.playerOneName;
	}

	public void setPlayerOneName(String name) {
		this.playerOneName = name;
	}

	public String getPlayerTwoName() {
		return this.playerTwoName;
	}

	public void setPlayerTwoName(String name) {
		this.playerTwoName = name;
	}

	public int getPlayerOneScore() {
		return this.playerOneScore;
	}

	public void setPlayerOneScore(int score) {
		this.playerOneScore = score;
	}

	public void addPlayerOneScore() {
		this.playerOneScore++;
	}

	public int getPlayerTwoScore() {
		return this.playerTwoScore;
	}

	public void setPlayerTwoScore(int score) {
		this.playerTwoScore = score;
	}

	public void addPlayerTwoScore() {
		this.playerTwoScore++;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFirstMove() {
		return this.firstMove;
	}

	public int getCurrentMove() {
		return this.currentMove;
	}

	public void setCurrentMove(int currentMove) {
		this.currentMove = currentMove;
	}
}
