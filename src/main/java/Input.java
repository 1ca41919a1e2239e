import javax.microedition.lcdui.Canvas;

// Key state as bit masks: one bit per physical key (held now, or pressed since the last tick).
public final class Input
{
	private static int held;
	private static int pressed;
	private static boolean newPress;

	// bit of a raw key code (directions, FIRE and soft keys as the negative codes, digits, * and #)
	private static int bitOf(int keyCode)
	{
		switch (keyCode)
		{
			case -1: return 1;
			case -2: return 2;
			case -3: return 4;
			case -4: return 8;
			case -5: return 262144;
			case -6: return 65536;
			case -7: return 131072;
			case Canvas.KEY_STAR: return 16384;
			case Canvas.KEY_POUND: return 32768;
		}
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
			return 16 << (keyCode - Canvas.KEY_NUM0);
		return 0;
	}

	public static final void keyDown(int keyCode)
	{
		int bit = bitOf(keyCode);
		held |= bit;
		pressed |= bit;
		newPress = true;
	}

	public static final void keyUp(int keyCode)
	{
		held &= ~bitOf(keyCode);
	}

	// called once per tick, after the tick has read the keys
	public static final void endFrame()
	{
		pressed = 0;
		newPress = false;
	}

	// a key of the mask is held now or was pressed since the last tick
	public static final boolean isPressed(int mask)
	{
		return ((held | pressed) & mask) != 0;
	}

	// a new key press arrived since the last tick
	public static final boolean anyPressed()
	{
		return newPress;
	}

	// forget every key: it has to be pressed again
	public static final void clear()
	{
		held = 0;
		pressed = 0;
		newPress = false;
	}
}
