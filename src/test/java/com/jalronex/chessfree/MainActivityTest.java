/*
 * Clicks each MainActivity menu image and checks what it sets and starts. player1_img picks play
 * against the device and player2_img picks two people; each stores the matching second name and
 * opens PlayersActivity. moreapps_img sends a VIEW intent with a market URI.
 * getNextStartedActivity hands back the recorded intents one at a time, in order.
 */
package com.jalronex.chessfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuSetsTheModeAndOpensTheSettingsOrTheStore() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Once setup has run, the ad banner holder is expected to carry an AdView as its first
		// child.
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad_banner_relative)).getChildAt(0) instanceof AdView);

		activity.findViewById(R.id.player1_img).performClick();
		assertTrue(GameManager.getInstance().isAndroid());
		assertEquals("Android", GameManager.getInstance().getPlayerTwoName());
		assertEquals(PlayersActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.player2_img).performClick();
		assertFalse(GameManager.getInstance().isAndroid());
		assertEquals("Player 2", GameManager.getInstance().getPlayerTwoName());
		assertEquals(PlayersActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.moreapps_img).performClick();
		Intent store = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		// Where nothing handles the store search, the menu stays as it is.
		app.checkActivities(true);
		// checkActivities(true) makes Robolectric refuse intents that no activity resolves, and
		// this click must still not end the menu.
		activity.findViewById(R.id.moreapps_img).performClick();
		assertFalse(activity.isFinishing());
	}
}
