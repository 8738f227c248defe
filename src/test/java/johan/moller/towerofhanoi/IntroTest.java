/*
 * Supplies the helpers that the other screen tests build on, and checks the start menu. launch
 * goes through the manifest's launch intent, press and start aim touches at button centres worked
 * out by Layout and read back the intent the press started, and drawnText records every string a
 * view paints so screen text can be compared in order.
 */
package johan.moller.towerofhanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class IntroTest {

	/** Starts the app as the launcher does, from the launch intent of the manifest. */
	static ActivityController<Intro> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Intro.class.getName(), launch.getComponent().getClassName());
		// setup takes the activity through create to resume and makes it visible, so its views
		// have a size before press reads it.
		return Robolectric.buildActivity(Intro.class, launch).setup();
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both 0 and no meta keys are set; every call obtains a new
		// single-pointer event.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses and releases a menu button, and returns the intent it started, or null. */
	static Intent press(Intro intro, int button) {
		View menu = intro.findViewById(3245);
		Layout l = new Layout(menu.getWidth(), menu.getHeight());
		// Aiming at the centre keeps the touch inside the button whatever its size.
		float x = l.buttonLeft + l.buttonWidth / 2, y = l.buttonTops[button] + l.buttonHeight / 2;
		touch(menu, MotionEvent.ACTION_DOWN, x, y);
		touch(menu, MotionEvent.ACTION_UP, x, y);
		// Reading the next started activity also removes it from the shadow's queue, so each press
		// returns only what it started itself.
		return shadowOf(intro).getNextStartedActivity();
	}

	/** Presses a menu button that starts the given screen, and opens that screen as Android would. */
	static <T extends Activity> ActivityController<T> start(Intro intro, int button, Class<T> screen) {
		Intent started = press(intro, button);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}

	/** The texts that a view draws, in order. */
	static List<String> drawnText(View v) {
		// The bitmap only gives the canvas a size; the text comes from ShadowCanvas, which records
		// each drawn string in call order.
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		ShadowCanvas drawn = shadowOf(c);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void launcherOpensTheMenuWhoseButtonsCountOnlyWhenReleasedOnThem() {
		Intro intro = launch().get();
		View menu = intro.findViewById(3245);
		// Each title word is drawn twice before the four button labels.
		assertEquals(Arrays.asList("Tower", "Tower", "of", "of", "Hanoi", "Hanoi",
				"New Game", "Settings", "Instructions", "Continue"), drawnText(menu));

		// No saved game: Continue does nothing.
		assertNull(press(intro, 1));

		// A press on New Game that slides off and comes back is cancelled.
		Layout l = new Layout(menu.getWidth(), menu.getHeight());
		float x = l.buttonLeft + l.buttonWidth / 2, y = l.buttonTops[0] + l.buttonHeight / 2;
		touch(menu, MotionEvent.ACTION_DOWN, x, y);
		// One pixel above the top of New Game, outside the button.
		touch(menu, MotionEvent.ACTION_MOVE, x, l.buttonTops[0] - 1);
		touch(menu, MotionEvent.ACTION_MOVE, x, y);
		touch(menu, MotionEvent.ACTION_UP, x, y);
		// Coming back onto the button before release does not revive the press that slid off.
		assertNull(shadowOf(intro).getNextStartedActivity());

		Intent started = press(intro, 0);
		assertEquals(Game.class.getName(), started.getComponent().getClassName());
		// The default is true, so this passes only if the intent carries continue set to false.
		assertFalse(started.getBooleanExtra("continue", true));
	}

	@Test
	public void menuLaysTheButtonsBesideTheTitleInLandscapeAndBelowItInPortrait() {
		Layout landscape = new Layout(800, 480);
		Layout portrait = new Layout(480, 800);
		for (int i = 0; i < 4; i++) {
			// Landscape buttons start at or past l.width and portrait ones at or below l.height;
			// in both they end within the screen.
			assertTrue(landscape.buttonLeft >= landscape.width);
			assertTrue(landscape.buttonTops[i] + landscape.buttonHeight <= 480);
			assertTrue(portrait.buttonTops[i] >= portrait.height);
			assertTrue(portrait.buttonTops[i] + portrait.buttonHeight <= 800);
			if (i > 0) {
				// Strictly greater than the previous button's bottom, so neighbouring buttons
				// never touch.
				assertTrue(landscape.buttonTops[i] > landscape.buttonTops[i - 1] + landscape.buttonHeight);
				assertTrue(portrait.buttonTops[i] > portrait.buttonTops[i - 1] + portrait.buttonHeight);
			}
		}
	}
}
