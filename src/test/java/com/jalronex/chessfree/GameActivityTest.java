/*
 * Drives GameActivity under Robolectric through games whose moves come from a separate game
 * thread. start configures the GameManager singleton before the activity is built. waitForTurn
 * polls through idleUntil until the on-screen ChessBoard's mode reads PLAYER, and tap then clicks
 * a source square and a destination square. Undo, new game and menu clicks are checked against the
 * Game read from the activity by reflection, or against the result banner and the score.
 */
package com.jalronex.chessfree;

import static com.jalronex.chessfree.framework.FrameworkTest.at;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronex.chessfree.framework.Game;
import com.jalronex.chessfree.framework.pieces.Pawn;
import com.jalronex.chessfree.view.ChessBoard;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * With android true the device takes the second seat; the mode and init come before setup so
	 * the activity is created with them.
	 */
	private static ActivityController<GameActivity> start(boolean android) {
		GameManager.getInstance().setAndroid(android);
		GameManager.getInstance().init();
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// This runs up to 500 rounds of 20 ms, about ten seconds. Draining the main looper each
		// round lets work posted from the game thread run, and the final assert fails the test if
		// the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The ChessBoard on the screen, once the game thread waits in its takeTurn. */
	private static ChessBoard waitForTurn(GameActivity activity) throws InterruptedException {
		ViewGroup layout = activity.findViewById(R.id.game_layout);
		ChessBoard display = (ChessBoard) layout.getChildAt(layout.getChildCount() - 1);
		idleUntil(() -> "PLAYER".equals(ReflectionHelpers.getField(display, "mode").toString()));
		return display;
	}

	/** Taps a move such as "e7e5" on its turn. */
	private static void tap(GameActivity activity, String move) throws InterruptedException {
		ChessBoard display = waitForTurn(activity);
		// Squares are given as row then column, so "e7e5" clicks (6, 4) and then (4, 4).
		display.doClickSquare(move.charAt(1) - '1', move.charAt(0) - 'a');
		display.doClickSquare(move.charAt(3) - '1', move.charAt(2) - 'a');
	}

	@Test
	public void personPlaysBlackAgainstTheDevice() throws InterruptedException {
		ActivityController<GameActivity> controller = start(true);
		GameActivity activity = controller.get();
		Game game = ReflectionHelpers.getField(activity, "game");
		tap(activity, "e7e5");
		// Waiting again lets the device's reply finish, so the pawn has left e7 before the check.
		waitForTurn(activity);
		assertNull(game.getBoard().getPiece(at("e7")));
		activity.findViewById(R.id.undo_img).performClick();
		// Undo restores the pawn, yet a last move is still recorded, so the whole game was not
		// cleared.
		assertTrue(game.getBoard().getPiece(at("e7")) instanceof Pawn && game.getBoard().last() != null);
		activity.findViewById(R.id.new_game_layout).performClick();
		assertTrue(game.isDone());
		tap(activity, "e7e5");
		// Leaving while the device thinks out its first move at depth 5, before the person's turn.
		GameManager.getInstance().setLevel(3);
		activity.findViewById(R.id.new_game_layout).performClick();
		activity.findViewById(R.id.main_menu_relative).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void twoPeopleTakeTurnsUndoAndMate() throws InterruptedException {
		ActivityController<GameActivity> controller = start(false);
		GameActivity activity = controller.get();
		tap(activity, "e2e4");
		waitForTurn(activity);
		activity.findViewById(R.id.undo_img).performClick();
		for (String move : new String[] { "f2f3", "e7e5", "g2g4", "d8h4" }) {
			tap(activity, move);
		}
		View result = activity.findViewById(R.id.result_layout);
		// The result banner appears only once the game thread has reported the mate, so the test
		// waits for it.
		idleUntil(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("Player 1 Wins", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
		assertEquals(1, GameManager.getInstance().getPlayerOneScore());
		controller.pause().stop().destroy();
	}
}
