/*
 * Drives the Game screen through real touches: each test opens Game from a menu button, then drags
 * disks between rod columns worked out from HanoiLayout. The board's saveState string holds the
 * rods and move count, and the solved dialog's message holds the tally. Together they check which
 * moves count, the solved dialog, and saving across recreate and pause, including what Continue
 * then finds.
 */
package johan.moller.towerofhanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class GameTest {

	/** Opens the Game that a menu button of a newly launched Intro starts. */
	static ActivityController<Game> open(int button) {
		return IntroTest.start(IntroTest.launch().get(), button, Game.class);
	}

	static GameView board(ActivityController<Game> game) {
		return game.get().findViewById(3845);
	}

	/** The middle of a rod's column; the columns do not depend on the disk count. */
	static float rodX(GameView gv, int rod) {
		HanoiLayout m = new HanoiLayout(gv.getWidth(), gv.getHeight(), 6);
		// The board is centred, so its left margin is half the spare width, and rod r's centre
		// lies r sections past that plus half a section; with width 400, totalWidth 300 and
		// sectionWidth 100, rod 1 gives 50 + 100 + 50 = 200.
		return (gv.getWidth() - m.totalWidth) / 2 + m.sectionWidth * rod + m.sectionWidth / 2;
	}

	static void drag(GameView gv, float fromX, float toX) {
		// All three events share y 10; only x differs between where the disk is lifted and where
		// it lands.
		IntroTest.touch(gv, MotionEvent.ACTION_DOWN, fromX, 10);
		IntroTest.touch(gv, MotionEvent.ACTION_MOVE, toX, 10);
		IntroTest.touch(gv, MotionEvent.ACTION_UP, toX, 10);
	}

	static void move(GameView gv, int from, int to) {
		drag(gv, rodX(gv, from), rodX(gv, to));
	}

	static void solve(GameView gv, int disks, int from, int to, int via) {
		// Parks disks-1 on via, moves the largest, then brings the rest over, making 2^n - 1
		// moves, so 6 disks take 63; with disks 1 both recursive calls do nothing.
		if (disks > 0) {
			solve(gv, disks - 1, from, via, to);
			move(gv, from, to);
			solve(gv, disks - 1, via, to, from);
		}
	}

	static String solvedMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void newGameLaysSixDisksOnTheLeftRodWithNoMoves() {
		GameView gv = board(open(0));
		assertEquals(Arrays.asList("Moves: 0"), IntroTest.drawnText(gv));
		move(gv, 0, 1);
		// Rods 0, 1 and 2 are listed largest disk first and separated by '|', then the move count:
		// disk 0 is on rod 1 and one move counted.
		assertEquals("5,4,3,2,1|0||1", gv.saveState());
	}

	@Test
	@Config(qualifiers = "w800dp-h300dp")
	public void aMoveCountsOnlyWhenTheDiskGoesOntoALargerOneOrAnEmptyRod() {
		GameView gv = board(open(0));
		// Half a column left of the board, which this wide screen centres.
		drag(gv, 2 * rodX(gv, 0) - rodX(gv, 1), rodX(gv, 1));
		// With no counted move the board saves null, so the drag from off the board moved nothing.
		assertNull(gv.saveState());
		move(gv, 0, 2);
		move(gv, 2, 2); // back onto its own, otherwise empty, rod
		move(gv, 0, 1);
		move(gv, 2, 1);
		// Disk 0 to rod 2, disk 1 to rod 1, then disk 0 onto it; the same-rod drop added nothing,
		// leaving 3.
		assertEquals("5,4,3,2|1,0||3", gv.saveState());
		move(gv, 0, 1); // larger onto smaller
		move(gv, 1, 1); // back onto its own rod
		assertEquals("5,4,3,2|1,0||3", gv.saveState());
		// A drag that the system cancels puts the disk back before the next press lifts another.
		IntroTest.touch(gv, MotionEvent.ACTION_DOWN, rodX(gv, 0), 10);
		IntroTest.touch(gv, MotionEvent.ACTION_CANCEL, rodX(gv, 1), 10);
		move(gv, 1, 1);
		// Neither the cancel nor the same-rod drop counted, and disk 2 is still on rod 0.
		assertEquals("5,4,3,2|1,0||3", gv.saveState());
	}

	@Test
	public void solvingInTheFewestMovesSaysSoAndExitLeavesNoSavedGame() {
		ActivityController<Game> game = open(0);
		solve(board(game), 6, 0, 2, 1);
		String perfect = game.get().getString(R.string.game_perfect_solution, 63);
		assertEquals(perfect, solvedMessage());
		// A solved game that is created again shows its dialog again.
		game.recreate();
		assertEquals(perfect, solvedMessage());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.get().isFinishing());
		game.pause();
		assertNull(IntroTest.press(IntroTest.launch().get(), 1));
	}

	@Test
	public void solvingWithExtraMovesGivesTheFewestPossible() {
		ActivityController<Game> game = open(0);
		move(board(game), 0, 1);
		move(board(game), 1, 0);
		solve(board(game), 6, 0, 2, 1);
		// The round trip 0 to 1 and back adds two moves: 65 made against the fewest, 63.
		assertEquals(game.get().getString(R.string.game_solution, 65, 63), solvedMessage());
	}

	@Test
	public void aGameLeftMidDragContinuesAfterRotationAndFromTheMenu() {
		ActivityController<Game> game = open(0);
		move(board(game), 0, 1);
		IntroTest.touch(board(game), MotionEvent.ACTION_DOWN, rodX(board(game), 0), 10);
		game.recreate();
		// The disk lifted before recreation is back on rod 0, and the unfinished drag did not
		// count.
		assertEquals("5,4,3,2,1|0||1", board(game).saveState());
		IntroTest.touch(board(game), MotionEvent.ACTION_DOWN, rodX(board(game), 0), 10);
		game.pause();

		// Pausing with a disk held saves the board as it stood before the press, and Continue
		// opens that.
		assertEquals("5,4,3,2,1|0||1", board(open(1)).saveState());
	}

	@Test
	public void aNewGameLeftWithNoMovesReplacesTheSavedOneWithNothing() {
		ActivityController<Game> game = open(0);
		move(board(game), 0, 1);
		game.pause();
		// The fresh game pauses with no moves, so it overwrites the saved game and Continue starts
		// nothing.
		open(0).pause();
		assertNull(IntroTest.press(IntroTest.launch().get(), 1));
	}
}
