package johan.moller.towerofhanoi;

/** Layout calculates the sizes and positions of the main menu elements.
 */
public final class Layout {
	/**
	 * There are four buttons. IntroView indexes button strings 0 to 3, and index 1 is Continue.
	 */
	private static int buttonCount = 4;

	int width, height, centerX, centerY, buttonWidth, buttonHeight, buttonLeft, cornerRadius, buttonStrokeWidth, logoStrokeWidth;
	int[] buttonTops;
	
	Layout(int x, int y) {
		// Landscape
		if (x >= y) {
			// In landscape the logo takes the left half and the buttons the right. width and
			// height describe the logo area.
			width = x/2;
			height = y;
			centerX = x/4;
			centerY = y/2;
			// Righthand menu buttons
			// Distance between buttons is combined height of two buttons for each unit high screen is and padding at screen edges.
			// The entire height of all the buttons equals the height of the screen minus top and bottom padding.
			// In other words the total height is divided into three sections (the middle one being the top and bottom of two tall buttons)
			// this total height is divided by all these sections plus one, the one more section being the title padding at top of screen.
			int padding;
			buttonWidth = 4*x/10;
			// The height is split into 13 units. For example, y = 480 gives padding 36 and button
			// height 73, with tops at 36, 145, 254 and 363; the last button ends at 436.
			padding = y/(buttonCount*3+1);
			buttonHeight = 2*y/(buttonCount*3+1);
			buttonLeft = 11*x/20;
			buttonTops = new int[buttonCount];
			for (int i = 0; i < buttonCount; i++) {
				buttonTops[i] = (i+1)*padding+i*buttonHeight;
			}
		} else {
			width = x;
			height = y/2;
			centerX = x/2;
			centerY = y/4;
			// Bottom menu buttons
			// Distance between buttons is combined height of two buttons for each unit high screen is and padding at screen edges.
			// The entire height of all the buttons equals the height of the screen minus top padding.
			// In other words the total height is divided into three sections (the middle one being the top and bottom of two tall buttons)
			// this total height is divided by all these sections plus one, the one more section being the title padding at top of buttons.
			y = y/2;
			int padding;
			buttonWidth = 4*x/5;
			padding = y/(buttonCount*3+1);
			buttonHeight = 2*y/(buttonCount*3+1);
			buttonLeft = x/10;
			buttonTops = new int[buttonCount];
			for (int i = 0; i < buttonCount; i++) {
				// y now holds half the screen height, so the buttons start in the bottom half.
				buttonTops[i] = (i+1)*padding+y+i*buttonHeight;
			}
		}
		// The corner radius is a quarter of the button's smaller side.
		cornerRadius = buttonHeight < buttonWidth ? buttonHeight/4 : buttonWidth/4;
		buttonStrokeWidth = 2;
		logoStrokeWidth = 3;
	}
}
