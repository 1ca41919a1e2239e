import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import keyboard.hero.MrAn;

// The main canvas: holds every world and state static, runs the main loop and the state machine, and draws the
// play scene (stage map, actors, ground items, effects, texts, HUD) and its NPC dialogue.
public final class Game extends MrAn implements Runnable
{
	// ---- state machine: 1 start-up loading (until Loader), 0 new game start, 2 title, 4 play, 8 NPC dialogue,
	// 15 story, 17 frames (GameConfig), 78 arena result
	public static int state = 1;
	public static int lastState;
	public static int afterStoryState;
	public static boolean exitRequested;
	public static boolean restricted = true;
	public static boolean menuLoaded;
	public static boolean running;
	public static long frameDelay = 70L;
	public static int tickPeriod = 14;
	public static long baseTime;
	public static long timeLeft;
	private static boolean paused;
	private static boolean restrictionPrompt;
	private static int ticks;

	// the trial covers the stages before this one; clearing it ends the trial until the game is activated
	private static final int TRIAL_LAST_STAGE = 5;
	private static final int FIRST_STAGE = 2;
	private static final int LAST_STAGE = 29;
	// the stage of the first boss: clearing it brings the second companion
	private static final int FIRST_BOSS_STAGE = 11;

	// ---- world
	public static Player player;
	public static StageMap map;
	public static int stage;
	public static Entity[] actors = new Entity[64];
	public static short[] enemyIndices = new short[64];
	public static int enemyCount;
	public static short[] objectIndices = new short[64];
	public static int objectCount;
	private static Entity[] prototypes = new Entity[14];
	private static Entity[] drawList = new Entity[65];
	public static Vector events = new Vector();
	public static Vector floatingTexts = new Vector();
	public static Vector questCounters = new Vector();
	public static int cameraX, cameraY;
	public static short[] viewRect = new short[4];
	private static Entity followed;
	private static int followSpeed;
	private static int shakeAmplitude, shakeTicks;
	public static int killCount;
	public static int destroyedCount;
	private static int scoredKills;
	public static int pendingScore;
	public static boolean playerHit;
	public static boolean skipItemBonus;
	public static boolean comboEnabled = true;
	public static int progress;
	public static short[] flags = new short[64];
	public static short heroType;
	public static int gold;
	public static boolean[][] stageFlags = new boolean[3][30];
	public static boolean[] slotUsed = new boolean[3];
	// the slot has reached a stage past the trial's last one (by any way)
	public static boolean[] trialOver = new boolean[3];
	public static boolean returnToEvent;
	public static String stageTitle;
	private static int bannerTicks;
	private static int stageEnemies;

	// NPCs and portals of the stage: {service, x, y, arg1, arg2, kills (quest)} and {name, line}
	private static final int NPC_TALK = 0, NPC_SHOP = 1, NPC_EXCHANGE = 2, NPC_TRAVEL = 3, NPC_PORTAL = 4, NPC_QUEST = 5,
			NPC_ARENA = 6;
	private static Vector npcs = new Vector();
	private static Vector npcTexts = new Vector();
	private static int touchedNpc = -1;
	private static int talkingNpc = -1;

	// quest navigation: points of the stage's ways out, the one aimed at, and the marked one
	public static int navState;
	public static short[][] pathNodes;
	public static short[] pathTarget;
	public static short[] trackMark;
	public static Image questArrow;

	// arena against a recorded rival
	public static boolean challengeMode;
	public static String[] enemyParams;
	public static int reward;
	public static boolean enemyDefeated;

	// on-line score
	public static int score;
	public static boolean uploading;
	public static boolean uploadStarted;

	// ---- graphics and texts
	public static AnimModel[] renderers;
	public static int rendererIndex = 13;
	public static short effectSheet = 12;
	public static AnimModel[] animations;
	public static AnimModel[] classSprites = new AnimModel[2];
	public static Part[] spriteData = new Part[20];
	public static Image digitsImage, digitsDownImage, digitsUpImage;
	public static Image comboBarImage, equippedMark, lockIcon, progressBar, frameImage, cursorImage;
	public static String cursorLabel;
	public static int cursorLabelColor;
	public static String[] choices;
	public static String[] bannerLines, pageLines;
	public static boolean wideScreen = true;

	public static String[] helpTexts = {
		"Di chuy\u1ec3n: ph\u00edm 2, 4, 6, 8 ho\u1eb7c ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng; b\u1ea5m nhanh hai l\u1ea7n "
		+ "m\u1ed9t h\u01b0\u1edbng \u0111\u1ec3 ch\u1ea1y. T\u1ea5n c\u00f4ng: ph\u00edm 5 ho\u1eb7c ph\u00edm gi\u1eefa, gi\u1eef "
		+ "\u0111\u1ec3 \u0111\u00e1nh li\u00ean ti\u1ebfp; \u0111\u1ee9ng c\u1ea1nh v\u1eadt ph\u1ea9m r\u01a1i v\u00e0 "
		+ "t\u1ea5n c\u00f4ng \u0111\u1ec3 nh\u1eb7t. K\u1ef9 n\u0103ng: ph\u00edm 1, 3, 7, 9, * v\u00e0 # theo "
		+ "c\u00e1ch g\u00e1n trong b\u1ea3ng k\u1ef9 n\u0103ng. Ph\u00edm m\u1ec1m tr\u00e1i m\u1edf menu nh\u00e2n "
		+ "v\u1eadt: thu\u1ed9c t\u00ednh, t\u00fai \u0111\u1ed3, k\u1ef9 n\u0103ng, \u0111\u1ed3ng h\u00e0nh v\u00e0 "
		+ "h\u1ec7 th\u1ed1ng. Ph\u00edm m\u1ec1m ph\u1ea3i m\u1edf c\u1eeda h\u00e0ng. \u0110i t\u1edbi nh\u00e2n "
		+ "v\u1eadt trong th\u00e0nh \u0111\u1ec3 mua b\u00e1n, g\u1eedi \u0111\u1ed3, \u0111\u1ed5i nguy\u00ean "
		+ "li\u1ec7u; \u0111i v\u00e0o c\u1ed5ng \u00e1nh s\u00e1ng \u0111\u1ec3 sang v\u00f9ng kh\u00e1c. Ti\u00eau "
		+ "di\u1ec7t h\u1ebft qu\u00e1i trong m\u00e0n \u0111\u1ec3 xem k\u1ebft qu\u1ea3. Tr\u00f2 ch\u01a1i t\u1ef1 "
		+ "l\u01b0u khi sang m\u00e0n m\u1edbi."
	};
	public static String[] infoTexts = {
		"Kho b\u00e1u Al Rander - tr\u00f2 ch\u01a1i nh\u1eadp vai h\u00e0nh \u0111\u1ed9ng. Victor v\u00e0 Ina "
		+ "l\u00ean \u0111\u01b0\u1eddng t\u1edbi Al Rander, n\u01a1i t\u1eadn c\u00f9ng c\u1ee7a tr\u00e1i "
		+ "\u0111\u1ea5t, \u0111\u1ec3 t\u00ecm kho b\u00e1u huy\u1ec1n tho\u1ea1i. Ch\u1ecdn Ki\u1ebfm kh\u00e1ch "
		+ "ho\u1eb7c Th\u01b0\u01a1ng \u0111\u1ea5u s\u0129, v\u01b0\u1ee3t qua c\u00e1c v\u00f9ng \u0111\u1ea5t "
		+ "Dalans, Roland v\u00e0 Ayer, thu th\u1eadp trang b\u1ecb, k\u1ef9 n\u0103ng v\u00e0 b\u1ea1n \u0111\u1ed3ng "
		+ "h\u00e0nh. Ph\u00e1t tri\u1ec3n: Studio V\u00ed D\u1ee5."
	};

