/*
 * Static drawing helpers for the UI: most take a template and element, fetch that rectangle from
 * FrameLayout and subtract FrameLayout.offsetX and offsetY to get screen coordinates. Numbers come
 * from lazily loaded digit strips cached on Game, cut into 6x7-pixel cells. Several helpers keep
 * animation state in static fields between calls, namely the sliding message banner, a four-frame
 * cursor trail, a bouncing panning transition and horizontal title scrolling, so each advances one
 * step per call.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiRenderer {
	public static AnimModel currentSprite;
	public static short[] screenRect = new short[4];
	public static Image mouseImage;
	public static Image[] mouseFrames;
	public static short bannerOffset = 20, bannerHeight = 20;
	public static boolean messageShown;
	public static int[] trailX;
	public static int[] trailY;
	public static int cameraX = 0, cameraY = 0;
	/**
	 * Panning state for playTransition; panReady true means the next call starts a new pan.
	 */
	private static int panX, panY, panTargetX, panTargetY, panVelocityX, panVelocityY, panAccelX, panAccelY;
	private static boolean panReady;
	public static int textScrollX;
	public static long lastScrollTime;

	public static final void drawSlot(Graphics g, int template, int element, int gearKey) {
		if (gearKey == -1) {
			return;
		}
		// Looks the gear up in the player's equipment under its key as a string and draws its
		// category frame.
		drawIcon(g, template, element, ((Gear) Game.player.equipment.get(String.valueOf(gearKey))).getCategory());
	}

	public static final void drawIcon(Graphics g, int template, int element, int frameId) {
		if (frameId == -1) {
			return;
		}
		screenRect = FrameLayout.getLocalRect(template, element);
		int sx = screenRect[0] + screenRect[2] / 2 - FrameLayout.offsetX;
		int sy = screenRect[1] + screenRect[3] / 2 - FrameLayout.offsetY;
		currentSprite = Game.renderers[Game.rendererIndex];
		currentSprite.draw(g, frameId, 0, sx, sy, false, false);
	}

	public static final void closeMessage() {
		messageShown = false;
		bannerOffset = 20;
		bannerHeight = 20;
		Game.bannerLines = null;
	}

	/**
	 * Slides the banner open 5 pixels per call from bannerOffset 20, so it is fully open on the
	 * fourth call (15, 10, 5, 0) and only then shows text. The banner is centred on y 160: a
	 * single line gives height 20 and spans y 140 to 180 when open.
	 */
	public static final void showMessage(Graphics g, String msg) {
		bannerOffset -= 5;
		if (bannerOffset <= 0) {
			bannerOffset = 0;
			messageShown = true;
		}
		if (Game.wideScreen) {
			Game.bannerLines = MathUtil.wrapText(msg, 215);
		} else {
			Game.bannerLines = MathUtil.wrapText(msg, 145);
		}
		bannerHeight = (short) (20 + (Game.wideScreen ? TextStyles.lineHeight
				: TextStyles.defaultFont.getHeight() - 1 - 8) * (Game.bannerLines.length - 1));
		MathUtil.fillTranslucentRect(g, 0, 160 - bannerHeight + bannerOffset, 240, bannerHeight * 2 - bannerOffset * 2, -802610135);
		g.setColor(11265340);
		g.drawLine(0, 160 - bannerHeight + bannerOffset, 240, 160 - bannerHeight + bannerOffset);
		g.drawLine(0, 160 - bannerHeight - 1 + bannerOffset, 240, 160 - bannerHeight - 1 + bannerOffset);
		g.drawLine(0, 160 + bannerHeight - 1 - bannerOffset, 240, 160 + bannerHeight - 1 - bannerOffset);
		g.drawLine(0, 160 + bannerHeight - bannerOffset, 240, 160 + bannerHeight - bannerOffset);
		if (bannerOffset == 0) {
			for (int i = 0; i < Game.bannerLines.length; i++) {
				if (Game.wideScreen) {
					MathUtil.drawText(g, Game.bannerLines[i], 120, 160 - (TextStyles.lineHeight >> 1) * (Game.bannerLines.length - 1) + i * TextStyles.lineHeight,
							3, 16764023);
				} else {
					g.setColor(16764023);
					// Anchor 17 is Graphics.TOP | HCENTER, centring each line on x 120.
					g.drawString(Game.bannerLines[i], 120, 160 - bannerHeight + 3 + i * (TextStyles.defaultFont.getHeight() - 1), 17);
				}
			}
		}
	}

	public static final void drawPager(Graphics g, int template, int element, int page, int pageCount) {
		short[] region = FrameLayout.getLocalRect(template, element);
		// The marker scales page over pageCount within the region height less 2: height 50, 5
		// pages and page 2 put it 19 pixels down and 10 tall. pageCount must be non-zero.
		int markerY = region[1] - FrameLayout.offsetY + (region[3] - 2) * page / pageCount;
		g.setColor(16777215);
		g.fillRect(region[0] - FrameLayout.offsetX, markerY, region[2], region[3] / pageCount);
	}

	public static final void drawBar(Graphics g, int template, int element, int w, int filled, int fillColor, int emptyColor, int h, boolean vertical) {
		screenRect = FrameLayout.getLocalRect(template, element);
		int tx = screenRect[0] + 3 - FrameLayout.offsetX;
		int ty = screenRect[1] + (vertical ? 6 : 0) - FrameLayout.offsetY;

		// Shrinks the fill by 2 to keep the 1-pixel white border: w 50 and filled 30 give a
		// 28-pixel fill and a 20-pixel empty part, leaving the last column white.
		int innerFilled = filled > 2 ? filled - 2 : filled;

		g.setColor(16777215);
		g.fillRect(tx, ty, w, h);

		g.setColor(fillColor);
		g.fillRect(tx + 1, ty + 1, innerFilled, h - 2);

		g.setColor(emptyColor);
		g.fillRect(tx + 1 + innerFilled, ty + 1, w - innerFilled - 2, h - 2);
	}

	public static final void drawLabel(Graphics g, String str, int template, int element, int type) {
		screenRect = FrameLayout.getLocalRect(template, element);
		drawDigitString(g, str, screenRect[0] - FrameLayout.offsetX, screenRect[1] - FrameLayout.offsetY, type);
	}

	/**
	 * Cells sit 6 pixels apart in the strip: digit d at x d*6, '/' at 60 and '-' at 66; spaces are
	 * skipped but still use a cell. Anchor 20 is TOP | LEFT, and type must be 0, 1 or 2.
	 */
	public static final void drawDigitString(Graphics g, String str, int x, int y, int type) {
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ') {
				Image digit = null;
				switch (type) {
				case 0:
					if (Game.digitsImage == null) {
						Game.digitsImage = MathUtil.loadImage("UI_shuzi");
					}
					digit = Game.digitsImage;
					break;

				case 1:
					if (Game.digitsDownImage == null) {
						Game.digitsDownImage = MathUtil.loadImage("UI_shuzi_down");
					}
					digit = Game.digitsDownImage;
					break;

				case 2:
					if (Game.digitsUpImage == null) {
						Game.digitsUpImage = MathUtil.loadImage("UI_shuzi_up");
					}
					digit = Game.digitsUpImage;
					break;
				}
				g.drawRegion(digit,
						str.charAt(i) == '/' ? 60 : str.charAt(i) == '-' ? 66 : (str.charAt(i) - 48) * 6,
						0, 6, 7, 0, x + i * 6, y, 20);
			}
		}
	}

	public static final void drawNumber(Graphics g, int val, int template, int element, boolean rightAligned, int type) {
		screenRect = FrameLayout.getLocalRect(template, element);
		// rightAligned only moves the start 1 pixel left and 4 down; digits still run rightwards.
		drawNumber(g, val,
				(rightAligned ? screenRect[0] - 1 : screenRect[0]) - FrameLayout.offsetX,
				(rightAligned ? screenRect[1] + 4 : screenRect[1]) - FrameLayout.offsetY, type);
	}

	public static final void drawNumber(Graphics g, int val, int x, int y, int type) {
		Image digit = null;
		switch (type) {
		case 0:
			if (Game.digitsImage == null) {
				Game.digitsImage = MathUtil.loadImage("UI_shuzi");
			}
			digit = Game.digitsImage;
			break;

		case 1:
			if (Game.digitsDownImage == null) {
				Game.digitsDownImage = MathUtil.loadImage("UI_shuzi_down");
			}
			digit = Game.digitsDownImage;
			break;

		case 2:
			if (Game.digitsUpImage == null) {
				Game.digitsUpImage = MathUtil.loadImage("UI_shuzi_up");
			}
			digit = Game.digitsUpImage;
			break;
		}

		if (val < 0) {
			val = 0;
		}

		String buf = String.valueOf(val);

		for (int i = 0; i < buf.length(); i++) {
			g.drawRegion(digit, (buf.charAt(i) - 48) * 6, 0, 6, 7, 0, x + i * 6, y, 20);
		}
	}

	/**
	 * The strip holds cellCount equal cells ordered 1 to 9 then 0, so '0' maps to cell 9 and digit
	 * d to d-1. Numbers with two or more digits start 5 pixels further left, and spacing makes
	 * neighbouring cells overlap.
	 */
	public static final void drawDigits(Graphics g, Image num, int cellCount, int val, int x, int y, int spacing) {
		String buf = String.valueOf(val);
		int cellWidth = num.getWidth() / cellCount;
		if (buf.length() > 1) {
			x -= 5;
		}
		for (int i = 0; i < buf.length(); i++) {
			g.drawRegion(num, (buf.charAt(i) == '0' ? 9 : buf.charAt(i) - 48 - 1) * cellWidth, 0, cellWidth, num.getHeight(), 0, x + i * (cellWidth - spacing), y,
					20);
		}
	}

	public static final void drawCursor(Graphics g, int template, int element) {
		// The first call slices the mouse image into one equal-width frame per array slot, then
		// drops the source image.
		if (mouseFrames[0] == null) {
			mouseImage = MathUtil.loadImage("mouse");
			int cellWidth = mouseImage.getWidth() / mouseFrames.length;
			int cellHeight = mouseImage.getHeight();
			for (int i = 0; i < mouseFrames.length; i++) {
				mouseFrames[i] = Image.createImage(mouseImage, i * cellWidth, 0, cellWidth, cellHeight, 0);
			}
			mouseImage = null;
		}
		short[] cursor = FrameLayout.getLocalRect(template, element);
		// Drawn back to front so frame 0 lands on top. Frame 0 chases the element's bottom-right
		// corner and each later frame chases the previous frame's position from the last call.
		// Each axis moves half the gap and snaps once the next half would be 0: from 0 toward 10
		// it goes 5, 7, 8, 10.
		for (int i = mouseFrames.length - 1; i > -1; i--) {
			g.drawImage(mouseFrames[i], trailX[i] - cameraX, trailY[i] - cameraY, 0);
			int targetX = cursor[0] + cursor[2] - FrameLayout.offsetX;
			int targetY = cursor[1] + cursor[3] - FrameLayout.offsetY;
			if (i != 0) {
				targetX = trailX[i - 1];
				targetY = trailY[i - 1];
			}
			if (trailX[i] != targetX) {
				trailX[i] += (targetX - trailX[i]) / 2;
				if ((targetX - trailX[i]) / 2 == 0) {
					trailX[i] = targetX;
				}
			}
			if (trailY[i] != targetY) {
				trailY[i] += (targetY - trailY[i]) / 2;
				if ((targetY - trailY[i]) / 2 == 0) {
					trailY[i] = targetY;
				}
			}

		}
	}

	/**
	 * Returns true once the pan has settled and re-arms the next call to start over. A non-zero
	 * accY pans vertically, otherwise a non-zero accX pans horizontally; with both zero it draws
	 * nothing and returns false. The pan starts at half the layer size less 320 or 240 and ends at
	 * 0.
	 */
	public static final boolean playTransition(Graphics g, int layerId, int initVelocityX, int initVelocityY, int accX, int accY) {
		short[] layerRect = FrameLayout.getLocalRect(layerId, 1);
		if (panReady) {
			panX = layerRect[2] / 2 - 320;
			panY = layerRect[3] / 2 - 240;
			panTargetX = 0;
			panTargetY = 0;
			panReady = false;
			panVelocityX = initVelocityX;
			panAccelX = accX;
			panVelocityY = initVelocityY;
			panAccelY = accY;
		}

		if (accY != 0) {
			GameConfig.paintAllRows(g, layerId, 0, panY);
			if (panY == panTargetY) {
				panReady = true;
				return true;
			}
			panY += panVelocityY;
			panVelocityY += panAccelY;
			// The shake starts whenever the next step would reach the target.
			if (panY + panVelocityY >= panTargetY) {
				Game.shake(3, 400);
			}
			// An overshoot of under 4 pixels snaps to the target; otherwise velocity resets to -12
			// and acceleration brings it back.
			if (panY > panTargetY) {
				if (panY - panTargetY < 4) {
					panY = panTargetY;
				}
				panVelocityY = -12;
			}
		} else if (accX != 0) {
			GameConfig.paintAllRows(g, layerId, panX, 0);
			if (panX == panTargetX) {
				panReady = true;
				return true;
			}
			panX += panVelocityX;
			panVelocityX += panAccelX;
			if (panX + panVelocityX >= panTargetX) {
				Game.shake(3, 400);
			}
			if (panX >= panTargetX) {
				if (panX - panTargetX < 4) {
					panX = panTargetX;
				}
				panVelocityX = -12;
			}
		}
		return false;
	}

	public static final void fillAlphaRect(Graphics g, int rgb, int x, int y, int w, int h, int alphaPct) {
		// The percentage becomes the top byte: 50 gives 127, that is 0x7F000000, so rgb needs a
		// zero top byte for this alpha to apply.
		int a = 255 * alphaPct / 100 << 24;
		fillQuad(DirectUtils.getDirectGraphics(g), x, y, w, h, 0, 0, a | rgb);
	}

	private static void fillQuad(DirectGraphics dg, int x, int y, int w, int h, int xOffset, int yOffset, int color) {
		dg.fillPolygon(new int[] { x, x + w, x + w, x }, xOffset, new int[] { y, y, y + h, y + h }, yOffset, 4, color);
	}

	public static final void drawTitle(Graphics g, String str, int template, int element, int color, int outline) {
		short[] rect = FrameLayout.getLocalRect(template, element);
		Rect textRect = new Rect(rect[0] - FrameLayout.offsetX, rect[1] - FrameLayout.offsetY, rect[2], rect[3]);
		if (str == null || str == "") {
			return;
		}
		int scroll = 0;
		boolean shouldScroll;
		// Scrolls only once 1500 ms have passed since lastScrollTime and the estimated width,
		// length times avgCharWidth, exceeds the box.
		if ((shouldScroll = ((System.currentTimeMillis() - lastScrollTime) >= 1500L) && (str.length() * TextStyles.avgCharWidth > textRect.width))) {
			scroll = textScrollX;
		}
		// The clip is 3 pixels narrower than the box and is afterwards reset to the full 240x320
		// screen.
		g.setClip(textRect.x, textRect.y, textRect.width - 3, textRect.height);
		MathUtil.drawText(g, str, textRect.x - scroll, textRect.y, 20, color, outline);
		g.setClip(0, 0, 240, 320);

		if (shouldScroll) {
			// Moves 3 pixels per call; once past the measured string width it restarts at minus
			// the box width, so the text re-enters from the right. textScrollX is shared by every
			// title.
			textScrollX += 3;
			if (textScrollX > TextStyles.defaultFont.stringWidth(str)) {
				textScrollX = (short) -textRect.width;
			}
		}
	}

	static {
		mouseFrames = new Image[4];
		messageShown = false;
		trailX = new int[4];
		trailY = new int[4];
		cameraX = 0;
		cameraY = 0;
		panX = 0;
		panY = 0;
		panTargetX = 0;
		panTargetY = 0;
		panVelocityX = 0;
		panVelocityY = 0;
		panAccelX = 10;
		panAccelY = 10;
		panReady = true;
		textScrollX = 0;
		lastScrollTime = 0L;
	}
}
