package johan.moller.towerofhanoi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * <p>The <code>Prefs</code> (short for preferences) class displays a menu with game settings
 * and lets the user save these, possibly making changes to the game.</p>
 */
public class Prefs extends PreferenceActivity {
	/**
	 * <p>This static method reads the current preferences and returns the user's choice for
	 * screen orientation.</p>
	 * @param context the context
	 * @return user's choice for screen orientation
	 */
	public static ScreenOrientation getOrientation(Context context) {
		// An unset preference reads as "auto". Only the exact, case-sensitive strings "landscape"
		// and "portrait" force an orientation; any other value gives AUTO.
		String o = PreferenceManager.getDefaultSharedPreferences(context).getString("orientationPrefs", "auto");
		if ("landscape".compareTo(o) == 0) {
			return(ScreenOrientation.LANDSCAPE);		
		} else if ("portrait".compareTo(o) == 0) {
			return(ScreenOrientation.PORTRAIT);		
		} else {
			return(ScreenOrientation.AUTO);
		}
	}
	
	/**
	 * Creates the activity
	 * @param savedInstanceState the previous state of the preferences activity, null at activity creation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read preferences to get orientation,
		ScreenOrientation orientation = getOrientation(this);
		// and set it.
		if (orientation == ScreenOrientation.LANDSCAPE) {
			// For AUTO nothing is requested, so this activity keeps whatever orientation it would
			// have by default.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == ScreenOrientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Expand the XML file for the preference menu.
		addPreferencesFromResource(R.xml.settings);
	}
}