	public Game()
	{
		// The loop thread starts as soon as the canvas is built.
		new Thread(this).start();
	}

	// ------------------------------------------------------------------ main loop

	public void run()
	{
		while (!exitRequested)
		{
			long start = System.currentTimeMillis();
			if (!paused)
				tick();
			// Sleeps for the rest of the 70 ms frame, but at least 1 ms even when the frame
			// overran.
			long wait = frameDelay - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait < 1 ? 1 : wait);
			}
			catch (InterruptedException e)
			{
			}
		}
		// The MIDlet is destroyed once the loop ends.
		CMIDlet.instance.destroyApp(true);
	}

	// one frame of the main loop: update the current state, draw it, then age the keys
	private void tick()
	{
		// The state before update tells ageKeys whether it changed during this frame.
		int before = state;
		update();
		// the keys are aged before the paint: a key pressed while the frame is painted counts for the next tick
		ageKeys(before);
		repai_m();
		serviceRepaints();
		// pendingScore holds one frame's score gain and is cleared after the paint.
		pendingScore = 0;
	}

	/**
	 * The same key aging and score reset as tick, for frames run without the main loop's paint.
	 */
	static void endFrame(int before)
	{
		pendingScore = 0;
		ageKeys(before);
	}

	private static void ageKeys(int before)
	{
		// play reads held keys; menus, and the first tick of a new state, act once per key press
		if (state == 4 && before == 4)
			Input.endFrame();
		else
			Input.clear();
	}

	public void hideNotify()
	{
		paused = true;
	}

	public void showNotify()
	{
		// Releases that came while hidden were missed, so every key starts up again.
		Input.clear();
		paused = false;
	}

	public void keyPress_m(int keyCode)
	{
		Input.keyDown(standardKey(keyCode));
	}

	public void keyReleas_m(int keyCode)
	{
		Input.keyUp(standardKey(keyCode));
	}

	// the phone's own codes for the directions and FIRE become the standard negative codes
	private int standardKey(int keyCode)
	{
		// Codes that are already standard pass through unchanged. Others are mapped by game
		// action, and unmapped ones become 0.
		if (keyCode >= -7 && keyCode <= -1 || keyCode == -10 || keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9
				|| keyCode == KEY_STAR || keyCode == KEY_POUND)
			return keyCode;
		try
		{
			switch (getGameAction(keyCode))
			{
				case UP: return -1;
				case DOWN: return -2;
				case LEFT: return -3;
				case RIGHT: return -4;
				case FIRE: return -5;
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		return 0;
	}

	static void update()
	{
		switch (state)
		{
			case 0:
				startNewGame();
				break;
			case 2:
				if (restrictionPrompt)
					updateRestrictionPrompt();
				else
					MenuScreen.update();
				break;
			case 4:
				updatePlay();
				break;
			case 8:
				updateDialogue();
				break;
			case 15:
				MenuScreen.updateStory();
				break;
			case 17:
				GameConfig.updateFrame();
				break;
			case 78:
				updateArenaResult();
				break;
		}
	}

	protected void PAINT(Graphics g)
	{
		switch (state)
		{
			case 2:
				MenuScreen.paint(g);
				if (restrictionPrompt)
					paintRestrictionPrompt(g);
				break;
			case 4:
				paintScene(g);
				paintHud(g);
				break;
			case 8:
				paintScene(g);
				paintDialogue(g);
				break;
			case 15:
				MenuScreen.paintStory(g);
				break;
			case 17:
				if (running)
					paintScene(g);
				else
					clearScreen(g, 0);
				GameConfig.paintFrame(g);
				break;
			case 78:
				paintScene(g);
				paintArenaResult(g);
				break;
			default:
				clearScreen(g, 0);
				MathUtil.drawText(g, "\u0110ang t\u1ea3i...", 120, 160, Graphics.HCENTER | Graphics.BOTTOM, 0xFFFFFF, -1);
				break;
		}
	}

	// ------------------------------------------------------------------ states

	public static final void setState(int s)
	{
		// Leave hooks run before the state changes.
		if (state == 17 && s != 17)
			GameConfig.leaveFrame();
		if (state == 2 && s != 2)
			MenuScreen.leave();
		// the title's images are loaded before the loop can paint state 2 (Loader sets it from startApp's thread)
		if (s == 2 && !MenuScreen.active)
			MenuScreen.enter();
		// lastState changes only on a real change, so setting the same state again keeps the
		// previous one.
		if (s != state)
			lastState = state;
		state = s;
		switch (s)
		{
			case 2:
				if (MenuScreen.state == 1 || MenuScreen.state == 3)
					MenuScreen.updateLevelSelect();
				break;
			case 15:
				MenuScreen.resetStory();
				afterStoryState = 0;
				break;
			case 17:
				// Opening the frames from play with the hero killed goes to frame 31.
				if (lastState == 4 && player.hasFlag(16384))
					GameConfig.setFrame(31);
				break;
		}
	}

	public static final void requestExit()
	{
		exitRequested = true;
	}

	// The trial gate: once a slot has cleared the trial's last stage or reached one past it, New game and Continue need
	// the game activated (mall item 1); the player is told and offered the activation.
	public static final boolean checkRestriction()
	{
		// An activated game is never gated.
		if (Loader.unlocked[1])
			return false;
		prepareLevels();
		for (int i = 0; i < 3; i++)
		{
			// One slot past the trial gates New game and Continue for every slot.
			if (stageFlags[i][TRIAL_LAST_STAGE] || trialOver[i])
			{
				restrictionPrompt = true;
				return true;
			}
		}
		return false;
	}

	// the payment's refusal stays on the title until a key closes it
	private static void updateRestrictionPrompt()
	{
		if (GameConfig.hasMessage)
		{
			GameConfig.isBlockingDialog();
			// The prompt stays open while a message is showing.
			restrictionPrompt = GameConfig.hasMessage;
		}
		else if (Input.isPressed(327680))
		{
			Loader.buy((byte) 1);
			restrictionPrompt = GameConfig.hasMessage;
		}
		else if (Input.isPressed(131072))
			restrictionPrompt = false;
	}

	private static void paintRestrictionPrompt(Graphics g)
	{
		if (GameConfig.hasMessage)
		{
			UiRenderer.showMessage(g, GameConfig.message);
			return;
		}
		paintTextBox(g, "B\u1ea3n d\u00f9ng th\u1eed \u0111\u00e3 k\u1ebft th\u00fac. K\u00edch ho\u1ea1t tr\u00f2 ch\u01a1i "
				+ "\u0111\u1ec3 ch\u01a1i ti\u1ebfp?", 110);
		drawSoftKeys(g, "\u0110\u00f4\u0300ng y\u0301", "Tr\u01a1\u0309 v\u00ea\u0300", 0xFFFFFF, -1);
	}

	// Reads the public record of every slot (stages cleared, slot used) once for the slot list and the trial gate
	public static final void prepareLevels()
	{
		// Slot records are read only once per run.
		if (menuLoaded)
			return;
		for (int i = 1; i <= 3; i++)
			SaveSlots.read("RMS_SJL_PUB_HD2", i);
		menuLoaded = true;
	}

	// State 0: the class is chosen and the story told; build the hero and enter the first stage
	private static void startNewGame()
	{
		progress = 0;
		// Flags start afresh. flags[45] then gets bit 1 and bit 2 from the two companions bought
		// in the store.
		flags = new short[64];
		// companions bought once (Loader's own store) are owned in every new game
		flags[45] = (short) ((Loader.unlocked[6] ? 1 : 0) | (Loader.unlocked[7] ? 2 : 0));
		questCounters = new Vector();
		killCount = destroyedCount = scoredKills = 0;
		newHero();
		// the first level's experience need (initialize leaves it 0: the hero would level up at once)
		player.updateStats();
		loadStage(FIRST_STAGE, -1, -1);
		setState(4);
		// Saved after entering the first stage, so the slot starts there.
		save();
	}

	// the hero of class heroType, with its template (attrs[26] = stamina cost of the heavy attacks)
	public static final void newHero()
	{
		player = new Player();
		// Type 8 builds a Player through newEntity.
		short[] template = new short[57];
		template[0] = 8;
		template[5] = -1;
		template[6] = heroType;
		template[15] = 1;
		template[16] = 1;
		template[26] = 5;
		player.attrs = template;
		player.initialize();
		player.setFlag(16);
		player.setFlag(8);
	}

	// After SaveSlots.read of the slot: build the hero, read the hero record into it and enter the saved stage
	public static final void loadGame(int savedProgress)
	{
		progress = savedProgress;
		newHero();
		// Read after newHero, so the saved record fills the new hero.
		SaveSlots.read("RMS_SJL_ROL_HD2", SaveSlots.current);
		// a tracked quest shows its way again
		if (Task.trackedId != -1)
			navState = 2;
		loadStage(stage, player.attrs[8], player.attrs[9]);
		setState(4);
	}

	// Stage travel (frame 34): go to the stage the NPC or portal leads to
	public static final void enterStage(Player gate)
	{
		// openTravel stored the target stage in attrs[15].
		loadStage(gate.attrs[15], -1, -1);
		setState(4);
		save();
	}

	// Moves the hero to (x, y) of the stage; revive brings him back on his feet (town revive of frame 31)
	public static final void teleport(int stageId, short x, short y, int facing, boolean revive)
	{
		if (revive)
		{
			player.clearFlag(8192);
			player.clearFlag(16384);
			player.setFlag(16);
			player.setFlag(8);
		}
		player.wantedFacing = (short) facing;
		// The hero is stood up before the stage is loaded.
		player.setState((short) 0);
		loadStage(stageId, x, y);
		setState(4);
	}

	static void save()
	{
		// A save writes all three records of the current slot.
		SaveSlots.save("RMS_SJL_ROL_HD2", SaveSlots.current);
		SaveSlots.save("RMS_SJL_SEN_HD2", SaveSlots.current);
		SaveSlots.save("RMS_SJL_PUB_HD2", SaveSlots.current);
	}

	// Frees the stage's entities, ground items, effects, texts and NPCs
	public static final void clearStage()
	{
		// The hero is never placed in actors, so clearing them keeps him.
		for (int i = 0; i < actors.length; i++)
			actors[i] = null;
		enemyCount = 0;
		objectCount = 0;
		Companion.groundItems.removeAllElements();
		events.removeAllElements();
		floatingTexts.removeAllElements();
		npcs.removeAllElements();
		npcTexts.removeAllElements();
		for (int i = 0; i < Effect.effects.length; i++)
			Effect.effects[i] = null;
		for (int i = 0; i < Effect.overlays.length; i++)
			Effect.overlays[i] = null;
		touchedNpc = -1;
		talkingNpc = -1;
	}

	// Back to the title: forget the game that was played
	public static final void resetData()
	{
		// the companion leaves with the hero (it stays free for the next game)
		if (player != null)
			player.dismissCompanion();
		player = null;
		map = null;
		stage = 0;
		progress = 0;
		gold = 0;
		heroType = 0;
		flags = new short[64];
		questCounters = new Vector();
		killCount = destroyedCount = scoredKills = 0;
		cameraX = cameraY = 0;
		followed = null;
		navState = 0;
		pathNodes = null;
		pathTarget = null;
		trackMark = null;
		challengeMode = false;
		enemyParams = null;
		reward = 0;
		enemyDefeated = false;
		timeLeft = 0;
		bannerTicks = 0;
		// and the rest of what a slot holds: quests, warehouse, records (a new game starts without them)
		for (int i = 0; i < Task.byId.length; i++)
			if (Task.byId[i] != null)
				Task.byId[i].status = 0;
		Task.trackedId = -1;
		MenuScreen.cacheByKey.clear();
		MenuScreen.pendingByKey.clear();
		Player.bestCombo = Player.bestDamage = 0;
		Player.autoPotion = true;
		Achievements.unlocked = new boolean[30];
		Achievements.score = 0;
	}

	// Reads the stage file, builds what stands on it and puts the hero at (x, y), or at the stage start if x < 0
	private static void loadStage(int id, int x, int y)
	{
		clearStage();
		if (map != null)
			map.unload();
		stage = id;
		// Reaching any stage past the trial marks the slot, however it got there.
		// SaveSlots.current runs from 1 to 3.
		if (id > TRIAL_LAST_STAGE)
			trialOver[SaveSlots.current - 1] = true;
		map = StageMap.load(id);
		stageTitle = map.name;
		bannerTicks = 30;
		stageEnemies = 0;
		for (int i = 0; i < map.records.size(); i++)
		{
			String[] r = (String[]) map.records.elementAt(i);
			// Tile coordinates become the pixel centre of the tile: tile 3 with a width of 16
			// gives 56.
			int px = Integer.parseInt(r[1]) * map.tileWidth + (map.tileWidth >> 1);
			int py = Integer.parseInt(r[2]) * map.tileHeight + (map.tileHeight >> 1);
			if (r[0].equals("npc"))
			{
				// An unknown service name falls back to talk.
				int service = r[3].equals("shop") ? NPC_SHOP : r[3].equals("exchange") ? NPC_EXCHANGE
						: r[3].equals("travel") ? NPC_TRAVEL : r[3].equals("portal") ? NPC_PORTAL
						: r[3].equals("quest") ? NPC_QUEST : r[3].equals("arena") ? NPC_ARENA : NPC_TALK;
				// a quest giver has one field more (the kills), before its name
				int nameField = service == NPC_QUEST ? 7 : 6;
				npcs.addElement(new short[] { (short) service, (short) px, (short) py, Short.parseShort(r[4]),
						Short.parseShort(r[5]), nameField == 7 ? Short.parseShort(r[6]) : 0 });
				StringBuffer line = new StringBuffer();
				// The remaining fields are joined with spaces to form the line. Underscores in the
				// name become spaces.
				for (int k = nameField + 1; k < r.length; k++)
					line.append(k > nameField + 1 ? " " : "").append(r[k]);
				npcTexts.addElement(new String[] { r[nameField].replace('_', ' '), line.toString() });
				continue;
			}
			// enemy / boss / unit: anim set, flags, then the template values from attrs[15] on
			short[] template = new short[57];
			// enemy is 1, boss is 2, and any other record type is 3 (a unit).
			template[0] = (short) (r[0].equals("enemy") ? 1 : r[0].equals("boss") ? 2 : 3);
			template[5] = -1;
			template[6] = Short.parseShort(r[3]);
			template[8] = (short) px;
			template[9] = (short) py;
			// Record field k goes to template[10 + k], so field 5 becomes attrs[15]. With 57
			// shorts, a record can have at most 47 fields.
			for (int k = 5; k < r.length; k++)
				template[10 + k] = Short.parseShort(r[k]);
			Entity e = createEntity(template, true);
			// The record's flags replace the entity's flags before initialize. Flags 16 and 8 are
			// added afterwards.
			e.flags = Integer.parseInt(r[4]);
			e.initialize();
			e.setFlag(16);
			e.setFlag(8);
			if (template[0] != 3)
				stageEnemies++;
		}
		// A negative x takes both coordinates from the map start.
		player.attrs[8] = (short) (x < 0 ? map.startX : x);
		player.attrs[9] = (short) (x < 0 ? map.startY : y);
		// on his feet: no fall left over from the last stage (airborne ones are drawn last)
		player.airborne = false;
		player.attrs[4] = 0;
		// the results page (frame 18) counts the time, the damage and the best combo of this stage only
		player.frameCount = player.damageTaken = player.combo = 0;
		if (player.pet != null)
			player.attachPetToPlayer();
		follow(player, 15);
		// 120 and 160 are half of the 240 x 320 view, so the hero starts centred.
		setCamera(player.attrs[8] - 120, player.attrs[9] - 160);
		// If the hero arrives standing on an NPC, it does not open until he steps off and back on.
		touchedNpc = npcAt(player.attrs[8], player.attrs[9]);
		running = true;
		if (navState != 0)
			navState = 2;
	}

	// ------------------------------------------------------------------ entities

	public static final int findFreeActorSlot()
	{
		for (int i = 0; i < actors.length; i++)
		{
			if (actors[i] == null)
				return i;
		}
		return -1;
	}

	// the class of a type id (attrs[0])
	private static Entity newEntity(int type)
	{
		switch (type)
		{
			case 1: return new Enemy2();
			case 2: return new Boss();
			case 3: return new SkillUnit();
			case 4: return new Companion();
			case 5: return new Pickup();
			case 6: return new Gem();
			case 7: return new EmptyActor();
			case 8: return new Player();
			case 9: return new Enemy();
			case 13: return new Effects();
		}
		return null;
	}

	// Builds the entity of class spawn[0] on the record; registered in a free slot of actors (null if none is free)
	public static final Entity createEntity(short[] spawn, boolean register)
	{
		Entity e = newEntity(spawn[0]);
		e.attrs = spawn;
		if (register)
		{
			int slot = findFreeActorSlot();
			// When no slot is free, the result is null and spawn[1] is left unchanged.
			if (slot == -1)
				return null;
			// attrs[1] keeps the slot so release can free it.
			spawn[1] = (short) slot;
			actors[slot] = e;
		}
		return e;
	}

	// The template of a loot kind: item pickup (anim 8, icon in attrs[7]) or gem worth 10 gold (anim 9)
	public static final Entity createEntity(int kind)
	{
		// Each kind's template is built once and then shared. prototypes only holds kinds below
		// 14.
		if (prototypes[kind] == null)
		{
			short[] template = new short[57];
			template[0] = (short) kind;
			template[5] = -1;
			template[6] = (short) (kind == Pickup.KIND_GEM ? 9 : 8);
			template[16] = 1;
			template[17] = 10;
			Entity e = newEntity(kind);
			e.attrs = template;
			prototypes[kind] = e;
		}
		return prototypes[kind];
	}

	// A fresh, initialised copy of the template with its own record; registered in actors when asked
	public static final Entity acquire(Entity proto, boolean register)
	{
		// The entity gets its own copy of the record, so changes to it never reach the template.
		short[] record = new short[proto.attrs.length];
		System.arraycopy(proto.attrs, 0, record, 0, record.length);
		Entity e;
		if ((e = createEntity(record, register)) == null)
			return null;
		// The template's flags are copied before initialize, which may read them.
		e.flags = proto.flags;
		e.initialize();
		e.setFlag(16);
		e.setFlag(8);
		return e;
	}

	// ------------------------------------------------------------------ play

	private static void updatePlay()
	{
		// the menu and the mall open only while the hero lives (a dead hero goes to the revive page)
		if (player.stats[2] > 0 && Input.isPressed(65536))
		{
			Input.clear();
			setState(17);
			GameConfig.setFrame(0);
			return;
		}
		if (player.stats[2] > 0 && Input.isPressed(131072))
		{
			Input.clear();
			setState(17);
			GameConfig.setFrame(29);
			return;
		}
		player.update();
		player.frameCount++;
		// One play-time unit every tickPeriod ticks: 14 * 70 ms, about one second.
		if (++ticks % tickPeriod == 0)
		{
			SaveSlots.playTimes[SaveSlots.current - 1]++;
			player.timers[0]++;
		}
		for (int i = 0; i < actors.length; i++)
		{
			Entity e;
			if ((e = actors[i]) == null)
				continue;
			// Removed entities are dropped on the next pass. One flagged during this loop is still
			// counted below, but is skipped there.
			if (e.hasFlag(8192))
				actors[i] = null;
			else
				e.update();
		}
		// The enemy and object index lists are rebuilt every tick, after all updates have run.
		enemyCount = 0;
		objectCount = 0;
		for (int i = 0; i < actors.length; i++)
		{
			Entity e;
			if ((e = actors[i]) == null || e.hasFlag(8192))
				continue;
			if (e instanceof Enemy2 || e instanceof Enemy)
				enemyIndices[enemyCount++] = (short) i;
			else if (!(e instanceof Effects))
				objectIndices[objectCount++] = (short) i;
		}
		while (events.size() > 0)
		{
			floatingTexts.addElement(events.elementAt(0));
			events.removeElementAt(0);
		}
		// Iterating backwards lets removeElementAt run without skipping the next text.
		for (int i = floatingTexts.size() - 1; i >= 0; i--)
		{
			if (((FloatingText) floatingTexts.elementAt(i)).update())
				floatingTexts.removeElementAt(i);
		}
		// 10 points for each kill made since the last tick.
		pendingScore += (killCount - scoredKills) * 10;
		scoredKills = killCount;
		if (followed != null)
		{
			int dx = followed.attrs[8] - 120 - cameraX;
			int dy = followed.attrs[9] - 160 - cameraY;
			// The camera moves at most followSpeed px per axis each tick: a gap of 40 with speed
			// 15 moves 15.
			dx = dx > followSpeed ? followSpeed : dx < -followSpeed ? -followSpeed : dx;
			dy = dy > followSpeed ? followSpeed : dy < -followSpeed ? -followSpeed : dy;
			setCamera(cameraX + dx, cameraY + dy);
		}
		if (shakeTicks > 0)
			shakeTicks--;
		if (bannerTicks > 0 && --bannerTicks == 0)
			UiRenderer.closeMessage();
		if (navState == 2)
			findWayOut();
		// An update above can change the state (for example, opening a page). Stop here when it
		// does.
		if (state != 4)
			return;
		if (challengeMode && timeLeft <= 0)
		{
			setState(78);
			return;
		}
		int npc = npcAt(player.attrs[8], player.attrs[9]);
		// no townsperson or portal opens during a duel
		if (npc != -1 && npc != touchedNpc && !challengeMode)
		{
			// touchedNpc is remembered, so an NPC opens only once and not again until the hero
			// steps off it.
			touchedNpc = npc;
			openNpc(npc);
			return;
		}
		touchedNpc = npc;
		// A stage counts as cleared only once per slot, and only if it had enemies. Units do not
		// count toward this.
		if (stageEnemies > 0 && enemyCount == 0 && !stageFlags[SaveSlots.current - 1][stage])
		{
			stageFlags[SaveSlots.current - 1][stage] = true;
			progress++;
			// the companions join with the story: Eve at the first clear, the second at the first boss's
			if (flags[9] < (stage == FIRST_BOSS_STAGE ? 2 : 1))
				flags[9] = (short) (stage == FIRST_BOSS_STAGE ? 2 : 1);
			GameConfig.bonusLevel = player.stats[0];
			save();
			setState(17);
			GameConfig.setFrame(18);
		}
	}

	// index of the NPC or portal whose 32 x 24 px square holds (x, y), -1 if none
	private static int npcAt(int x, int y)
	{
		for (int i = 0; i < npcs.size(); i++)
		{
			short[] n = (short[]) npcs.elementAt(i);
			// Half-extents are 16 and 12. The first NPC in the list wins.
			if (Math.abs(x - n[1]) < 16 && Math.abs(y - n[2]) < 12)
				return i;
		}
		return -1;
	}

	// A portal opens the travel frame at once; the other NPCs talk first (state 8)
	private static void openNpc(int index)
	{
		short[] n = (short[]) npcs.elementAt(index);
		if (n[0] == NPC_PORTAL)
		{
			openTravel(n);
			return;
		}
		talkingNpc = index;
		setState(8);
	}

	private static void openTravel(short[] n)
	{
		// A bare Player carries only the target stage in attrs[15]. It is never initialised or
		// registered.
		Player gate = new Player();
		gate.attrs = new short[57];
		gate.attrs[15] = n[3];
		GameConfig.travelGate = gate;
		setState(17);
		GameConfig.setFrame(34);
	}

	private static void updateDialogue()
	{
		// talkingNpc must be a valid index whenever state 8 runs.
		short[] n = (short[]) npcs.elementAt(talkingNpc);
		if (Input.isPressed(327680))
		{
			switch (n[0])
			{
				case NPC_SHOP:
					GameConfig.ownerId = (byte) n[3];
					GameConfig.subMode = (byte) n[4];
					setState(17);
					GameConfig.setFrame(23);
					return;
				case NPC_EXCHANGE:
					setState(17);
					GameConfig.setFrame(17);
					return;
				case NPC_TRAVEL:
					openTravel(n);
					return;
				case NPC_QUEST:
					takeOrFinishQuest(n);
					setState(4);
					return;
				case NPC_ARENA:
					startDuel(n);
					return;
				default:
					setState(4);
					return;
			}
		}
		if (Input.isPressed(131072))
			setState(4);
	}

	// an arena master {6, x, y, seconds}: OK starts a duel of that many seconds against the rival the arena service
	// sends, placed in front of the hero and facing him (Player.update counts timeLeft down by one a tick)
	private static void startDuel(short[] n)
	{
		enemyParams = ArenaService.findRival(player);
		short[] spawn = new short[57];
		spawn[0] = 9;
		spawn[5] = -1;
		// The rival faces the hero: 1 - facing.
		spawn[15] = spawn[16] = (short) (1 - player.attrs[16]);
		Enemy rival = (Enemy) createEntity(spawn, true);
		rival.initialize();
		// its level's experience need (initialize leaves it 0: it would level up at its first paint)
		rival.nextLevelExp = rival.computeStat(11, -1, -1);
		// 48 px ahead, on the side the hero faces.
		rival.attrs[8] = (short) (player.attrs[8] + (player.attrs[16] == 0 ? -48 : 48));
		rival.attrs[9] = player.attrs[9];
		challengeMode = true;
		// Seconds become ticks at tickPeriod per second: 30 s gives 420 ticks.
		timeLeft = n[3] * tickPeriod;
		setState(4);
	}

	// The kill counter of a task in questCounters: groups of {task, monster type, kills needed, kills made} (Enemy2
	// raises the last); index of the group, -1 if none
	private static int questGroup(int task)
	{
		// Steps through groups of four strings.
		for (int i = 0; i < questCounters.size(); i += 4)
			if (Integer.parseInt((String) questCounters.elementAt(i)) == task)
				return i;
		return -1;
	}

	// a quest giver {5, x, y, task, monster type, kills}: OK takes its task (status 1, with a kill counter), and once
	// the kills are made, finishes it (status 100) and gives the rewards of Task.getRewardText
	private static void takeOrFinishQuest(short[] n)
	{
		Task task = Task.byId[n[3]];
		int group = questGroup(n[3]);
		// A task is taken only if it is not finished and has no counter yet.
		if (task.status != 100 && group == -1)
		{
			task.status = 1;
			questCounters.addElement(String.valueOf(n[3]));
			questCounters.addElement(String.valueOf(n[4]));
			questCounters.addElement(String.valueOf(n[5]));
			questCounters.addElement("0");
		}
		else if (group != -1 && questCounters.elementAt(group + 3).equals(questCounters.elementAt(group + 2)))
		{
			// The counts are compared as strings, so they must be written the same way: "5" and
			// "05" differ.
			task.status = 100;
			// Removing four times at the same index works because the later elements shift down
			// each time.
			for (int i = 0; i < 4; i++)
				questCounters.removeElementAt(group);
			giveBonus(task.bonus1Kind, task.bonus1Amount);
			giveBonus(task.bonus2Kind, task.bonus2Amount);
			// -32768 means the task gives no such reward.
			if (task.bonus3ItemId != -32768)
				player.addItems(Gear.create((short) 0, task.bonus3ItemId, null), task.bonus3Count, false);
			for (int i = 0; task.bonus4GearId != -32768 && i < task.bonus4Count; i++)
				player.addItem(Gear.create((short) 1, task.bonus4GearId, new int[] { 0, 0, 0 }), false, null);
		}
	}

	// money (10) and experience (9), the kinds of reward the tasks give
	private static void giveBonus(int kind, int amount)
	{
		if (kind == 10)
			player.addMoney(amount);
		else if (kind == 9)
			player.addExperience(amount);
	}

	// what a quest giver says: its offer, the kills made so far, the rewards when done, or its line once done
	private static String questText(short[] n, String line)
	{
		Task task = Task.byId[n[3]];
		int group = questGroup(n[3]);
		if (task.status == 100)
			return line;
		if (group == -1)
			return line + "&" + task.title + ": " + task.description;
		if (!questCounters.elementAt(group + 3).equals(questCounters.elementAt(group + 2)))
			return task.title + ": " + questCounters.elementAt(group + 3) + "/" + n[5];
		return task.title + ": ho\u00e0n th\u00e0nh! " + Task.rewardLabel + "&" + task.getRewardText();
	}

	// Quest navigation: the marked task's monsters while its kills are short, else its giver, in the stage nearest in
	// number that holds them; from another stage, the portal or boat to the stage nearest in number to that one (the
	// stages run in a line in the order of their numbers)
	private static void findWayOut()
	{
		Vector points = new Vector();
		short best = -1;
		int type = -1, target = -1;
		pathTarget = null;
		// The i + 3 bound ignores a partial group. If several groups match, the last one wins.
		for (int i = 0; i + 3 < questCounters.size(); i += 4)
			if (questCounters.elementAt(i).equals(String.valueOf(Task.trackedId))
					&& !questCounters.elementAt(i + 3).equals(questCounters.elementAt(i + 2)))
				type = Integer.parseInt((String) questCounters.elementAt(i + 1));
		for (int s = FIRST_STAGE; s <= LAST_STAGE; s++)
		{
			// Stages are scanned upward and a stage no nearer than the current target is skipped,
			// so on a tie the lower stage wins.
			if (target != -1 && Math.abs(s - stage) >= Math.abs(target - stage))
				continue;
			Vector records = StageMap.load(s).records;
			for (int i = 0; i < records.size(); i++)
			{
				String[] r = (String[]) records.elementAt(i);
				// Enemy record field 35 is the monster type. It lands in attrs[45] (10 + 35),
				// which is what the actor scan below compares. A type of -1 means the task's giver
				// is searched for instead.
				if (type == -1 ? r[0].equals("npc") && r[3].equals("quest") && Integer.parseInt(r[4]) == Task.trackedId
						: r[0].equals("enemy") && Integer.parseInt(r[35]) == type)
					target = s;
			}
		}
		// The monsters are on this stage, so the marker goes to the last living one of that type
		// in actors.
		for (int i = 0; target == stage && type != -1 && i < actors.length; i++)
			if (actors[i] instanceof Enemy2 && actors[i].attrs[45] == type && !actors[i].hasFlag(16384))
				pathTarget = new short[] { actors[i].attrs[8], actors[i].attrs[9] };
		for (int i = 0; i < npcs.size(); i++)
		{
			short[] n = (short[]) npcs.elementAt(i);
			if (target == stage && type == -1 && n[0] == NPC_QUEST && n[3] == Task.trackedId)
				pathTarget = new short[] { n[1], n[2] };
			if (n[0] == NPC_PORTAL || n[0] == NPC_TRAVEL)
			{
				short[] point = new short[] { n[1], n[2] };
				points.addElement(point);
				// best starts at -1. When no target was found, the distance |n[3] + 1| is never
				// below 0, so no portal is chosen.
				if (target != stage && Math.abs(n[3] - target) < Math.abs(best - target))
				{
					best = n[3];
					pathTarget = point;
				}
			}
		}
		pathNodes = new short[points.size()][];
		points.copyInto(pathNodes);
		trackMark = pathTarget;
		// 1 means the way is worked out; loadStage and loadGame set 2, which recomputes it on the
		// next play tick.
		navState = 1;
	}

	private static void updateArenaResult()
	{
		if (Input.isPressed(327680))
		{
			// A beaten hero is brought back at full health before the reward is paid.
			if (player.stats[2] <= 0)
			{
				player.stats[2] = player.stats[3];
				player.clearFlag(16384);
				player.setFlag(16);
				player.setFlag(8);
				player.setState((short) 0);
			}
			player.addMoney(reward);
			reward = 0;
			// the rival leaves the town with the duel
			for (int i = 0; i < actors.length; i++)
				if (actors[i] instanceof Enemy)
					actors[i] = null;
			challengeMode = false;
			enemyParams = null;
			enemyDefeated = false;
			setState(4);
		}
	}

	// ------------------------------------------------------------------ camera

	public static final void setCamera(int x, int y)
	{
		// Clamped so the 240 x 320 view stays on the map. A map smaller than the view gives 0.
		cameraX = Math.max(0, Math.min(x, map.mapWidth - 240));
		cameraY = Math.max(0, Math.min(y, map.mapHeight - 320));
		viewRect[0] = (short) cameraX;
		viewRect[1] = (short) cameraY;
		viewRect[2] = (short) (cameraX + 240);
		viewRect[3] = (short) (cameraY + 320);
	}

	public static final void follow(Entity e, int speed)
	{
		followed = e;
		followSpeed = speed;
	}

	public static final void shake(int amplitude, int ms)
	{
		shakeAmplitude = amplitude;
		// Milliseconds become ticks: 500 ms gives 7 ticks.
		shakeTicks = (int) (ms / frameDelay);
	}

	// ------------------------------------------------------------------ drawing

	private static void paintScene(Graphics g)
	{
		// Horizontal shake only, with the sign flipping every tick. The translation is undone at
		// the end.
		int shakeX = shakeTicks > 0 ? ((shakeTicks & 1) == 0 ? shakeAmplitude : -shakeAmplitude) : 0;
		g.translate(shakeX, 0);
		map.draw(g, cameraX, cameraY);
		for (int i = 0; i < npcs.size(); i++)
			paintNpc(g, (short[]) npcs.elementAt(i), ((String[]) npcTexts.elementAt(i))[0]);
		for (int i = 0; i < Companion.groundItems.size(); i++)
		{
			Pickup p = (Pickup) Companion.groundItems.elementAt(i);
			p.paint(g, p.attrs[8] - cameraX, p.attrs[9] - cameraY);
		}
		// actors and the hero, back to front (airborne ones last)
		int count = 0;
		if (player.hasFlag(8))
			drawList[count++] = player;
		for (int i = 0; i < actors.length; i++)
		{
			if (actors[i] != null && actors[i].hasFlag(8))
				drawList[count++] = actors[i];
		}
		// Stable insertion sort by draw priority, then by y. Equal entries keep list order, so the
		// hero goes before actors.
		for (int i = 1; i < count; i++)
		{
			Entity e = drawList[i];
			int j = i - 1;
			while (j >= 0 && (drawList[j].attrs[4] > e.attrs[4]
					|| drawList[j].attrs[4] == e.attrs[4] && drawList[j].attrs[9] > e.attrs[9]))
			{
				drawList[j + 1] = drawList[j];
				j--;
			}
			drawList[j + 1] = e;
		}
		for (int i = 0; i < count; i++)
		{
			drawList[i].paint(g, drawList[i].attrs[8] - cameraX, drawList[i].attrs[9] - cameraY);
			// Clearing the entries keeps drawList from holding entities. Its 65 entries are the
			// hero plus 64 actors.
			drawList[i] = null;
		}
		Effect.renderAll(g);
		for (int i = 0; i < floatingTexts.size(); i++)
			((FloatingText) floatingTexts.elementAt(i)).paint(g);
		g.translate(-shakeX, 0);
	}

	// an NPC as a coloured figure with its name, a portal as a ring of light
	private static void paintNpc(Graphics g, short[] n, String name)
	{
		int x = n[1] - cameraX;
		int y = n[2] - cameraY;
		if (n[0] == NPC_PORTAL)
		{
			g.setColor(0x60E0FF);
			g.drawArc(x - 14, y - 8, 28, 16, 0, 360);
			g.drawArc(x - 10, y - 5, 20, 10, 0, 360);
		}
		else
		{
			g.setColor(n[0] == NPC_SHOP ? 0xE0A030 : n[0] == NPC_EXCHANGE ? 0x30C0A0 : 0xC060E0);
			g.fillRect(x - 6, y - 26, 12, 20);
			g.setColor(0xF0C8A0);
			g.fillArc(x - 5, y - 36, 10, 10, 0, 360);
		}
		MathUtil.drawText(g, name, x, y - 38, Graphics.HCENTER | Graphics.BOTTOM, 0xFFFF80, 0);
	}

	private static void paintHud(Graphics g)
	{
		g.setColor(0x202020);
		g.fillRect(2, 2, 84, 16);
		g.setColor(0xD02020);
		// Bars scale by the current value over the maximum: 50 of 200 hit points gives 20 px.
		g.fillRect(4, 4, 80 * player.stats[2] / player.stats[3], 5);
		g.setColor(0x2060E0);
		g.fillRect(4, 11, 80 * player.stats[4] / player.stats[5], 5);
		MathUtil.drawText(g, "Lv" + player.stats[0], 90, 2, Graphics.LEFT | Graphics.TOP, 0xFFFFFF, 0);
		MathUtil.drawText(g, gold + " v\u00e0ng", 238, 2, Graphics.RIGHT | Graphics.TOP, 0xFFE080, 0);
		if (trackMark != null && questArrow != null)
		{
			int dx = trackMark[0] - player.attrs[8];
			// The arrow shows only when the mark is more than 40 px away on either axis. Transform
			// 2 mirrors it when the mark is to the left.
			if (Math.abs(dx) > 40 || Math.abs(trackMark[1] - player.attrs[9]) > 40)
				g.drawRegion(questArrow, 0, 0, questArrow.getWidth(), questArrow.getHeight(), dx < 0 ? 2 : 0,
						player.attrs[8] - cameraX + (dx < 0 ? -34 : 20), player.attrs[9] - cameraY - 70, 0);
		}
		drawSoftKeys(g, "Menu", "C\u1eeda h\u00e0ng", 0xFFFFFF, 0);
		if (bannerTicks > 0)
			UiRenderer.showMessage(g, stageTitle);
	}

	private static void paintDialogue(Graphics g)
	{
		String[] texts = (String[]) npcTexts.elementAt(talkingNpc);
		short[] n = (short[]) npcs.elementAt(talkingNpc);
		short service = n[0];
		// The box top is min(230, 300 - lines * lineHeight - 12). With 16 px lines, 3 lines stay
		// at 230 and 6 lines rise to 192.
		String text = texts[0] + ": " + (service == NPC_QUEST ? questText(n, texts[1]) : texts[1]);
		// a long text (a quest's rewards) rises above the soft keys
		paintTextBox(g, text, Math.min(230, 300 - MathUtil.wrapText(text, 220).length * TextStyles.lineHeight - 12));
		// A talk-only NPC gets no confirm label.
		drawSoftKeys(g, service == NPC_TALK ? "" : "\u0110\u00f4\u0300ng y\u0301", "Tr\u01a1\u0309 v\u00ea\u0300",
				0xFFFFFF, -1);
	}

	private static void paintArenaResult(Graphics g)
	{
		paintTextBox(g, (enemyDefeated ? "Chi\u1ebfn th\u1eafng! " : "Th\u1ea5t b\u1ea1i! ") + "Ph\u1ea7n th\u01b0\u1edfng: "
				+ reward + " v\u00e0ng", 130);
		drawSoftKeys(g, "\u0110\u00f4\u0300ng y\u0301", "", 0xFFFFFF, -1);
	}

	// a dark box across the screen from y with the text wrapped in it
	private static void paintTextBox(Graphics g, String text, int y)
	{
		String[] lines = MathUtil.wrapText(text, 220);
		// 6 px of padding above and below the lines.
		int height = lines.length * TextStyles.lineHeight + 12;
		g.setColor(0x101828);
		g.fillRect(0, y, 240, height);
		g.setColor(0xABE43C);
		g.drawRect(0, y, 239, height);
		for (int i = 0; i < lines.length; i++)
			MathUtil.drawText(g, lines[i], 120, y + 6 + (i + 1) * TextStyles.lineHeight,
					Graphics.HCENTER | Graphics.BOTTOM, 0xFFFFFF, -1);
	}

	public static final void clearScreen(Graphics g, int rgb)
	{
		g.setColor(rgb);
		g.fillRect(0, 0, 240, 320);
	}

	public static final void drawSoftKeys(Graphics g, String left, String right, int rgb, int outline)
	{
		MathUtil.drawText(g, left, 2, 315, Graphics.LEFT | Graphics.BOTTOM, rgb, outline);
		MathUtil.drawText(g, right, 238, 315, Graphics.RIGHT | Graphics.BOTTOM, rgb, outline);
	}

	public static final void loadAnimations(String file, int[] ids, AnimModel[] out, Part[] parts)
	{
		AnimModel.loadAnimations(file, ids, out, parts);
	}
}
