import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Random;
import java.util.Vector;

// Shared helpers: random numbers, box tests, integer geometry, image loading, text drawing and wrapping.
public final class MathUtil {
	public static MathUtil instance;

	private static Random rnd = new Random();

	public static void init() {
		instance = new MathUtil();
		// Reseeds from the clock so each run rolls differently. Until init() runs, the unseeded
		// field initializer is used.
		rnd = new Random(System.currentTimeMillis());
	}

	// 0..n-1; 0 when n <= 0
	public static int random(int n) {
		if (n <= 0) {
			return 0;
		}
		// The unsigned shift clears the sign bit, so the remainder is never negative. A plain % on
		// a negative nextInt() would give a value below 0.
		return (rnd.nextInt() >>> 1) % n;
	}

	public static boolean chance(int pct) {
		return random(100) < pct;
	}

	// a chances in b
	public static boolean chance(int a, int b) {
		return random(b) < a;
	}

	// a..b inclusive
	public static int nextInRange(int a, int b) {
		// When b < a, random() gets n <= 0 and returns 0, so the result is a.
		return a + random(b - a + 1);
	}

	// a to the power b (the divisor of Player.computeStat: -1 -> 1, 0 -> 0, 1 -> 1, 2 -> 4, ...)
	public static int power(int a, int b) {
		int r = 1;
		for (int i = 0; i < b; i++) {
			r *= a;
		}
		return r;
	}

	// boxes {left, top, right, bottom}
	public static boolean intersects(short[] a, short[] b) {
		// The comparisons are inclusive, so boxes that only share an edge count as intersecting.
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	public static boolean inRect(int x, int y, short[] r) {
		return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
	}

	public static int sqrt(int n) {
		return (int) Math.sqrt(n);
	}

	// direction of (dx, dy) in 256 steps, y down: 0 right, 64 down, 128 left, 192 up
	public static int angle(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return 0;
		}
		int ax = Math.abs(dx);
		int ay = Math.abs(dy);
		// Ratio of the smaller to the larger side, always 0..1. Neither side can be zero here
		// because of the early return above.
		double z = ax >= ay ? (double) ay / ax : (double) ax / ay;
		// atan(z) for 0 <= z <= 1, in 256ths of a turn
		int a = (int) (z * (0.7854 + 0.273 * (1 - z)) * 128 / Math.PI + 0.5);
		if (ay > ax) {
			// The approximation covers only the first octant. This mirrors across the diagonal for
			// steep directions.
			a = 64 - a;
		}
		if (dx < 0) {
			a = 128 - a;
		}
		if (dy < 0) {
			a = 256 - a;
		}
		// Keeps 0..255. For example, dx 100 and dy -1 round to 0, become 256, and wrap back to 0.
		return a & 0xFF;
	}

	public static int cosScaled(int r, int a) {
		// 128 steps equal PI radians, so a is in the same 256-step units as angle(). The cast
		// truncates toward zero.
		return (int) (r * Math.cos(a * Math.PI / 128));
	}

	public static int sinScaled(int r, int a) {
		return (int) (r * Math.sin(a * Math.PI / 128));
	}

	// unit 2 hours, 1 minutes (0-59), 0 seconds (0-59)
	public static long timePart(byte unit, long secs) {
		switch (unit) {
		case 2:
			return secs / 3600;
		case 1:
			// 3725 s gives hours 1, minutes 2, seconds 5.
			return secs / 60 % 60;
		}
		return secs % 60;
	}

	// on-line requests of the original platform (menu entries nobody can reach): nothing to do here
	public static void openRequest(int id) {
	}

	public final void sendRequest(int type, int id) {
	}

	// "/name.png"; null if missing
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			System.out.println("image not found: " + name);
			return null;
		}
	}

	public static void drawText(Graphics g, String s, int x, int y, int anchor, int color) {
		g.setFont(TextStyles.defaultFont);
		if ((anchor & Graphics.VCENTER) != 0) {
			// drawString takes only TOP, BASELINE or BOTTOM vertically. Centring is emulated by
			// anchoring at TOP and moving up half the font height.
			anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
			y -= TextStyles.defaultFont.getHeight() / 2;
		}
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	// outline < 0: none, else a 1-pixel outline in that colour
	public static void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outline) {
		if (outline >= 0) {
			// The outline passes go first so the final pass in the main colour covers their
			// centre.
			drawText(g, s, x - 1, y, anchor, outline);
			drawText(g, s, x + 1, y, anchor, outline);
			drawText(g, s, x, y - 1, anchor, outline);
			drawText(g, s, x, y + 1, anchor, outline);
		}
		drawText(g, s, x, y, anchor, color);
	}

	public static String[] wrapText(String s, int width) {
		return wrapText(s, TextStyles.defaultFont, width);
	}

	// lines no wider than width; '&' and '\n' break; long lines break at the last space, else at a character
	public static String[] wrapText(String s, Font f, int width) {
		Vector lines = new Vector();
		int start = 0;
		int space = -1;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&' || c == '\n') {
				lines.addElement(s.substring(start, i));
				start = i + 1;
				space = -1;
				continue;
			}
			if (c == ' ') {
				space = i;
			}
			// i > start keeps at least one character on every line, so a glyph wider than width
			// still advances. The width is measured from start through i.
			if (i > start && f.substringWidth(s, start, i + 1 - start) > width) {
				// A space exactly at start would produce an empty line, so it falls back to a
				// character break.
				if (space > start) {
					lines.addElement(s.substring(start, space));
					start = space + 1;
				} else {
					lines.addElement(s.substring(start, i));
					// The character that overflowed begins the next line.
					start = i;
				}
				space = -1;
			}
		}
		// Adds the tail. An empty string still yields one empty line. A trailing '&' adds nothing
		// more.
		if (start < s.length() || lines.size() == 0) {
			lines.addElement(s.substring(start));
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	// wrapped lines from y + scrollY, clipped to the rect; returns the text height
	public static int drawWrappedText(Graphics g, String s, int scrollY, int x, int y, int w, int h, int anchor, int color, int outline) {
		String[] lines = wrapText(s, w);
		int lx = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		// Only the horizontal bits are kept. Every line is drawn TOP-anchored at lx, LEFT when
		// neither centre nor right is set.
		anchor &= Graphics.HCENTER | Graphics.RIGHT;
		anchor |= (anchor == 0 ? Graphics.LEFT : 0) | Graphics.TOP;
		g.setClip(x, y, w, h);
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], lx, y + scrollY + i * TextStyles.lineHeight, anchor, color, outline);
		}
		// Resets to the full 240 x 320 screen, not to the caller's previous clip.
		g.setClip(0, 0, 240, 320);
		return lines.length * TextStyles.lineHeight;
	}

	// rect = {-, x, y, w, h}
	public static int drawWrappedText(Graphics g, String s, int scrollY, short[] rect, int anchor, int color) {
		return drawWrappedText(g, s, scrollY, rect[1], rect[2], rect[3], rect[4], anchor, color, -1);
	}

	// alpha-blended fill, argb
	public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int argb) {
		// One row buffer is reused for every row. The true argument to drawRGB makes the alpha
		// byte blend.
		int[] row = new int[w];
		for (int i = 0; i < w; i++) {
			row[i] = argb;
		}
		for (int j = 0; j < h; j++) {
			g.drawRGB(row, 0, w, x, y + j, w, 1, true);
		}
	}
}
