/*
 * Walks the save slots through their life in name order, and each test relies on the slots that
 * the one before left behind. t1 fills slot 0 and t2 continues it, sets a wide spread of progress
 * and saves it again. t3 counts play time, t4 fills slot 1 fresh and t5 deletes slot 0. The
 * return-to-title route is the step that saves and forgets the running game, so every test that
 * plays ends with it. The store must start empty.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// New game on an empty slot, Continue of a used slot, Delete, the play time per slot (in this order)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveSlotsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
		// One OK press leaves the splash, so the tests can pick title items straight away.
		GameHarness.press(GameHarness.FIRE);
	}

	// title item 0 (New game) or 1 (Continue), OK, and wait for the slot list's opening
	private static void openSlots(int item)
	{
		MenuScreen.selectedIndex = item;
		GameHarness.press(GameHarness.FIRE);
		// There is no frame limit here: if the slot list never opens, the test hangs.
		while (GameConfig.menuState != 1)
			GameHarness.frame();
	}

	// in play: menu (LSK), the system tab (Left), option 5 "back to the title", OK, OK
	private static void returnToTitle()
	{
		GameHarness.press(GameHarness.LSK);
		// Two frames let the menu open before the tab and cursor keys are pressed.
		GameHarness.frames(2);
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.DOWN);
		for (int i = 0; i < 5; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
	}

	@Test
	public void t1_newGameOnAnEmptySlotPlaysAndTheSlotShowsIt()
	{
		openSlots(0);
		assertNull(SaveSlots.slotData[0]);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(17, Game.state);
		assertEquals(32, GameConfig.currentFrame);
		GameHarness.frames(20);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(15, Game.state);
		// Key '0' leaves the story (state 15), and two frames reach play.
		GameHarness.press('0');
		GameHarness.frames(2);
		assertEquals(4, Game.state);
		// the new hero stays at level 1 once play runs
		GameHarness.frames(10);
		assertEquals(1, Game.player.stats[0]);
		returnToTitle();
		assertEquals(2, Game.state);
		assertNull(Game.player);
		openSlots(1);
		assertNotNull(SaveSlots.slotData[0]);
		// The slot label must contain the level text after its start (index above 0), not at
		// position 0.
		assertTrue(SaveSlots.labels[0].indexOf("C\u1ea5p 1") > 0);
		GameHarness.press(GameHarness.RSK);
	}

	@Test
	public void t2_continueResumesWhereItWasSavedWithEverything()
	{
		openSlots(1);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		Player p = Game.player;
		// Six frames of walking right move the hero away from his start, so the restored position
		// really checks the save.
		GameHarness.hold(GameHarness.RIGHT, 6);
		// set up directly what playing long would give: levels, money, items, skills, story, quests, warehouse,
		// records, companion
		p.levelUp(4);
		p.stats[11] = 20;
		assertTrue(p.skills[0].learn());
		p.skillStates[0] = 17;
		Game.gold = 1234;
		p.addToBag(Gear.create((short) 0, (short) 3, null), false, null);
		p.addItem(Gear.create((short) 1, (short) 2, null), false, null);
		p.potionBonuses[1] = 50;
		p.recalcStats((byte) 6, false);
		// Health is set to the maximum after the recount, so the restored life can be compared
		// with maxHp.
		p.stats[2] = p.stats[3];
		Game.flags[9] = 1;
		Game.flags[45] = 1;
		p.setPet((Companion) Companion.all.elementAt(0));
		Game.progress = 3;
		Task.byId[firstTask()].status = 1;
		Task.trackedId = firstTask();
		Game.questCounters.addElement("0");
		MenuScreen.registerWithCount(Gear.create((short) 0, (short) 5, null), 7);
		Player.bestCombo = 42;
		Player.bestDamage = 999;
		Achievements.unlocked[3] = true;
		Achievements.score = 777;
		Player.autoPotion = false;
		// These values are taken just before the save and compared after the reload.
		int x = p.attrs[8], y = p.attrs[9], stage = Game.stage, maxHp = p.stats[3];
		// back to the title: the game saves the slot and forgets the game
		returnToTitle();
		assertNull(Game.player);
		// The cache is empty on the title and holds one entry again after the reload and a frame.
		assertEquals(0, MenuScreen.cacheByKey.size());
		openSlots(1);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		p = Game.player;
		assertEquals(5, p.stats[0]);
		assertEquals(maxHp, p.stats[3]);
		assertEquals(1234, Game.gold);
		assertEquals(1, p.skills[0].level);
		assertEquals(17, p.skillStates[0]);
		assertEquals(1, p.bag.size());
		assertEquals(1, p.equipment.size());
		assertEquals(Companion.all.elementAt(0), p.pet);
		assertEquals(stage, Game.stage);
		assertEquals(x, p.attrs[8]);
		assertEquals(y, p.attrs[9]);
		assertEquals(1, Game.flags[9]);
		assertEquals(3, Game.progress);
		assertEquals(1, Task.byId[firstTask()].status);
		assertEquals(firstTask(), Task.trackedId);
		// One frame of play is needed before trackMark is filled from the tracked task. With 16 px
		// tiles plus 8 for the centre, it gives 45*16+8 = 728 and 12*16+8 = 200.
		GameHarness.frame();
		assertArrayEquals(new short[] { 45 * 16 + 8, 12 * 16 + 8 }, Game.trackMark); // stage 2's portal, to its giver's town
		assertEquals(1, Game.questCounters.size());
		assertEquals(1, MenuScreen.cacheByKey.size());
		assertEquals(42, Player.bestCombo);
		assertEquals(999, Player.bestDamage);
		assertTrue(Achievements.unlocked[3]);
		assertEquals(777, Achievements.score);
		assertFalse(Player.autoPotion);
		// what was restored stays: no level-up, and the stats page's recount keeps the potion bonus and the full life
		GameHarness.frames(5);
		assertEquals(5, p.stats[0]);
		// The menu key opens the stats page (frame 1), whose recount must leave health at the
		// saved maximum.
		GameHarness.press(GameHarness.LSK);
		assertEquals(1, GameConfig.currentFrame);
		assertEquals(maxHp, p.stats[2]);
		GameHarness.press(GameHarness.RSK);
		returnToTitle();
	}

	@Test
	public void t3_playTimeOfTheSlotCountsAndIsKept()
	{
		openSlots(1);
		GameHarness.press(GameHarness.FIRE);
		int before = SaveSlots.playTimes[0];
		// playTimes rises by one every tickPeriod frames, so 3 * tickPeriod frames add exactly 3,
		// and the value must survive the save and the reload.
		GameHarness.frames(Game.tickPeriod * 3);
		assertEquals(before + 3, SaveSlots.playTimes[0]);
		returnToTitle();
		openSlots(1);
		assertEquals(before + 3, SaveSlots.playTimes[0]);
		GameHarness.press(GameHarness.RSK);
	}

	@Test
	public void t4_newGameAfterAnotherGameStartsFresh()
	{
		openSlots(0);
		// Down moves to slot 1, which must still be empty. The game started there must carry
		// nothing over from t2: no gold, pet, quest status, records or switched-off auto-potion.
		GameHarness.press(GameHarness.DOWN);
		assertNull(SaveSlots.slotData[1]);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.frames(20);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press('0');
		GameHarness.frames(2);
		assertEquals(4, Game.state);
		assertEquals(1, Game.player.stats[0]);
		assertEquals(0, Game.gold);
		assertNull(Game.player.pet);
		assertEquals(0, Task.byId[firstTask()].status);
		assertEquals(0, MenuScreen.cacheByKey.size());
		assertEquals(0, Player.bestCombo);
		assertTrue(Player.autoPotion);
		returnToTitle();
	}

	@Test
	public void t5_keyZeroOnAUsedSlotAndOkEmptiesIt()
	{
		openSlots(0);
		assertNotNull(SaveSlots.slotData[0]);
		// On a used slot, '0' raises the delete prompt and OK confirms it, which clears the slot's
		// data, its label and its play time.
		GameHarness.press('0');
		assertTrue(GameConfig.confirmDelete);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(GameConfig.confirmDelete);
		assertNull(SaveSlots.slotData[0]);
		assertTrue(SaveSlots.labels[0].endsWith("Tr\u1ed1ng"));
		assertEquals(0, SaveSlots.playTimes[0]);
		GameHarness.press(GameHarness.RSK);
		openSlots(1);
		assertNull(SaveSlots.slotData[0]);
		// OK on the now empty slot 0 in the Continue list keeps the title state, while slot 1 from
		// t4 stays saved.
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, Game.state);
		assertNotNull(SaveSlots.slotData[1]);
	}

	private static int firstTask()
	{
		// Returns the lowest non-null task id; if every entry is null, the scan runs past the end
		// and throws.
		int i = 0;
		while (Task.byId[i] == null)
			i++;
		return i;
	}
}
