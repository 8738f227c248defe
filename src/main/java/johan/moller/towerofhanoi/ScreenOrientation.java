/*
 * Enumerates three screen orientation choices, one of them automatic.
 */
package johan.moller.towerofhanoi;

public enum ScreenOrientation {
	AUTO ,
	LANDSCAPE ,
	PORTRAIT ;
}
