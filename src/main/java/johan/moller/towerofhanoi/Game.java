package johan.moller.towerofhanoi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The <code>Game</code> class initializes and holds the actual game view.
 * It reads the preferences and passes relevant information to the view.
 */
public class Game extends Activity {
	
	private GameView gv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// I need to look for a saved state BEFORE I construct the GameView,
		String gamestate = getIntent().getBooleanExtra("continue", false) ? getPreferences(MODE_PRIVATE).getString("gamestate", null) : null;
		
		// Read preferences to get orientation,
		ScreenOrientation orientation = Prefs.getOrientation(this);
		// and set it.
		if (orientation == ScreenOrientation.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == ScreenOrientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// GameView's constructor takes the saved state, so it must be read above this line. A null
		// state, either because "continue" was false or because nothing is stored, starts a new
		// game.
		gv = new GameView(this, gamestate);
		setContentView(gv);
		
		// Give the game view focus.
		gv.requestFocus();
		
		// If this activity is created again, it continues the saved game.
		getIntent().putExtra("continue", true);
	}
	
	@Override
	protected void onPause() {
		// dropDisk must run before saveState so that a disk held in mid-drag goes back onto its
		// rod and is included in the saved state. A null state clears the stored key, which greys
		// out Continue in Intro.
		super.onPause();
		
		// If there was a move in process we cancel it.
		gv.dropDisk();
		// Save the game.
		getPreferences(MODE_PRIVATE).edit().putString("gamestate", gv.saveState()).commit();
	}
}
