/*
 * Checks the Settings and Instructions screens as a user would reach them: choose opens Settings
 * from its menu button, taps a list preference row and picks an entry from the dialog that row
 * opens. The tests then confirm that the chosen disk count reaches the next new game, that the
 * chosen orientation is requested by each screen, and what Instructions shows.
 */
package johan.moller.towerofhanoi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class SettingsTest {

	/** Opens Settings from the menu and picks an entry of one of its lists, as a user's taps would. */
	static Prefs choose(Intro intro, int list, int entry) {
		Prefs prefs = IntroTest.start(intro, 2, Prefs.class).get();
		// The position picks the row: the tests use 0 for the disk count and 1 for the
		// orientation.
		prefs.getListView().performItemClick(null, list, 0);
		AlertDialog entries = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(entries).clickOnItem(entry);
		// Under Robolectric the list stays open after the tap; close it as Android does.
		entries.dismiss();
		// Idling the main looper runs the work the dismissal posted before the caller reads the
		// values.
		shadowOf(Looper.getMainLooper()).idle();
		return prefs;
	}

	@Test
	public void settingsListDisksAndOrientationAndTheNextNewGameUsesTheDiskCount() {
		Prefs prefs = choose(IntroTest.launch().get(), 0, 1);
		ListPreference disks = (ListPreference) prefs.findPreference("diskPrefs");
		ListPreference orientation = (ListPreference) prefs.findPreference("orientationPrefs");
		assertEquals("Number of disks", disks.getTitle());
		// Entry 1 of the disk list stores "4".
		assertEquals("4", disks.getValue());
		assertEquals("Screen orientation", orientation.getTitle());
		assertEquals(Arrays.asList("Automatic", "Landscape", "Portrait"), Arrays.asList(orientation.getEntries()));

		GameView gv = GameTest.board(GameTest.open(0));
		GameTest.move(gv, 0, 1);
		// With four disks the smallest, 0, went to rod 1, while 3, 2 and 1 stay on rod 0.
		assertEquals("3,2,1|0||1", gv.saveState());
	}

	@Test
	public void aChosenOrientationLocksMenuGameAndSettingsAndAutoLetsTheMenuFollowTheSensor() {
		ActivityController<Intro> menu = IntroTest.launch();
		// The row is the entry; column 0 is what the menu requests and column 1 what Game and
		// Settings request, so Automatic lets the menu follow the sensor and leaves the others
		// unspecified.
		int[][] requested = {
			{ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED},
			{ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
			{ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}};
		// The order 1, 2, 0 makes each choice differ from the one before it and ends on Automatic.
		for (int entry : new int[] {1, 2, 0}) {
			choose(menu.get(), 1, entry);
			// Pausing and resuming the menu, as returning from Settings would, comes before its
			// requested orientation is read.
			menu.pause().resume();
			assertEquals(requested[entry][0], menu.get().getRequestedOrientation());
			assertEquals(requested[entry][1], GameTest.open(0).get().getRequestedOrientation());
			assertEquals(requested[entry][1], IntroTest.start(menu.get(), 2, Prefs.class).get().getRequestedOrientation());
		}
	}

	@Test
	public void instructionsShowHowToPlay() {
		Instructions screen = IntroTest.start(IntroTest.launch().get(), 3, Instructions.class).get();
		// The content view's first child is a ScrollView, and its first child holds the text.
		ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.instructions_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}
}
