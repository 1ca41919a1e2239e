import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The stats page, the bag (potions, equipment, boxes, stones, discarding), shop, warehouse, exchange, suits
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsTest
{
	/**
	 * Methods run in name order and share one game, so each test starts from the bag, gold and
	 * stats the previous ones left.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
		GameHarness.newGame();
	}

	static void backToPlay()
	{
		// RSK backs out one level per press, until play (state 4) is reached.
		GameHarness.frames(5); // a message banner slides in before a key can close it
		while (Game.state != 4)
			GameHarness.press(GameHarness.RSK);
	}

	// left soft key in play opens the menu tabs (frame 0), which open on the stats page
	static void openMenu()
	{
		backToPlay();
		GameHarness.press(GameHarness.LSK);
		assertEquals(17, Game.state);
		// The page index is checked only after one more frame.
		GameHarness.frame();
		assertEquals(1, GameConfig.currentFrame);
	}

	// bag page (frame 2, key 3 from the stats page), tab `tab`, cursor moved right onto `item`
	static void selectInBag(int tab, Gear item)
	{
		openMenu();
		GameHarness.press('3');
		assertEquals(2, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		for (int i = 0; i < tab; i++)
			GameHarness.press(GameHarness.RIGHT);
		// Tab 0 holds the potions; tab 1 holds the gear and the boxes, as the tests use them.
		assertEquals(tab, GameConfig.tabIndex);
		GameHarness.press(GameHarness.FIRE);
		pick(item);
	}

	// move the list cursor to the start, then right onto `item`
	static void pick(Gear item)
	{
		// Rewinding first makes the RIGHT count start at the list's first entry. The 14-press cap
		// means the item must be among the first 14 entries, the cells of one page, as menuPixels'
		// % 14 shows.
		while (GameConfig.listCursor > 0)
			GameHarness.press(GameHarness.LEFT);
		for (int i = 0; i < 14 && GameConfig.selectedBagGear != item; i++)
			GameHarness.press(GameHarness.RIGHT);
		assertSame(item, GameConfig.selectedBagGear);
	}

	// the action menu of the selected bag entry: option `n` (counted from the top) confirmed
	static void bagAction(int n)
	{
		GameHarness.press(GameHarness.FIRE);
		// Counted from 0: 0 is view, and 1 is use, equip or take off.
		for (int i = 0; i < n; i++)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
	}

	static void closeMessage()
	{
		// Checking hasMessage first makes sure the FIRE below closes the message and does not act
		// on the page.
		GameHarness.frames(5);
		assertTrue(GameConfig.hasMessage);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(GameConfig.hasMessage);
	}

	static Gear find(int row)
	{
		// Returns the first entry with that row, or null if there is none; for stacked items that
		// entry's state[2] is the count.
		for (Enumeration e = Game.player.bag.elements(); e.hasMoreElements();)
		{
			Gear g = (Gear) e.nextElement();
			if (g.getIndex() == row)
				return g;
		}
		return null;
	}

	static Gear give(int type, int row, int count)
	{
		Gear g = Gear.create((short) type, (short) row, new int[] {0, 0, 0}); // no rolled bonuses
		if (type == 1)
			Game.player.addItem(g, false, null);
		else
			Game.player.addItems(g, count, false);
		// Gear is added as this very object. Stackable types are looked up again by row, so the
		// caller gets the bag's own entry with its count.
		return type == 1 ? g : find(row);
	}

	@Test
	public void t01_statsPageSpendsAnAttributePoint()
	{
		Game.player.stats[38] = 1; // an attribute point (5 come with each level-up)
		openMenu();
		short attack = Game.player.stats[6];
		GameHarness.press(GameHarness.DOWN); // row 0: strength
		GameHarness.press(GameHarness.FIRE);
		assertEquals(0, Game.player.stats[38]);
		// Strength goes from 10 to 11, and attack rises by one.
		assertEquals(11, Game.player.stats[34]);
		assertEquals(attack + 1, Game.player.stats[6]);
		GameHarness.press(GameHarness.FIRE); // no point left: refused
		assertEquals(11, Game.player.stats[34]);
		assertTrue(GameConfig.hasMessage);
	}

	@Test
	public void t02_bagPotionsRaiseHpAndMp()
	{
		Player p = Game.player;
		Gear hp = give(0, 0, 2), mp = give(0, 4, 1); // potions (bought or dropped in play)
		selectInBag(0, hp);
		p.stats[2] = 20; // hurt (set in the menu: in play the auto-potion would drink at once)
		p.stats[4] = 5;
		bagAction(1); // use
		// 20 + 50 = 70 HP from one row-0 potion; the stack of 2 drops to 1.
		assertEquals(70, p.stats[2]);
		assertEquals(1, hp.state[2]);
		closeMessage();
		pick(mp);
		bagAction(1);
		// 5 + 30 = 35 MP; the last potion of its stack leaves the bag.
		assertEquals(35, p.stats[4]);
		assertNull(p.bag.get(String.valueOf(mp.getKey())));
	}

	@Test
	public void t03_bagEquipAndUnequipChangeStats()
	{
		Player p = Game.player;
		Gear sword = give(1, 1, 1); // iron sword, level 5
		p.stats[0] = 5;
		// Level 5 lets the level-5 sword be worn; the stats are rebuilt before the baseline attack
		// is read.
		p.recalcStats((byte) 2, false);
		short attack = p.stats[6];
		selectInBag(1, sword);
		bagAction(1); // equip: the stats page asks to confirm
		assertEquals(1, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(1, sword.state[6]);
		assertEquals(attack + 23, p.stats[6]);
		closeMessage();
		pick(sword);
		bagAction(1); // unequip
		assertEquals(1, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(0, sword.state[6]);
		assertEquals(attack, p.stats[6]);
	}

	// the percent bonuses of every worn item add up; taking one off takes off its own alone
	@Test
	public void t03_1_percentBonusesOfTheWornItemsAddUp()
	{
		Player p = Game.player;
		Gear armour = give(1, 16, 1), boots = give(1, 24, 1); // cloth armour and cloth shoes, level 1
		// set-up: fire resistance +30 % and +20 %
		armour.percentStats = new short[] {0, 30};
		boots.percentStats = new short[] {0, 20};
		int fire = p.stats[42];
		Gear[] items = {armour, boots};
		for (int i = 0; i < 2; i++)
		{
			selectInBag(1, items[i]);
			bagAction(1);
			GameHarness.press(GameHarness.FIRE);
			closeMessage();
		}
		// 30 % + 20 % = 50 % from the two pieces; taking the armour off leaves the boots' 20 %.
		assertEquals(fire + 50, p.stats[42]);
		pick(armour);
		bagAction(1);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(0, armour.state[6]);
		assertEquals(fire + 20, p.stats[42]);
		closeMessage();
		pick(boots);
		bagAction(1);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(fire, p.stats[42]);
	}

	// an item whose three bonus rolls all succeed keeps the bonuses of the second roll beside the third's
	@Test
	public void t03_2_thirdGradeItemKeepsItsSecondGradeBonuses()
	{
		// Rolls of 1000 make all three bonus rolls succeed, giving grade 3 in state[12].
		Gear g = Gear.create((short) 1, (short) 16, new int[] {1000, 1000, 1000});
		assertEquals(3, g.state[12]);
		boolean shown = false;
		// bonusStats is read in pairs; a pair whose first value is neither 0 nor 2 shows the
		// earlier grade's bonus is still there.
		for (int i = 0; i < g.bonusStats.length; i += 2)
			shown |= g.bonusStats[i] != 0 && g.bonusStats[i] != 2;
		assertTrue(shown);
	}

	@Test
	public void t04_bagOpensATreasureBox()
	{
		Player p = Game.player;
		Gear box = give(0, 31, 1); // lowest box (box level 0)
		int gear = p.equipment.size(), items = p.bag.size();
		selectInBag(1, box);
		bagAction(2); // open: first asks about an essence stone
		assertTrue(GameConfig.stoneMode);
		GameHarness.press(GameHarness.RSK); // no essence stone
		GameHarness.frames(Game.progressBar.getWidth() + 1); // the roll runs until the bar is full
		GameHarness.press(GameHarness.FIRE);
		assertNull(p.bag.get(String.valueOf(box.getKey())));
		assertEquals(gear + items, p.equipment.size() + p.bag.size()); // the box became one gear or one item
	}

	@Test
	public void t05_bagUpgradesWithStones()
	{
		Player p = Game.player;
		Gear sword = give(1, 0, 1); // wooden sword, attack 11
		Gear stone = give(0, 26, 2); // attack stones
		Gear box = give(0, 31, 1), boxStone = give(0, 38, 1); // a box is raised one level with a box stone
		selectInBag(1, sword);
		bagAction(2); // upgrade panel
		GameHarness.press(GameHarness.FIRE);
		// One stone raises the sword from level 1 to 2 and its attack from 11 to 12; 1 of the 2
		// stones is left.
		assertEquals(2, sword.state[4]);
		assertEquals(12, sword.baseStats[4]);
		assertEquals(1, stone.state[2]);
		closeMessage();
		pick(box);
		bagAction(1);
		GameHarness.press(GameHarness.FIRE);
		assertNull(p.bag.get(String.valueOf(box.getKey())));
		assertNull(p.bag.get(String.valueOf(boxStone.getKey())));
		// The row-31 box and the box stone are both gone, and one row-32 box takes their place.
		assertEquals(1, find(32).state[2]);
	}

	@Test
	public void t06_bagDiscards()
	{
		Player p = Game.player;
		p.stats[2] = p.stats[3]; // full HP, or the auto-potion drinks the potion in play
		Gear potion = give(0, 1, 1), sword = give(1, 2, 1);
		selectInBag(0, potion);
		bagAction(2);
		GameHarness.press(GameHarness.FIRE);
		assertNull(p.bag.get(String.valueOf(potion.getKey())));
		GameHarness.press(GameHarness.UP); // back to the tabs
		GameHarness.press(GameHarness.RIGHT); // equipment tab
		GameHarness.press(GameHarness.FIRE);
		pick(sword);
		// 3 is discard, the fourth option of unworn gear (view, equip, upgrade, discard).
		bagAction(3);
		GameHarness.press(GameHarness.FIRE);
		assertNull(p.equipment.get(String.valueOf(sword.getKey())));
	}

	// stage 3 (the town), hero put just left of the NPC at (col, row) (walking there from stage 2 is long); he walks
	// into it, the NPC talks (state 8) and OK opens its page
	static void talkTo(int col, int row)
	{
		backToPlay();
		// The hero stands 40 px left of the NPC column's left edge, at mid-height of its row: for
		// (10, 8), x = 120 and y = 136. Stepping one frame at a time lets the loop stop right when
		// the talk begins.
		Game.teleport(3, (short) (col * 16 - 40), (short) (row * 16 + 8), 1, false);
		for (int i = 0; i < 60 && Game.state == 4; i++)
			GameHarness.hold(GameHarness.RIGHT, 1);
		assertEquals(8, Game.state);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(17, Game.state);
	}

	@Test
	public void t07_shopBuysWithQuantityAndSells()
	{
		Player p = Game.player;
		backToPlay();
		// With the bag empty, find(0) counts only the potions bought here.
		p.bag.clear();
		// Sets gold to exactly 100, whatever was left before.
		p.addMoney(100 - Game.gold); // 100 gold (earned in play)
		talkTo(10, 8); // the shop keeper
		assertEquals(23, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE); // buy
		assertEquals(15, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE); // consumables tab
		GameHarness.press(GameHarness.FIRE); // first row: small HP potion, 20 gold
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.RIGHT); // quantity 3
		GameHarness.press(GameHarness.FIRE);
		// 3 × 20 = 60, so 100 − 60 = 40.
		assertEquals(40, Game.gold);
		assertEquals(3, find(0).state[2]);
		closeMessage();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE); // 3 more cost 60: refused
		assertEquals(40, Game.gold);
		closeMessage();
		while (Game.state != 8)
			GameHarness.press(GameHarness.RSK); // back to the shop keeper's words
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN); // sell
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.RIGHT); // 2 of the 3 potions, a quarter of the price each
		GameHarness.press(GameHarness.FIRE);
		// 2 × 5 (a quarter of 20) = 10, so 40 + 10 = 50.
		assertEquals(50, Game.gold);
		assertEquals(1, find(0).state[2]);
	}

	@Test
	public void t08_warehouseDepositsAndWithdraws()
	{
		Player p = Game.player;
		backToPlay();
		p.bag.clear();
		// With nothing else in it, the sword is the weapons tab's only entry.
		p.equipment.clear(); // nothing is worn
		give(0, 0, 2);
		Gear sword = give(1, 1, 1); // a weapon: equipment tab 1
		talkTo(20, 8); // the store keeper
		assertEquals(23, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE); // deposit
		GameHarness.press(GameHarness.FIRE); // consumables
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE); // both potions
		assertNull(find(0));
		assertEquals(2, ((Gear) MenuScreen.cacheByKey.elements().nextElement()).state[2]);
		closeMessage();
		GameHarness.press(GameHarness.RSK);
		GameHarness.press('3'); // weapons tab
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(p.equipment.contains(sword));
		assertTrue(MenuScreen.pendingByKey.contains(sword));
		closeMessage();
		while (Game.state != 8)
			GameHarness.press(GameHarness.RSK); // back to the keeper's words
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN); // withdraw
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE); // one potion
		assertEquals(1, find(0).state[2]);
		closeMessage();
		GameHarness.press(GameHarness.RSK);
		GameHarness.press('3');
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(p.equipment.contains(sword));
		assertTrue(MenuScreen.pendingByKey.isEmpty());
	}

	@Test
	public void t09_exchangeTurnsMaterialsIntoGold()
	{
		backToPlay();
		Gear hide = give(0, 8, 12), fang = give(0, 9, 5); // monster drops
		int gold = Game.gold;
		talkTo(30, 8); // the exchanger
		assertEquals(17, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE); // 10 hides for 300
		assertEquals(gold + 300, Game.gold);
		// 10 of the 12 hides are traded, so 2 are left.
		assertEquals(2, hide.state[2]);
		closeMessage();
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE); // only 5 fangs: refused
		assertEquals(gold + 300, Game.gold);
		assertEquals(5, fang.state[2]);
	}

	// pixels of the colour rgb in element e of the bag's action menu t (drawn at the selected cell), moved down by dy
	static int menuPixels(int t, int e, int dy, int rgb)
	{
		// Elements 16-29 of template 2 are the 14 list cells; cursor 15 maps to element 17.
		short[] cell = FrameLayout.getLocalRect(2, 16 + GameConfig.listCursor % 14);
		short[] r = FrameLayout.getScreenRect(t, e);
		return pixels(r[0] + cell[0], r[1] + cell[1] + dy, r[2], r[3], rgb);
	}

	static int pixels(int x, int y, int w, int h, int rgb)
	{
		// The width can be zero or negative on the stats page, when a number starts at or before
		// `from`.
		if (w <= 0)
			return 0;
		int[] px = new int[w * h];
		GameHarness.screen.getRGB(px, 0, w, x, y, w, h);
		int n = 0;
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xFFFFFF) == rgb)
				n++;
		return n;
	}

	// the action menu of the selected entry: n buttons with a (white) caption each, and no button (fill) below them
	static void assertActionMenu(int t, int n)
	{
		GameHarness.press(GameHarness.FIRE);
		for (int e = 2; e < 2 + n; e++)
			assertTrue("template " + t + " button " + e, menuPixels(t, e, 0, 0xFFFFFF) > 10);
		// Element 1 + n would be the next button; 20 px below it, no button fill may appear.
		assertEquals(0, menuPixels(t, 1 + n, 20, 0x2E3B5E));
		GameHarness.press(GameHarness.RSK);
	}

	@Test
	public void t11_bagActionMenusNameTheirChoices()
	{
		Gear potion = give(0, 1, 1), sword = give(1, 0, 1), box = give(0, 31, 1);
		selectInBag(0, potion);
		assertActionMenu(10, 3); // view, use, discard
		selectInBag(1, sword);
		assertActionMenu(9, 4); // view, equip, upgrade, discard
		bagAction(1);
		GameHarness.press(GameHarness.FIRE);
		closeMessage();
		pick(sword);
		assertActionMenu(11, 3); // worn: view, take off, upgrade
		pick(box);
		assertActionMenu(21, 3); // view, upgrade, open
	}

	@Test
	public void t12_statsPageNamesItsNumbers()
	{
		openMenu();
		// white text on the row of each number (elements 20-34 but 24), between the row's free space's start (after
		// the HP/MP bars, the page's edge, the point buttons, the left column's number) and the number
		int[] from = {146, 146, 146, 146, 0, 0, 0, 0, 0, 140, 0, 116, 0, 116, 0};
		for (int e = 20; e <= 34; e++)
		{
			short[] r = FrameLayout.getScreenRect(1, e);
			assertTrue("element " + e, e == 24 || pixels(from[e - 20], r[1], r[0] - 1 - from[e - 20], r[3], 0xFFFFFF) > 10);
		}
	}

	@Test
	public void t13_achievementsPageCoversTheTopRows()
	{
		SkillsQuestsTest.systemOption(2);
		// the page's panel (fill, border) alone: no play scene above it
		assertEquals(240 * 24, pixels(0, 0, 240, 24, 0x1A2238) + pixels(0, 0, 240, 24, 0x8FA6D9));
		backToPlay();
	}
}
