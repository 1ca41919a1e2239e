import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Issue 6: the world around play: menu and mall keys, travel, NPC pages, stage results, back to the title
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
	}

	@Test
	public void t1_menuKeyOpensTheMenuPagesAndBackReturnsMallKeyOpensTheMall()
	{
		GameHarness.newGame();
		GameHarness.press(GameHarness.LSK);
		assertEquals(17, Game.state);
		assertEquals(1, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);
		GameHarness.press(GameHarness.RSK);
		assertEquals(17, Game.state);
		assertEquals(29, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);
	}

	private static String banner()
	{
		GameHarness.frames(6);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < Game.bannerLines.length; i++)
			b.append(Game.bannerLines[i]);
		return b.toString();
	}

	@Test
	public void t2_portalShowsTheDestinationBackStaysOkEntersItWithItsBanner()
	{
		assertEquals(2, Game.stage);
		// the portal of stage 2 stands at column 45, row 12 (16 px tiles) and leads to stage 3
		GameHarness.walkInto(45 * 16 - 24, 12 * 16 + 8, GameHarness.RIGHT);
		assertEquals(17, Game.state);
		assertEquals(34, GameConfig.currentFrame);
		assertEquals(3, GameConfig.hero.attrs[15]);
		GameHarness.press(GameHarness.RSK);
		GameHarness.frames(5);
		// still standing on the portal: it opens again only when he steps on it anew
		assertEquals(4, Game.state);
		assertEquals(2, Game.stage);
		GameHarness.walkInto(45 * 16 - 40, 12 * 16 + 8, GameHarness.RIGHT);
		assertEquals(34, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		assertEquals(3, Game.stage);
		assertEquals("\u8fbe\u5170\u65af\u5e9f\u6865", banner());
	}

	@Test
	public void t3_shopWarehouseAndExchangeOpenFromTheirNpcs()
	{
		assertEquals(3, Game.stage);
		// stage 3 (the town): shop at column 10, warehouse at 20, exchange at 30, all on row 8
		GameHarness.walkInto(10 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		assertEquals(8, Game.state);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(17, Game.state);
		assertEquals(23, GameConfig.currentFrame);
		assertEquals(0, GameConfig.ownerId);
		assertEquals(0, GameConfig.subMode);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(15, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		assertEquals(8, Game.state);
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);

		GameHarness.walkInto(20 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(23, GameConfig.currentFrame);
		assertEquals(1, GameConfig.subMode);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(15, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);

		GameHarness.walkInto(30 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(17, Game.state);
		assertEquals(17, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);
	}

	@Test
	public void t4_clearingAStageShowsTheResultsAndOkReturnsToPlay()
	{
		// stage 3's east portal (column 77, row 11) leads to stage 4 and its four enemies
		GameHarness.walkInto(77 * 16 - 24, 11 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.stage);
		// every enemy takes a deadly blow: beating each with the sword would be long
		for (int i = 0; i < Game.actors.length; i++)
		{
			if (Game.actors[i] instanceof Enemy2)
				Game.actors[i].takeDamage(Game.player, 30000);
		}
		for (int i = 0; i < 200 && Game.state == 4; i++)
			GameHarness.frame();
		assertEquals(17, Game.state);
		assertEquals(18, GameConfig.currentFrame);
		assertTrue(Game.stageFlags[SaveSlots.current - 1][4]);
		assertEquals(Game.player.stats[0], GameConfig.bonusLevel);
		GameHarness.frames(60);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		GameHarness.frames(20);
		assertEquals(4, Game.state);
	}

	@Test
	public void t5_everyNamedStageLoadsThroughTheTravelPage() throws Exception
	{
		Field names = GameConfig.class.getDeclaredField("stageNames");
		names.setAccessible(true);
		for (int id = 2; id <= 29; id++)
		{
			// a travel gate to each stage: finding every portal by walking would be long
			Player gate = new Player();
			gate.attrs = new short[57];
			gate.attrs[15] = (short) id;
			GameConfig.hero = gate;
			Game.setState(17);
			GameConfig.setFrame(34);
			String named = ((String[]) names.get(null))[id];
			GameHarness.press(GameHarness.FIRE);
			assertEquals(4, Game.state);
			assertEquals(id, Game.stage);
			assertEquals(named, Game.stageTitle);
			assertFalse(Game.map.isBlocked(Game.player.attrs[8], Game.player.attrs[9]));
			GameHarness.frames(10);
			assertEquals(4, Game.state);
		}
	}

	@Test
	public void t6_returnToTheTitleFromTheSystemPageFreesTheStage()
	{
		GameHarness.press(GameHarness.LSK);
		GameHarness.press(GameHarness.LEFT);
		assertEquals(7, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		for (int i = 0; i < 5; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, GameConfig.soundSub);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, Game.state);
		assertEquals(0, MenuScreen.state);
		assertNull(Game.map);
		assertNull(Game.player);
		assertFalse(Game.running);
		GameHarness.frames(5);
		assertEquals(2, Game.state);
	}
}
