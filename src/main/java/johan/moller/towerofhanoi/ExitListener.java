package johan.moller.towerofhanoi;

import android.content.DialogInterface;

/**
 * The <code>ExitListener</code> class provides a listener to an Alert button
 * which finishes the activity.
 */
final class ExitListener implements DialogInterface.OnClickListener {
	/**
	 * Setting v.playing to false before finish() makes saveState return null in Game.onPause, so a
	 * solved game is not offered for continuing.
	 */
	private GameView v;

	/**
	 * Constructor for listener instance.
	 * @param gv the game view
	 */
	ExitListener(GameView gv) {
		super();
		v = gv;
	}
	
	/**
	 * The method called when the button is clicked.
	 * @param dialog ignored
	 * @param which ignored
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stop the game so no state is saved.
		v.playing = false;
		// Exit.
		((Game) v.getContext()).finish();
	}
};
