import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Playing a stage - moving, attacking, combos and skills, enemies, loot, experience, the companion, death
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	/**
	 * One hero for all tests. The tests run in name order and each builds on what the earlier ones
	 * left; for example, t15 picks up the item the jar broke into in t14.
	 */
	static Player hero;

	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.start();
		// the game's random numbers from a fixed seed: the same fights on every run
		java.lang.reflect.Field rnd = MathUtil.class.getDeclaredField("rnd");
		rnd.setAccessible(true);
		rnd.set(null, new java.util.Random(1));
		// The game is started after the seed is set, so the new game's own rolls come from the
		// seed too.
		GameHarness.newGame();
		hero = Game.player;
		// the setting "auto potion" off: the bag's potions must not refill HP and MP in these tests
		Player.autoPotion = false;
	}

	// set-up: the hero stands at (x, y)
	static void standAt(int x, int y)
	{
		hero.attrs[8] = (short) x;
		hero.attrs[9] = (short) y;
		hero.groundY = (short) y;
		// State 0 ends any action left from before, so the next key starts from standing.
		hero.setState((short) 0);
		GameHarness.frame();
	}

	// runs frames until the condition holds (at most n)
	static boolean until(int n, BooleanSupplier done)
	{
		for (int i = 0; i < n && !done.getAsBoolean(); i++)
			GameHarness.frame();
		// The condition is checked again so the result also holds when it turns true on the last
		// frame. It is false once n frames run out.
		return done.getAsBoolean();
	}

	// presses 5 (with a few frames between) until the condition holds
	static boolean attackUntil(int presses, BooleanSupplier done)
	{
		for (int i = 0; i < presses && !done.getAsBoolean(); i++)
		{
			GameHarness.press('5');
			GameHarness.frames(6);
		}
		return done.getAsBoolean();
	}

	static Entity actorOf(Class<?> type)
	{
		for (int i = 0; i < Game.actors.length; i++)
		{
			// Actors flagged 8192 are skipped; clearEnemies sets that flag to take enemies off the
			// stage.
			if (Game.actors[i] != null && type.isInstance(Game.actors[i]) && !Game.actors[i].hasFlag(8192))
				return Game.actors[i];
		}
		return null;
	}

	// a floating text with this text is on the screen (the text is private to FloatingText)
	static boolean textShown(String text)
	{
		try
		{
			java.lang.reflect.Field f = FloatingText.class.getDeclaredField("text");
			f.setAccessible(true);
			for (int i = 0; i < Game.floatingTexts.size(); i++)
			{
				// The text is compared from the given side, so a null text field counts as no
				// match.
				if (text.equals(f.get(Game.floatingTexts.elementAt(i))))
					return true;
			}
			return false;
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static boolean digitSpawned()
	{
		for (int i = 0; i < Effect.effects.length; i++)
		{
			// Effects with an action below 20 count as damage digits, as in RenderTest.
			if (Effect.effects[i] != null && Effect.effects[i].frameIndex < 20)
				return true;
		}
		return false;
	}

	@Test
	public void t01_padAndDigitKeysWalk()
	{
		assertEquals(4, Game.state);
		standAt(72, 200);
		// attrs[16] is the facing: 1 after moving right, 0 after left. The digit keys 4 and 2 move
		// like the pad's left and up.
		GameHarness.hold(GameHarness.RIGHT, 8);
		assertTrue(hero.attrs[8] > 72);
		assertEquals(1, hero.attrs[16]);
		int x = hero.attrs[8];
		GameHarness.hold('4', 8);
		assertTrue(hero.attrs[8] < x);
		assertEquals(0, hero.attrs[16]);
		GameHarness.hold('2', 8);
		assertTrue(hero.attrs[9] < 200);
		int y = hero.attrs[9];
		GameHarness.hold(GameHarness.DOWN, 8);
		assertTrue(hero.attrs[9] > y);
	}

	@Test
	public void t02_doubleTapRuns()
	{
		standAt(72, 200);
		GameHarness.hold(GameHarness.RIGHT, 6);
		int walked = hero.attrs[8] - 72;
		standAt(72, 200);
		// A press followed by a hold makes the double tap. State 2 is running.
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.hold(GameHarness.RIGHT, 6);
		assertEquals(2, hero.attrs[3]);
		assertTrue(hero.attrs[8] - 72 > walked);
	}

	@Test
	public void t03_wallsStopTheHero()
	{
		standAt(40, 40);
		GameHarness.hold(GameHarness.LEFT, 30);
		GameHarness.hold(GameHarness.UP, 30);
		// The walls keep him at 16 or more, and he never ends in a blocked tile.
		assertTrue(hero.attrs[8] >= 16 && hero.attrs[8] < 40);
		assertTrue(hero.attrs[9] >= 16 && hero.attrs[9] < 40);
		assertFalse(Game.map.isBlocked(hero.attrs[8], hero.attrs[9]));
	}

	@Test
	public void t04_fiveAndFireAttack()
	{
		standAt(72, 200);
		GameHarness.press('5');
		// attrs[3] is the action state, and 3 is the first attack.
		assertEquals(3, hero.attrs[3]);
		assertTrue(until(40, () -> hero.attrs[3] == 0));
		GameHarness.press(GameHarness.FIRE);
		assertEquals(3, hero.attrs[3]);
	}

	@Test
	public void t05_attackKeysChainTheComboSteps()
	{
		standAt(72, 200);
		boolean[] seen = new boolean[40];
		// Sixteen presses with no waiting: each press during a blow moves the combo on, so states
		// 3 to 6 must all show.
		for (int i = 0; i < 16; i++)
		{
			GameHarness.press('5');
			seen[hero.attrs[3]] = true;
		}
		assertTrue(seen[3] && seen[4] && seen[5] && seen[6]);
		// running, then 5: the heavy attack
		assertTrue(until(60, () -> hero.attrs[3] == 0));
		GameHarness.press(GameHarness.RIGHT);
		// Pressed without a release, so RIGHT is still held when 5 comes.
		game().keyPress_m(GameHarness.RIGHT);
		GameHarness.frames(3);
		GameHarness.press('5');
		game().keyReleas_m(GameHarness.RIGHT);
		assertEquals(7, hero.attrs[3]);
	}

	static Game game()
	{
		return GameHarness.game;
	}

	@Test
	public void t06_skillRefusedWhenUnlearnedOutOfMpOrCoolingDown()
	{
		// set-up: past the tutorial stages (skills are free there); skill points given
		Game.progress = 3;
		standAt(72, 200);
		GameHarness.press('9');
		assertEquals(0, hero.attrs[3]);
		hero.stats[11] = 10;
		assertTrue(hero.skills[3].learn());
		hero.stats[4] = 0;
		GameHarness.press('9');
		assertEquals(0, hero.attrs[3]);
		assertTrue(textShown("Kh\u00f4ng \u0111\u1ee7 th\u1ec3 l\u1ef1c!"));
		hero.stats[4] = hero.stats[5];
		GameHarness.press('9');
		// A skill's state is 11 plus its index (see t07), so skill 3 gives 14.
		assertEquals(14, hero.attrs[3]);
		assertTrue(until(60, () -> hero.attrs[3] == 0));
		// The press comes straight after the cast ends, while the skill is still cooling down.
		GameHarness.press('9');
		assertEquals(0, hero.attrs[3]);
		assertTrue(textShown("K\u1ef9 n\u0103ng ch\u01b0a phu\u0323c h\u00f4\u0300i"));
	}

	@Test
	public void t07_skillKeysUseLearnedSkillsAndCostMpOnce()
	{
		int[] keys = { '1', '3', '7', '9', '*', '#' };
		for (int i = 0; i < 6; i++)
		{
			standAt(72, 200);
			hero.stats[11] = 10;
			if (!hero.skills[i].active)
				assertTrue(hero.skills[i].learn());
			hero.skills[i].setPendingPoints(0);
			hero.stats[4] = hero.stats[5];
			int mp = hero.stats[4];
			// The key goes down for exactly one frame, so the cost must be taken once: MP falls by
			// getFirstStat(), no more.
			game().keyPress_m(keys[i]);
			GameHarness.frame();
			assertEquals(11 + i, hero.attrs[3]);
			assertEquals(mp - hero.skills[i].getFirstStat(), hero.stats[4]);
			game().keyReleas_m(keys[i]);
			// The result is not asserted; the next round's standAt resets the state anyway.
			until(60, () -> hero.attrs[3] == 0);
		}
	}

	// set-up: stage 2 afresh, the hero at (x, y)
	static void freshStage(int x, int y)
	{
		Game.teleport(2, (short) x, (short) y, 1, false);
		GameHarness.frame();
	}

	// set-up: the hero stands 30 px left of the enemy, on its line
	static Enemy2 besideEnemy()
	{
		Enemy2 e = (Enemy2) actorOf(Enemy2.class);
		standAt(e.attrs[8] - 30, e.attrs[9]);
		return e;
	}

	@Test
	public void t10_enemyPatrolsItsPathThenTurnsToItsState()
	{
		freshStage(72, 200);
		Enemy2 e = (Enemy2) Game.actors[0];
		assertEquals(0, e.stats[37]);
		int y = e.attrs[9];
		GameHarness.frames(5);
		// The patrol of actors[0] runs up and down: x stays, y changes.
		assertEquals(e.attrs[8], Game.actors[0].attrs[8]);
		assertTrue(e.attrs[9] != y);
		assertTrue(until(300, () -> e.stats[37] == 1));
	}

	@Test
	public void t11_enemySeesTheHeroComesAndHitsHim()
	{
		// set-up: past the tutorial stages, where the hero takes no damage
		Game.progress = 3;
		freshStage(72, 200);
		// actors[1] is the enemy that does not patrol, so it is the one that comes for the hero.
		Enemy2 e = (Enemy2) Game.actors[1];
		standAt(e.attrs[8] - 60, e.attrs[9]);
		int hp = hero.stats[2];
		assertTrue(until(600, () -> hero.stats[2] < hp));
		// The hero is to its left, so it faces left (0).
		assertEquals(0, e.attrs[16]);
		assertTrue(Math.abs(e.attrs[8] - hero.attrs[8]) < 60);
	}

	@Test
	public void t12_hitEnemyShowsDamageDigitsAndMissesShowMiss()
	{
		freshStage(72, 200);
		Enemy2 e = besideEnemy();
		// set-up: the enemy never dodges nor dies, and cannot touch the hero
		e.stats[13] = 0;
		// stats[2] and stats[3] are kept in step with hp and maxHp.
		e.stats[2] = e.stats[3] = 1000;
		e.hp = e.maxHp = 1000;
		hero.stats[39] = 1000;
		int hp = e.stats[2];
		assertTrue(attackUntil(10, () -> e.stats[2] < hp));
		assertTrue(digitSpawned());
		int heroHp = hero.stats[2];
		assertTrue(until(600, () -> textShown("Tr\u01b0\u1ee3t!")));
		assertEquals(heroHp, hero.stats[2]);
		// This is undone so the later tests have a hero who can be hit.
		hero.stats[39] = 0;
	}

	// the combo meter's top tier (200 hits: "Ckich+200%") adds 200 % to the blow, more than the 100 % at 150
	@Test
	public void t12_1_topComboTierTriplesTheBlow()
	{
		freshStage(72, 200);
		Enemy2 e = besideEnemy();
		// set-up: no dodge, no defence, no critical blow, a combo of 200 that holds
		e.stats[13] = 0;
		e.stats[7] = 0;
		e.stats[2] = e.stats[3] = 30000;
		e.hp = e.maxHp = 30000;
		short crit = hero.stats[8];
		hero.stats[8] = 0;
		// comboHits holds the hit count times 50, so 200 hits is 10000.
		hero.comboHits = 200 * 50;
		hero.comboTimer = 0;
		Player.bestDamage = 0;
		assertTrue(attackUntil(10, () -> e.stats[2] < 30000));
		// With no defence and no critical, +200 % makes the blow at least 3 × attack (stats[6]).
		assertTrue(Player.bestDamage >= 3 * hero.stats[6]);
		hero.stats[8] = crit;
	}

	// difficulty 1 and 2 raise the monsters' values by 50 % and 100 %, their health among them
	@Test
	public void t12_2_difficultyRaisesTheEnemiesHealth()
	{
		freshStage(72, 200);
		Enemy2 normal = (Enemy2) actorOf(Enemy2.class);
		GameConfig.difficulty = 2;
		freshStage(72, 200);
		// Difficulty is set back before asserting, so the later stages load at normal difficulty.
		GameConfig.difficulty = 0;
		Enemy2 e = (Enemy2) actorOf(Enemy2.class);
		// Difficulty 2 adds 100 %: a 100 HP enemy gets 200.
		assertEquals(2 * normal.maxHp, e.maxHp);
		assertEquals(e.maxHp, e.hp);
		assertEquals(e.stats[3], e.maxHp);
	}

	@Test
	public void t13_killedEnemyDiesDropsLootAndGivesExperience()
	{
		freshStage(72, 200);
		Enemy2 e = besideEnemy();
		// set-up: one blow kills it and the loot drops for sure
		e.stats[13] = 0;
		e.stats[2] = 1;
		e.hp = 1;
		e.stats[40] = 100;
		// and the pool drop too, with a hero whose stun resistance (stats[41]) is no pool number
		short luck = hero.stats[32];
		hero.stats[32] = 100;
		hero.stats[41] = 30;
		int kills = Game.killCount;
		int exp = hero.experience;
		int loot = Companion.groundItems.size();
		assertTrue(attackUntil(10, () -> e.hasFlag(16384)));
		assertTrue(until(100, () -> e.hasFlag(8192)));
		GameHarness.frame();
		// attrs[1] is the actor's slot in Game.actors. One frame after removal, the slot is empty.
		assertNull(Game.actors[e.attrs[1]]);
		assertEquals(kills + 1, Game.killCount);
		assertTrue(hero.experience > exp);
		// At least two new items: the sure drop and the pool drop.
		assertTrue(Companion.groundItems.size() > loot + 1);
		hero.stats[32] = luck;
		hero.stats[41] = 0;
	}

	@Test
	public void t14_destructibleBreaksAndDrops()
	{
		freshStage(72, 200);
		SkillUnit u = (SkillUnit) actorOf(SkillUnit.class);
		standAt(u.attrs[8] - 20, u.attrs[9]);
		int loot = Companion.groundItems.size();
		int broken = Game.destroyedCount;
		assertTrue(attackUntil(10, () -> u.hasFlag(8192)));
		assertEquals(broken + 1, Game.destroyedCount);
		assertTrue(Companion.groundItems.size() > loot);
	}

	@Test
	public void t15_heroPicksLootUp()
	{
		// The first ground item is the one t14's jar dropped. It is read before the gem goes in
		// front of it.
		Pickup p = (Pickup) Companion.groundItems.elementAt(0);
		standAt(hero.attrs[8], hero.attrs[9]);
		// set-up: a gem worth 10 gold at the hero's feet
		Gem gem = (Gem) Game.acquire(Game.createEntity(Pickup.KIND_GEM), false);
		gem.setPosition(hero.attrs[8], hero.attrs[9]);
		Companion.groundItems.insertElementAt(gem, 0);
		int gold = Game.gold;
		GameHarness.press('5');
		// Pressing 5 over an item picks it up (state 23) instead of attacking.
		assertEquals(23, hero.attrs[3]);
		assertEquals(gold + 10, Game.gold);
		assertFalse(Companion.groundItems.contains(gem));
		// the item the destructible dropped goes to the bag
		int bag = hero.bag.size();
		until(30, () -> hero.attrs[3] == 0);
		standAt(p.attrs[8], p.attrs[9]);
		GameHarness.press('5');
		assertFalse(Companion.groundItems.contains(p));
		// The item may go to the bag or be put on, so both are counted.
		assertTrue(hero.bag.size() + hero.equipment.size() > bag);
	}

	// set-up: one blow kills the enemy beside the hero
	static Enemy2 weakEnemyBeside()
	{
		Enemy2 e = besideEnemy();
		e.stats[13] = 0;
		e.stats[2] = 1;
		e.hp = 1;
		return e;
	}

	@Test
	public void t16_experienceLevelsTheHeroUp()
	{
		freshStage(72, 200);
		Enemy2 e = weakEnemyBeside();
		// set-up: one point short of the next level
		hero.experience = hero.nextLevelExp - 1;
		int level = hero.stats[0];
		int maxHp = hero.stats[3];
		int points = hero.stats[11];
		assertTrue(attackUntil(10, () -> e.hasFlag(8192)));
		GameHarness.frame();
		assertEquals(level + 1, hero.stats[0]);
		assertTrue(hero.stats[3] > maxHp);
		// Each level gives 2 skill points.
		assertEquals(points + 2, hero.stats[11]);
		// The leftover experience is below the new threshold, so exactly one level is gained.
		assertTrue(hero.experience < hero.nextLevelExp);
	}

	@Test
	public void t17_companionFollowsAndAddsToCombos()
	{
		freshStage(72, 200);
		// set-up: Eve joins
		Companion eve = (Companion) Companion.all.elementAt(0);
		assertTrue(hero.setPet(eve));
		assertSame(eve, Game.actors[eve.attrs[1]]);
		GameHarness.hold(GameHarness.RIGHT, 20);
		GameHarness.frames(20);
		// The companion settles 30 px behind the hero and 10 px above him, within 8 px.
		assertTrue(Math.abs(eve.attrs[8] - (hero.attrs[8] - 30)) < 8);
		assertTrue(Math.abs(eve.attrs[9] - (hero.attrs[9] - 10)) < 8);
		Enemy2 e = besideEnemy();
		e.stats[13] = 0;
		e.stats[2] = e.stats[3] = 1000;
		e.hp = e.maxHp = 1000;
		hero.comboHits = 0;
		assertTrue(attackUntil(10, () -> hero.comboHits > 0));
		// With the companion along, comboHits only grows in steps of 52.
		assertEquals(0, hero.comboHits % 52);
	}

	@Test
	public void t18_bossFightsAndDies()
	{
		// set-up: past the tutorial; stage 11 (a boss stage) entered directly
		Game.progress = 3;
		Game.teleport(11, (short) 72, (short) 200, 1, false);
		GameHarness.frame();
		Boss boss = (Boss) actorOf(Boss.class);
		standAt(boss.attrs[8] - 50, boss.attrs[9]);
		int maxHp = hero.stats[3];
		// Raised so the boss's blows cannot kill him; restored at the end of the test.
		hero.stats[2] = hero.stats[3] = 30000;
		assertTrue(until(600, () -> hero.stats[2] < 30000));
		standAt(boss.attrs[8] - 30, boss.attrs[9]);
		int hp = boss.stats[2];
		assertTrue(attackUntil(10, () -> boss.stats[2] < hp));
		// a skill's projectile hurts it too, from out of its reach
		standAt(boss.attrs[8] - 110, boss.attrs[9]);
		// The skill key is only taken once the hero is idle.
		assertTrue(until(100, () -> hero.attrs[3] == 0));
		hero.skills[0].setPendingPoints(0);
		int hpBeforeSkill = boss.stats[2];
		GameHarness.press('1');
		assertEquals(11, hero.attrs[3]);
		assertTrue(until(60, () -> boss.stats[2] < hpBeforeSkill));
		standAt(boss.attrs[8] - 30, boss.attrs[9]);
		boss.stats[2] = 1;
		int kills = Game.killCount;
		assertTrue(attackUntil(10, () -> boss.attrs[3] == 7));
		assertTrue(until(100, () -> boss.hasFlag(8192)));
		// it counts as a kill, like any other
		assertEquals(kills + 1, Game.killCount);
		hero.stats[2] = hero.stats[3] = (short) maxHp;
	}

	@Test
	public void t20_heroTakesNoDamageInTheTutorialStages()
	{
		Game.progress = 0;
		freshStage(72, 200);
		besideEnemy();
		int hp = hero.stats[2];
		Game.playerHit = false;
		// playerHit shows a blow landed, even though HP stays the same.
		assertTrue(until(600, () -> Game.playerHit));
		assertEquals(hp, hero.stats[2]);
	}

	@Test
	public void t21_blowWeakerThanTheBossDefenceDoesNotHealIt()
	{
		Game.teleport(11, (short) 72, (short) 200, 1, false);
		GameHarness.frame();
		Boss boss = (Boss) actorOf(Boss.class);
		standAt(boss.attrs[8] - 30, boss.attrs[9]);
		// set-up: a hero far weaker than the boss's defence
		short attack = hero.stats[6], crit = hero.stats[8];
		hero.stats[6] = 1;
		hero.stats[8] = 0;
		int hp = boss.stats[2];
		assertTrue(attackUntil(10, () -> boss.stats[2] != hp));
		// Any change at all is waited for, so a blow that raised HP would be caught here.
		assertTrue(boss.stats[2] < hp);
		hero.stats[6] = attack;
		hero.stats[8] = crit;
	}

	@Test
	public void t22_aBlowsHitStopNeverFreezesTheFighterInItsNextState()
	{
		freshStage(72, 200);
		// the hero knocked back in the tick his own blow landed
		hero.hitLanded = true;
		hero.setState((short) 25);
		// State 25 must end on its own within 60 frames.
		assertTrue(until(60, () -> hero.attrs[3] != 25));
		// an enemy (one that does not patrol) hurt while its swing at a hero off its lane held it
		Enemy2 e = (Enemy2) Game.actors[1];
		e.hitLanded = true;
		e.setState((short) 10);
		assertTrue(until(60, () -> e.attrs[3] != 10));
	}

	// set-up: the stage's enemies taken off (the fights are the tests above): the stage is cleared
	static void clearEnemies(int stage)
	{
		Game.teleport(stage, (short) 72, (short) 200, 1, false);
		for (int i = 0; i < Game.actors.length; i++)
			if (Game.actors[i] instanceof Enemy2)
				Game.actors[i].setFlag(8192);
		GameHarness.frame();
		// A cleared stage switches the menu frame to 18.
		assertEquals(18, GameConfig.currentFrame);
	}

	@Test
	public void t23_companionsJoinAtTheFirstClearAndTheFirstBossStage()
	{
		// flags[9] counts the companions that have joined. No earlier test may have cleared a
		// stage.
		assertEquals(0, Game.flags[9]);
		clearEnemies(2);
		assertEquals(1, Game.flags[9]); // Eve
		clearEnemies(11);
		assertEquals(2, Game.flags[9]); // both
	}

	@Test
	public void t24_oneSkillCastSpawnsOneProjectile()
	{
		// the town: no enemies, so every effect on the stage is the hero's
		Game.teleport(3, (short) 1160, (short) 200, 1, false);
		GameHarness.frame();
		hero.skills[0].setPendingPoints(0);
		hero.stats[4] = hero.stats[5];
		// An identity set, so one effect seen over many frames counts once.
		java.util.Set<Entity> shots = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		GameHarness.press('1');
		for (int f = 0; f < 30; f++)
		{
			for (int i = 0; i < Game.actors.length; i++)
				if (Game.actors[i] instanceof Effects)
					shots.add(Game.actors[i]);
			GameHarness.frame();
		}
		assertEquals(1, shots.size());
	}

	@Test
	public void t26_heroKnockedUpByTheKillingBlowStandsInTown()
	{
		Game.progress = 3;
		freshStage(72, 200);
		besideEnemy();
		hero.stats[2] = 1;
		// Game.state 17 follows the hero's death here.
		assertTrue(until(600, () -> Game.state == 17));
		// set-up: the killing blow knocked him up over the stage's ground line 350
		hero.airborne = true;
		hero.groundY = 350;
		GameHarness.frames(10);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.FIRE);
		GameHarness.frames(30);
		// the town's revive point, tile (72, 12)
		assertEquals(12 * Game.map.tileHeight + (Game.map.tileHeight >> 1), hero.attrs[9]);
		assertFalse(hero.airborne);
	}

	@Test
	public void t27_stageResultsCountOnlyTheStageJustCleared()
	{
		// set-up: hurt, time spent and a combo made in the stage before
		hero.damageTaken = 50;
		hero.frameCount = 500;
		hero.combo = 36;
		clearEnemies(4);
		assertEquals(0, hero.damageTaken);
		assertEquals(0, hero.combo);
		// At most 1, allowing for the frame clearEnemies itself ran.
		assertTrue(hero.frameCount <= 1);
	}
}
