import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import keyboard.hero.MrAn;

// The intro story after the class choice, pause and resume, the touch keypad of MrAn (in this order)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	/**
	 * The first OK leaves the splash for the title.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
		GameHarness.press(GameHarness.FIRE);
	}

	// title: New game, the empty slot under the cursor, OK, the class choice (after its opening), OK
	private static void toStory(int slot)
	{
		MenuScreen.selectedIndex = 0;
		GameHarness.press(GameHarness.FIRE);
		while (GameConfig.menuState != 1)
			GameHarness.frame();
		for (int i = 0; i < slot; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.frames(20);
		GameHarness.press(GameHarness.FIRE);
	}

	private static int[] screenRow(int y)
	{
		// Reads 240 px of screen row y. getRGB throws if the screen is narrower or y is off it.
		int[] row = new int[240];
		GameHarness.screen.getRGB(row, 0, 240, 0, y, 240, 1);
		return row;
	}

	@Test
	public void t1_storyScrollsAndThenThePlayStarts()
	{
		toStory(0);
		assertEquals(15, Game.state);
		GameHarness.frames(30);
		int[][] rows = new int[100][];
		for (int y = 0; y < 100; y++)
			rows[y] = screenRow(100 + y);
		GameHarness.frame();
		// the text moved up one pixel: row y now shows what row y + 1 showed
		int moved = 0, changed = 0;
		// A blank area would count as moved too. changed > 20 proves that real text shifted.
		for (int y = 0; y < 99; y++)
		{
			if (java.util.Arrays.equals(screenRow(100 + y), rows[y + 1]))
				moved++;
			if (!java.util.Arrays.equals(screenRow(100 + y), rows[y]))
				changed++;
		}
		assertEquals(99, moved);
		assertTrue(changed > 20);
		// the story ends by itself and the new game starts
		int n = 0;
		// Bounded at 3000 frames, so a story that never ends fails the assert instead of hanging.
		while (Game.state == 15 && n++ < 3000)
			GameHarness.frame();
		GameHarness.frame();
		assertEquals(4, Game.state);
		assertNotNull(Game.player);
	}

	@Test
	public void t2_keyZeroSkipsTheStory()
	{
		toTitle();
		// Slot 0 was taken by t1, so the cursor goes down to slot 1.
		toStory(1);
		assertEquals(15, Game.state);
		GameHarness.frames(3);
		GameHarness.press('0');
		GameHarness.frame();
		assertEquals(4, Game.state);
		// current counts slots from 1: list slot 1 is current 2.
		assertEquals(2, SaveSlots.current);
	}

	private static void toTitle()
	{
		GameHarness.press(GameHarness.LSK);
		GameHarness.press(GameHarness.LEFT);
		// One Down enters the option list and five more reach option 5.
		for (int i = 0; i < 6; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, Game.state);
	}

	// the hero's frames go on (within 1.5 s), as the loop thread runs them
	private static boolean playRuns(Player hero) throws Exception
	{
		int from = hero.frameCount;
		// 30 waits of 50 ms (1.5 s) for three frames of the hero.
		for (int i = 0; i < 30 && hero.frameCount < from + 3; i++)
			Thread.sleep(50);
		return hero.frameCount >= from + 3;
	}

	@Test
	public void t3_pauseStopsTheLoopAndStartAppResumesItWithoutRestarting() throws Exception
	{
		// the game's own loop thread runs the frames here (the harness steps none meanwhile)
		Player hero = Game.player;
		Object animations = Game.animations;
		GameHarness.game.showNotify();
		assertTrue(playRuns(hero));
		GameHarness.midlet.pauseApp();
		// After pauseApp, no frame may run within 1.5 s.
		assertFalse(playRuns(hero));
		// the phone resumes the MIDlet by calling startApp again
		GameHarness.midlet.startApp();
		assertSame(GameHarness.game, CMIDlet.game);
		assertSame(animations, Game.animations);
		assertEquals(4, Game.state);
		Thread.sleep(300); // the display's events, if any, have run
		assertTrue(playRuns(hero));
		// Stops the loop thread and gives it time to end before the next test steps frames itself.
		GameHarness.game.hideNotify();
		Thread.sleep(200);
	}

	// MrAn's touch handlers are protected in package keyboard.hero: called the way the device calls them
	private static Object call(String name, Object[] args, Class[] types) throws Exception
	{
		// getDeclaredMethod finds only methods declared in MrAn itself, not inherited ones.
		Method m = MrAn.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(GameHarness.game, args);
	}

	private static void touch(String name, int x, int y) throws Exception
	{
		call(name, new Object[] { new Integer(x), new Integer(y) }, new Class[] { int.class, int.class });
	}

	private static boolean padOpen() throws Exception
	{
		Field f = MrAn.class.getDeclaredField("open");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	@Test
	public void t4_touchOutsideThePadTogglesItAndACellIsItsKey() throws Exception
	{
		toTitle();
		// the device paints the canvas once: the pad is built for its size (cells of width / 7, three rows at the bottom)
		Image buffer = Image.createImage(GameHarness.game.getWidth(), GameHarness.game.getHeight());
		call("pai_m", new Object[] { buffer.getGraphics() }, new Class[] { javax.microedition.lcdui.Graphics.class });
		// For example, a 240 px wide canvas gives cells of 240 / 7 = 34 px.
		int cell = GameHarness.game.getWidth() / 7, bottom = GameHarness.game.getHeight();
		assertFalse(padOpen());
		touch("pointerPressed", 10, 10);
		assertTrue(padOpen());
		// the Down cell (column 1, last row) moves the title's cursor down, like the key
		MenuScreen.selectedIndex = 0;
		// The centre of column 1, last row: x = 1.5 cells, y = bottom - half a cell.
		touch("pointerPressed", cell + cell / 2, bottom - cell / 2);
		// A frame between press and release lets the game see the key as held.
		GameHarness.frame();
		touch("pointerReleased", cell + cell / 2, bottom - cell / 2);
		GameHarness.frame();
		assertEquals(1, MenuScreen.selectedIndex);
		assertTrue(padOpen());
		// the "0" cell (column 6, middle row) is key 0
		touch("pointerPressed", 6 * cell + cell / 2, bottom - cell - cell / 2);
		assertTrue(Input.isPressed(16));
		touch("pointerReleased", 6 * cell + cell / 2, bottom - cell - cell / 2);
		// A touch outside the pad closes it again.
		touch("pointerPressed", 100, 20);
		assertFalse(padOpen());
	}
}
