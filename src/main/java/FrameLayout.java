import javax.microedition.lcdui.Graphics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

// Menu layout templates (layout.txt): element rects, their static look, highlight, texts and the UI animation.
public final class FrameLayout {
	// templates[t][e] = {x, y, w, h, style, animId, action} in layout coords
	public static short[][][] templates;

	// fixed caption of an element, or null
	private static String[][] captions;

	// screen = layout - offset
	public static int offsetX = 0;

	public static int offsetY = 0;

	public static Animator animator;

	public static Part[] animData;

	public static int animIndex = -1;

	public static int animFrame;

	// ticks of the auto-scroll of the long text now shown
	public static int textScroll;

	private static boolean scrolled;

	// element styles: 0 nothing, 1 panel, 2 cell, 3 button, 4 dark box
	private static final int[] FILL = { -1, 0x1A2238, -1, 0x2E3B5E, 0x0B0F1C };

	private static final int[] BORDER = { -1, 0x8FA6D9, 0x5A6A96, 0xC8D4F0, 0x3C4868 };

	private static final int HIGHLIGHT = 0xFFD800;

	// id of the UI animation in animation.bin
	private static final int UI_ANIMATION = 14;

	/*
	 * layout.txt, UTF-8, one element a line (# starts a comment):
	 *   template element x y w h style animId action [caption]
	 * Missing elements are empty. Call after AnimModel.loadAnimations/init (the UI animation is Game.renderers[14]).
	 */
	public static void load(String file) {
		String text = null;
		try {
			InputStream in = FrameLayout.class.getResourceAsStream("/" + file);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			text = new String(buf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Vector rows = new Vector();
		int count = 0;
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			String[] f = new String[10];
			int p = 0;
			for (int i = 0; i < 9; i++) {
				int q = line.indexOf(' ', p);
				if (q < 0) {
					q = line.length();
				}
				f[i] = line.substring(p, q);
				p = q + 1;
				while (p < line.length() && line.charAt(p) == ' ') {
					p++;
				}
			}
			f[9] = p < line.length() ? line.substring(p) : null;
			rows.addElement(f);
			count = Math.max(count, Integer.parseInt(f[0]) + 1);
		}
		int[] sizes = new int[count];
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			int t = Integer.parseInt(f[0]);
			sizes[t] = Math.max(sizes[t], Integer.parseInt(f[1]) + 1);
		}
		templates = new short[count][][];
		captions = new String[count][];
		for (int t = 0; t < count; t++) {
			templates[t] = new short[sizes[t]][];
			captions[t] = new String[sizes[t]];
			for (int e = 0; e < sizes[t]; e++) {
				templates[t][e] = new short[] { 0, 0, 0, 0, 0, -1, -1 };
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			short[] r = templates[Integer.parseInt(f[0])][Integer.parseInt(f[1])];
			for (int k = 0; k < 7; k++) {
				r[k] = Short.parseShort(f[k + 2]);
			}
			captions[Integer.parseInt(f[0])][Integer.parseInt(f[1])] = f[9];
		}
		animIndex = UI_ANIMATION;
		animData = AnimModel.parts;
		animator = new Animator(Game.renderers[animIndex]);
		animator.actionId = -1;
	}

	public static short[] getLocalRect(int t, int e) {
		short[] r = templates[t][e];
		return new short[] { r[0], r[1], r[2], r[3] };
	}

	public static short[] getScreenRect(int t, int e) {
		short[] r = templates[t][e];
		return new short[] { (short) (r[0] - offsetX), (short) (r[1] - offsetY), r[2], r[3] };
	}

	// before a template is painted: the long-text scroll moves once per painting
	public static void reset() {
		scrolled = false;
	}

	// on leaving the menu
	public static void release() {
		textScroll = 0;
		if (animator != null) {
			animator.actionId = -1;
		}
	}

	public static int getAnimId(int t, int e) {
		return templates[t][e][5];
	}

	public static int getAnimFrame(int t, int e) {
		return templates[t][e][6];
	}

	public static void drawElement(Graphics g, int t, int e) {
		drawElementAt(g, t, e, 0, 0);
	}

	// the element's static look, its rect moved by (ox, oy)
	public static void drawElementAt(Graphics g, int t, int e, int ox, int oy) {
		short[] r = templates[t][e];
		int x = r[0] + ox - offsetX;
		int y = r[1] + oy - offsetY;
		if (FILL[r[4]] >= 0) {
			g.setColor(FILL[r[4]]);
			g.fillRect(x, y, r[2], r[3]);
		}
		if (BORDER[r[4]] >= 0) {
			g.setColor(BORDER[r[4]]);
			g.drawRect(x, y, r[2] - 1, r[3] - 1);
		}
		if (r[5] >= 0) {
			Game.renderers[r[5]].draw(g, r[6], 0, x + r[2] / 2, y + r[3] / 2, false, false);
		}
		if (captions[t][e] != null) {
			MathUtil.drawText(g, captions[t][e], x + r[2] / 2, y + r[3] / 2, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF, 0);
		}
	}

	public static void drawHighlight(Graphics g, int t, int e) {
		drawHighlightAtPos(g, t, e, 0, 0);
	}

	public static void drawHighlightAtPos(Graphics g, int t, int e, int ox, int oy) {
		short[] r = templates[t][e];
		g.setColor(HIGHLIGHT);
		g.drawRect(r[0] + ox - offsetX - 1, r[1] + oy - offsetY - 1, r[2] + 1, r[3] + 1);
		g.drawRect(r[0] + ox - offsetX, r[1] + oy - offsetY, r[2] - 1, r[3] - 1);
	}

	// highlight of a popup element placed at the top-left of element pe of template pt
	public static void drawHighlightIn(Graphics g, int t, int e, int pt, int pe) {
		drawHighlightAtPos(g, t, e, templates[pt][pe][0], templates[pt][pe][1]);
	}

	/*
	 * s in the element's rect: anchor 17 top centre, 20/0 top left; outline -1 none.
	 * mode -1: one line; else wrapped to the width ('&' breaks), clipped, scrolled up when taller than the rect.
	 */
	public static void drawText(Graphics g, String s, int t, int e, int anchor, int color, int outline, int mode) {
		short[] r = templates[t][e];
		int x = r[0] - offsetX;
		int y = r[1] - offsetY;
		if (mode == -1) {
			MathUtil.drawText(g, s, (anchor & Graphics.HCENTER) != 0 ? x + r[2] / 2 : x, y, anchor == 0 ? 20 : anchor, color, outline);
			return;
		}
		int over = MathUtil.wrapText(s, r[2]).length * TextStyles.lineHeight - r[3];
		int scrollY = 0;
		if (over > 0) {
			if (!scrolled) {
				scrolled = true;
				textScroll++;
			}
			// hold the top 20 ticks, 1 px a tick, hold the end 20 ticks, start again
			int pos = textScroll - 20;
			if (pos > over + 20) {
				textScroll = 0;
			}
			scrollY = -Math.max(0, Math.min(pos, over));
		}
		MathUtil.drawWrappedText(g, s, scrollY, x, y, r[2], r[3], anchor, color, outline);
	}

	public static void drawHint(Graphics g, String s, int t, int e, int anchor, int color, int outline) {
		drawText(g, s, t, e, anchor, color, outline, -1);
	}

	// the UI animation (set by GameConfig.paintSprite), one tick
	public static void drawAnimation(Graphics g) {
		if (animator.actionId >= 0) {
			animator.draw(g);
		}
	}
}
