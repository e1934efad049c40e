/*
 * Drives Game2Activity under Robolectric by tapping BoardPanel squares, given as row and column
 * from a8, and comparing the panel's squares as a string. Each test sets the shared GameManager
 * through start first. One test plays the device, idling the main looper until its reply arrives;
 * the others seat two players.
 */
package com.jalronex.chessfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronex.chessfree.graphic.BoardPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Game2ActivityTest {

	/**
	 * Returns the first direct child of the game layout that is a BoardPanel; panels nested deeper
	 * are not searched, and none found fails the test.
	 */
	private static BoardPanel boardPanel(Game2Activity activity) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.game_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof BoardPanel) {
				return (BoardPanel) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no board");
	}

	/** The panel's 64 squares from a8, '0' for an empty one. */
	private static String squares(BoardPanel panel) {
		StringBuilder squares = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			squares.append(panel.getPiece(i));
		}
		return squares.toString();
	}

	/**
	 * Sets the shared GameManager before setup builds the activity; true is used for the game
	 * against the device, false for two players.
	 */
	private static ActivityController<Game2Activity> start(boolean android) {
		GameManager.getInstance().setAndroid(android);
		GameManager.getInstance().init();
		GameManager.getInstance().setLevel(0);
		return Robolectric.buildActivity(Game2Activity.class).setup();
	}

	@Test
	public void userPlaysTheDeviceAndTakesBackAMovePair() throws InterruptedException {
		ActivityController<Game2Activity> controller = start(true);
		Game2Activity activity = controller.get();
		BoardPanel panel = boardPanel(activity);
		String start = squares(panel);
		// e2 then e5 is not a legal move, so the squares stay as at the start; the following tap
		// on e4 still moves the e2 pawn.
		panel.doClickSquare(6, 4);
		panel.doClickSquare(3, 4);
		assertEquals(start, squares(panel));
		panel.doClickSquare(4, 4);
		assertEquals('P', panel.getPiece(36));
		// Input stays blocked while the device works out its answer.
		assertFalse(panel.getAcceptInput());
		// The engine thinks for 1 s at level 0; its answer is posted to the main thread.
		long end = System.currentTimeMillis() + 20000;
		while (!panel.getAcceptInput() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(panel.getAcceptInput());
		// Every black piece starts on the first 16 squares, so any reply by the device empties one
		// of them.
		assertTrue(squares(panel).substring(0, 16).contains("0"));
		// One undo takes back both the device's reply and the user's move.
		activity.findViewById(R.id.undo_img).performClick();
		assertEquals(start, squares(panel));
		panel.doClickSquare(6, 4);
		panel.doClickSquare(4, 4);
		// Reads the private engine field and waits up to about five seconds for its search to
		// start.
		SearchEngineThreaded engine = ReflectionHelpers.getField(activity, "engine");
		for (int i = 0; i < 1000 && !engine.isSearching(); i++) {
			Thread.sleep(5);
		}
		// A new game in the middle of the device's search ends that search.
		activity.findViewById(R.id.new_game_layout).performClick();
		assertFalse(engine.isSearching());
		// The main menu button finishes the activity.
		activity.findViewById(R.id.main_menu_relative).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void twoPlayersTakeTurnsAndUndoPutsACaptureBack() {
		ActivityController<Game2Activity> controller = start(false);
		Game2Activity activity = controller.get();
		BoardPanel panel = boardPanel(activity);
		String start = squares(panel);
		panel.doClickSquare(6, 4);
		panel.doClickSquare(4, 4);
		// getCurrentMove alternates, 2 after white's move and 1 after black's.
		assertEquals(2, activity.getCurrentMove());
		panel.doClickSquare(1, 3);
		panel.doClickSquare(3, 3);
		assertEquals(1, activity.getCurrentMove());
		// e4 takes d5, square 27; undo must put the black pawn back there and the white one on e4.
		panel.doClickSquare(4, 4);
		panel.doClickSquare(3, 3);
		assertEquals('P', panel.getPiece(27));
		activity.findViewById(R.id.undo_img).performClick();
		assertEquals('p', panel.getPiece(27));
		assertEquals('P', panel.getPiece(36));
		assertEquals(1, activity.getCurrentMove());
		// e4e5, f7f5, then e5 takes f6 en passant, which takes the pawn off f5.
		int[][] taps = { { 4, 4 }, { 3, 4 }, { 1, 5 }, { 3, 5 }, { 3, 4 }, { 2, 5 } };
		for (int[] tap : taps) {
			panel.doClickSquare(tap[0], tap[1]);
		}
		assertEquals('0', panel.getPiece(29));
		activity.findViewById(R.id.undo_img).performClick();
		assertEquals('p', panel.getPiece(29));
		assertEquals('0', panel.getPiece(21));
		// Reloading the panel from getLastFen here gives back the starting squares.
		panel.setFen(panel.getLastFen(), false);
		assertEquals(start, squares(panel));
		controller.pause().stop().destroy();
	}

	@Test
	public void mateShowsTheWinnerAndNewGameStartsAfresh() {
		ActivityController<Game2Activity> controller = start(false);
		Game2Activity activity = controller.get();
		BoardPanel panel = boardPanel(activity);
		String start = squares(panel);
		// f2f3, e7e5, g2g4, then the queen from d8 to h4 mates, so the second player wins and
		// scores 1.
		int[][] taps = { { 6, 5 }, { 5, 5 }, { 1, 4 }, { 3, 4 }, { 6, 6 }, { 4, 6 }, { 0, 3 }, { 4, 7 } };
		for (int[] tap : taps) {
			panel.doClickSquare(tap[0], tap[1]);
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
		assertEquals("Player 2 Wins", ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.player_two_score_text)).getText().toString());
		activity.findViewById(R.id.new_game_layout).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
		// The panel is looked up again after the new game before its squares are compared.
		assertEquals(start, squares(boardPanel(activity)));
		controller.pause().stop().destroy();
	}
}
