package johan.moller.towerofhanoi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The <code>Instructions</code> class displays a text with instructions for the game.
 */
public class Instructions extends Activity {

	/**
	 * This method is called when the activity is created, attaching its view to the activity.
	 * @param savedInstanceState the bundle with the previous state of the activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen has no logic; all of its content comes from the instructions layout
		// resource.
		setContentView(R.layout.instructions);
	}
}
