package johan.moller.towerofhanoi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>The <code>IntroView</code> class draws the game's main menu.</p>
 */
public final class IntroView extends View {
	/**
	 * This stays null until the first onSizeChanged, and onDraw, buttonAt and the touch handling
	 * all dereference it.
	 */
	private Layout screenInfo;
	/**
	 * Set by Intro.onResume. While it is false, button 1 is drawn greyed out and buttonAt never
	 * reports it.
	 */
	private boolean canContinue;

	private final Resources r = this.getResources();
	/**
	 * drawLogo reads indices 0 to 2. buttonStrings must have at least four entries, matching
	 * Layout's four buttons and the cases in onTouchEvent.
	 */
	private final String[] logoStrings = r.getStringArray(R.array.logo_labels);
	private final String[] buttonStrings = r.getStringArray(R.array.button_labels);

	private final int backgroundLighter = r.getColor(R.color.intro_background_light);
	private final int backgroundDarker = r.getColor(R.color.intro_background_dark);
	private final int logoFill = r.getColor(R.color.intro_logo_text);
	private final int logoStroke = r.getColor(R.color.intro_logo_outline);
	private final int buttonFill = r.getColor(R.color.intro_button);
	private final int buttonStroke = r.getColor(R.color.intro_button_border);
	private final int buttonHighlight = r.getColor(R.color.intro_button_select);
	private final int buttonDisabledFill = r.getColor(R.color.intro_button_disabled);
	private final int buttonTextFill = r.getColor(R.color.intro_button_text);
	private final int buttonTextFillDisabled = r.getColor(R.color.intro_button_text_disabled);
	private final int buttonTextStroke = r.getColor(R.color.intro_button_text_shadow);
	
	/**
	 * A press counts only if it starts and ends on the same button; this field remembers where it
	 * started.
	 */
	private int selected; // Currently selected button, or -1.
	private Intro parent; // The holding activity, used to call Game, Instructions or Prefs.

	/**<p>The constructor is called from an <code>Intro</code> activity, the activity's context
	 * is passed as parameter. This constructor sets the id used to identify the view internally,
	 * sets it to focusable and not currently selected.</p>
	 * @param c the calling activity's context
	 */
	public IntroView(Context c) {
		super(c);
		setId(3245);
		setFocusable(true);
		setFocusableInTouchMode(true);
		selected = -1;
		// The context must be an Intro, or this cast throws ClassCastException.
		parent = (Intro) this.getContext();
	}

	/**
	 * Calculates which button is at the given position.
	 * @param x screen x-coordinate
	 * @param y screen y-coordinate
	 * @return index of the button at the position, or -1
	 */
	private final int buttonAt(int x, int y) {
		// While you might think there can only be one button drawn at a point due to layout
		// and button size, to be safe I check them all and return the first found one.
		// Of course, if the layout changes in the Layout constructor, this may create a problem.
		for (int i = 0; i < screenInfo.buttonTops.length; i++) {
			// The bounds are half-open, so a pixel on the shared edge of two rectangles belongs to
			// only one of them.
			if ((x >= screenInfo.buttonLeft) && (x < screenInfo.buttonLeft+screenInfo.buttonWidth)
				&& (y >= screenInfo.buttonTops[i]) && (y < screenInfo.buttonTops[i]+screenInfo.buttonHeight)) {
				return(i == 1 && !canContinue ? -1 : i); // Do not return the Continue Game button if it is disabled.
			}
		}
		return(-1);		
	}

