import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The world around play: menu and mall keys, travel, NPC pages, stage results, back to the title
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// No key press here: newGame in t1 starts from the splash.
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
		// Back in play opens the mall (frame 29).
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
		// attrs[15] of the gate is its destination stage.
		assertEquals(3, GameConfig.travelGate.attrs[15]);
		GameHarness.press(GameHarness.RSK);
		GameHarness.frames(5);
		// still standing on the portal: it opens again only when he steps on it anew
		assertEquals(4, Game.state);
		assertEquals(2, Game.stage);
		// Starts 40 px left, so the hero steps onto the portal anew.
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
		// subMode 0 is the shop and 1 is the warehouse. Both show the same frame, 23.
		assertEquals(0, GameConfig.subMode);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(15, GameConfig.currentFrame);
		GameHarness.press(GameHarness.RSK);
		assertEquals(8, Game.state);
		// Two Backs: one closes the page, one closes the dialogue.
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
		// Bounded at 200 frames while the last death plays out.
		for (int i = 0; i < 200 && Game.state == 4; i++)
			GameHarness.frame();
		assertEquals(17, Game.state);
		assertEquals(18, GameConfig.currentFrame);
		// stageFlags is indexed by slot number minus 1, since current counts from 1.
		assertTrue(Game.stageFlags[SaveSlots.current - 1][4]);
		assertEquals(Game.player.stats[0], GameConfig.bonusLevel);
		GameHarness.frames(60);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		GameHarness.frames(20);
		assertEquals(4, Game.state);
	}

	/**
	 * t8 sorts after t7_2, so it runs last, whatever its place here.
	 */
	@Test
	public void t8_everyNamedStageLoadsThroughTheTravelPage() throws Exception
	{
		Field names = GameConfig.class.getDeclaredField("stageNames");
		names.setAccessible(true);
		for (int id = 2; id <= 29; id++)
		{
			// a travel gate to each stage: finding every portal by walking would be long
			Player gate = new Player();
			gate.attrs = new short[57];
			gate.attrs[15] = (short) id;
			GameConfig.travelGate = gate;
			Game.setState(17);
			GameConfig.setFrame(34);
			// stageNames is private and indexed by stage id.
			String named = ((String[]) names.get(null))[id];
			GameHarness.press(GameHarness.FIRE);
			assertEquals(4, Game.state);
			assertEquals(id, Game.stage);
			assertEquals(named, Game.stageTitle);
			// The spawn point must not be on a blocked tile.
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
		assertEquals(2, GameConfig.optionSub);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, Game.state);
		assertEquals(0, MenuScreen.state);
		// Leaving for the title drops the map and the player and stops play.
		assertNull(Game.map);
		assertNull(Game.player);
		assertFalse(Game.running);
		GameHarness.frames(5);
		assertEquals(2, Game.state);
	}

	@Test
	public void t7_1_theArenaMasterStartsADuelAndTheBeatenRivalPaysItsRewardInGold()
	{
		// a new game in the second slot (t6 left the first one used), then stage 2's portal to the town
		GameHarness.press(GameHarness.FIRE);
		while (GameConfig.menuState != 1)
			GameHarness.frame();
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.frames(20);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press('0');
		GameHarness.walkInto(45 * 16 - 40, 12 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(3, Game.stage);
		// the arena master of the town stands at column 60, row 8
		GameHarness.walkInto(60 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		assertEquals(8, Game.state);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		assertTrue(Game.challengeMode);
		Enemy rival = rival();
		// The rival gets the hero's maximum life.
		assertEquals(Game.player.stats[3], rival.stats[3]);
		// Facing is 0 or 1, so the rival faces the other way.
		assertEquals(1 - Game.player.attrs[16], rival.attrs[16]);
		// it never grabs itself (a grab is let go, and a beaten one stood up again, when a blow lands)
		assertFalse(rival.findTarget(0));
		// no townsperson opens during the duel: stepping onto the master anew starts no second one
		Game.player.attrs[8] = 60 * 16 - 20;
		GameHarness.hold(GameHarness.RIGHT, 8);
		assertEquals(4, Game.state);
		// the sword until the result page (at most a minute of the duel's 90 seconds); between the attacks the hero
		// walks to the rival's row and turns to it, wherever the rival has gone
		for (int i = 0; i < 80 && Game.state == 4; i++)
		{
			GameHarness.hold(GameHarness.FIRE, 10);
			int key = rival.attrs[9] < Game.player.attrs[9] ? GameHarness.UP : GameHarness.DOWN;
			if (Math.abs(rival.attrs[9] - Game.player.attrs[9]) > 3)
				GameHarness.game.keyPress_m(key);
			for (int j = 0; j < 30 && Game.state == 4 && Math.abs(rival.attrs[9] - Game.player.attrs[9]) > 3; j++)
				GameHarness.frame();
			GameHarness.game.keyReleas_m(key);
			GameHarness.press(rival.attrs[8] < Game.player.attrs[8] ? GameHarness.LEFT : GameHarness.RIGHT);
		}
		assertEquals(78, Game.state);
		assertTrue(Game.enemyDefeated);
		// OK pays the reward of a rival of the same level in gold, not in mana (one tick of play may add 1)
		int gold = Game.gold;
		int mana = Game.player.stats[4];
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		// A rival of the same level pays 30 gold.
		assertEquals(gold + 30, Game.gold);
		assertTrue(Game.player.stats[4] <= mana + 1);
		GameHarness.frames(20);
		assertEquals(4, Game.state);
		// The rival's actor slot (attrs[1]) is freed after the duel.
		assertNull(Game.actors[rival.attrs[1]]);
	}

	private static Enemy rival()
	{
		for (int i = 0; i < Game.actors.length; i++)
			if (Game.actors[i] instanceof Enemy)
				return (Enemy) Game.actors[i];
		return null;
	}

	@Test
	public void t7_2_aRivalsSkillThatLandsKnocksTheHeroDownInsteadOfBreakingTheGame()
	{
		GameHarness.walkInto(60 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		// the combo meter's top tier (200 hits) adds 200 % to a blow on the rival too; set-up: the rival right of the
		// hero, standing, past its guard time, with no dodge and no defence; the hero facing it, with no critical blow,
		// the mana for a blow, and on its feet again first (a skill of the rival's can hold it in the hurt state a while)
		Player hero = Game.player;
		Enemy rival = rival();
		rival.stats[13] = rival.stats[7] = 0;
		// The critical rate and the rival's life are kept so they can be restored after this
		// check.
		short crit = hero.stats[8], hp = rival.stats[2];
		hero.stats[8] = 0;
		for (int i = 0; i < 10 && rival.stats[2] == hp; i++)
		{
			for (int f = 0; f < 300 && hero.attrs[3] != 0; f++)
				GameHarness.frame();
			rival.attrs[8] = (short) (hero.attrs[8] + 30);
			rival.attrs[9] = hero.attrs[9];
			rival.setState((short) 0);
			rival.invincibleTimer = 0;
			hero.attrs[16] = 1;
			hero.stats[4] = hero.stats[5];
			// 200 hits * 50 = 10000 reaches the top tier.
			hero.comboHits = 200 * 50;
			hero.comboTimer = 0;
			GameHarness.press('5');
			GameHarness.frames(6);
		}
		// 100 % plus 200 % makes the blow at least three times stats[6].
		assertTrue(hp - rival.stats[2] >= 3 * hero.stats[6]);
		hero.stats[8] = crit;
		rival.stats[2] = hp;
		// its skill 10 (its AI picks one at random): that hit frame carries the skill's number, 10, where the other
		// hit frames carry the hit reaction (0..3); set-up as above, the rival facing the hero, its skill ready
		for (int i = 0; i < 10 && hero.attrs[3] != 28; i++)
		{
			for (int f = 0; f < 300 && hero.attrs[3] != 0; f++)
				GameHarness.frame();
			rival.attrs[8] = (short) (hero.attrs[8] + 30);
			rival.attrs[9] = hero.attrs[9];
			rival.wantedFacing = 0;
			rival.skills[10].setPendingPoints(0);
			rival.setState((short) 21);
			for (int f = 0; f < 20 && hero.attrs[3] != 28; f++)
				GameHarness.frame();
		}
		// State 28 is the hero knocked down, not a broken game.
		assertEquals(28, hero.attrs[3]);
		// the duel goes on to its end (a side beaten or the 90 seconds out): the result page, OK ends it
		for (int i = 0; i < 1300 && Game.state == 4; i++)
			GameHarness.frame();
		assertEquals(78, Game.state);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(Game.challengeMode);
	}
}
