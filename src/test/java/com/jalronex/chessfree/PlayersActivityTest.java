/*
 * PlayersActivity shows the mode it finds in GameManager. On the start click it writes both names,
 * zeroed scores and a level taken from the slider back to GameManager, then opens Game2Activity.
 * open sets the mode and re-initialises GameManager before building, so each activity starts from
 * that state. The level slider shows only in games against the device, where player two's name is
 * fixed and disabled.
 */
package com.jalronex.chessfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayersActivityTest {

	private PlayersActivity open(boolean android) {
		GameManager.getInstance().setAndroid(android);
		GameManager.getInstance().init();
		return Robolectric.buildActivity(PlayersActivity.class).setup().get();
	}

	private String text(PlayersActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void againstTheDeviceStartStoresNamesScoresAndLevel() {
		PlayersActivity activity = open(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.level_layout).getVisibility());
		assertEquals("Android", text(activity, R.id.player_two_text));
		assertFalse(activity.findViewById(R.id.player_two_text).isEnabled());

		// Nonzero scores make the start click's reset to 0 visible.
		GameManager.getInstance().setPlayerOneScore(3);
		GameManager.getInstance().setPlayerTwoScore(4);
		((EditText) activity.findViewById(R.id.player_one_text)).setText("");
		((SeekBar) activity.findViewById(R.id.level_bar)).setProgress(50);
		activity.findViewById(R.id.start_game_img).performClick();

		// An emptied name is stored as it is, not replaced by a default.
		assertEquals("", GameManager.getInstance().getPlayerOneName());
		assertEquals("Android", GameManager.getInstance().getPlayerTwoName());
		assertEquals(0, GameManager.getInstance().getPlayerOneScore());
		assertEquals(0, GameManager.getInstance().getPlayerTwoScore());
		// Progress 50 lies in the 29 to 51 band, so the level is 2.
		assertEquals(2, GameManager.getInstance().getLevel());
		assertEquals(Game2Activity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.main_menu_relative).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twoPlayersHideTheLevelAndEditPlayerTwo() {
		GameManager.getInstance().setAndroid(false);
		GameManager.getInstance().init();
		// The name is set after init and before the activity is built, so the field shows "Bob".
		GameManager.getInstance().setPlayerTwoName("Bob");
		PlayersActivity activity = Robolectric.buildActivity(PlayersActivity.class).setup().get();

		assertEquals(View.GONE, activity.findViewById(R.id.level_layout).getVisibility());
		assertEquals("Two Players", text(activity, R.id.player_title_img));
		assertEquals("Player 1", text(activity, R.id.player_text));
		assertEquals("Player 2", text(activity, R.id.computer_text));
		assertEquals("Bob", text(activity, R.id.player_two_text));
		assertTrue(activity.findViewById(R.id.player_two_text).isEnabled());

		((EditText) activity.findViewById(R.id.player_two_text)).setText("Eve");
		activity.findViewById(R.id.start_game_img).performClick();
		assertEquals("Eve", GameManager.getInstance().getPlayerTwoName());
	}

	@Test
	public void levelBandsOfTheSlider() {
		PlayersActivity activity = open(true);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.level_bar);
		// Each pair is a slider progress and its expected level, taken at both edges of every
		// band: 0 to 5 gives 0, 6 to 28 gives 1, 29 to 51 gives 2, 52 to 74 gives 3, 75 to 95
		// gives 4 and 96 to 100 gives 5.
		int[][] bands = { { 0, 0 }, { 5, 0 }, { 6, 1 }, { 28, 1 }, { 29, 2 }, { 51, 2 }, { 52, 3 }, { 74, 3 },
				{ 75, 4 }, { 95, 4 }, { 96, 5 }, { 100, 5 } };
		for (int[] band : bands) {
			bar.setProgress(band[0]);
			// The level is stored only on the start click, so one click follows each progress.
			activity.findViewById(R.id.start_game_img).performClick();
			assertEquals("progress " + band[0], band[1], GameManager.getInstance().getLevel());
		}
	}
}
