/*
 * Computes pixel dimensions for a three-peg board from an available width, height and disc count.
 * It stores them in package-visible fields. Disc widths grow linearly from smallest to largest.
 */
package johan.moller.towerofhanoi;

public final class HanoiLayout {
	private int defaultDiscCount = 6;
	
	int boardHeight;
	int padding;
	int totalWidth;
	int sectionWidth;
	int margin;
	int diskStep;
	int pegSpan;
	int diskHeight;
	int totalHeight;
	int lineWidth;
	int[] diskWidths;
	
	HanoiLayout(int aWidth, int aHeight, int discCount) {
		// Areas more than twice as wide as tall size the board from the height; otherwise from the
		// width. Either way the result is rounded down to an odd value.
		if (aWidth > aHeight * 2) {
			int temp = aHeight * 2 / 3;
			boardHeight = temp % 2 == 1 ? temp : temp - 1;
			padding = aHeight - boardHeight;
			totalWidth = boardHeight * 3;
		} else {
			int temp = aWidth / 3;
			boardHeight = temp % 2 == 1 ? temp : temp - 1;
			totalWidth = boardHeight * 3;
			padding = aWidth / 6;
		}
		sectionWidth = totalWidth / 3;
		margin = boardHeight / 10;
		
		// Below the default count, the default's vertical step is still used, so discs keep that
		// thickness.
		if (discCount >= defaultDiscCount) {
			diskStep = (boardHeight - margin) / (discCount + 2);
			pegSpan = diskStep * (discCount + 1);
		} else {
			diskStep = (boardHeight - margin) / (defaultDiscCount + 2);
			pegSpan = diskStep * (defaultDiscCount + 1);
		}
		diskHeight = diskStep;
		// Board height is rebuilt from the truncated step, so it may end smaller than the first
		// estimate.
		boardHeight = diskHeight + pegSpan + margin;
		totalHeight = boardHeight + padding;
		
		lineWidth = sectionWidth / 10;
		lineWidth = lineWidth % 2 == 1 ? lineWidth : lineWidth + 1;
		
		diskWidths = new int[discCount];
		int minDiskWidth = sectionWidth / 4;
		
		minDiskWidth = minDiskWidth % 2 == 1 ? minDiskWidth : minDiskWidth + 1;
		
		int maxDiskWidth = sectionWidth * 9 / 10;
		// The step is truncated to even so every width stays odd like the minimum. For example,
		// section 299 gives min 75 and max 269, and six discs give increment 38.
		int increment = (maxDiskWidth - minDiskWidth) / (discCount - 1) / 2 * 2;
		for (int i = 0; i < discCount; i++) {
			diskWidths[i] = increment * i + minDiskWidth;
		}
	}
}
