package johan.moller.towerofhanoi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The <code>GameView</code> class draws the actual game.
 * The view is set up in the constructor,
 * then with accessor methods for drawing and saving state.
 * This class has a regular onDraw method which is called when the framework deems
 * it necessary (when the screen is invalidated).
 */
public final class GameView extends View {
	private int moves;
	boolean playing;
	private int diskCount;

	/**
	 * Holds exactly three lists, one per rod. Index 0 of each list is the bottom disk and the last
	 * element is the top.
	 */
	private List<List<Disk>> towers; // The rods
	private HanoiLayout boardMetrics;
	private int boardTop;
	private int boardX;
	/**
	 * While held, the disk is on no rod. pickedRod is where it returns on a cancelled move;
	 * hoverRod is where it is drawn.
	 */
	private Disk heldDisk = null;
	private int hoverRod = -1;
	private int pickedRod = -1; // Rod the current held disk is picked up from or -1 if there is no held disk.

	// Strings.
	private final Resources resources = this.getResources();
	private final String movesLabel = resources.getString(R.string.game_moves);
	private final String exitLabel = resources.getString(R.string.game_solution_dialog_exit);

	// Colors.
	private final int skyDark = resources.getColor(R.color.background_sky_dark);
	private final int skyLight = resources.getColor(R.color.background_sky_light);
	private final int groundColor = resources.getColor(R.color.background_ground);
	private final int rodPlateColor = resources.getColor(R.color.rod_plate);
	private final int textColor = resources.getColor(R.color.text);
	private final int rodDark = resources.getColor(R.color.rod_dark);
	private final int rodLight = resources.getColor(R.color.rod_light);
	/**
	 * There are ten colours, so diskCount must stay between 1 and 10, or the colour lookups run
	 * past the end of the array.
	 */
	private int[] diskLightColors = new int[] {resources.getColor(R.color.disk1_light),
		resources.getColor(R.color.disk2_light),
		resources.getColor(R.color.disk3_light),
		resources.getColor(R.color.disk4_light),
		resources.getColor(R.color.disk5_light),
		resources.getColor(R.color.disk6_light),
		resources.getColor(R.color.disk7_light),
		resources.getColor(R.color.disk8_light),
		resources.getColor(R.color.disk9_light),
		resources.getColor(R.color.disk10_light)};
	private int[] diskDarkColors = new int[] {resources.getColor(R.color.disk1_dark),
		resources.getColor(R.color.disk2_dark),
		resources.getColor(R.color.disk3_dark),
		resources.getColor(R.color.disk4_dark),
		resources.getColor(R.color.disk5_dark),
		resources.getColor(R.color.disk6_dark),
		resources.getColor(R.color.disk7_dark),
		resources.getColor(R.color.disk8_dark),
		resources.getColor(R.color.disk9_dark),
		resources.getColor(R.color.disk10_dark)};

	
	// Start a new game.
	private void newGame() {
		towers = new ArrayList<>();
		List<Disk> leftTower = new ArrayList<>();
		List<Disk> middleTower = new ArrayList<>();
		List<Disk> rightTower = new ArrayList<>();
		towers.add(leftTower);
		towers.add(middleTower);
		towers.add(rightTower);
		
		// Read number of disks from preferences.
		diskCount = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("diskPrefs", "6"));
		// Populate game with this many disks.
		for (int i = 0; i < diskCount; i++) {
			// For example, 6 disks produce sizes 5, 4, 3, 2, 1, 0 from bottom to top. The largest
			// disk takes the first colour pair.
			leftTower.add(new Disk(diskCount - i - 1, diskLightColors[i], diskDarkColors[i]));
		}
		
