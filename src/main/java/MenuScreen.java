/*
 * A static state machine runs the menu screens. update() and paint() branch on the byte state: 0
 * is the main menu, 1 and 3 are level select through GameConfig, 4 and 5 are paged text, 6 is the
 * wonder image viewer and 7 is the exit prompt. The confirmingExit flag is painted ahead of every
 * state. Confirming a main-menu entry stores selectedIndex in savedIndex, changes state and loads
 * that screen's data, and returnToMenu, resetToMenu and restoreState copy the selection back. The
 * class also draws sliding dialog frames and a selector cursor from buttonTable rows chosen by
 * key, scrolls an intro story, and keeps two Hashtables of Gear parts keyed by part key.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Helper class that manages everything about the menu screen (& sub-screen)
// It contains how to update, paint & handle nav, input events
public final class MenuScreen 
{
	/**
	 * Indexed by selectedIndex. The null entry at 3 and the empty entry at 7 are skipped by
	 * nextEnabledIndex, so navigation passes over them, and paintTitle shows only the label at
	 * selectedIndex.
	 */
	public static String[] menuLabels =
			{
				"Ch\u01a1i m\u01a1\u0301i",
				"Ch\u01a1i ti\u00ea\u0301p",
				"Trang chu\u0309",
				null,
				"Tr\u01a1\u0323 giu\u0301p",
				"Tr\u01a1\u0309 v\u00ea\u0300",
				"Thoa\u0301t",
				""
			};

	/**
	 * Values other than 0, 1 and 3 through 7 make update do nothing and paint draw nothing.
	 */
	public static byte state;
	public static boolean active;
    /**
     * Sub-screens reuse selectedIndex (paged text uses it as the page number), so the main-menu
     * cursor is kept in savedIndex until it is copied back.
     */
    public static int selectedIndex, savedIndex;
	
	// Frames for the background
	public static Image[] frames;
	//Ảnh kỳ quan
	private static Image[] wonderImages = new Image[2];
	/**
	 * Alternates between 0 and 1 and selects both the wonderImages slot and the resource suffix,
	 * so index 0 loads "wonder1".
	 */
	private static int wonderIndex = 0;

	// Scrolling state of the wonder screen
	public static int scrollOffset;
	/**
	 * paintWonder lowers scrollOffset by one per paint and resets it once its magnitude passes
	 * scrollLimit.
	 */
	public static int scrollLimit;
	public static int frameCounter;

	/**
	 * Loads the four background frames that paintBackgroundFrames stacks, and loads the selector
	 * image without keeping the result.
	 */
	public static final void enter()
	{
		selectedIndex = 0;
		active = true;

		frames = new Image[] { MathUtil.loadImage("f1"), MathUtil.loadImage("f2"), MathUtil.loadImage("f3"), MathUtil.loadImage("f4") };

		// The returned image is not stored
		MathUtil.loadImage("mainMenuSelector");

		Game.flags[44] = 0;
	}
	
	/**
	 * Sets frames to null, and paintBackgroundFrames dereferences frames, so enter() must run
	 * again before state 0, 1 or 3 is painted.
	 */
	public static final void leave() 
	{
		active = false;
		
		frames = null;

		Game.menuLoaded = false;
	}

	/**
	 * Runs right after the main menu sets state 1 or 3, so the level list is prepared before
	 * GameConfig switches to frame 26.
	 */
	public static final void updateLevelSelect() 
	{
		Game.prepareLevels(); 
		GameConfig.setFrame(26);
	}

	/**
	 * Has the same effect as resetToMenu.
	 */
	public static final void restoreState() 
	{
		
		selectedIndex = savedIndex;
		state = 0;
	}

	// It's just a simple wrapper to call, nothing else
	public static final void updateMenu() 
	{
		GameConfig.updateFrame();
	}

	/** Update method for the current menu state. */
	public static final void update() 
	{
		// States 4 and 5 share updatePages, and states 1 and 3 share updateMenu. Only the data
		// loaded on entry from the main menu tells them apart.
		switch (state) 
		{
			case 6:
				handleWonderInput();
				return;
			case 5:
				updatePages();
				return;
			case 4:
				updatePages();
				return;
			case 1:
				updateMenu();
				return;
			case 3:
				updateMenu();
				return;
			case 7:
				updateExitPrompt();
				return;
			case 0:
				updateMainMenu();
				return;
		}

		return;
	}

	/** Paint method for the current menu state. */
	public static final void paint(Graphics graphics) 
	{
		// Checked before state, so while it is set the exit banner replaces whatever screen is
		// active.
		if (confirmingExit) 
		{
			Game.clearScreen(graphics, 0);
			MathUtil.drawText(graphics, "Studio V\u00ed D\u1ee5", 120, 160 + TextStyles.lineHeight, Graphics.HCENTER | Graphics.BOTTOM, 0xFFFFFF);
			MathUtil.drawText(graphics, "\u0110\u00f4\u0300ng y\u0301", 2, 315, Graphics.LEFT
					| Graphics.BOTTOM, 0xFFFFFF);
			MathUtil.drawText(graphics, "Tr\u01a1\u0309 v\u00ea\u0300", 238, 315,
					Graphics.RIGHT | Graphics.BOTTOM, 0xFFFFFF);
			return;
		}

		switch (state) {
			case 6:
				paintWonder(graphics);
				return;
			case 5:
				paintPages(graphics);
				return;
			case 4:
				paintPages(graphics);
				return;
			case 1:
				paintLevelSelect(graphics);
				return;
			case 3:
				paintLevelSelect(graphics);
				return;
			case 0:
				paintMainMenu(graphics);
				return;
			case 7:
				paintExitPrompt(graphics);
				return;
		}
	}

	// Exit related fields
	public static boolean paused = false;
	public static boolean confirmingExit = false;

	// The splash image
	public static Image splashImage;

	// Whether the intro splash has been dismissed
	public static boolean introDone = false;

	/**
	 * Sets the array itself to null as well as its slots, so wonderImages must be reassigned
	 * before state 6 is updated or painted again.
	 */
	private static final void releaseWonders()
	{
		for( int i = 0; i < 2; ++i )
			wonderImages[i] = null;
		
		wonderImages = null;
		
		state = 0;
		
		scrollLimit = 0;
	}
	
	/**
	 * Handles input on the wonder screen
	 */
	private static void handleWonderInput()
	{
		// Because this is an else-if chain, at most one key is acted on per update. The last two
		// branches behave alike: with two images, moving forward from 1 wraps to 0 and reloads
		// "wonder1".
		if( Input.isPressed( 65536 ) )
		{
			Game.exitRequested = true;
		}
		else if(Input.isPressed( 131072 ) )
		{
			releaseWonders();
		}
		else if(Input.isPressed( 4 ) )
		{
			wonderIndex++;
			wonderIndex %= 2;
			wonderImages[wonderIndex] = MathUtil.loadImage("wonder" + (wonderIndex+1));
		}
		else if(Input.isPressed( 8 ) )
		{
			wonderIndex++;
			wonderIndex %= 2;
			wonderImages[wonderIndex] = MathUtil.loadImage("wonder" + (wonderIndex+1));
		}
	}
	
	//Vẽ ảnh kỳ quan
	private static void paintWonder(Graphics graphics)
	{
		Game.clearScreen(graphics, 0);
		graphics.drawImage( wonderImages[wonderIndex], 120, 1, Graphics.TOP | Graphics.HCENTER );
		Game.drawSoftKeys(graphics, "T\u1ea3i v\u1ec1", "Tr\u01a1\u0309 v\u00ea\u0300", 0x3ACFF, -1 );
		
		// Worked example: with scrollLimit 0 and an image 200 high, the first decrement to -1
		// gives a magnitude of 1, which exceeds 0, so the offset resets to 266 - 200 - 30 = 36 and
		// counts down again.
		frameCounter++;
		scrollOffset--;
		if (-scrollOffset > scrollLimit){
			scrollOffset = 266 - wonderImages[wonderIndex].getHeight() - 30;
		}
		MathUtil.drawText(graphics, "<<", 120 - TextStyles.arrowOffset, 266, Graphics.RIGHT | Graphics.BOTTOM, 0x808080, 0xFFFFFF);
		MathUtil.drawText(graphics, String.valueOf(wonderIndex+1), 120, 266, Graphics.HCENTER | Graphics.BOTTOM, 0x808080, 0xFFFFFF);
		MathUtil.drawText(graphics, ">>", 120 + TextStyles.arrowOffset, 266, Graphics.LEFT
				| Graphics.BOTTOM, 0x808080, 0xFFFFFF);
	}
	
	public static final void paintLevelSelect(Graphics graphics) {
		Game.clearScreen(graphics, 0);
		paintBackground(graphics);
		GameConfig.paintFrame(graphics);
	}

	/**
	 * Update method called every ingame cycle for the main menu
	 */
	static public final void updateMainMenu() {
		// Wait for a key press to dismiss the intro first
		if (introDone == false) {
			// While the intro is showing, any key only dismisses it and drops the splash image.
			// The return below stops that same press from also moving the menu.
			if (Input.anyPressed()) {
				introDone = true;

				splashImage = null;
			}
			return;
		}

		// Check for exit confirmation first
		if (confirmingExit) {
			// Check command buttons first
			if (Input.isPressed( 327680 )) {
				Input.clear();

				Game.exitRequested = true;
				
				// Any exception from sleep or exit is swallowed, which leaves only exitRequested
				// set.
				try {
					Thread.sleep(100);
					Platform.exit(1);
				} catch (Exception e) {
				}
			}

			// Cancelling clears the flag and keeps the selection, so the menu reappears on the
			// same entry.
			if (Input.isPressed( 131072 )) {
				Input.clear();

				confirmingExit = false;
			}

			return;
		}

		// Update the selected index
		selectedIndex = nextEnabledIndex(menuLabels, selectedIndex);
		// Check for menu navigation
		if (Input.isPressed( 327680 )) {
			Input.clear();
			// Each case that opens a sub-screen stores savedIndex before changing state, so
			// leaving that screen puts the cursor back on the same entry.
			switch( selectedIndex )
			{				
				// Cases 0 and 1 differ only in saveMode (0 or 1) and target state (1 or 3). Both
				// stop with no change when Game.restricted is set and checkRestriction returns
				// true.
				case 0:
					if(Game.restricted && Game.checkRestriction())
						break;
					GameConfig.saveMode = 0;
					savedIndex = selectedIndex;
					state = 1;//Vào các màn
					MenuScreen.updateLevelSelect();
				    break;
				case 1:
					if(Game.restricted && Game.checkRestriction())
						break;
					GameConfig.saveMode = 1;
					savedIndex = selectedIndex;
					state = 3;//Vào các màn
					MenuScreen.updateLevelSelect();
				    break;
				case -3:
					MathUtil.instance.sendRequest(1, 10);
					Game.exitRequested = true;
				    break;
				// Case 4 loads the first help text and case 5 the first info text. loadPageText
				// resets selectedIndex to 0 to serve as the page number.
				case 4:
					savedIndex = selectedIndex;
					state = 4;
					loadPageText(Game.helpTexts[0]);
				    break;
				case 5:
					savedIndex = selectedIndex;
					state = 5;
					loadPageText(Game.infoTexts[0]);
				    break;
				case 6:
					savedIndex = selectedIndex;
					state = 7;
					break;
				// Returns instead of breaking, and the next update's confirmingExit branch handles
				// the confirm and cancel keys.
				case 2:
				    confirmingExit = true;
				    return;
				case 7:
					MathUtil.openRequest( 10 );
				    break;
			}
		}
	}

	/**
	 * Paint method called to render the main menu
	 * @param graphics
	 */
	static public final void paintMainMenu(Graphics graphics) {
		paintBackground(graphics);

		paintTitle(graphics);
	}

	private static void paintTitle(Graphics graphics) {
		// We render the intro first
		if (introDone == false) {
			// Blink the intro logo
			renderCount++;
			// The splash is skipped on every eighth paint, which makes it blink. renderCount is a
			// byte that wraps from 127 to -128, and -128 % 8 == 0, so the eight-paint rhythm
			// continues across the wrap.
			if (renderCount % 8 != 0) {
				// Lazy initialization of logo
				if (splashImage == null) {
					splashImage = MathUtil.loadImage("renyi");

				}
				graphics.drawImage(splashImage, 120, 315, Graphics.HCENTER
						| Graphics.BOTTOM);
				return;
			}
		} else {
			int logoColor = 16711680;
			
			// Index 2 is drawn in 0xFF0000 and every other label in 0. Both use 0xFFFFFF as the
			// second colour.
			if( selectedIndex == 2 )
			{
				MathUtil.drawText(graphics, menuLabels[selectedIndex], 120, 290, Graphics.TOP | Graphics.HCENTER, logoColor, 0xFFFFFF);
			}
			else
				MathUtil.drawText(graphics, menuLabels[selectedIndex], 120, 290, Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFF);
			
			return;
		}
	}

	// Current half-height of the sliding dialog frame
	public static int slideOffset = 8;
	private static final int SLIDE_INC = 8;

	// Whether the dialog frame has finished sliding open
	public static boolean finished = false;

	/**
	 * The top byte, 0xAF, is the alpha, matching paintStory, which shifts its alpha into bits
	 * 24-31 for the same fill call.
	 */
	public static int highlightColor = 0xAF0D002C;

	/**
	 * paintSelector treats cursorOffset == cursorMax as a restart signal and then steps the offset
	 * toward 0. For key 327680 the sequence is 100, -2, -1, 0, 0. For key 327681 it is 100, 2, 1,
	 * 0.
	 */
	public static byte cursorOffset = 0;
	public static byte cursorMax = 100;

	/**
	 * Each row holds the dialog metrics at [0] (x at [1], y at [2], width at [3], height at [4])
	 * and, in three rows, selector metrics at [1]. Row 3 has no second entry, so paintSelector
	 * suits only keys 327680 to 327682.
	 */
	private static final int[][][] buttonTable = {
			{{ -1, 8, 218, 224, 75 }, {-1, 2, 240, 103, 16 }},
			{{ -1, 8, 218, 224, 75 }, {-1, 123, 238, 103, 16}},
	    	{{ -1, 0, 262, 240, 58 }, {-1, 0, 246, 16, 16}},
	    	{{ -1, 8, 96, 224, 78 }}
   	} ;

	public static void paintPages(Graphics graphics) {
		Game.clearScreen(graphics, 0);

		
		// Wraps the page into range. With pageCount 3, -1 becomes 2 and 4 becomes 1. loadPageText
		// must run first, because pageCount starts at 0 and the modulo would throw.
		if (selectedIndex >= pageCount || selectedIndex < 0) {
			selectedIndex = (selectedIndex + pageCount) % pageCount;
		}

		int currentPage = selectedIndex;

		int index = 0;

		for (index = 0; index < _pageTextCount; ++index) {
			// Don't print past the last line.
			if ((currentPage * _pageTextCount + index) >= Game.pageLines.length)
				break;

			MathUtil.drawText(graphics, Game.pageLines[currentPage * _pageTextCount + index],
					120, 90 + (TextStyles.lineHeight + 3) * index, Graphics.HCENTER
							| Graphics.BOTTOM, 0xFFFFFF, -1);

		}
		
		// Paging cursors
		if (selectedIndex != 0) {
			MathUtil.drawText(graphics, "<<", 120 - TextStyles.arrowOffset, 266, Graphics.RIGHT
					| Graphics.BOTTOM, 0x808080, 0xFFFFFF);
		}
		// The arrows appear only when a previous or next page exists, matching the clamping in
		// updatePages.
		if (selectedIndex != pageCount - 1) {
			MathUtil.drawText(graphics, ">>", 120 + TextStyles.arrowOffset, 266, Graphics.LEFT
					| Graphics.BOTTOM, 0x808080, 0xFFFFFF);
		}
		MathUtil.drawText(graphics, "Tr\u01a1\u0309 v\u00ea\u0300", 238, 315, Graphics.RIGHT
				| Graphics.BOTTOM, 0xFFFFFF);
	}

	public static final void returnToMenu() {
		state = 0;

		Game.pageLines = null;
		selectedIndex = savedIndex;
	}

	/**
	 * Update page, used by help screen
	 */
	public static final void updatePages() 
	{
		// This is not an else branch, so a page key pressed in the same update is still applied
		// after returning to the menu.
		if (Input.isPressed( 131072 )) 
		{
			Input.clear();
			returnToMenu();
		} 
		
		// Clamped to 0..pageCount-1 without wrapping, unlike the modulo in paintPages.
		if (Input.isPressed( 8 )) 
		{
			if( selectedIndex < (pageCount-1) )
				selectedIndex += 1; 
		} 
		else if (Input.isPressed( 4 )) 
		{
			if (selectedIndex > 0){
				selectedIndex -= 1;
			}
		} 
	}

	public static final int _pageTextCount = 6;
	private static int pageCount = 0;

	public static final void loadPageText(String pageText) 
	{
		Game.pageLines = null;
		Game.pageLines = MathUtil.wrapText(pageText, TextStyles.defaultFont, 220);

		// Both branches compute the ceiling of the line count divided by 6 for a count of at least
		// 1: 6 lines give 1 page, 7 give 2 and 13 give 3. An empty result also gives 1, since -1 /
		// 6 truncates to 0.
		if (Game.pageLines.length - 1 == _pageTextCount) {
			pageCount = (Game.pageLines.length - 1) / _pageTextCount + 1;
		}
		else{
			pageCount = (Game.pageLines.length - 1) / _pageTextCount + 1;
		}

		selectedIndex = 0;
	}

	// Handles input on the exit prompt
	private static void updateExitPrompt() {
		// Confirm goes through Game.requestExit. Cancel restores state 0 and the saved selection.
		if (Input.isPressed( 327680 )) {
			Game.requestExit();
		}

		if (Input.isPressed( 131072 )) {
			Input.clear();
			resetToMenu();
		}
	}

	public static final void resetToMenu() {
		state = 0;
		selectedIndex = savedIndex;
	}

	private static void paintExitPrompt(Graphics graphics) {
		Game.clearScreen(graphics, 0);
		MathUtil.drawText(graphics, "Ch\u00e2\u0301p nh\u00e2\u0323t thoa\u0301t game?", 120, 160, Graphics.HCENTER
				| Graphics.BOTTOM, 0x3ACFF, -1);
		Game.drawSoftKeys(graphics, "\u0110\u00f4\u0300ng y\u0301", "Tr\u01a1\u0309 v\u00ea\u0300", 0x3ACFF,
				-1);
	}

	/**
	 * Returns null for any other key. paintButtonBar and paintSelector index the result directly,
	 * so they must be passed one of these four keys.
	 */
	public static final int[][] getButtonData(int key) {
		switch (key) {
			case 327680:
				return buttonTable[0];
			case 327681:
				return buttonTable[1];
			case 327682:
				return buttonTable[2];
			case 327683:
				return buttonTable[3];
			default:
				return null;
		}
	}

	// Moves the selection on a key press, skipping null or empty items
	public static final int nextEnabledIndex(String[] items, int selectedItem) 
	{
		int nextIndex = 0;
		// Both directions wrap and skip null or empty items. Going down from 2 skips 3 (null) and
		// lands on 4. Going up from 0 wraps to 7 (empty) and lands on 6. With no key pressed the
		// index is returned unchanged. At least one entry must be non-empty, or the loops never
		// end.
		if (Input.isPressed( 10 )) //Down
		{
			nextIndex = (selectedItem + 1) % items.length;

			while (items[nextIndex] == null
					|| items[nextIndex].equals("")) 
			{	
				nextIndex++;
				nextIndex %= items.length;
			}

			return nextIndex;
		} 
		else if (Input.isPressed( 5 )) //Up
		{
			nextIndex = selectedItem - 1;

			if (nextIndex < 0){
				nextIndex = items.length - 1;
			}

			while (items[nextIndex] == null || items[nextIndex].equals("")) {

				nextIndex--;

				if (nextIndex < 0){
					nextIndex = items.length - 1;
				}
			}

			return nextIndex;
		}

		return selectedItem;
	}

	// Clears the screen and draws the background frames
	public static final void paintBackground(Graphics graphics) {
		Game.clearScreen(graphics, 0);

		paintBackgroundFrames(graphics);
	}

	public static final void paintBackgroundFrames(Graphics graphics) {
		int y = 0;

		// 0x14 is Graphics.TOP | Graphics.LEFT. Each frame starts at the bottom edge of the
		// previous one, so the four images stack from y = 0.
		graphics.drawImage(frames[0], 0, y, 0x14);
		y += frames[0].getHeight();

		graphics.drawImage(frames[1], 0, y, 0x14);
		y += frames[1].getHeight();
		graphics.drawImage(frames[2], 0, y, 0x14);
		y += frames[2].getHeight();
		graphics.drawImage(frames[3], 0, y, 0x14);
	}

	// Paints the dialog frame for the given key
	public static final void paintButtonBar(Graphics graphics, int key) {
		paintDialogFrame(graphics, getButtonData(key)[0]);
	}

	// Renders the cursor and its label
	public static final void paintSelector(Graphics graphics, int key) {
		// Uses the selector entry [1]: x at [1], y at [2], width at [3], height at [4]. Keys other
		// than the first two leave cursorOffset unchanged.
		int[] frameData = getButtonData(key)[1];
		
		//Animation square icon
		switch (key) {
			// The pre-increment runs before the test. From -2 the offset becomes -1 and is kept.
			// From -1 it reaches 0 and is set to 0. From 0 it would reach 1 and is reset to 0.
			case 327680:
				if (cursorOffset == cursorMax)
					cursorOffset = -2;
				else
					cursorOffset = ++cursorOffset < 0 ? cursorOffset : 0;
				break;
			case 327681:
				if (cursorOffset == cursorMax)
					cursorOffset = 2;
				else
					cursorOffset = --cursorOffset > 0 ? cursorOffset : 0;
				break;
		}
		// The cursor x is halfWidth * cursorOffset + x + 2. For row 0 (width 103, so halfWidth 51,
		// x 2) with offset -1, that gives -51 + 2 + 2 = -47. The label is centred halfWidth + 5
		// pixels to the right of the cursor and 18 pixels above the frame.
		int halfWidth = frameData[3] >> 1;
		
		graphics.drawImage( Game.cursorImage , halfWidth*cursorOffset + frameData[1]+2, frameData[2]+frameData[4] - 9 , Graphics.LEFT | Graphics.BOTTOM );
		MathUtil.drawText( graphics , Game.cursorLabel , halfWidth*cursorOffset + frameData[1]+7 + halfWidth , frameData[2]-18 , Graphics.TOP | Graphics.HCENTER , Game.cursorLabelColor );
	}

	/*
	 * Renders a dialog frame that slides open: metrics holds the x at [1],
	 * the y at [2], the width at [3] and the height at [4]
	 */
	public static final void paintDialogFrame(Graphics graphics, int[] metrics) {
		// slideOffset grows by 8 per paint until it reaches half the height. For height 75 (half
		// 37) it goes 8, 16, 24, 32, 40, and the next paint clamps it to 37 and sets finished.
		if (slideOffset < (metrics[4] >> 1)) {
			slideOffset += SLIDE_INC;
		} else {
			slideOffset = (metrics[4] >> 1);
			finished = true;
		}

		int edgeWidth = 4;
		

		// Pieces are placed around the centre line y + height / 2: top pieces at the centre minus
		// slideOffset and bottom pieces at the centre plus slideOffset. The frame therefore opens
		// outward from the centre, and the translucent body grows with it.
		MathUtil.fillTranslucentRect(graphics, metrics[1] - edgeWidth,
				metrics[2] + (metrics[4] / 2) - slideOffset + 28, metrics[3]
						+ 2 * edgeWidth, (metrics[4] / 2) - 5
						+ slideOffset, highlightColor);

		// Corner TL
		graphics.drawRegion(Game.frameImage, 0, 0, 30, 27,
				0, metrics[1] - 2 * edgeWidth, metrics[2] + (metrics[4] / 2)
						- slideOffset + 28, 0);
		
		// Corner TR
		graphics.drawRegion(Game.frameImage, 0, 0, 30, 27,
				2, metrics[1] - 2 * edgeWidth + 240 - 30, metrics[2]
						+ (metrics[4] / 2) - slideOffset - 4 + 32, 0);

		// Corner BL
		graphics.drawRegion(Game.frameImage, 29, 0, 31, 21,
				0, metrics[1] - 2 * edgeWidth - 1, metrics[2] + (metrics[4] / 2)
						+ slideOffset + 6, 0);
		

		// Corner BR
		graphics.drawRegion(Game.frameImage, 29, 0, 31, 21,
				2, metrics[1] - 2 * edgeWidth + 240 - 30, metrics[2]
						+ (metrics[4] / 2) + slideOffset + 6, 0);
		
		
		// Top line
		int endIndex = 5;
		// Five 37-pixel pieces make up the top edge.
		for (int i = 0; i < endIndex; ++i) {
			graphics.drawRegion(Game.frameImage, 30, 20, 37,
					3,
					0, metrics[1] - 2 * edgeWidth + 26 + i * 37,
					metrics[2] + (metrics[4] / 2) - slideOffset - 5 + 32, 0);
		}

		// Side lines
		endIndex = Game.choices == null ? 2 :  Game.choices.length == 2 ? 2 : Game.choices.length == 3 ? 4 : endIndex;
		for (int i = 0; i < endIndex; ++i) {
			graphics.drawRegion(Game.frameImage, 60, 0, 6, 15,
					0, metrics[1] - 7, metrics[2] + (metrics[4] / 2)
							- slideOffset - 4 + 59 + i * 15, 0);
		}
		
		// Transform 2 is the MIDP mirror transform, reused for the right side. The right-hand
		// pieces sit at a fixed 240 pixels from the left edge, not at an offset from metrics[3].
		for (int i = 0; i < endIndex; ++i) {
			graphics.drawRegion(Game.frameImage , 60 , 0 , 6 , 15 ,
					2 , metrics[1] - 2 * edgeWidth + 240 - 7 , metrics[2]+(metrics[4]/2) - slideOffset - 4 + 59 +i*15,0);
		}
		
		//bottom bar
		for( int i = 0; i < 2; ++i )
		{
			// The bottom bar uses two 32-pixel pieces stepping 31 pixels inward from each side. A
			// 38-pixel piece and its mirror fill the middle at x + 82 and x + 120.
			graphics.drawRegion(Game.frameImage, 65, 0, 32,
					9, 0, metrics[1] - 2 * edgeWidth + 240 - 61 - i*31, metrics[2] + (metrics[4] / 2)
							+ slideOffset + 17, 0);
		}
		for( int i = 0; i < 2; ++i )
		{
			graphics.drawRegion(Game.frameImage, 65, 0, 32,
					9, 0, metrics[1] + 20 + i*31, metrics[2] + (metrics[4] / 2)
							+ slideOffset + 17, 0);
		}
		
		graphics.drawRegion(Game.frameImage, 65, 10, 38,
				10, 0, metrics[1] + 20 + 2*31, metrics[2] + (metrics[4] / 2)
						+ slideOffset + 16, 0);
		graphics.drawRegion(Game.frameImage, 65, 10, 38,
				10, 2, metrics[1] + 120, metrics[2] + (metrics[4] / 2)
						+ slideOffset + 16, 0);
	}

	/**
	 * Height returned by drawWrappedText. paintStory compares it with _textCounter to decide when
	 * the scroll has finished.
	 */
	private static int _textHeight;
	
	/**
	 * 0 while the text scrolls, 1 or more once it has finished or been skipped.
	 */
	private static byte _storyState = 0;
	
	public static final void resetStory()
	{
		_storyState = 0;
	}
	
	public static final void updateStory()
	{
		// Key 16 skips the scroll and starts the fade. Because _storyState is tested on every
		// call, the game also switches to afterStoryState on the first update after paintStory
		// finishes the scroll.
		if( Input.isPressed( 16 ) )
		{
			_textAlpha = 255;
			_textState = 1;
			_textCounter = 0;
			_storyState++;
		}
		
		if( _storyState >= 1)
			Game.setState( Game.afterStoryState );
	}
	
	// Intro story text
	private static final short _textWidth = 200 , _textBoxHeight = 280;
	private static int _textCounter = 0;
	private static short _textAlpha = 0xff;
	private static byte _textState = 0;
	
	public static final void paintStory( Graphics graphics )
	{
		Game.clearScreen(graphics, 0);
		
		switch( _storyState )
		{
			case 0 :
				// The text top is 180 - _textCounter, and the counter rises by one per paint, so
				// the text scrolls up one pixel per frame inside the box {-1, 20, 20, 200, 280}.
				_textHeight = MathUtil.drawWrappedText(graphics, "4 n\u0103m tr\u01b0\u1edbc, Victor & Ina \u0111\u00e3 t\u00ecm ra " +
						"b\u1ea3o t\u00e0ng Atlantis. Trong 4 n\u0103m \u0111\u00f3, hai ng\u01b0\u1eddi b\u1ecdn h\u1ecd c\u00f9ng ch\u00ednh ph\u1ee7 b" +
						"\u1ed1n mi\u1ec1n \u0111\u00e3 li\u00ean th\u1ee7 l\u00e0m m\u1ed9t. Th\u1ebf gi\u1edbi b\u1ed1n bi\u1ec3n tr\u1edf th\u00e0nh v\u00f9ng \u0111\u1ea5t y\u00ean vui," +
						" t\u00e0i nguy\u00ean d\u1ed3i d\u00e0o, ng\u00e0y c\u00e0ng ph\u1ed3n th\u1ecbnh h\u01a1n. 4 n\u0103m sau, v\u00e0o m\u1ed9t ng\u00e0y," +
						" xu\u1ea5t hi\u1ec7n m\u1ed9t l\u1eddi \u0111\u1ed3n. Nghe n\u00f3i r\u1eb1ng tr\u00ean l\u01b0u v\u1ef1c d\u00f2ng xo\u00e1y n\u01a1i ph\u00e1t hi\u1ec7n kho b\u00e1u Atlantis x\u01b0a kia xu\u1ea5t hi" +
						"\u1ec7n nh\u1eefng \u0111\u00e1m m\u00e2y d\u00e0y \u0111\u1eb7c. Th\u1ea5p tho\u00e1ng m\u1ed9t t\u00f2a th\u00e0nh th\u1ea7n b\u00ed, so v\u1edbi Atlantis \u0111\u00e2y c\u00f3 th\u1ec3 l\u00e0 kho b\u00e1u l\u1edbn " +
						"h\u01a1n g\u1ea5p b\u1ed9i ph\u1ea7n. C\u00f9ng l\u00fac \u0111\u00f3, kh\u00f4ng \u00edt nh\u00e2n v\u1eadt n\u1ed5i ti\u1ebfng trong gi\u1edbi s\u0103n l\u00f9ng kho t\u00e0ng nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t phon" +
						"g th\u01b0 k\u1ef3 qu\u00e1i, Victor c\u0169ng kh\u00f4ng ngo\u1ea1i l\u1ec7. Kh\u1ea9u kh\u00ed trong phong th\u01b0 c\u1ef1c k\u1ef3 ng\u1ea1o m\u1ea1n th\u00e1ch th\u1ee9c b\u1ea5t c\u1ee9 th\u1ee3 " +
						"s\u0103n kho t\u00e0ng n\u00e0o d\u00e1m ti\u1ebfn v\u00e0o Al Rander n\u01a1i t\u1eadn c\u00f9ng c\u1ee7a tr\u00e1i \u0111\u1ea5t. K\u1ebb c\u00f3 th\u1ec3 v\u00e0o s\u1ebd \u0111\u1ea1t \u0111\u01b0\u1ee3c b\u1ea3o t\u00e0ng kh\u1ed5n" +
						"g l\u1ed3. Gi\u1eefa l\u00fac l\u1eddi \u0111\u1ed3n \u0111\u1ea1i xu\u1ea5t hi\u1ec7n l\u1ea1i th\u00eam s\u1ef1 ph\u00e1t t\u00e1n c\u1ee7a phong th\u01b0 l\u1ea1, k\u1ebft qu\u1ea3 l\u00e0 m\u1ed9t l\u1ea7n n\u1eefa l\u00e0n s\u00f3ng" +
						" s\u0103n l\u00f9ng kho b\u00e1u l\u1ea1i d\u1ea5y l\u00ean. V\u00e0 l\u1ea7n n\u00e0y s\u1ef1 tr\u1ed7i d\u1eady \u0111\u00f3 c\u00f2n m\u1ea1nh m\u1ebd h\u01a1n 4 n\u0103m v\u1ec1 tr\u01b0\u1edbc......",
						180 - (++_textCounter) , new short [] { -1 , 20 , 20 , _textWidth , _textBoxHeight }, Graphics.TOP | Graphics.HCENTER , 0xFFCE78 );
				
				// The scroll ends 40 frames after the counter passes the text height. A 600-pixel
				// text ends on frame 640.
				if( (_textCounter - 40) >= _textHeight )//SHOW NEXT SCENE
				{
					_textCounter = 0;
					_storyState = 1;
					_textState = 1;
				}
				
				break;
				
			case 1 :
				// Runs on the paint after the scroll ends, so Game.setState(0) follows the
				// finished story unless updateStory has already switched state.
				Game.setState(0);
				break;
		}	
		
		// Fades in the text slowly...
		switch ( _textState )
		{
			case 1:
				// The alpha drops by 10 before the test, so a black overlay is drawn at 245, 235,
				// and so on down to 5, which is 25 frames. At -5 the fade stops and _textState
				// becomes -1.
				if( (_textAlpha -= 10 ) >= 0 )
					MathUtil.fillTranslucentRect( graphics , 0 , 0 , 240 , 320 , _textAlpha << 24 | 0 );
				else
					_textState = -1;
				
				break;
		}
	}
	
	//Lưu cache
	public static Hashtable cacheByKey = new Hashtable();
	/**
	 * Both maps use String.valueOf(part.getKey()) as the key.
	 */
	public static Hashtable pendingByKey = new Hashtable();
	
	// Adds the count to a cached part with the same name, or caches the part with that count
	public static final boolean registerWithCount(Gear part , int count )
	{
		String key = "";
		// Scans every cached part with Gear.isSameName. On a match the count is added to that
		// part's state[2] and the new part is not stored, so a cached count of 2 plus 3 becomes 5.
		// Otherwise the part gets the count, cast to short, and is stored under its own key. The
		// method returns true in both cases.
		for (Enumeration enumeration = cacheByKey.keys(); enumeration.hasMoreElements();)
		{
			key = (String) (enumeration.nextElement());
			Gear cached = (Gear) cacheByKey.get(key);
			if( Gear.isSameName(cached, part) ) {cached.state[2] += count; return true;}
		}
		part.state[2] = (short) count;
		cacheByKey.put( String.valueOf( part.getKey() ), part);
		return true;
	}
	
	public static final boolean registerPending( Gear part )
	{
		// put replaces any part already stored under the same key. The method returns true in
		// every case.
		pendingByKey.put(String.valueOf( part.getKey() ), part);	
		return true;
	}

	// Counter for blinkage of the logo
	public static byte renderCount = 0;
}
