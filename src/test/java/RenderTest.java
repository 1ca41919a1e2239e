/*
 * Drives the running game through GameHarness key presses and frame steps, then checks the shared
 * screen image and the game's static fields. The methods run in name order and share one started
 * game, so their order matters: t1 leaves the title for the class choice, t2 starts play, and t3
 * uses the enemy that t2's stage put in play. t4 and t5 start a new game only when play is not
 * already running. The pixel helpers mask off the alpha byte so that only RGB colours are
 * compared.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Drawing — the class choice, every menu page, the play scene (sprites, damage digits, stage banner)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RenderTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
	}

	private static int pixel(int x, int y)
	{
		int[] px = new int[1];
		GameHarness.screen.getRGB(px, 0, 1, x, y, 1, 1);
		return px[0] & 0xFFFFFF;
	}

	// pixels of the colour rgb inside element e of template t
	private static int count(int t, int e, int rgb)
	{
		// r is read as x, y, width and height, matching the getRGB call below; a 10 by 4 element
		// gives a buffer of 40 pixels.
		short[] r = FrameLayout.getScreenRect(t, e);
		int[] px = new int[r[2] * r[3]];
		GameHarness.screen.getRGB(px, 0, r[2], r[0], r[1], r[2], r[3]);
		int n = 0;
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xFFFFFF) == rgb)
				n++;
		return n;
	}

	// title -> New game -> the slot list, once it has slid in
	private static void toSlotList()
	{
		// The intro is dismissed only if it is still up, so this helper works both straight after
		// start and on a later return to the title.
		if (!MenuScreen.introDone)
			GameHarness.press(GameHarness.FIRE);
		MenuScreen.selectedIndex = 0;
		GameHarness.press(GameHarness.FIRE);
		// This waits at most 40 frames for the slot list; if it never opens, the asserts below
		// fail instead of the loop hanging.
		for (int i = 0; i < 40 && GameConfig.menuState != 1; i++)
			GameHarness.frame();
		assertEquals(26, GameConfig.currentFrame);
		assertEquals(1, GameConfig.menuState);
	}

	@Test
	public void t1_classChoiceSlidesInTogglesAndBackReturnsToTheSlots()
	{
		toSlotList();
		GameHarness.press(GameHarness.FIRE);
		assertEquals(17, Game.state);
		assertEquals(32, GameConfig.currentFrame);
		short[] panel = FrameLayout.getScreenRect(32, 1);
		// The middle of the panel's bottom row is sampled before and after 30 frames; a different
		// colour means the panel has moved.
		int first = pixel(panel[0] + panel[2] / 2, panel[1] + panel[3] - 1);
		GameHarness.frames(30);
		int settled = pixel(panel[0] + panel[2] / 2, panel[1] + panel[3] - 1);
		assertTrue("the panel slides into place", first != settled);
		// the class sprite plays action 33 (its steps move on), name and description are written
		boolean stepped = false;
		for (int i = 0; i < 20; i++)
		{
			GameHarness.frame();
			// The |= keeps the flag once any of the 20 frames has shown a step above 0.
			stepped |= GameConfig.animCounter[0] > 0;
		}
		assertTrue(stepped);
		// The same pixel again after 20 more frames means the slide has stopped.
		assertEquals(settled, pixel(panel[0] + panel[2] / 2, panel[1] + panel[3] - 1));
		assertTrue(count(32, 3, 0xFFFFFF) > 0);
		assertTrue(count(32, 4, 0xFFFFFF) > 20);
		GameHarness.press(GameHarness.RIGHT);
		assertEquals(1, GameConfig.toggleIndex);
		GameHarness.press(GameHarness.LEFT);
		assertEquals(0, GameConfig.toggleIndex);
		// Back leaves the class choice for the slot list, and a second Back after it has settled
		// returns to the title.
		GameHarness.press(GameHarness.RSK);
		assertEquals(2, Game.state);
		assertEquals(1, MenuScreen.state);
		assertEquals(26, GameConfig.currentFrame);
		GameHarness.frames(30);
		GameHarness.press(GameHarness.RSK);
		assertEquals(0, MenuScreen.state);
	}

	@Test
	public void t2_okGoesThroughTheStoryIntoPlayUnderTheStageBanner()
	{
		toSlotList();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.frames(30);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(15, Game.state);
		GameHarness.press('0');
		assertEquals(4, Game.state);
		assertEquals(1, Game.heroType);
		assertSame(Game.animations[1], Game.player.getAnimation());
		GameHarness.frames(5);
		assertEquals(Game.stageTitle, Game.bannerLines[0]);
		assertTrue(UiRenderer.messageShown);
	}

	@Test
	public void t3_hitsOnAnEnemyFloatItsDamageDigits()
	{
		Enemy2 enemy = null;
		// The first Enemy2 found is used; if the stage has none, enemy stays null and the next
		// line throws.
		for (int i = 0; enemy == null && i < Game.actors.length; i++)
			if (Game.actors[i] instanceof Enemy2)
				enemy = (Enemy2) Game.actors[i];
		// the hero is put beside the enemy instead of walked there
		Game.player.attrs[8] = (short) (enemy.attrs[8] - 25);
		Game.player.attrs[9] = enemy.attrs[9];
		int hp = enemy.stats[2];
		Effect digit = null;
		for (int k = 0; k < 10 && digit == null; k++)
		{
			GameHarness.press(GameHarness.FIRE);
			for (int i = 0; i < Effect.effects.length; i++)
			{
				Effect e = Effect.effects[i];
				// A fresh digit is an effect from the effect sheet with frameIndex below 20 that
				// is still on step 0; if several match, the last one in the array wins.
				if (e != null && e.spriteBank == Game.effectSheet && e.frameIndex < 20 && e.animCounter[0] == 0)
					digit = e;
			}
		}
		assertNotNull(digit);
		assertTrue(enemy.stats[2] < hp);
		AnimModel bank = Game.renderers[digit.spriteBank];
		int start = rise(bank, digit);
		// The digit steps on for at most 6 frames or until step 3, then its y must be smaller,
		// which means higher on screen.
		for (int i = 0; i < 6 && digit.animCounter[0] < 3; i++)
			GameHarness.frame();
		assertTrue("the digit floats up", rise(bank, digit) < start);
	}

	// y of the digit's module in the step now drawn
	private static int rise(AnimModel m, Effect e)
	{
		// frames holds two entries per step, so step n sits at actionStart + 2n, and its low 10
		// bits give the frame. The low 9 bits of the part word are a signed offset: 0x1FE is 510,
		// which becomes -2, while 255 stays 255.
		int frame = m.frames[m.actionStart[e.frameIndex] + (e.animCounter[0] << 1)] & 0x3FF;
		int dy = m.partWords[m.partOffsetPerFrame[frame]] & 0x1FF;
		return dy >= 256 ? dy - 512 : dy;
	}

	@Test
	public void t4_everyMenuPageAndPopupDraws()
	{
		if (Game.state != 4)
			GameHarness.newGame();
		int[] frames = { 0, 1, 2, 4, 6, 7, 15, 17, 18, 23, 29, 31, 33, 36 };
		for (int k = 0; k < frames.length; k++)
		{
			Game.setState(17);
			GameConfig.setFrame(frames[k]);
			GameHarness.frames(25);
			// the captions of the bag tab and of the system options
			if (frames[k] == 2)
				assertTrue(count(0, 3, 0xFFFFFF) > 0);
			if (frames[k] == 7)
				assertTrue(count(7, 8, 0xFFFFFF) > 0);
			// Down then OK tries the page's first choice; the state must still be 17 afterwards,
			// then one frame of play precedes the next page.
			GameHarness.press(GameHarness.DOWN);
			GameHarness.press(GameHarness.FIRE);
			GameHarness.frames(3);
			assertEquals(17, Game.state);
			Game.setState(4);
			GameHarness.frame();
		}
	}

	@Test
	public void t5_aJarShowsItsDamageStatesAndBreaks()
	{
		if (Game.state != 4)
			GameHarness.newGame();
		SkillUnit jar = null;
		for (int i = 0; jar == null && i < Game.actors.length; i++)
			if (Game.actors[i] instanceof SkillUnit)
				jar = (SkillUnit) Game.actors[i];
		// the hero is put beside the jar instead of walked there
		Game.player.attrs[8] = (short) (jar.attrs[8] - 25);
		Game.player.attrs[9] = jar.attrs[9];
		// Every action index the jar shows must stay below this count, which is the number of
		// actions in its animation.
		int actions = jar.getAnimation().actionLength.length;
		// Up to 40 blows are struck until attrs[3] reaches 6; ten further frames then draw the
		// broken jar.
		for (int k = 0; k < 40 && jar.attrs[3] < 6; k++)
		{
			GameHarness.press(GameHarness.FIRE);
			assertTrue(jar.attrs[7] < actions);
		}
		assertEquals(6, jar.attrs[3]);
		GameHarness.frames(10);
	}
}
