import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The skills page and hotkeys, the quest guide, records, achievements and the auto-potion switch
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkillsQuestsTest
{
	/**
	 * One new game for the whole class: the tests share its hero, gold and quest state, in name
	 * order.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
		GameHarness.newGame();
	}

	// set-up: the hero 40 px left of a quest giver of stage 3; he walks into it and the dialogue opens
	static void talkTo(int x, int y)
	{
		talkTo(3, x, y);
	}

	static void talkTo(int stage, int x, int y)
	{
		Game.teleport(stage, (short) (x - 40), (short) y, 1, false);
		GameHarness.hold(GameHarness.RIGHT, 20);
		assertEquals(8, Game.state);
	}

	@Test
	public void t0_questTakenFromItsGiverCountedFinishedAndListed() throws Exception
	{
		Player p = Game.player;
		talkTo(200, 232); // the village chief (tile 12, 14): task 1, ten monsters of type 0
		GameHarness.press(GameHarness.FIRE);
		assertEquals(4, Game.state);
		assertEquals(1, Task.byId[1].status);
		// Each quest adds four strings to questCounters: task id, monster type, kills needed,
		// kills made. Index 3 here is the count.
		assertEquals("[1, 0, 10, 0]", Game.questCounters.toString());
		// a type-0 monster of stage 2 killed (set-up: beside the hero, one blow kills it) counts
		Game.teleport(2, (short) 72, (short) 200, 1, false);
		Enemy2 e = (Enemy2) Game.actors[1];
		e.stats[13] = 0;
		e.stats[2] = 1;
		e.hp = 1;
		p.attrs[8] = (short) (e.attrs[8] - 30);
		p.attrs[9] = p.groundY = e.attrs[9];
		// Both loops are bounded, so a missed blow shows up as a failed count below rather than a
		// hang.
		for (int i = 0; i < 10 && !e.hasFlag(16384); i++)
			GameHarness.press('5');
		for (int i = 0; i < 100 && !e.hasFlag(8192); i++)
			GameHarness.frame(); // it falls, then counts as it goes
		assertEquals("1", Game.questCounters.elementAt(3));
		Game.questCounters.setElementAt("10", 3); // set-up: the other nine kills
		talkTo(200, 232);
		int gold = Game.gold, level = p.stats[0];
		Gear potions = ItemsTest.find(4);
		int count = potions == null ? 0 : potions.state[2];
		GameHarness.game.keyPress_m(GameHarness.FIRE);
		GameHarness.frame();
		GameHarness.game.keyReleas_m(GameHarness.FIRE);
		assertEquals(100, Task.byId[1].status);
		assertEquals(0, Game.questCounters.size());
		assertEquals(gold + 200, Game.gold); // Tien+200&Kinh nghiem+80&(item 4) * 3
		assertEquals(level + 1, p.stats[0]); // the 80 experience points level the new hero up (on the paint)
		assertEquals(count + 3, ItemsTest.find(4).state[2]);
		systemOption(0); // the quest guide lists it as done
		// Frame 33 is the quest guide.
		assertEquals(33, GameConfig.currentFrame);
		// guideVector is private, so it is read by reflection.
		assertTrue(((java.util.Vector) hidden("guideVector")).contains(Task.byId[1]));
		assertTrue(Task.byId[1].title.endsWith("(Ho\u00e0n th\u00e0nh)"));
		ItemsTest.backToPlay();
	}

	@Test
	public void t1_skillLearnedRaisedSetOnAHotkeyAndCast()
	{
		Player p = Game.player;
		// Three points: learning costs 1 and raising costs 1, leaving 1, as asserted below.
		p.stats[11] = 3; // skill points (2 come with each level-up)
		ItemsTest.openMenu();
		GameHarness.press('3');
		GameHarness.press('3'); // bag, then skills (frame 4)
		assertEquals(4, GameConfig.currentFrame);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN); // slot 3: the swordsman's first attack skill
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE); // learn it for 1 point
		SkillUpgrade skill = p.skills[3];
		assertTrue(skill.active);
		assertEquals(1, skill.level);
		assertEquals(2, p.stats[11]);
		ItemsTest.closeMessage();
		GameHarness.press(GameHarness.FIRE); // its options: detail, raise level, hotkey
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(2, skill.level);
		assertEquals(1, p.stats[11]);
		ItemsTest.closeMessage();
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE); // hotkey 1
		// Hotkey 1 stores the skill's action state, 14, which key 1 then starts in play
		// (attrs[3]).
		assertEquals(14, p.skillStates[0]);
		ItemsTest.backToPlay();
		GameHarness.frames(3);
		GameHarness.press('1');
		assertEquals(14, p.attrs[3]);
		assertTrue(skill.pendingPoints > 0); // cooling down
	}

	/**
	 * Reads a private static field of GameConfig by name. A renamed field throws
	 * NoSuchFieldException.
	 */
	static Object hidden(String name) throws Exception
	{
		java.lang.reflect.Field f = GameConfig.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// the system tab (frame 7, key 1 from the stats page), its option list entered at `option`
	static void systemOption(int option)
	{
		ItemsTest.openMenu();
		GameHarness.press('1');
		assertEquals(7, GameConfig.currentFrame);
		GameHarness.press(GameHarness.DOWN);
		for (int i = 0; i < option; i++)
			GameHarness.press(option == 4 && i == 3 ? GameHarness.RIGHT : GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
	}

	@Test
	public void t2_questGuideListsDetailsAndTracks() throws Exception
	{
		// quests taken, given up and done in play (the quest scripts set the status)
		Task.byId[3].status = 1;
		Task.byId[1].status = 99;
		Task.byId[0].status = 100;
		systemOption(0);
		assertEquals(33, GameConfig.currentFrame);
		java.util.Vector list = (java.util.Vector) hidden("guideVector");
		// Only quests that are taken, given up or done are listed, and the taken one comes first.
		assertEquals(3, list.size());
		assertSame(Task.byId[3], list.elementAt(0));
		assertTrue(Task.byId[0].title.endsWith("(Ho\u00e0n th\u00e0nh)"));
		GameHarness.press(GameHarness.FIRE); // detail of the first
		assertEquals(1, ((Byte) hidden("guideMode")).intValue());
		assertTrue(Task.byId[3].getDescription().indexOf("Ti\u1ec1n+500&Kinh nghi\u00ea\u0323m+200&Sinh m\u1ec7nh d\u01b0\u1ee3c t\u1ec1 (trung) * 5") > 0);
		// Key 0 does nothing in the detail view. OK returns to the list, where key 0 tracks.
		GameHarness.press('0'); // no tracking from the detail
		assertEquals(-1, Task.trackedId);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press('0');
		assertEquals(3, Task.trackedId);
		GameHarness.press(GameHarness.RSK);
		assertEquals(7, GameConfig.currentFrame);
		ItemsTest.backToPlay();
		GameHarness.frame();
		assertNotNull(Game.trackMark); // the way to go is marked in play
	}

	@Test
	public void t3_recordsAchievementsAndAutoPotion() throws Exception
	{
		ItemsTest.backToPlay();
		int seconds = Game.player.timers[0];
		GameHarness.frames(Game.tickPeriod * 2); // two seconds of play
		assertEquals(seconds + 2, Game.player.timers[0]);
		Game.player.comboHits = 12 * 50; // a 12-hit combo running (each hit adds 50)
		// One frame lets the running combo become the best combo.
		GameHarness.frame();
		Player.bestDamage = 345; // highest damage (kept by Enemy2.takeDamage)
		systemOption(1);
		String records = (String) hidden("text");
		assertTrue(records, records.startsWith("\u6700\u9ad8\u8fde\u51fb\uff1a12&\u6700\u9ad8\u4f24\u5bb3:345&"));
		assertTrue(records, records.indexOf("\u6e38\u620f\u65f6\u95f4\uff1a0\u65f60\u5206" + Game.player.timers[0] + "\u79d2") > 0);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE); // achievements
		assertTrue(Achievements.unlocked[3]);
		assertFalse(Achievements.unlocked[4]);
		for (int i = 0; i < 40; i++)
			GameHarness.press(GameHarness.DOWN);
		// Forty Downs run past the end. The offset stops at 27 rather than wrapping to the top.
		assertEquals(27, ((Integer) hidden("scrollOffset")).intValue()); // the last page shows entry 29
		GameHarness.press(GameHarness.RSK);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.RIGHT); // auto-potion off
		GameHarness.press(GameHarness.FIRE);
		GameHarness.press(GameHarness.FIRE);
		assertFalse(Player.autoPotion);
		Gear potion = Gear.create((short) 0, (short) 0, null);
		Game.player.addItems(potion, 1, false);
		ItemsTest.backToPlay();
		Game.player.stats[2] = 10;
		GameHarness.frames(3);
		assertEquals(10, Game.player.stats[2]); // hurt, and no potion is drunk
		systemOption(3); // auto-potion on
		GameHarness.press(GameHarness.FIRE);
		assertTrue(Player.autoPotion);
		ItemsTest.backToPlay();
		GameHarness.frame();
		// One frame with auto-potion on drinks the potion: 10 + 50 = 60.
		assertEquals(60, Game.player.stats[2]);
	}

	// the quest list (key 0) marks the quest that the hero takes; the arrow leads to it
	@Test
	public void t4_markedQuestLeadsToItsMonstersThenItsGiver() throws Exception
	{
		ItemsTest.backToPlay();
		talkTo(360, 232); // the hunter (tile 22, 14): task 5, twenty bats (type 2) of stages 6 and 7
		GameHarness.press(GameHarness.FIRE);
		systemOption(0);
		java.util.Vector list = (java.util.Vector) hidden("guideVector");
		// The cursor starts on the first entry, so one Down per index reaches task 5.
		for (int i = list.indexOf(Task.byId[5]); i > 0; i--)
			GameHarness.press(GameHarness.DOWN);
		GameHarness.press('0');
		assertEquals(5, Task.trackedId);
		ItemsTest.backToPlay();
		GameHarness.frame();
		// 77 * 16 + 8 = 1240 and 11 * 16 + 8 = 184.
		assertArrayEquals(new short[] { 77 * 16 + 8, 11 * 16 + 8 }, Game.trackMark); // the town's east portal, to 4
		Game.teleport(6, (short) -1, (short) -1, 1, false);
		GameHarness.frame();
		Enemy2 bat = null;
		// On the monsters' stage, the mark is the position of a bat of type 2.
		for (int i = 0; i < Game.actors.length; i++)
			if (Game.actors[i] != null && Game.actors[i].attrs[45] == 2 && Game.actors[i].attrs[8] == Game.trackMark[0]
					&& Game.actors[i].attrs[9] == Game.trackMark[1])
				bat = (Enemy2) Game.actors[i];
		assertNotNull(bat);
		// set-up: the kills made but one, and that bat beside the hero, one blow kills it; the kill turns the arrow
		Game.questCounters.setElementAt("19", Game.questCounters.indexOf("5") + 3);
		bat.stats[13] = 0;
		bat.stats[2] = 1;
		bat.hp = 1;
		Game.player.attrs[8] = (short) (bat.attrs[8] - 30);
		Game.player.attrs[9] = Game.player.groundY = bat.attrs[9];
		for (int i = 0; i < 10 && !bat.hasFlag(16384); i++)
			GameHarness.press('5');
		for (int i = 0; i < 100 && !bat.hasFlag(8192); i++)
			GameHarness.frame(); // it falls, then counts as it goes
		assertEquals("20", Game.questCounters.elementAt(Game.questCounters.indexOf("5") + 3));
		assertEquals(6, Game.stage);
		// 2 * 16 + 8 = 40 and 12 * 16 + 8 = 200.
		assertArrayEquals(new short[] { 2 * 16 + 8, 12 * 16 + 8 }, Game.trackMark); // the west portal, to 5
		Game.teleport(3, (short) -1, (short) -1, 1, false);
		GameHarness.frame();
		// Once the kills are done, the mark is the giver's own spot, the point talkTo used.
		assertArrayEquals(new short[] { 360, 232 }, Game.trackMark); // back to the hunter
	}

	// the quests that asked for items name the kills that their givers count
	@Test
	public void t5_itemQuestsNameTheKillsCounted()
	{
		int[] stages = { 12, 26 }; // the tailor's and the smith's (tile 10, 15)
		for (int i = 0; i < stages.length; i++)
		{
			talkTo(stages[i], 168, 248);
			GameHarness.press(GameHarness.FIRE);
			java.util.Vector s = Game.questCounters;
			// The last four counters belong to the quest just taken. Its description must carry
			// the kills-needed value (size - 2).
			Task task = Task.byId[Integer.parseInt((String) s.elementAt(s.size() - 4))];
			assertTrue(task.description, task.description.startsWith("\u0110\u00e1nh b\u1ea1i " + s.elementAt(s.size() - 2) + " "));
		}
		ItemsTest.backToPlay();
	}

	// a quest that had no giver: the woodcutter lost in the forest (stage 5, tile 36, 15); no kills, so the second talk
	// finishes it
	@Test
	public void t6_woodcutterQuestTakenAndFinished()
	{
		int gold = Game.gold;
		talkTo(5, 584, 248);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(1, Task.byId[3].status);
		talkTo(5, 584, 248);
		GameHarness.press(GameHarness.FIRE);
		assertEquals(100, Task.byId[3].status);
		assertEquals(gold + 500, Game.gold);
		ItemsTest.backToPlay();
	}

	// the exchange page's money cell (frame 17, element 39) shows the hero's gold
	@Test
	public void t7_exchangeShowsTheGold()
	{
		ItemsTest.talkTo(30, 8);
		assertEquals(17, GameConfig.currentFrame);
		Game.gold = 0;
		GameHarness.frame();
		int[] none = goldCell();
		Game.gold = 98765;
		GameHarness.frame();
		// This only checks that the cell changes with the gold, not which digits it shows.
		assertFalse(java.util.Arrays.equals(none, goldCell()));
		ItemsTest.backToPlay();
	}

	static int[] goldCell()
	{
		short[] r = FrameLayout.getLocalRect(17, 39);
		int[] pixels = new int[r[2] * r[3]];
		// r is x, y, width, height in layout space. Subtracting the layout offset gives screen
		// pixels, and the scan length is the width.
		GameHarness.screen.getRGB(pixels, 0, r[2], r[0] - FrameLayout.offsetX, r[1] - FrameLayout.offsetY, r[2], r[3]);
		return pixels;
	}
}
