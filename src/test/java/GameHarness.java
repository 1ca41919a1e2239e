import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

// Starts the game through CMIDlet in MicroEmulator's MIDP runtime inside the test's JVM (no display, record stores in
// memory) and steps its main loop one frame at a time: update, paint on a 240x320 screen image, age the keys.
public final class GameHarness
{
	/**
	 * Raw key codes handed straight to keyPress_m; digit keys are passed as their char codes, so
	 * '0' arrives as 48.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

	public static CMIDlet midlet;
	public static Game game;
	public static Image screen;
	public static Graphics g;

	public static void start() throws Exception
	{
		// Every test class calls start from @BeforeClass, so the emulator and game are built once
		// per JVM and later classes inherit the state that earlier ones left.
		if (game != null)
			return;
		Headless headless = new Headless();
		// Headless keeps its Common in the private field "emulator", read by reflection to pass
		// the in-memory record store option.
		Field field = Headless.class.getDeclaredField("emulator");
		field.setAccessible(true);
		Vector params = new Vector();
		params.addElement("--rms");
		params.addElement("memory");
		((Common) field.get(headless)).initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		midlet = new CMIDlet();
		midlet.startApp();
		game = CMIDlet.game;
		// the loop thread idles from here on; the test steps the frames itself
		game.hideNotify();
		// Gives the loop thread time to go idle before the test steps frames itself.
		Thread.sleep(300);
		screen = Image.createImage(240, 320);
		g = screen.getGraphics();
	}

	public static void frame()
	{
		int before = Game.state;
		Game.update();
		// Reset each frame so a clip left by the last paint cannot hide part of this one.
		g.setClip(0, 0, 240, 320);
		game.PAINT(g);
		Game.endFrame(before);
	}

	public static void frames(int n)
	{
		for (int i = 0; i < n; i++)
			frame();
	}

	// one press and release of a raw key code, seen by the game on the next frame
	public static void press(int key)
	{
		game.keyPress_m(key);
		frame();
		game.keyReleas_m(key);
		frame();
	}

	// the real way into play: splash, title "New game", the first empty slot, the first class, the story skipped with 0
	public static void newGame()
	{
		if (!MenuScreen.introDone)
			press(FIRE);
		press(FIRE);
		while (GameConfig.menuState != 1)
			frame();
		press(FIRE);
		org.junit.Assert.assertEquals(32, GameConfig.currentFrame);
		frames(20);
		press(FIRE);
		org.junit.Assert.assertEquals(15, Game.state);
		press('0');
		org.junit.Assert.assertEquals(4, Game.state);
	}

	// walks the hero from (x, y) with the direction key held until the state changes (at most 40 frames)
	public static void walkInto(int x, int y, int key)
	{
		// placed beside the NPC: walking there through the stage would be long
		Game.player.attrs[8] = (short) x;
		Game.player.attrs[9] = (short) y;
		game.keyPress_m(key);
		// Stops as soon as play (state 4) is left, e.g. when an NPC starts talking; the 40-frame
		// cap ends the walk if nothing is hit.
		for (int i = 0; i < 40 && Game.state == 4; i++)
			frame();
		game.keyReleas_m(key);
		frame();
	}

	public static void hold(int key, int n)
	{
		game.keyPress_m(key);
		frames(n);
		game.keyReleas_m(key);
		frame();
	}
}
