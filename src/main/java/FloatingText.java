import javax.microedition.lcdui.Graphics;

// A short text that rises from a map position and fades out: healing, MP, money, loot names, damage, "miss".
// Kinds: 0 HP healed, 1 MP gained, 3 money, 4 bag item, 5 equipment, 9 not enough MP, 13 damage or message, 14 miss.
public final class FloatingText {
	private final String text;
	private final int color;
	private final int x;
	private int y;
	private int age;
	// the pickup whose icon goes before a loot text
	private final Pickup icon;

	public FloatingText(int kind, int value, int x, int y) {
		this(kind, kind == 0 || kind == 1 ? "+" + value : kind == 9 ? "Kh\u00f4ng \u0111\u1ee7 th\u1ec3 l\u1ef1c!"
				: kind == 13 ? "-" + value : kind == 14 ? "Tr\u01b0\u1ee3t!" : String.valueOf(value), x, y, null);
	}

	public FloatingText(int kind, String text, int x, int y) {
		this(kind, text, x, y, null);
	}

	public FloatingText(int kind, String text, int x, int y, Pickup src) {
		this.text = text;
		this.x = x;
		this.y = y - 40;
		this.icon = src;
		switch (kind) {
		case 0:
			color = 0x00FF00;
			break;
		case 1:
			color = 0x00A0FF;
			break;
		case 3:
			color = 0xFFFF00;
			break;
		case 5:
			color = 0xFF9900;
			break;
		case 9:
		case 13:
			color = 0xFF0000;
			break;
		default:
			color = 0xFFFFFF;
			break;
		}
	}

	// Rises 2 px a tick; true when it has finished
	public final boolean update() {
		y -= 2;
		return ++age >= 20;
	}

	public final void paint(Graphics g) {
		int sx = x - Game.cameraX;
		int sy = y - Game.cameraY;
		MathUtil.drawText(g, text, sx, sy, Graphics.HCENTER | Graphics.BOTTOM, color, 0);
		AnimModel m;
		if (icon != null && (m = icon.getAnimation()) != null) {
			m.draw(g, icon.attrs[7], 0, sx - TextStyles.defaultFont.stringWidth(text) / 2 - 14, sy, false, false);
		}
	}
}