	/**
	 * This method draws the game title.
	 * It uses two paints for the game logo, one for the fill and one for the stroke.
	 * The text size depends on the screen size;
	 * if the widest line is too long, the text size is reduced.
	 * Finally the text is centered horizontally and vertically
	 * with the three lines stacked equidistantly on top of one another.
	 * @param c the canvas on which to draw
	 */
	private void drawLogo(Canvas c) {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(logoFill);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

		Paint strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setTextAlign(Align.CENTER);
		strokePaint.setColor(logoStroke);
		strokePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		strokePaint.setStrokeWidth(screenInfo.logoStrokeWidth);

		// Each of the three lines gets 70% of a third of the logo area. For example, a height of
		// 800 gives a text size of about 186.7. If the widest line measures 600 but the limit is
		// 480, the size is scaled by 0.8.
		float textSize = (float)(0.7*screenInfo.height/3);
		float maxWidth = (float)(0.8*screenInfo.width);
		float width;
		textPaint.setTextSize(textSize);
		strokePaint.setTextSize(textSize);
		width = textPaint.measureText(logoStrings[0]);
		for (int i = 1; i < logoStrings.length; i++) {
			if (textPaint.measureText(logoStrings[i]) > width) {
				width = textPaint.measureText(logoStrings[i]);
			}
		}
		if (width > maxWidth) {
			textSize = textSize*maxWidth/width;
			textPaint.setTextSize(textSize);
			strokePaint.setTextSize(textSize);
		}
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Lines are spaced one text size apart. Subtracting (ascent+descent)/2 centres each line's
		// glyphs on its y value. The stroke is drawn before the fill so the fill covers the inner
		// half of the outline.
		c.drawText(logoStrings[0], screenInfo.centerX, screenInfo.centerY-textSize-(fontMetrics.ascent+fontMetrics.descent)/2, strokePaint);
		c.drawText(logoStrings[0], screenInfo.centerX, screenInfo.centerY-textSize-(fontMetrics.ascent+fontMetrics.descent)/2, textPaint);
		c.drawText(logoStrings[1], screenInfo.centerX, screenInfo.centerY-(fontMetrics.ascent+fontMetrics.descent)/2, strokePaint);
		c.drawText(logoStrings[1], screenInfo.centerX, screenInfo.centerY-(fontMetrics.ascent+fontMetrics.descent)/2, textPaint);
		c.drawText(logoStrings[2], screenInfo.centerX, screenInfo.centerY+textSize-(fontMetrics.ascent+fontMetrics.descent)/2, strokePaint);
		c.drawText(logoStrings[2], screenInfo.centerX, screenInfo.centerY+textSize-(fontMetrics.ascent+fontMetrics.descent)/2, textPaint);
	}

	/**
	 * <p>The <code>drawButtons</code> method draws the game buttons,
	 * according to layout and status.</p>
	 * @param c the canvas on which to draw
	 */
	private void drawButtons(Canvas c) {
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);

		Paint strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(buttonStroke);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(screenInfo.buttonStrokeWidth);

		// First we draw the rectangles where the buttons are.
		// Figure out which to fill with the highlight color and which with button fill depending on status.
		for (int i = 0; i < screenInfo.buttonTops.length; i++) {
			if (selected == i) {
				fillPaint.setColor(buttonHighlight);
			} else if (!canContinue && i == 1) {
				fillPaint.setColor(buttonDisabledFill);
			} else {
				fillPaint.setColor(buttonFill);
			}
			c.drawRoundRect(new RectF(screenInfo.buttonLeft, screenInfo.buttonTops[i], screenInfo.buttonLeft+screenInfo.buttonWidth, screenInfo.buttonTops[i]+screenInfo.buttonHeight), screenInfo.cornerRadius, screenInfo.cornerRadius, fillPaint);
			c.drawRoundRect(new RectF(screenInfo.buttonLeft, screenInfo.buttonTops[i], screenInfo.buttonLeft+screenInfo.buttonWidth, screenInfo.buttonTops[i]+screenInfo.buttonHeight), screenInfo.cornerRadius, screenInfo.cornerRadius, strokePaint);
		}

		// Okay, now we can write the text.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(buttonTextFill);
		// This is integer division. For example, a button height of 61 gives 61*2/3 = 40.
		float textSize = screenInfo.buttonHeight*2/3;
		textPaint.setTextSize(textSize);
		// The shadow offset scales with the text: 44 px text gives an offset of 4 px.
		textPaint.setShadowLayer(1, textSize/11, textSize/11, buttonTextStroke);
		
		float width = textPaint.measureText(buttonStrings[0]);
		for (int i = 1; i < buttonStrings.length; i++) {
			if (textPaint.measureText(buttonStrings[i]) > width) {
				width = textPaint.measureText(buttonStrings[i]);
			}
		}
		// This shrinks all labels by the same factor so the widest one fits in 90% of the button
		// width.
		if (width > 0.9*screenInfo.buttonWidth) {
			textSize = (float)(textSize*(0.9*screenInfo.buttonWidth)/width);
			textPaint.setTextSize(textSize);
		}

		FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Buttons 0, 2 and 3 are drawn first. Continue is drawn last so that switching to the
		// disabled colour cannot affect the others.
		c.drawText(buttonStrings[0], screenInfo.buttonLeft+screenInfo.buttonWidth/2, screenInfo.buttonTops[0]+screenInfo.buttonHeight/2-(fontMetrics.descent+fontMetrics.ascent)/2, textPaint);
		c.drawText(buttonStrings[2], screenInfo.buttonLeft+screenInfo.buttonWidth/2, screenInfo.buttonTops[2]+screenInfo.buttonHeight/2-(fontMetrics.descent+fontMetrics.ascent)/2, textPaint);
		c.drawText(buttonStrings[3], screenInfo.buttonLeft+screenInfo.buttonWidth/2, screenInfo.buttonTops[3]+screenInfo.buttonHeight/2-(fontMetrics.descent+fontMetrics.ascent)/2, textPaint);
		if (!canContinue) { textPaint.setColor(buttonTextFillDisabled); }
		c.drawText(buttonStrings[1], screenInfo.buttonLeft+screenInfo.buttonWidth/2, screenInfo.buttonTops[1]+screenInfo.buttonHeight/2-(fontMetrics.descent+fontMetrics.ascent)/2, textPaint);
	}

	final void setContinueEnabled(boolean b) {
		canContinue = b;
	}

	/** This overridden <code>onDraw</code> method gets called when the view needs to be (re)drawn.
	 * On the main menu,
	 * this calls the methods to draw the logo and the buttons.
	 * A radial gradient fills the background of the view.
	 * @param c the <code>Canvas</code> on which to draw the view
	 */
	@Override
	protected final void onDraw(Canvas c) {
		// First I draw the screen background as a radial gradient.
		Paint backgroundPaint = new Paint();

		// That takes me to find the longest distance between the center and the corners of the screen.
		int width, height, radius;
		// This uses the larger distance from the centre to either edge. For example, with a width
		// of 480 and centerX 120, the distance is 359. The +1 on the radius makes the circle cover
		// the farthest corner.
		if (screenInfo.centerX > this.getWidth()-screenInfo.centerX-1) {
			width = screenInfo.centerX;
		} else {
			width = this.getWidth()-screenInfo.centerX-1;
		}
		if (screenInfo.centerY > this.getHeight()-screenInfo.centerY-1) {
			height = screenInfo.centerY;
		} else {
			height = this.getHeight()-screenInfo.centerY-1;
		}
		radius = (int) Math.sqrt(width*width+height*height) + 1;

		backgroundPaint.setShader(new RadialGradient(screenInfo.centerX, screenInfo.centerY, radius, backgroundLighter, backgroundDarker, Shader.TileMode.CLAMP));
		backgroundPaint.setStyle(Style.FILL);
		c.drawCircle(screenInfo.centerX, screenInfo.centerY, radius, backgroundPaint);

		// Okay, now actually draw the logo.
		drawLogo(c);

		drawButtons(c);

		// Woot, main menu done.
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// The layout is rebuilt on every size change, such as a rotation, before the next draw
		// uses it.
		screenInfo = new Layout(width, height);
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// A press outside every button, or on a disabled Continue, stores -1.
			selected = buttonAt((int) e.getX(), (int) e.getY());
			invalidate();
			return(true);
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			int button = buttonAt((int) e.getX(), (int) e.getY());
			// When the release is on the button that was pressed, the event is consumed. This
			// includes the case where both are -1.
			if (button == selected) {
				Intent i = null;
				switch (button) {
				case -1:
					break;

				case 0: // New Game
					selected = -1;
					invalidate();
					i = new Intent(parent, Game.class);
					// false makes Game ignore any stored state; that state is then overwritten by
					// the new game's onPause.
					i.putExtra("continue", false);
					parent.startActivity(i);
					break;

				case 1: // Continue Game
					selected = -1;
					invalidate();
					i = new Intent(parent, Game.class);
					i.putExtra("continue", true);
					parent.startActivity(i);
					break;

				case 2: // Game Settings
					selected = -1;
					invalidate();
					i = new Intent(parent, Prefs.class);
					parent.startActivity(i);
					break;

				case 3: // Instructions
					selected = -1;
					invalidate();
					i = new Intent(parent, Instructions.class);
					parent.startActivity(i);
					break;

				default:
					break;
				}
				return(true);
			} else {
				return(super.onTouchEvent(e));
			}
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Sliding off the pressed button cancels the press. Because selected becomes -1,
			// sliding back onto it does not re-select it.
			if (buttonAt((int) e.getX(), (int) e.getY()) != selected) {
				selected = -1;
				invalidate();
				return(true);
			} else {
				return(super.onTouchEvent(e));				
			}
		}
		return(super.onTouchEvent(e));
	}
}