		moves = 0;
	}

	// Load game state.
	private void loadState(String state) {
		towers = new ArrayList<>();
		
		// Example format: "5,4,3|2,1||17". Rods are listed left to right, disks bottom to top, and
		// the move count comes last. An empty rod appears as an empty field.
		String[] towerString = state.split("\\|");
		// Count the disks:
		diskCount = 0;
		for (int i = 0; i < 3; i++) {
			if (!"".equals(towerString[i])) {
				// All disks must be counted before the colours are chosen, because the colour
				// index is diskCount - size - 1, the same mapping newGame uses.
				diskCount += towerString[i].split(",").length;
			}
		}
		// For each rod:
		for (int i = 0; i < 3; i++) {
			// Set up a stack:
			List<Disk> tempStack = new ArrayList<>();
			towers.add(tempStack);
			// Populate it according to saved state:
			if (!"".equals(towerString[i])) {
				String[] diskString = towerString[i].split(",");
				for (int j = 0; j < diskString.length; j++) {
					// For example, with 6 disks a disk of size 5 gets colour index 0.
					tempStack.add(new Disk(Integer.parseInt(diskString[j]), diskLightColors[diskCount - Integer.parseInt(diskString[j]) - 1], diskDarkColors[diskCount - Integer.parseInt(diskString[j]) - 1]));
				}
			}
		}
		moves = Integer.parseInt(towerString[3]);
	}

	/**
	 * <p>Constructor for the game class is called from a <code>Game</code> activity,
	 * the activity's context and a string with previously saved game state are passed as parameters.
	 * This constructor sets the id used to identify the view internally,
	 * sets the view to focusable and initializes the game state.</p>
	 * <p>If there isn't any saved state, a default new game state is created.</p>
	 * <p>If the state is supplied, it is used to initialize the game.</p>
	 * @param c holding activity's context.
	 * @param savedState string representation of previous game state, can be null
	 */
	public GameView(Context c, String savedState) {
		super(c);
		setId(3845);
		setFocusable(true);
		setFocusableInTouchMode(true);
		playing = true;

		if (savedState == null) {
			newGame();
		} else {
			loadState(savedState);
			// If the loaded state is already solved, for example after a rotation while the solved
			// dialog was showing, the dialog appears again.
			checkSolved();
		}
	}

	// Pick up the top disk from a rod
	private void pickUp(int rod) {
		List<Disk> tempStack = towers.get(rod);
		if (!tempStack.isEmpty()) {
			// Pick up the top disk
			heldDisk = tempStack.get(tempStack.size()-1);
			// Our hover rod is this one
			hoverRod = rod;
			pickedRod = rod;
			// Remove disk from rod
			tempStack.remove(heldDisk);
			invalidate();
		}
	}

	// draw a rod
	private void drawRod(Canvas c, int pos) {
		Paint mPaint = new Paint();
		// The gradient runs from the left edge to the centre and is mirrored, so the rod is
		// lightest down its middle.
		mPaint.setShader(new LinearGradient(boardX+pos-boardMetrics.lineWidth/2, 0, boardX+pos, 0, rodDark, rodLight, Shader.TileMode.MIRROR));
		c.drawRect(boardX+pos-boardMetrics.lineWidth/2, boardTop+boardMetrics.diskHeight, boardX+pos+boardMetrics.lineWidth/2+1, boardTop+boardMetrics.diskHeight+boardMetrics.pegSpan, mPaint);
	}

	// draw a disk
	private void drawDisk(Canvas c, int x, int y, Disk d) {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(new LinearGradient(boardX+x - boardMetrics.diskWidths[d.size]/2, 0, boardX+x, 0, d.darkColor, d.lightColor, Shader.TileMode.MIRROR));
		c.drawRoundRect(new RectF(boardX+x - boardMetrics.diskWidths[d.size]/2, boardTop+y , boardX+x + boardMetrics.diskWidths[d.size]/2+1, boardTop+y+boardMetrics.diskStep), boardMetrics.diskStep/3, boardMetrics.diskStep/3, mPaint);
	}
	
	// End condition check.
	private void checkSolved() {
		// Because of the stacking rule, rod 2 holding every disk means the puzzle is solved. The
		// minimum is 2^n - 1 moves; for example, 6 disks give 63.
		if (towers.get(2).size() == diskCount) {
			int perfectSolution = 2;
			for (int i = 1; i < diskCount; i++) {
				perfectSolution = perfectSolution * 2;
			}
			perfectSolution--;
			
			String messageString;
			if (moves == perfectSolution) {
				messageString = resources.getString(R.string.game_perfect_solution, moves);
			} else {
				messageString = resources.getString(R.string.game_solution, moves, perfectSolution);			
			}
			// The dialog is not cancelable, so its exit button is the only way out.
			new AlertDialog.Builder(this.getContext()).setMessage(messageString).setCancelable(false).setPositiveButton(exitLabel, new ExitListener(this)).show();
		}		
	}

	// Drop a move in progress
	final void dropDisk() {
		// This returns the held disk to the rod it came from without counting a move.
		if (heldDisk != null) {
			towers.get(pickedRod).add(heldDisk);
			heldDisk = null;
			hoverRod = -1;
			pickedRod = -1;
			invalidate();
		}
	}

	// Return a string representing the game status to be saved as preferences
	final String saveState() {
		// Write game state comma separated to string builder.
		if ((moves != 0) && (playing)) { // Only if there are moves.
			// This runs only when moves is non-zero and playing is true. Otherwise it returns
			// null, which clears the stored game.
			StringBuilder state = new StringBuilder();
			List<Disk> rod;
			for (int i = 0; i < 3; i++) {
				rod = towers.get(i);
				for (int j = 0; j < rod.size(); j++) {
					state.append(rod.get(j).size);
					if (j < rod.size()-1)
						state.append(',');
				}
				state.append('|');
			}
			state.append(moves);

			return(state.toString());
		} else { // No moves, no need to save state.
			return(null);
		}
	}

	/** This overridden <code>onDraw</code> method gets called when the view needs to be (re)drawn.
	 * The background gradient is redrawn, the rods are redrawn, the disks on the rods are redrawn.
	 * Finally the moves are redrawn.
	 * @param c the <code>Canvas</code> on which to draw the view
	 */
	@Override
	protected final void onDraw(Canvas c) {

		// First I draw the background as a gradient.
		Paint backgroundPaint = new Paint();
		// The sky reaches down to boardTop+boardHeight; the ground colour fills everything below it.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, boardTop+boardMetrics.boardHeight, skyDark, skyLight, Shader.TileMode.MIRROR));
		c.drawRect(0, 0, this.getWidth(), boardTop+boardMetrics.boardHeight, backgroundPaint);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(groundColor);
		c.drawRect(0, boardTop+boardMetrics.boardHeight, this.getWidth(), this.getHeight(), backgroundPaint);

		// Draw the rods.
		drawRod(c,(1)*boardMetrics.sectionWidth/2);
		drawRod(c,(1+2)*boardMetrics.sectionWidth/2);
		drawRod(c,(1+4)*boardMetrics.sectionWidth/2);
		if (heldDisk != null) {
			// The held disk is drawn at y 0, floating above the rod it is hovering over.
			drawDisk(c,(1)*boardMetrics.sectionWidth/2+hoverRod*boardMetrics.sectionWidth,0,heldDisk);
		}
		for (int i = 0; i < towers.size(); i++) {
			List<Disk> rod = towers.get(i);
			for (int j = 0; j < rod.size(); j++) {
				// The j-th disk from the bottom sits j+1 disk steps above the base of the rod.
				drawDisk(c,(1)*boardMetrics.sectionWidth/2+i*boardMetrics.sectionWidth, boardMetrics.diskHeight+boardMetrics.pegSpan-boardMetrics.diskStep*(j+1), rod.get(j));
			}
		}
		// Draw the rod plate.
		backgroundPaint = new Paint();
		backgroundPaint.setColor(rodPlateColor);
		c.drawRect(boardX, boardTop+boardMetrics.diskHeight+boardMetrics.pegSpan, boardX+boardMetrics.sectionWidth*3, boardTop+boardMetrics.diskHeight+boardMetrics.pegSpan+boardMetrics.margin, backgroundPaint);

		// Write the number of moves.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextSize(boardMetrics.padding*0.3f);
		textPaint.setTextAlign(Align.CENTER);

		FontMetrics fm = textPaint.getFontMetrics();
		int x = boardMetrics.totalWidth / 2;
		int y = (int) (boardMetrics.totalHeight-boardMetrics.padding/2-(fm.ascent+fm.descent)/2);
		c.drawText(movesLabel+": "+moves, x+boardX, y+boardTop, textPaint);

	}

	// Called every time the board size changes
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// HanoiLayout needs diskCount, which the constructor has already set through newGame or
		// loadState.
		boardMetrics = new HanoiLayout(w, h, diskCount);
		// The board is anchored to the bottom of the view and centred horizontally.
		boardTop = h - boardMetrics.totalHeight;
		boardX = (w - boardMetrics.totalWidth) / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		int mouseX;
		Disk tempDisk;
		List<Disk> tempStack;

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mouseX = (int) e.getX();
			// The board is three equal columns. A press outside all of them picks nothing up.
			if ((mouseX >= boardX) && (mouseX < boardX+boardMetrics.sectionWidth)) {
				pickUp(0);
				return(true);
			} else if ((mouseX >= boardX+boardMetrics.sectionWidth) && (mouseX < boardX+2*boardMetrics.sectionWidth)) {
				pickUp(1);
				return(true);
			} else if ((mouseX >= boardX+2*boardMetrics.sectionWidth) && (mouseX < boardX+3*boardMetrics.sectionWidth)) {
				pickUp(2);
				return(true);
			}
			return(super.onTouchEvent(e));
		} else if (e.getAction() == MotionEvent.ACTION_UP) { // drop disk
			if (heldDisk != null) {
				tempStack = towers.get(hoverRod);
				if (tempStack.isEmpty()) {
					tempStack.add(heldDisk);
					// Dropping a disk back on its own rod does not count as a move.
					if (hoverRod != pickedRod) {
						moves++;
						invalidate();
					}
					heldDisk = null;
					hoverRod = -1;
					pickedRod = -1;
					invalidate();
				} else {
					tempDisk = tempStack.get(tempStack.size()-1);
					// Only a strictly smaller disk may go on top. Any other drop returns the disk
					// to where it was picked up.
					if (heldDisk.size < tempDisk.size) {
						tempStack.add(heldDisk);
						if (hoverRod != pickedRod) {
							moves++;
							invalidate();
						}
						heldDisk = null;
						hoverRod = -1;
						pickedRod = -1;
						invalidate();
						checkSolved();
					} else {
						dropDisk();
					}
				}
				return(true);
			}
			return(super.onTouchEvent(e));
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (heldDisk != null) {
				mouseX = (int) e.getX();
				// While dragging, x positions beyond the board edges select the nearest outer rod.
				// A press there, by contrast, is ignored.
				if ((hoverRod != 0) && (mouseX < boardX+boardMetrics.sectionWidth)) {
					hoverRod = 0;
					this.invalidate();
					return(true);
				} else if ((hoverRod != 1) && (mouseX >= boardX+boardMetrics.sectionWidth) && (mouseX < boardX+2*boardMetrics.sectionWidth)) {
					hoverRod = 1;
					this.invalidate();
					return(true);
				} else if ((hoverRod != 2) && (mouseX >= boardX+2*boardMetrics.sectionWidth)) {
					hoverRod = 2;
					this.invalidate();
					return(true);
				}
				return(super.onTouchEvent(e));	
			}
			return(super.onTouchEvent(e));				
		} else if (e.getAction() == MotionEvent.ACTION_CANCEL) { // the system took the drag: put the disk back
			dropDisk();
		}
		return(super.onTouchEvent(e));
	}
}
