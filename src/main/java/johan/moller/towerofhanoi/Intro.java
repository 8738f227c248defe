package johan.moller.towerofhanoi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The <code>Intro</code> class displays the main menu for the game
 */
public class Intro extends Activity {
	
	private IntroView iv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		iv = new IntroView(this);
		setContentView(iv);
		// This view in particular needs focus.
		iv.requestFocus();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The preferences might have been changed, the back button might bring this view up or, the game might be started since last time I was here.
		
		// Check if game is running.
		String activityName = Game.class.getName();
		// Activity.getPreferences in Game uses a file named after Game's simple class name. For
		// example, "johan.moller.towerofhanoi.Game" becomes "Game", which is the file read here.
		String prefs = activityName.substring(activityName.lastIndexOf(".") + 1);
		// This is checked on every resume because Game's onPause may have just written a saved
		// game or cleared it.
		if (getSharedPreferences(prefs, MODE_PRIVATE).getString("gamestate", null) == null) {
			// Should not be able to continue game if there isn't any.
			iv.setContinueEnabled(false);
		} else {
			// Should be able to continue game if there is a saved one.
			iv.setContinueEnabled(true);
		}
		
		// Read the preferences to get orientation
		ScreenOrientation orientation = Prefs.getOrientation(this);
		// and set it.
		if (orientation == ScreenOrientation.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
		} else if (orientation == ScreenOrientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		} else {
			// Unlike Game and Prefs, AUTO sets SENSOR explicitly. This undoes an orientation
			// forced earlier once the preference is switched back.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);			
		}
	}
}
