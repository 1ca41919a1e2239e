import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The mall, gift packs, paid goods, revive and the trial gate; the payment stand-in answers "not paid"
// unless a test calls PaymentService.setPaid(true)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentTest
{
	/**
	 * Shares the game with any class that ran before in this JVM; play() starts from either the
	 * menus or play.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
	}

	// title -> New game -> first (empty) slot -> class choice -> story skipped with 0 -> play
	private static void play()
	{
		// Up to 8 RSK presses leave the menus; a game already in play is kept, otherwise a new one
		// is started.
		for (int i = 0; i < 8 && Game.state == 17; i++)
			GameHarness.press(GameHarness.RSK);
		if (Game.state == 4)
			return;
		GameHarness.newGame();
	}

	// the message banner slides in before a key closes it
	private static void dismiss()
	{
		GameHarness.frames(12);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(GameConfig.hasMessage);
	}

	@Test
	public void t1_mallListsNamesRefusesUnpaidAndOneTimeItemsOnce()
	{
		play();
		GameHarness.press(GameHarness.RSK);
		assertEquals(17, Game.state);
		assertEquals(29, GameConfig.currentFrame);
		// The first 8 mall entries must all have names.
		for (int i = 0; i < 8; i++)
			assertTrue(Loader.itemNames[GameConfig.shopItemIds[i]].length() > 0);
		// third entry: double experience (one-time)
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.hasMessage);
		assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", GameConfig.message);
		assertFalse(Loader.unlocked[3]);
		assertEquals(0, Loader.totalPaid);
		dismiss();
		// Paid only around this one press, so later steps see unpaid answers again.
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		assertTrue(Loader.unlocked[3]);
		GameHarness.press(GameHarness.FIRE);
		assertEquals("\u4eb2, \u5df2\u7ecf\u6210\u529f\u8d2d\u4e70!", GameConfig.message);
		// 4 was paid once; the second FIRE on the one-time item added nothing.
		assertEquals(4, Loader.totalPaid);
		dismiss();
		GameHarness.press(GameHarness.RSK);
		assertEquals(4, Game.state);
	}

	// t1, t2, t3 and t4 paid 14: enough for packs 0 (threshold 4) and 1 (10), not for pack 2 (20)
	@Test
	public void t5_giftPacksOpenOnMoneyPaidAndOnlyOnce()
	{
		play();
		// Test methods run in name order, so t1-t4 have run before t5, and their payments total
		// 14.
		assertEquals(14, Loader.totalPaid);
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.UP);
		GameHarness.press(GameHarness.FIRE);
		int gold = Game.gold;
		int potions = Game.player.countOwned(0, 0);
		GameHarness.press(GameHarness.LSK);
		assertTrue(Loader.giftClaimed[0]);
		assertEquals(potions + 10, Game.player.countOwned(0, 0));
		assertEquals(gold + 3000, Game.gold);
		dismiss();
		GameHarness.press(GameHarness.LSK);
		assertEquals(5, Game.player.countOwned(0, 26));
		dismiss();
		GameHarness.press(GameHarness.LSK);
		assertEquals("\u4eb2, \u65e0\u6cd5\u83b7\u53d6!", GameConfig.message);
		assertFalse(Loader.giftClaimed[2]);
		dismiss();
		// as if the money of every pack had been paid: packs 2-5 are granted in turn, then nothing more
		Loader.totalPaid = 80;
		for (int i = 0; i < 4; i++)
		{
			GameHarness.press(GameHarness.LSK);
			dismiss();
		}
		assertEquals(5 + 10, Game.player.countOwned(0, 26));
		// 3000 comes from pack 0, so packs 2-5 gave 100000 together. Their 10 stones add to pack
		// 1's 5.
		assertEquals(gold + 103000, Game.gold);
		GameHarness.press(GameHarness.LSK);
		assertEquals("\u4eb2, \u5f53\u524d\u793c\u5305\u5df2\u7ecf\u9886\u53d6!", GameConfig.message);
		assertEquals(gold + 103000, Game.gold);
		assertEquals(5 + 10, Game.player.countOwned(0, 26));
	}

	// bag page: wearing gear above the hero's level offers levels, a box upgrade without box stones offers box stones,
	// the essence mode without essence stones offers essence stones; all lead to the payment and are refused unpaid
	@Test
	public void t2_levelBoxStonesAndEssenceRefusedUnpaid()
	{
		play();
		// give the hero a level-5 coat and a low box (setup)
		Game.player.addItem(Gear.create((short) 1, (short) 17, new int[]{0, 0, 0}), false, null);
		Game.player.addItems(Gear.create((short) 0, (short) 31, new int[]{0, 0, 0}), 1, false);
		GameHarness.press(GameHarness.LSK);
		GameHarness.frames(10);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.frames(10);
		assertEquals(2, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		// coat: action 1 = wear
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.needUpgrade);
		GameHarness.press(GameHarness.FIRE);
		assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", GameConfig.message);
		// Refused: still level 1. Paid, the hero goes from 1 to 6 and the coat can be worn
		// (checkEquip gives 0).
		assertEquals(1, Game.player.stats[0]);
		dismiss();
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		assertEquals(6, Game.player.stats[0]);
		assertEquals(0, Game.player.checkEquip(GameConfig.selectedBagGear));
		GameHarness.press(GameHarness.RSK);
		// box: action 1 = upgrade, action 2 = essence mode
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.needGems);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.hasMessage);
		assertEquals(0, Game.player.countOwned(0, 38));
		dismiss();
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.stoneMode);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.hasMessage);
		assertEquals(0, Game.player.countOwned(0, 39));
		dismiss();
		assertTrue(GameConfig.stoneMode);
		// back: the box opens without an essence stone
		GameHarness.press(GameHarness.RSK);
		GameHarness.frames(Game.progressBar.getWidth());
		GameHarness.press(GameHarness.FIRE);
		assertEquals(0, Game.player.countOwned(0, 31));
	}

	// companions page: Eve and Ina lead to the payment unless owned (Game.flags[45] bits 1 and 2)
	@Test
	public void t3_companionPurchaseRefusedUnpaidAndPaidOwnsIna()
	{
		play();
		Game.flags[9] = 2; // the story has let both companions join
		GameHarness.press(GameHarness.LSK);
		for (int i = 0; i < 3; i++)
		{
			GameHarness.frames(10);
			GameHarness.press(GameHarness.RIGHT);
		}
		assertEquals(6, GameConfig.currentFrame);
		GameHarness.press(GameHarness.LSK);
		GameHarness.press(GameHarness.FIRE);
		assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", GameConfig.message);
		dismiss();
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.RIGHT);
		assertEquals(3, GameConfig.selectedCompanion.stats[14]);
		GameHarness.press(GameHarness.LSK);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.hasMessage);
		assertEquals(0, Game.flags[45]);
		assertNull(Game.player.pet);
		dismiss();
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.LSK);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		// Only the second companion's bit (value 2) is set.
		assertEquals(2, Game.flags[45]);
		GameHarness.press(GameHarness.LSK);
		assertSame(GameConfig.selectedCompanion, Game.player.pet);
		dismiss();
		// bought once, owned in every new game
		Game.setState(0);
		GameHarness.frame();
		assertEquals(2, Game.flags[45]);
	}

	// mall entry 0 opens the suit list: a suit (frame 35) and the suit box (last entry) lead to the payment
	@Test
	public void t4_suitAndSuitBoxRefusedUnpaidAndPaidSuitGivesItsPieces()
	{
		play();
		int gear = Game.player.equipment.size();
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(36, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(35, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", GameConfig.message);
		dismiss();
		GameHarness.press(GameHarness.RSK);
		// 6 presses reach the suit box, the last entry.
		for (int i = 0; i < 6; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(GameConfig.hasMessage);
		dismiss();
		assertEquals(gear, Game.player.equipment.size());
		assertEquals(0, Game.player.countOwned(0, 37));
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.UP);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		assertEquals(1, Game.player.countOwned(0, 37));
		// The suit gives 4 pieces of gear, one of them row 70, plus one row-37 item.
		assertEquals(gear + 4, Game.player.equipment.size());
		assertEquals(1, Game.player.countOwned(1, 70));
	}

	// a fatal blow (setup), then the death animation leads to the revive page
	private static void fall()
	{
		// All the HP the hero has left is lost at once.
		Game.player.loseHp(Game.player.stats[2]);
		for (int i = 0; i < 100 && Game.state == 4; i++)
			GameHarness.frame();
		assertEquals(31, GameConfig.currentFrame);
	}

	// revive in place is paid and refused unpaid, back to town costs 30 % of money and experience
	@Test
	public void t6_reviveInPlaceRefusedUnpaidBackToTownWorks()
	{
		play();
		int stage = Game.stage;
		fall();
		GameHarness.press(GameHarness.FIRE);
		assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", GameConfig.message);
		assertEquals(31, GameConfig.currentFrame);
		// The hero keeps flag 16384 while the revive page waits.
		assertTrue(Game.player.hasFlag(16384));
		dismiss();
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		assertEquals(4, Game.state);
		assertEquals(stage, Game.stage);
		assertEquals(Game.player.stats[3], Game.player.stats[2]);
		// some money and experience (setup), fall again and go back to town
		Game.player.addMoney(1000 - Game.gold);
		Game.player.experience = 10;
		fall();
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		assertEquals(3, Game.stage);
		assertEquals(Game.player.stats[3], Game.player.stats[2]);
		// 30 % taken: 1000 → 700 gold and 10 → 7 experience.
		assertEquals(700, Game.gold);
		assertEquals(7, Game.player.experience);
	}

	// trial gate: once a slot has gone past stage 5 (here by the town's boat to stage 12), New game and Continue ask
	// for the activation (mall item 1); the refusal stays on the title until a key closes it
	@Test
	public void t9_trialGateRefusesNewGameAndContinueUntilActivated()
	{
		play();
		assertEquals(3, Game.stage);
		// the boatman of the town (column 50, row 8) takes the hero to stage 12
		GameHarness.walkInto(50 * 16 - 20, 8 * 16 + 8, GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(12, Game.stage);
		assertFalse(Game.stageFlags[0][5]);
		// system page, last entry: save and back to the title
		GameHarness.press(GameHarness.LSK);
		GameHarness.frames(10);
		GameHarness.press(GameHarness.LEFT);
		GameHarness.frames(10);
		assertEquals(7, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		// 5 presses reach the sixth and last entry.
		for (int i = 0; i < 5; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, Game.state);
		// Cleared, so the gate has to find the trial state in the slot's record.
		Game.trialOver[0] = false; // forgotten, as after a restart: the gate reads it from the slot's record
		for (int i = 0; i < 2; i++)
		{
			// Index 0 is New game and 1 is Continue; both must be refused.
			MenuScreen.selectedIndex = i;
			GameHarness.press(GameHarness.FIRE);
			assertEquals(0, MenuScreen.state);
			// the prompt takes the key: OK goes to the payment, refused, and the refusal is shown until a key
			GameHarness.press(GameHarness.FIRE);
			assertFalse(Loader.unlocked[1]);
			GameHarness.frames(6);
			assertEquals("\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!", Game.bannerLines[0]);
			// While the refusal is up, the key does not move the title cursor.
			GameHarness.press(GameHarness.DOWN);
			assertEquals(i, MenuScreen.selectedIndex);
			dismiss();
			assertEquals(0, MenuScreen.state);
		}
		PaymentService.setPaid(true);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		PaymentService.setPaid(false);
		assertTrue(Loader.unlocked[1]);
		GameHarness.press(GameHarness.FIRE);
		// Once activated, the title goes on to state 3 with no message.
		assertEquals(3, MenuScreen.state);
		assertFalse(GameConfig.hasMessage);
	}
}
