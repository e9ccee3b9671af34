/*
 * Checks the level menu's lock state: which image each button shows and whether its click starts
 * the game. It also checks how game results change the progress saved in the file "nivel". Results
 * are delivered with receiveResult as if onePlayerActivity had returned. A fresh menu built
 * afterwards shows what was saved.
 */
package carlos.ngu.sphereattack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

	static final int[] BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
	static final int[] OPEN = { R.drawable.nivel1, R.drawable.nivel2, R.drawable.nivel3,
			R.drawable.nivel4, R.drawable.nivel5, R.drawable.nivel6, R.drawable.nivel7,
			R.drawable.nivel8, R.drawable.nivel9 };
	/**
	 * Level 1 has no locked image. The 0 is never compared, because max is at least 1 in every
	 * call.
	 */
	static final int[] LOCKED = { 0, R.drawable.nivel2_des, R.drawable.nivel3_des,
			R.drawable.nivel4_des, R.drawable.nivel5_des, R.drawable.nivel6_des,
			R.drawable.nivel7_des, R.drawable.nivel8_des, R.drawable.nivel9_des };

	static eleccionActivity openMenu() {
		return Robolectric.buildActivity(eleccionActivity.class).setup().get();
	}

	/** Clicks level n's button; returns what it started, or null. */
	static IntentForResult click(eleccionActivity menu, int n) {
		menu.findViewById(BUTTONS[n - 1]).performClick();
		// Null when the click started nothing, as on a locked level.
		return shadowOf(menu).getNextStartedActivityForResult();
	}

	/** Plays level n from the menu and hands the given result back to it. */
	static void result(eleccionActivity menu, int n, int resultCode, Boolean win) {
		IntentForResult started = click(menu, n);
		// A null win means no result intent at all.
		Intent data = win == null ? null : new Intent().putExtra("win", win);
		shadowOf(menu).receiveResult(started.intent, resultCode, data);
	}

	/** Checks that exactly the levels up to max show their image and start their level. */
	static void assertUnlockedUpTo(eleccionActivity menu, int max) {
		for (int n = 1; n <= 9; n++) {
			// getCreatedFromResId gives the drawable resource the background was loaded from.
			int image = shadowOf(menu.findViewById(BUTTONS[n - 1]).getBackground()).getCreatedFromResId();
			assertEquals("image of level " + n, n <= max ? OPEN[n - 1] : LOCKED[n - 1], image);
			IntentForResult started = click(menu, n);
			if (n <= max) {
				assertEquals(onePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
				assertEquals(n, started.intent.getIntExtra("nivel", 0));
				// The request code is the level number itself.
				assertEquals(n, started.requestCode);
			} else {
				assertNull("level " + n + " is locked", started);
			}
		}
	}

	@Test
	public void firstStartOpensOnlyLevelOne() {
		assertUnlockedUpTo(openMenu(), 1);
	}

	@Test
	public void aWonLevelUnlocksTheNextOneAfterARestart() throws Exception {
		eleccionActivity menu = openMenu();
		result(menu, 1, Activity.RESULT_OK, true);
		assertUnlockedUpTo(menu, 2);

		// A fresh menu reads the saved file. The bytes 0, 0, 0, 2 are 2 as four bytes, most
		// significant first.
		assertUnlockedUpTo(openMenu(), 2);
		try (FileInputStream in = menu.openFileInput("nivel")) {
			assertArrayEquals(new byte[] { 0, 0, 0, 2 }, in.readAllBytes());
		}
	}

	@Test
	public void lossBackPressAndReplayOfALowerLevelChangeNothing() {
		eleccionActivity menu = openMenu();
		result(menu, 1, Activity.RESULT_OK, true);
		result(menu, 2, Activity.RESULT_OK, true);
		// After wins on 1 and 2 open level 3, neither a loss on 3, a cancelled level 3, nor a
		// replayed win on 1 moves the progress. The same holds for a fresh menu.
		result(menu, 3, Activity.RESULT_OK, false);
		result(menu, 3, Activity.RESULT_CANCELED, null);
		result(menu, 1, Activity.RESULT_OK, true);
		assertUnlockedUpTo(menu, 3);
		assertUnlockedUpTo(openMenu(), 3);
	}
}
