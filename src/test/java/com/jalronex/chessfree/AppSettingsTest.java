/*
 * Checks that sound starts on and that turning it off through one AppSettings is read back by
 * another built on the same application, so the change is stored.
 */
package com.jalronex.chessfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void soundIsOnByDefaultAndAChangeIsStored() {
		assertTrue(new AppSettings(RuntimeEnvironment.getApplication()).isSound());
		new AppSettings(RuntimeEnvironment.getApplication()).setSound(false);
		assertFalse(new AppSettings(RuntimeEnvironment.getApplication()).isSound());
	}
}
