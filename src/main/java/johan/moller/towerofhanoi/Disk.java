package johan.moller.towerofhanoi;

/** The <code>Disk</code> class holds a disk's size
 * and the two colors of its gradient.
 */
public final class Disk {
	
	/**
	 * 0 is the smallest disk; only a smaller disk may rest on a larger one.
	 */
	int size; // the disk's rank in the game
	int lightColor; // The disk's color light side
	int darkColor; // The disk's color dark side

	Disk(int s, int l, int d) {
		size = s;
		lightColor = l;
		darkColor = d;
	}
}
