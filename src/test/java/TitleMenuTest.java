/*
 * Checks the splash, the title menu's cursor, its help, about and home-page prompts, and the quit
 * prompt. The methods run in name order, so t9 sorts after t5 and runs last; this matters because
 * confirming quit ends the MIDlet. Each test first returns to the title through toTitle, so it
 * does not depend on where the one before it stopped.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The start, the title menu and its pages, quitting (in this order: the last one ends the game)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
	}

	private static void toTitle()
	{
		if (!MenuScreen.introDone)
			GameHarness.press(GameHarness.FIRE);
		// Back is pressed until the title shows with no exit prompt; the loop has no limit, so a
		// page that ignores Back would hang here.
		while (MenuScreen.state != 0 || MenuScreen.confirmingExit)
			GameHarness.press(GameHarness.RSK);
	}

	@Test
	public void t1_startShowsSplashThenAnyKeyGivesTheTitle()
	{
		assertEquals(2, Game.state);
		GameHarness.frames(3);
		assertFalse(MenuScreen.introDone);
		// Any key ends the splash; '7' is used because it is not a menu key.
		GameHarness.press('7');
		assertTrue(MenuScreen.introDone);
		assertEquals(0, MenuScreen.state);
	}

	@Test
	public void t2_upAndDownCycleTheLabelsSkippingEmptyOnes()
	{
		toTitle();
		MenuScreen.selectedIndex = 2;
		GameHarness.press(GameHarness.DOWN);
		// Down from 2 lands on 4 because item 3 is skipped. The list wraps both ways: down from 6
		// gives 0, and up from 0 gives 6.
		assertEquals(4, MenuScreen.selectedIndex);
		GameHarness.press(GameHarness.UP);
		assertEquals(2, MenuScreen.selectedIndex);
		MenuScreen.selectedIndex = 6;
		GameHarness.press(GameHarness.DOWN);
		assertEquals(0, MenuScreen.selectedIndex);
		GameHarness.press(GameHarness.UP);
		assertEquals(6, MenuScreen.selectedIndex);
	}

	@Test
	public void t3_helpPagesTurnAndBackReturns()
	{
		toTitle();
		MenuScreen.selectedIndex = 4;
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, MenuScreen.state);
		assertTrue(Game.pageLines.length > 6);
		GameHarness.press(GameHarness.RIGHT);
		// On the help pages the page number is kept in selectedIndex; leaving the help restores
		// the cursor to item 4.
		assertEquals(1, MenuScreen.selectedIndex);
		GameHarness.press(GameHarness.LEFT);
		assertEquals(0, MenuScreen.selectedIndex);
		GameHarness.press(GameHarness.RSK);
		assertEquals(0, MenuScreen.state);
		assertEquals(4, MenuScreen.selectedIndex);
	}

	@Test
	public void t4_aboutPagesOpenFromItemFive()
	{
		toTitle();
		MenuScreen.selectedIndex = 5;
		GameHarness.press(GameHarness.FIRE);
		assertEquals(5, MenuScreen.state);
		assertNotNull(Game.pageLines);
		GameHarness.press(GameHarness.RSK);
		assertEquals(0, MenuScreen.state);
	}

	@Test
	public void t9_quitPromptBackReturnsAndOkEndsTheGame() throws Exception
	{
		toTitle();
		MenuScreen.selectedIndex = 6;
		GameHarness.press(GameHarness.FIRE);
		assertEquals(7, MenuScreen.state);
		GameHarness.press(GameHarness.RSK);
		assertEquals(0, MenuScreen.state);
		// The cursor is still on item 6, so OK opens the prompt again and a second OK confirms it.
		// The half-second sleep gives the shutdown time to clear CMIDlet.instance.
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(Game.exitRequested);
		Thread.sleep(500);
		assertNull(CMIDlet.instance);
	}

	@Test
	public void t5_homePagePromptCancelsWithBack()
	{
		toTitle();
		MenuScreen.selectedIndex = 2;
		GameHarness.press(GameHarness.FIRE);
		// Item 2 opens a prompt that Back cancels, and no exit is requested.
		assertTrue(MenuScreen.confirmingExit);
		GameHarness.press(GameHarness.RSK);
		assertFalse(MenuScreen.confirmingExit);
		assertFalse(Game.exitRequested);
	}
}
