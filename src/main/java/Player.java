/*
 * Runs the player character: each tick it decodes key presses into an action code, feeds that code
 * to a state machine keyed on attrs[3] (idle, walk, run, attack chains, skills, knockback, death,
 * auto-move), and resolves hits against enemies and objects. Stats live in the inherited stats
 * array; recalcStats rebuilds the derived ones from level growth curves, worn gear, set bonuses,
 * special skills and potion bonuses, and equipping or unequipping always ends in that rebuild.
 * Gear is held in the equipment table and consumables in the bag, both keyed by the item key as a
 * String, and equipSlots holds the worn keys. initialize must run before update or paint, because
 * it allocates stats and skills. Several static fields, such as tempBonuses, bestCombo, finishing
 * and freeSkill, are shared by every instance.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Player
  extends Entity
{
  public int selection = -1;
  /**
   * Maps each state number to an animation of the same number; applyAction reads it with attrs[3],
   * so only states 0 to 31 can be looked up, and state 100 is handled before the lookup.
   */
  public static final short[][] stateAnimations = { { 0 }, { 1 }, { 2 }, { 3 }, 
    { 4 }, { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 }, { 11 }, { 12 }, { 13 }, { 14 }, 
    { 15 }, { 16 }, { 17 }, { 18 }, { 19 }, { 20 }, { 21 }, { 22 }, { 23 }, 
    { 24 }, { 25 }, { 26 }, { 27 }, { 28 }, { 29 }, { 30 }, { 31 } };
  public int[] slotValues = new int[5];
  public boolean[] progressFlags = new boolean[30];
  /**
   * Five slot arrays, picked through the slot numbers in stats[22..26]. Each entry holds a gear
   * key from the equipment table or -1 for empty. initialize gives four of them one entry and slot
   * stats[26] (slot 4) two entries.
   */
  public int[][] equipSlots = new int[5][];
  /**
   * States entered by the six skill actions 19, 20, 21, 22, 30 and 31. setState maps state s in
   * 11..22 to skill slot s - 11, so these values reach slots 0 to 5.
   */
  public short[] skillStates = { 11, 12, 13, 14, 15, 16 };
  /**
   * Action code written by readInput each tick. 0 is no input, 1 to 4 are plain direction presses,
   * and other values come from the actionCol of a completed combo row, such as 18 for attack or 9
   * to 12 for running.
   */
  public int inputAction;
  public short requestedState;
  public short lastState;
  public boolean reversed;
  public int comboStep;
  public int comboHits;
  /**
   * Counted down by update while it is 0 or more. While it is above 0, takeDamage ignores hits and
   * isAttackable refuses. Skill, get-up and death states set it to 40.
   */
  public int invincibleTimer = -1;
  /**
   * Holds ids as Strings, so contains compares them with equals. rememberId keeps each id only
   * once.
   */
  public Vector recordedIds = new Vector();
  public SkillUpgrade[] skills = null;
  public short[] skillIds = null;
  /**
   * Rebuilt as a new array on every full recalcStats. Entry 11 is never filled, because growth row
   * 11 is the experience curve and goes to nextLevelExp.
   */
  public short[] totalStats = new short[12];
  /**
   * Static, so every instance shares it. recalcStats reads entries 3, 5, 6 and 7 as extra max hp,
   * max mana, critical chance and defense percent, and clearBonuses zeroes it.
   */
  public static short[] tempBonuses = new short[12];
  // where each percent bonus of Gear.percentStatNames is kept in stats
  private static final short[] PERCENT_STATS = { 42, 43, 44, 41, 40 };
  /**
   * Grows through useBagItem for every effect index except 0 (heal) and 2 (mana) and is never
   * reduced here. recalcStats adds it unless Game.skipItemBonus is set.
   */
  public short[] potionBonuses = new short[12];
  public int experience;
  public int nextLevelExp;
  /**
   * Counts ticks toward mana regeneration. update adds 1 point of mana when the count reaches a
   * multiple of 30 outside the attack and death states.
   */
  public int regenTimer = (int)(Game.baseTime - 1L);
  public int hitCount;
  public int lastValue;
  public boolean busy;
  public int damageTaken;
  /**
   * Highest comboHits / 50 reached by this player. bestCombo keeps the highest over all players.
   */
  public int combo;
  public static int bestCombo;
  public static int bestDamage;
  public int frameCount;
  public int[] timers = new int[1];
  public static int mode = 0;
  /**
   * While set, update refills hp and mana to their maxima every tick.
   */
  public static boolean invincible = false;
  public int knockbackTick;
  /**
   * When set, update drinks from the bag once hp or mana falls below half its maximum.
   */
  public static boolean autoPotion = true;
  /**
   * The pet buff fires when the post-increment reads 14 and then resets to 0, so it fires once
   * every 15 ticks.
   */
  public static byte petBuffTimer = 0;
  public boolean recovering;
  public boolean hitLanded = false;
  /**
   * Counts attack presses made while an attack animation is playing. A finished animation uses one
   * to advance comboStep, and setState for states 3 to 6 clears it.
   */
  public int queuedAttacks = 0;
  /**
   * Starts at 49 so the combo meter is hidden and comboHits is cleared. A landed hit sets it to 0,
   * and drawComboMeter counts it back up to 49, which takes 49 frames.
   */
  public int comboTimer = 49;
  public static boolean showComboCount;
  public static boolean showCritical;
  public boolean skillEffectPlaying;
  public boolean criticalEffectPlaying;
  public boolean levelUpEffectPlaying;
  public static int levelUpTimer;
  public boolean showSkillEffect;
  public static int criticalX;
  public static int criticalY;
  
  // key sequence of each combo row
  public int[][] comboKeys = { new int[0], { 32 }, { 128 }, { 2048 }, 
    { 8192 }, { 16384 }, { 32768 }, { 262656 }, { 
    262656 }, { 260, 260 }, { 1032, 1032 }, { 65, 65 }, { 4098, 4098 } };
  
  // column indices into comboTable
  public static int stepCol = 0;
  public static int priorityCol = 1;
  public static int timerCol = 2;
  public static int holdCol = 3;
  public static int actionCol = 4;
  public static int timeoutCol = 5;
  /**
   * One row per comboKeys row. stepCol is -2 for a disabled row, 0 up to the key count minus 1 for
   * the next key wanted, and -1 once every key has been pressed. priorityCol decides between rows
   * completed in the same tick, holdCol marks rows that keep firing while their last key is held,
   * and timeoutCol is the number of readInput ticks a row in progress may wait before it resets.
   */
  public int[][] comboTable = {
    { -2, -1, 0, 1, 0, 1 }, 
    { 0, 1, 0, 0, 19, 6 }, 
    { 0, 1, 0, 0, 20, 6 }, 
    { 0, 1, 0, 0, 21, 6 }, 
    { 0, 1, 0, 0, 22, 6 }, 
    { 0, 1, 0, 0, 30, 6 }, 
    { 0, 1, 0, 0, 31, 6 }, 
    { 0, 2, 0, 0, 18, 1 }, 
    { 0, 2, 0, 1, 18, 1 }, 
    { 0, 1, 0, 1, 11, 6 }, 
    { 0, 1, 0, 1, 12, 6 }, 
    { 0, 1, 0, 1, 9, 6 }, 
    { 0, 1, 0, 1, 10, 6 } };
  /**
   * While set, setState ignores every request: it only lets the current animation finish, then
   * forces state 0 and clears the flag.
   */
  public static boolean finishing = false;
  /**
   * Makes the next skill free and skips its cooldown. setState clears the flag when it uses it.
   */
  public static boolean freeSkill = false;
  /**
   * Actor index picked by findTarget, or -1. takeDamage resets the grabbed actor to state 0 and
   * clears this.
   */
  public int grabbedIndex = -1;
  /**
   * Y position to land on. update copies attrs[9] into it every tick while the player is on the
   * ground.
   */
  public short groundY;
  public boolean airborne;
  public short verticalSpeed;
  public short gravity;
  public boolean levelUpPending;
  public boolean messageVisible = false;
  public String message;
  /**
   * Gear keyed by String.valueOf(item key). Worn and unworn pieces share this table, and state[6]
   * == 1 marks a worn piece.
   */
  public Hashtable equipment = new Hashtable();
  /**
   * Consumables keyed the same way, with the stack count in state[2].
   */
  public Hashtable bag = new Hashtable();
  /**
   * addItems compares its size with 6 before it hands out another item of index 46.
   */
  public Hashtable pets = new Hashtable(2);
  public Companion pet = null;
  public int lives = 1;
  public int displayMoney;
  public short[] tint;
  public static final String[] EQUIP_MESSAGES = { 
    "Trang b\u1ecb th\u00e0nh c\u00f4ng!", 
    "\u0110\u0103\u0309ng c\u00e2\u0301p ch\u01b0a \u0111\u1ee7!", 
    "Ca\u0301c trang bi\u0323 kha\u0301c!", 
    "Trang bi\u0323 na\u0300y ba\u0323n \u0111ang s\u01b0\u0309 du\u0323ng" };
  
  /**
   * Key of the piece that equipById last pushed out of a one-item slot.
   */
  public int replacedGearKey = -1;
  /**
   * Lets countSetPieces visit a two-item slot twice, the left item first and the right one second.
   */
  private int pairCounter = 0;
  public static final String[] USE_MESSAGES = { 
    "S\u1eed d\u1ee5ng th\u00e0nh c\u00f4ng!", 
    "Kh\u00f4ng co\u0301 v\u00e2\u0323t ph\u00e2\u0309m!", 
    "Tri\u0323 s\u00f4\u0301 th\u00ea\u0309 l\u01b0\u0323c \u0111a\u0303 \u0111\u1ee7!", 
    "Tri\u0323 s\u00f4\u0301 sinh m\u00ea\u0323nh \u0111a\u0303 \u0111\u1ee7!" };
  
  public int totalScore;
  public boolean resting;
  
  /**
   * The id is stored as a String, so the same number is never recorded twice.
   */
  public final void rememberId(int id)
  {
    if (!recordedIds.contains(String.valueOf(id))) {
      recordedIds.addElement(String.valueOf(id));
    }
  }
  
  /**
   * Asks the animation set of the hero type in attrs[6] for the attack type of action attrs[7] at
   * frame anim[0]. The hit reactions and dodge handling below branch on this value.
   */
  public final int getAttackType()
  {
    return Game.animations[attrs[6]].getAttackType(attrs[7], anim[0]);
  }
  
  /**
   * Resets the player to a level-1 character of the current class with nothing worn and no gold.
   * It must run before update, paint or any equip call, because it allocates stats and skills.
   */
  public void initialize()
  {
    invincible = false;
    stats = new short[45];
    // Copies five per-entity values from attrs 23 to 27; stats[17] becomes the mana cost of basic
    // and heavy attacks.
    stats[15] = attrs[23];
    stats[16] = attrs[24];
    stats[12] = attrs[25];
    stats[17] = attrs[26];
    stats[18] = attrs[27];
    stats[20] = 0;
    stats[22] = 0;
    // Slot numbers of the five equipment kinds: kind i uses equipSlots[stats[22 + i]], so here
    // kind i uses slot i.
    stats[23] = 1;
    stats[24] = 2;
    stats[25] = 3;
    stats[26] = 4;
    for (int i = 0; i < 4; i++) {
      equipSlots[i] = new int[] { -1 };
    }
    // Slot 4 holds two pieces; equipById fills its left side first and tracks the side in
    // item.state[11].
    equipSlots[stats[26]] = new int[] { -1, -1 };
    
    Game.gold = 0;
    displayMoney = 0;
    // Hero type 0 keeps the current animation set and class 0; a higher type replaces both.
    if (Game.heroType >= 1) {
      attrs[6] = Game.heroType;
      stats[20] = Game.heroType;
    }
    // Base attributes start at 10. stats[34] adds to attack, stats[35] adds half to defense and a
    // quarter to stats[39], stats[36] adds five hp and two mana per point, and stats[37] adds a
    // fifth to critical chance.
    stats[34] = 10;
    stats[35] = 10;
    stats[36] = 10;
    stats[37] = 10;
    stats[39] = 0;
    stats[21] = 10;
    stats[38] = 0;
    stats[40] = 0;
    stats[41] = 0;
    stats[42] = 0;
    stats[43] = 0;
    stats[44] = 0;
    
    skills = new SkillUpgrade[12];
    skillIds = new short[12];
    // The class row holds pairs, and only the even entries are used as skill ids; for example,
    // slot 3 takes entry 6.
    short[] skillTable = GameData.classSkills[stats[20]];
    for (int i = 0; i < 12; i++)
    {
      skills[i] = new SkillUpgrade(skillTable[i * 2], i);
      skillIds[i] = skillTable[i * 2];
    }
    
    // The level must be set before computeStat runs, because the growth polynomial reads stats[0].
    stats[0] = 1;
    short[] baseStats = new short[12];
    for (int i = 0; i < 12; i++) {
      // Row 11 is the experience curve and is not needed here.
      if (i != 11) {
        baseStats[i] = (short)computeStat(i, -1, -1);
      }
    }
    // Sets the maxima from the growth curves. For example, a growth hp of 100 with stats[36] at 10
    // gives a max hp of 100 + 50 = 150.
    stats[3] = (short)(baseStats[1] + stats[36] * 5);
    stats[5] = baseStats[3];
    // Reason 0 only copies the maxima into current hp and mana and returns.
    recalcStats((byte)0, false);
    attrs[3] = 0;
    // Copies the current direction and facing into the wanted ones so that the first
    // applyDirection call does not turn the player.
    wantedDirection = attrs[15];
    wantedFacing = attrs[16];
    
    invincibleTimer = -1;
  }
  
  /**
   * Writes the state[4] value of each worn piece into stats[27 + kind]. For the two-item slot, a
   * filled right side overwrites the left one's value instead of adding to it, and an empty slot
   * leaves the old value in place.
   */
  public final void refreshSlotWeights() {
    for (int i = 0; i < 5; i++) {
      short slot = stats[22 + i];
      int[] slotIds = equipSlots[slot];
      for (int j = 0; j < slotIds.length; j++) {
        int id;
        if ((id = slotIds[j]) != -1) {
          Gear item = (Gear)equipment.get(String.valueOf(id));
          stats[27 + i] = item.state[4];
        }
      }
    }
  }
  
  /**
   * Takes each worn piece off and puts it back, so its attribute and percent changes are undone
   * and redone and the stats are rebuilt. Putting a piece back fills the side that unequipping has
   * just freed.
   */
  public final void reequipAll() {
    for (int i = 0; i < 5; i++) {
      short slot = stats[22 + i];
      int[] slotIds = equipSlots[slot];
      for (int j = 0; j < slotIds.length; j++) {
        int id;
        if ((id = slotIds[j]) != -1) {
          Gear item = (Gear)equipment.get(String.valueOf(id));
          unequip(item);
          equip(item);
        }
      }
    }
  }
  
  /**
   * With base -1 it evaluates the growth polynomial of the class for one stat row at the current
   * level. The coefficients are in hundredths and each term is divided separately, so for level 2
   * with coefficients 0, 100, 500, 1000 it gives 0 + 4 + 10 + 10 = 24. Otherwise it returns base *
   * (100 / divisor) / 100 plus MathUtil.random(16), where a divisor of 0 or -1 means a factor of
   * 1.
   */
  public final int computeStat(int stat, int divisor, int base)
  {
    int value;
    if (base == -1) {
      short level = stats[0];
      short cubic = GameData.statGrowth[stats[20]][stat][0];
      short square = GameData.statGrowth[stats[20]][stat][1];
      short linear = GameData.statGrowth[stats[20]][stat][2];
      short constant = GameData.statGrowth[stats[20]][stat][3];
      // This is int arithmetic, so level cubed times the cubic coefficient must stay below
      // Integer.MAX_VALUE; at level 120 the cube is 1,728,000.
      value = level * level * level * cubic / 100 + level * level * square / 100 + level * linear / 100 + constant / 100;
    }
    else
    {
      int amount = base;
      int factor = 1;
      if ((divisor != -1) && (divisor != 0)) {
        factor = 100 / divisor;
      }
      value = amount * factor / 100 + MathUtil.random(16);
    }
    
    return value;
  }
  
  /**
   * Reasons 0 and 7 only refill hp and mana. Any other reason rebuilds totalStats in this order:
   * level growth, worn items with their bonus pairs, percent bonuses (when applySetExtras is set),
   * set bonuses, special skills and potion bonuses. It then derives max hp, max mana, attack,
   * defense and critical chance, and clamps the result.
   */
  public final void recalcStats(byte reason, boolean applySetExtras)
  {
    if ((reason == 0) || (reason == 7)) {
      stats[2] = stats[3];
      stats[4] = stats[5];
      return;
    }
    totalStats = new short[12];
    short[] setExtras = new short[5];
    // the percent bonuses are summed anew over every worn item, then the set's are added
    for (int i = 0; (applySetExtras) && (i < 5); i++) {
      stats[40 + i] = 0;
    }
    for (int i = 0; i < 12; i++) {
      int value = computeStat(i, -1, -1);
      if (i == 11) {
        // Row 11 is the experience needed for the next level; paint compares experience with it.
        nextLevelExp = value;
      } else {
        totalStats[i] = (short)value;
      }
    }
    for (int i = 0; i < 5; i++) {
      short slot = stats[22 + i];
      int[] slotIds = equipSlots[slot];
      for (int j = 0; j < slotIds.length; j++) {
        int id;
        if ((id = slotIds[j]) != -1)
        {
          Gear item = (Gear)equipment.get(String.valueOf(id));
          short[] itemStats = item.getStats();
          // Works on a copy, so that adding the bonus pairs does not write into the array that
          // getStats returned.
          short[] combined = new short[itemStats.length];
          for (int k = 0; k < combined.length; k++) {
            combined[k] = itemStats[k];
          }
          short[] bonus;
          // bonusStats is a flat list of (stat index, amount) pairs added on top of the item's
          // base stats.
          if ((bonus = item.bonusStats) != null) {
            for (int k = 0; k < bonus.length; k += 2) {
              short index = bonus[k];
              short amount = bonus[k + 1];
              combined[index] += amount;
            }
          }
          for (int k = 0; k < 12; k++) {
            totalStats[k] += combined[k];
          }
          short[] percents;
          // Only done when applySetExtras is set, because the loop above zeroed stats[40..44] only
          // in that case.
          if ((applySetExtras) && ((percents = item.percentStats) != null)) {
            for (int k = 0; k < percents.length; k += 2) {
              stats[PERCENT_STATS[percents[k]]] += percents[k + 1];
            }
          }
        }
      }
    }
    // bonuses for wearing several pieces of the same set
    byte[] setCounts = countSetPieces(equipSlots, -1, false);
    // Set numbers 0 to 5 come from countSetPieces. Two, three or four pieces give a fixed bonus,
    // and any other count gives nothing; for example, three pieces of set 1 add 500 to total 1,
    // 300 to total 3 and 10 to total 7.
    for (int set = 0; set < setCounts.length; set++)
      switch (set) {
      case 0: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[8] += 10;
          break;
        case 3: 
          totalStats[8] += 15;
          break;
        case 4: 
          totalStats[8] += 20;
        }
        
        break;
      case 1: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[1] += 200;
          totalStats[3] += 100;
          totalStats[7] += 5;
          break;
        case 3: 
          totalStats[1] += 500;
          totalStats[3] += 300;
          totalStats[7] += 10;
          break;
        case 4: 
          totalStats[1] += 1000;
          totalStats[3] += 600;
          totalStats[7] += 15;
        }
        
        break;
      case 2: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[4] += 100;
          totalStats[5] += 100;
          totalStats[6] += 5;
          break;
        case 3: 
          totalStats[4] += 200;
          totalStats[5] += 250;
          totalStats[6] += 10;
          break;
        case 4: 
          totalStats[4] += 400;
          totalStats[5] += 500;
          totalStats[6] += 15;
        }
        
        break;
      case 3: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[5] += 100;
          totalStats[7] += 15;
          // setExtras is added to the five percent stats only when applySetExtras is set;
          // otherwise these amounts are dropped.
          setExtras[0] += 20;
          setExtras[1] += 20;
          setExtras[2] += 20;
          setExtras[3] += 20;
          setExtras[4] += 20;
          break;
        case 3: 
          totalStats[5] += 150;
          totalStats[7] += 25;
          setExtras[0] += 50;
          setExtras[1] += 50;
          setExtras[2] += 50;
          setExtras[3] += 50;
          setExtras[4] += 50;
          break;
        case 4: 
          totalStats[5] += 250;
          totalStats[7] += 35;
          setExtras[0] += 80;
          setExtras[1] += 80;
          setExtras[2] += 80;
          setExtras[3] += 80;
          setExtras[4] += 80;
        }
        
        break;
      case 4: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[1] += 100;
          totalStats[3] += 100;
          totalStats[4] += 100;
          totalStats[5] += 100;
          totalStats[6] += 5;
          totalStats[7] += 10;
          break;
        case 3: 
          totalStats[1] += 300;
          totalStats[3] += 200;
          totalStats[4] += 200;
          totalStats[5] += 150;
          totalStats[6] += 10;
          totalStats[7] += 15;
          break;
        case 4: 
          totalStats[1] += 800;
          totalStats[3] += 400;
          totalStats[4] += 300;
          totalStats[5] += 300;
          totalStats[6] += 15;
          totalStats[7] += 20;
        }
        
        break;
      case 5: 
        switch (setCounts[set])
        {
        case 2: 
          totalStats[1] += 300;
          totalStats[3] += 200;
          totalStats[4] += 200;
          totalStats[5] += 200;
          totalStats[6] += 10;
          totalStats[7] += 15;
          setExtras[0] += 20;
          setExtras[1] += 20;
          setExtras[2] += 20;
          setExtras[3] += 20;
          setExtras[4] += 20;
          break;
        case 3: 
          totalStats[1] += 800;
          totalStats[3] += 500;
          totalStats[4] += 300;
          totalStats[5] += 300;
          totalStats[6] += 15;
          totalStats[7] += 20;
          setExtras[0] += 50;
          setExtras[1] += 50;
          setExtras[2] += 50;
          setExtras[3] += 50;
          setExtras[4] += 50;
          break;
        case 4: 
          totalStats[1] += 1500;
          totalStats[3] += 800;
          totalStats[4] += 400;
          totalStats[5] += 400;
          totalStats[6] += 20;
          totalStats[7] += 25;
          setExtras[0] += 80;
          setExtras[1] += 80;
          setExtras[2] += 80;
          setExtras[3] += 80;
          setExtras[4] += 80;
        }
        
        break;
      }
    // Only special skills with a level above 0 count. Slot 0 adds 2 per level, slot 3 adds 20 per
    // level and slots 1 and 2 add 1 per level to each of the 12 entries. For example, slot 3 at
    // level 2 adds its stat row plus 40 to every total. getStatRow must return at least 12
    // entries.
    for (int i = 0; i < skills.length; i++) {
      if ((skills[i].level != 0) && (skills[i].isSpecial())) {
        short[] skillBonus = new short[skills[i].getStatRow().length];
        for (int j = 0; j < skillBonus.length; j++) {
          skillBonus[j] = skills[i].getStatRow()[j];
        }
        for (int j = 0; j < 12; j++) {
          if (i == 0) {
            skillBonus[j] += 2 * skills[i].level;
          }
          else if (i == 3) {
            skillBonus[j] += 20 * skills[i].level;
          }
          else if ((i == 2) || (i == 1)) {
            skillBonus[j] += skills[i].level;
          }
          totalStats[j] += skillBonus[j];
        }
      }
    }
    // Game.skipItemBonus suppresses the potion bonuses for one rebuild only and is cleared right
    // here.
    if (!Game.skipItemBonus) {
      for (int i = 0; i < potionBonuses.length; i++) {
        totalStats[i] += potionBonuses[i];
      }
    } else {
      Game.skipItemBonus = false;
    }
    stats[32] = totalStats[8];
    
    // For example, total 1 = 300, tempBonuses[3] = 20 and stats[36] = 12 give a max hp of 300 + 20
    // + 60 = 380.
    stats[3] = (short)(totalStats[1] + tempBonuses[3] + stats[36] * 5);
    stats[5] = (short)(totalStats[3] + tempBonuses[5] + stats[36] * 2);
    
    // Attack and defense first take their flat parts and then the percent totals; for example, 90
    // + 10 = 100 attack with total 9 = 15 becomes 115. The compound assignments narrow back to
    // short.
    stats[6] = (short)(totalStats[4] + stats[34]);
    stats[7] = (short)(totalStats[5] + stats[35] / 2);
    stats[6] += stats[6] * totalStats[9] / 100;
    stats[7] += stats[7] * (totalStats[10] + tempBonuses[7]) / 100;
    
    // Critical chance is the flat total plus tempBonuses[6] plus a fifth of stats[37]; for
    // example, stats[37] = 10 adds 2.
    stats[8] = (short)(totalStats[6] + tempBonuses[6] + stats[37] / 5);
    stats[39] = (short)(stats[35] / 4 + totalStats[7]);
    
    if (applySetExtras) {
      for (int i = 0; i < setExtras.length; i++) {
        stats[40 + i] += setExtras[i];
      }
    }
    // Keeps current values within their new maxima after the rebuild.
    clampStats();
  }
  
  /**
   * Picks the animation for the current state. Any state other than 100 and 0 to 31 would index
   * past stateAnimations.
   */
  public final void applyAction()
  {
    if (attrs[3] == 100) {
      super.setAnimation((short)1);
      return;
    }
    if (attrs[3] == 31) {
      super.setAnimation((short)31);
      return;
    }
    if (stateAnimations[attrs[3]][0] >= 0) {
      super.setAnimation(stateAnimations[attrs[3]][0]);
    }
  }
  
  /**
   * Runs one game tick for the player: pet buff, rest mode, auto potions, knockback physics, mana
   * regeneration, skill cooldowns, input decoding, combo bookkeeping, the state handler for
   * attrs[3] and finally the animation advance. It always returns false.
   */
  public boolean update()
  {
    Game.timeLeft -= 1L;
    // Every 15th tick the pet boosts hp by pet.stats[0] percent when its stats[14] is 3, and mana
    // otherwise; for example, 200 hp with pet.stats[0] = 5 gains 10.
    if ((pet != null) && (petBuffTimer++ == 14)) {
      if (pet.stats[14] == 3) {
        stats[2] += stats[2] * pet.stats[0] / 100;
      } else {
        stats[4] += stats[4] * pet.stats[0] / 100;
      }
      clampStats();
      petBuffTimer = 0;
    }
    // In rest mode only movement runs, so auto potions, regeneration and combat are all skipped.
    if (resting) {
      updateResting();
      return false;
    }
    if (invincible) {
      stats[2] = stats[3];
      stats[4] = stats[5];
    }
    if (autoPotion)
    {
      // Tries category 0 first and falls back to category 3 only when nothing from category 0 was
      // used; mana works the same way with category 1.
      if ((stats[2] < stats[3] >> 1) && (!Game.player.useItemCategory((byte)0))) {
        Game.player.useItemCategory((byte)3);
      }
      if ((stats[4] < stats[5] >> 1) && (!Game.player.useItemCategory((byte)1))) {
        Game.player.useItemCategory((byte)3);
      }
    }
    Achievements.report((byte)1, comboHits / 50);
    // The knockback arc moves only on even ticks: y grows by verticalSpeed and the speed grows by
    // gravity. Landing means reaching groundY or having no gravity, and state 26 turns into the
    // get-up state 29 on landing.
    if (airborne) {
      if (knockbackTick % 2 == 0)
      {
        attrs[9] += verticalSpeed;
        verticalSpeed += gravity;
      }
      if ((attrs[9] >= groundY) || (gravity == 0)) {
        attrs[9] = groundY;
        if (attrs[3] == 26) {
          setState((short)29);
        }
        attrs[4] = 0;
        airborne = false;
      }
      knockbackTick++;
    } else {
      groundY = attrs[9];
    }
    regenTimer++;
    // Attack states 3 to 9 and the death state keep the timer at 0, so mana regenerates only after
    // 30 ticks spent outside them.
    switch (attrs[3]) {
    case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 31: 
      regenTimer = 0;
      break;
    default: 
      if (regenTimer % 30 == 0) {
        stats[4]++;
        clampStats();
        regenTimer = 0;
      }
      break;
    }
    // Each active skill loses one cooldown point per tick; once the count reaches 0, a skill in
    // state 0 switches to state 1, the state setState checks before allowing a cast.
    for (int i = 0; i < skills.length; i++) {
      if (skills[i].active)
      {
        skills[i].setPendingPoints(skills[i].pendingPoints - 1);
        if ((skills[i].state == 0) && (skills[i].pendingPoints == 0)) {
          skills[i].state = 1;
        }
      }
    }
    // Combo rows advance before readInput, so a row finished by this tick's key is turned into an
    // action in the same tick.
    if (Input.anyPressed()) {
      advanceCombos();
    }
    readInput();
    updateDirection();
    
    if (comboHits / 50 > combo) {
      combo = comboHits / 50;
    }
    if (combo > bestCombo) {
      bestCombo = combo;
    }
    // When the meter has run out (comboTimer reads 49, 99, and so on), the hit count starts again
    // from 0.
    if (comboTimer % 50 == 49) {
      comboHits = 0;
    }
    if (getAnimation() != null) {
      tickAnimation();
    }
    if (invincibleTimer >= 0) {
      invincibleTimer--;
    }
    switch (attrs[3]) {
    case 0: 
      updateIdle();
      break;
    case 1: 
      updateWalk();
      break;
    case 2: 
      updateRun();
      break;
    case 3: case 4: case 5: case 6: 
      updateAttack();
      break;
    case 7: case 8: case 9: 
      updateHeavyAttack();
      break;
    case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: 
    case 19: case 20: case 21: case 22: 
      updateSkill();
      break;
    case 23: 
      updatePickup();
      break;
    case 24: 
      updateIdleAnimation();
      break;
    case 25: case 26: 
      updateKnockback();
      break;
    case 27: 
      updateStun();
      break;
    case 28: 
      updateFall();
      break;
    case 29: 
      updateGetUp();
      break;
    case 30: 
      updateWakeAttack();
      break;
    case 31: 
      updateDeath();
      break;
    case 100: 
      updateAutoMove();
      break;
    default: 
      break;
    }
    
    // a blow that landed holds the animation for one tick
    if ((getAnimation() != null) && (!hitLanded)) {
      // The animation advances by the frame speed unless a hit landed this tick.
      anim[1] += getFrameSpeed();
    }
    hitLanded = false;
    return false;
  }
  
  /**
   * The first tick with a finished animation only sets recovering; on the next finished tick the
   * player moves to the wake-up attack state 30. Hits are checked on each new frame meanwhile.
   */
  public final void updateGetUp() {
    if (isAnimationFinished()) {
      if (recovering) {
        setState((short)30);
        recovering = false;
        return;
      }
      recovering = true;
    }
    if (isNewFrame())
      attackTargets();
  }
  
  /**
   * Only Enemy2 instances count. A Boss is always in the lane; any other Enemy2 is in it when its
   * y is within 14 of this player's groundY.
   */
  public final boolean isSameLane(Entity other)
  {
    if ((other instanceof Enemy2)) {
      Enemy2 enemy = (Enemy2)other;
      if ((other instanceof Boss) || (Math.abs(groundY - enemy.attrs[9]) <= 14)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * After more than 40 ticks without input the player switches to the idle animation state 24.
   * Direction actions start a walk, turning first when the direction changed; actions 9 to 12
   * start a run, and the attack action tries a pickup before it starts attack state 3.
   */
  public final void updateIdle()
  {
    switch (inputAction) {
    case 0: 
      stateTimer++;
      if (stateTimer > 40) {
        setState((short)24);
        return;
      }
      break;
    case 1: case 2: case 3: case 4: 
    case 6: case 7: case 8: case 13: 
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
        setState((short)1);
        return;
      }
      setState((short)1);
      return;
    case 9: 
    case 10: 
    case 11: 
    case 12: 
      setState((short)2);
      return;
    case 18: 
      if (!tryPickup()) {
        setState((short)3);
        return;
      }
      setState((short)23);
      return;
    case 19: 
      setState(skillStates[0]);
      return;
    case 20: 
      setState(skillStates[1]);
      return;
    case 21: 
      setState(skillStates[2]);
      return;
    case 22: 
      setState(skillStates[3]);
      return;
    case 30: 
      setState(skillStates[4]);
      return;
    case 31: 
      setState(skillStates[5]);
      break;
    default: 
      break;
    }
  }
  
  /**
   * On a new frame, while nothing is grabbed, an attackable enemy inside the attack box is pulled
   * in: it is turned to face the player and placed 1 pixel in front and 1 above. The rest of the
   * tick's input is then skipped.
   */
  public final void updateWalk()
  {
    if ((isNewFrame()) && (grabbedIndex == -1) && (findTarget(0))) {
      Game.actors[grabbedIndex].wantedFacing = reverseFacing(attrs[16]);
      if (attrs[16] == 0) {
        Game.actors[grabbedIndex].attrs[8] = ((short)(attrs[8] - 1));
      } else {
        Game.actors[grabbedIndex].attrs[8] = ((short)(attrs[8] + 1));
      }
      Game.actors[grabbedIndex].attrs[9] = ((short)(attrs[9] - 1));
      return;
    }
    // reversed is set by updateDirection when the wanted direction is opposite to the current one,
    // so reversing a walk first stops the player.
    if (reversed) {
      setState((short)0);
      return;
    }
    switch (inputAction) {
    case 0: 
      setState((short)0);
      return;
    case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: 
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 9: case 10: case 11: case 12: 
    case 13: case 14: case 15: case 16: 
      setState((short)2);
      return;
    case 17: 
      return;
    case 18: 
      // Collects only the first ground item that touches the player, as tryPickup does, and starts
      // an attack when there is none.
      boolean picked = false;
      for (int i = 0; i < Companion.groundItems.size(); i++) {
        Pickup pickup;
        if (((pickup = (Pickup)Companion.groundItems.elementAt(i)) != null) && (pickup.touches(this))) {
          pickup.collect(Game.player);
          Companion.groundItems.removeElementAt(i);
          picked = true;
          break;
        }
      }
      if (!picked) {
        setState((short)3);
        return;
      }
      setState((short)23);
      return;
    case 19: 
      setState(skillStates[0]);
      return;
    case 20: 
      setState(skillStates[1]);
      return;
    case 21: 
      setState(skillStates[2]);
      return;
    case 22: 
      setState(skillStates[3]);
      return;
    case 30: 
      setState(skillStates[4]);
      return;
    case 31: 
      setState(skillStates[5]);
      break;
    default: 
      break;
    }
  }
  
  /**
   * With no input the run keeps sliding: stateTimer goes -1, -2, ... and the player returns to
   * idle when it reaches -6, six ticks later, still moving on that tick.
   */
  public final void updateRun()
  {
    if (reversed) {
      setState((short)0);
      return;
    }
    switch (inputAction) {
    case 0: 
      if (stateTimer > 0) {
        stateTimer = -1;
      }
      else {
        stateTimer--;
      }
      if (stateTimer < -5) {
        setState((short)0);
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 1: case 2: case 3: case 4: 
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 9: case 10: case 11: case 12: 
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 17: 
      return;
    case 18: 
      // Attacking while running turns the player to face attrs[16] and starts the heavy attack
      // chain at state 7.
      wantedDirection = directionForFacing(attrs[16]);
      applyDirection();
      setState((short)7);
      return;
    case 19: 
      setState(skillStates[0]);
      return;
    case 20: 
      setState(skillStates[1]);
      return;
    case 21: 
      setState(skillStates[2]);
      return;
    case 22: 
      setState(skillStates[3]);
      return;
    case 30: 
      setState(skillStates[4]);
      return;
    case 31: 
      setState(skillStates[5]);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Collects at most one touching item per call and removes it from the shared ground list.
   * Returns false when nothing touches.
   */
  public final boolean tryPickup()
  {
    for (int i = 0; i < Companion.groundItems.size(); i++) {
      Pickup pickup;
      if (((pickup = (Pickup)Companion.groundItems.elementAt(i)) != null) && (pickup.touches(this))) {
        pickup.collect(Game.player);
        Companion.groundItems.removeElementAt(i);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Runs the four-step light chain, states 3 to 6. Attack presses during an animation only queue;
   * when the animation ends, a queued press moves to the next step and state 3 + comboStep. After
   * step 3 the chain wraps to step 0 on a press, or ends in idle when none is pressed.
   */
  public final void updateAttack() {
    // Hits are checked and the player faces attrs[16] only once per new animation frame.
    if (isNewFrame()) {
      clampStats();
      attackTargets();
      wantedDirection = directionForFacing(attrs[16]);
      applyDirection();
    }
    switch (inputAction) {
    case 0: 
      if (isAnimationFinished())
      {
        if (queuedAttacks > 0) {
          queuedAttacks--;
          comboStep++;
          if (comboStep > 3) {
            comboStep = 0;
            setState((short)0);
            return;
          }
          setState((short)(3 + comboStep));
          return;
        }
        setState((short)0);
        return;
      }
      break;
    case 1: case 2: case 3: case 4: 
      if (isAnimationFinished())
        setState((short)1);
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
        return;
      }
      break;
    case 9: case 10: case 11: case 12: 
      if (isAnimationFinished())
        setState((short)2);
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
        return;
      }
      break;
    case 17: 
      return;
    case 18: 
      // The press is counted first, so on a finished animation the queue is never empty here and
      // comboStep always advances.
      queuedAttacks++;
      if (isAnimationFinished())
      {
        if (queuedAttacks > 0) {
          queuedAttacks--;
          comboStep++;
        }
        else {
          comboStep = 0;
        }
        if (comboStep > 3) comboStep = 0;
        setState((short)(3 + comboStep));
        return;
      }
      break;
    case 19: 
      setState(skillStates[0]);
      return;
    case 20: 
      setState(skillStates[1]);
      return;
    case 21: 
      setState(skillStates[2]);
      return;
    case 22: 
      setState(skillStates[3]);
      return;
    case 30: 
      setState(skillStates[4]);
      return;
    case 31: 
      setState(skillStates[5]);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Runs the three-step heavy chain, states 7 to 9, in the same way as updateAttack but wrapping
   * after step 2. It keeps moving the player while the chain plays. attackTargets is called every
   * tick and gates itself on new hit frames.
   */
  public final void updateHeavyAttack()
  {
    attackTargets();
    switch (inputAction) {
    case 0: 
      if (isAnimationFinished()) {
        if (queuedAttacks > 0) {
          queuedAttacks--;
          comboStep++;
          if (comboStep > 2) {
            comboStep = 0;
            setState((short)0);
          }
          else {
            setState((short)(7 + comboStep));
          }
        }
        else {
          setState((short)0);
        }
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 1: case 2: case 3: case 4: 
    case 5: case 6: case 7: case 8: 
      if (isAnimationFinished())
        setState((short)2);
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 9: case 10: case 11: case 12: 
    case 13: case 14: case 15: case 16: 
      if (isAnimationFinished())
        setState((short)2);
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      move(attrs[15], stats[1], stats[1]);
      return;
    case 17: 
      if (isAnimationFinished()) {
        setState((short)0);
        return;
      }
      break;
    case 18: 
      queuedAttacks++;
      if (isAnimationFinished())
      {
        if (queuedAttacks > 0) {
          queuedAttacks--;
          comboStep++;
        }
        else {
          comboStep = 0;
        }
        if (comboStep > 2) comboStep = 0;
        setState((short)(7 + comboStep));
        return;
      }
      break;
    case 19: 
      setState(skillStates[0]);
      return;
    case 20: 
      setState(skillStates[1]);
      return;
    case 21: 
      setState(skillStates[2]);
      return;
    case 22: 
      setState(skillStates[3]);
      return;
    case 30: 
      setState(skillStates[4]);
      return;
    case 31: 
      setState(skillStates[5]);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Lets the player turn during a skill with the four plain directions and returns to idle when
   * the skill animation ends.
   */
  public void updateSkill()
  {
    stateTimer++;
    
    switch (inputAction) {
    case 1: case 2: case 3: case 4: 
      if (attrs[15] != wantedDirection) {
        applyFacing();
        applyDirection();
      }
      break;
    default: 
      break;
    }
    attackTargets();
    if (isAnimationFinished()) {
      setState((short)0);
    }
  }
  
  public final void updatePickup()
  {
    if (isAnimationFinished()) {
      setState((short)0);
    }
  }
  
  public final void updateWakeAttack()
  {
    attackTargets();
    if (isAnimationFinished()) {
      setState((short)0);
    }
    move(attrs[15], stats[1], stats[1]);
  }
  
  public final void updateIdleAnimation()
  {
    if (isAnimationFinished()) {
      setState((short)0);
    }
    move(attrs[15], stats[1], stats[1]);
  }
  
  /**
   * Knockback ends only after landing, and y is snapped back to groundY.
   */
  public final void updateKnockback()
  {
    if ((isAnimationFinished()) && (!airborne)) {
      attrs[9] = groundY;
      setState((short)0);
    }
    move(attrs[15], stats[1], stats[1]);
  }
  
  public final void updateStun()
  {
    if (isAnimationFinished()) {
      setState((short)0);
    }
    move(attrs[15], stats[1], stats[1]);
  }
  
  public final void updateFall()
  {
    if (isAnimationFinished()) {
      setState((short)29);
    }
    move(attrs[15], stats[1], stats[1]);
  }
  
  /**
   * At the end of the death animation, challenge mode switches the game to state 78. Otherwise the
   * player clears flag 8, moves to get-up state 29, plays sound 31 and switches the game to state
   * 17.
   */
  public void updateDeath()
  {
    if (isAnimationFinished()) {
      if (Game.challengeMode) {
        Game.setState((byte)78);
        return;
      }
      Game.player.clearFlag(8);
      Game.player.setState((short)29);
      Sound.play(31);
      Game.setState((byte)17);
    }
  }
  
  public final void updateAutoMove()
  {
    moveTowardTarget();
  }
  
  /**
   * Walks toward targetX and targetY, settling x before y, and snaps to the target when the next
   * step would pass it. The walk stops after four failed moves or on arrival: the player turns to
   * targetDirection, and if flag 2048 was set, it is cleared and autoMoves drops by one.
   */
  public final void moveTowardTarget()
  {
    // Direction 1 is chosen when x is below the target, 0 when it is above, and then 3 or 2 for y;
    // at the target it stays 1.
    int direction = 1;
    if (attrs[8] < targetX) {
      direction = 1;
    } else if (attrs[8] > targetX) {
      direction = 0;
    } else if (attrs[9] < targetY) {
      direction = 3;
    } else if (attrs[9] > targetY) {
      direction = 2;
    }
    if (direction != attrs[15]) {
      setDirection((short)direction);
    }
    wantedFacing = facingOf((short)direction);
    applyFacing();
    if (!move(attrs[15], 0, 0)) {
      moveFails++;
    }
    switch (attrs[15]) {
    case 0: 
      if (nextX < targetX) {
        attrs[8] = targetX;
      }
      break;
    case 1: 
      if (nextX > targetX) {
        attrs[8] = targetX;
      }
      break;
    case 2: 
      if (nextY < targetY) {
        attrs[9] = targetY;
      }
      break;
    case 3: 
      if (nextY > targetY) {
        attrs[9] = targetY;
      }
      break;
    default: 
      break;
    }
    
    if ((moveFails >= 4) || ((attrs[8] == targetX) && (attrs[9] == targetY))) {
      setState((short)0);
      setDirection(targetDirection);
      wantedFacing = facingOf(targetDirection);
      applyFacing();
      if (hasFlag(2048)) {
        clearFlag(2048);
        autoMoves--;
      }
    }
  }
  
  /**
   * Besides drawing, this runs per-frame bookkeeping: it moves Game.pendingScore into the score,
   * triggers the level-up check, and starts the combo-count, critical and skill-effect sprites
   * that the combat code requests through flags.
   */
  public void paint(Graphics graphics, int x, int y)
  {
    // Overlay 1 stays up while stats[38] is above 0 and is removed once it reaches 0.
    if (stats[38] > 0) {
      if (Effect.overlays[1] == null) {
        Effect.spawnOverlay((byte)1, Game.effectSheet, (short)50, 45, 50, null, (byte)-1);
      }
    }
    else
    {
      Effect.overlays[1] = null;
    }
    addScore(Game.pendingScore);
    Achievements.report((byte)0, Game.pendingScore);
    if (resting) {
      paintBase(graphics, x, y);
      return;
    }
    AnimModel animation;
    if ((animation = getAnimation()) == null) {
      return;
    }
    animation.draw(graphics, attrs[7], anim[0], x, y, attrs[16] == 0, tint, false);
    
    if (!hasFlag(8192)) {
      drawStatusBar(graphics, x, y - 50);
    }
    // The level-up check lives here, so experience is turned into levels only while the player is
    // being painted; the effect is skipped at the level caps.
    if (experience >= nextLevelExp) {
      levelUp(1);
      if ((Loader.unlocked[8] || (stats[0] < 60)) && (stats[0] < 120)) {
        Effect.spawnOverlay((byte)0, Game.effectSheet, (short)40, 120, 160, null, (byte)1);
        levelUpTimer = 0;
      }
    }
    
    // levelUpPending is cleared only once the level-up overlay has finished and at least one frame
    // has passed since it started.
    levelUpEffectPlaying = (Effect.overlays[0] != null) && (!Effect.overlays[0].isFinished());
    if ((levelUpPending) && (!levelUpEffectPlaying) && (levelUpTimer != 0)) {
      levelUpPending = false;
    }
    levelUpTimer++;
    
    if (showComboCount)
    {
      showComboCount = false;
      String count = String.valueOf(comboHits / 50);
      if (comboHits / 50 != 0)
      {
        // one digit sprite per character, digit sprites start at frame 20
        for (int i = 0; i < count.length(); i++) {
          // For example, 25 hits give the string "25": sprite 22 at x 130, sprite 25 at x 155, and
          // after the last digit sprite 30 at x 200.
          Effect.spawnEffectWithVelocity(Game.effectSheet, (short)(20 + count.charAt(i) - 48), 180 - (count.length() - i) * 25, 100, 0, 
            0, 0, 0, 0, 0, null, (byte)1);
          if (i == count.length() - 1)
            Effect.spawnEffectWithVelocity(Game.effectSheet, (short)30, 200, 100, 0, 0, 0, 0, 0, 0, null, (byte)1);
        }
      }
    }
    criticalEffectPlaying = ((Effect.overlays[5] != null) && (!Effect.overlays[5].isFinished()));
    // A new critical sprite waits until the previous one has finished; each one also shakes the
    // screen.
    if ((showCritical) && (!criticalEffectPlaying))
    {
      int effect = MathUtil.random(3) + 37;
      Effect.spawnStaticOverlay((byte)5, Game.effectSheet, (short)effect, criticalX, criticalY, (byte)1);
      Game.shake(2, 400);
      showCritical = false;
    }
    
    skillEffectPlaying = ((Effect.overlays[2] != null) && (!Effect.overlays[2].isFinished()));
    // The skill effect is placed at the player's position relative to the camera.
    if ((showSkillEffect) && (!skillEffectPlaying))
    {
      Effect.spawnOverlay((byte)2, Game.effectSheet, (short)53, attrs[8] - Game.cameraX, attrs[9] - Game.cameraY, this, (byte)1);
      showSkillEffect = false;
    }
    
    drawComboMeter(graphics);
    if (messageVisible) {
      UiRenderer.showMessage(graphics, message);
    }
  }
  
  /**
   * Draws the shrinking combo timer bar and, from 20 hits on, the current damage bonus percentage,
   * using the same thresholds as the damage code.
   */
  private void drawComboMeter(Graphics graphics)
  {
    if (comboTimer % 50 < 49) {
      comboTimer++;
      graphics.drawImage(Game.comboBarImage, 228, 110, 10);
      
      graphics.setColor(16769536);
      // The bar shrinks from the left: at comboTimer 25 it starts at x 153 + 35 = 188 and is 71 -
      // 35 = 36 pixels wide.
      graphics.fillRect(153 + comboTimer * 71 / 50, 109, 71 - comboTimer * 71 / 50, 1);
      graphics.setColor(16719360);
      graphics.fillRect(153 + comboTimer * 71 / 50, 110, 71 - comboTimer * 71 / 50, 1);
    }
    
    int combo = comboHits / 50;
    StringBuffer buffer = new StringBuffer();
    buffer.append("Ckich+");
    
    int percent = 0;
    if (combo >= 200) {
      percent = 200;
    } else if (combo >= 150) {
      percent = 100;
    } else if (combo >= 100) {
      percent = 50;
    } else if (combo >= 50) {
      percent = 20;
    } else if (combo >= 20) {
      percent = 5;
    }
    if (percent != 0) {
      buffer.append(percent);
    }
    buffer.append("%");
    // The fixed prefix plus "%" is seven characters, so this length means no bonus applies and no
    // label is drawn.
    if (buffer.length() == 7) {
      return;
    }
    int width = buffer.length() * TextStyles.avgCharWidth;
    // The label is right-aligned so that it ends at x 235, and its width is estimated from the
    // average character width.
    int left = 235 - width;
    UiRenderer.fillAlphaRect(graphics, 0, left, 115, width, TextStyles.lineHeight, 60);
    
    MathUtil.drawText(graphics, buffer.toString(), left + width / 2, 115 + TextStyles.lineHeight / 2, 3, 7729884);
  }
  
  public final byte[][] getCollisionMask()
  {
    return null;
  }
  
  /**
   * Used by enemies' target searches and by this class's own hit loops: stats[2] == -1 excludes
   * the actor, flags 16 and 8 must be set and 8192 clear, the states 11, 25, 28, 30 and 31 are
   * excluded, and invincibility must have run out.
   */
  public final boolean isAttackable()
  {
    if ((stats != null) && (stats[2] == -1))
      return false;
    if ((hasFlag(16)) && (hasFlag(8)) && 
      (!hasFlag(8192)) && (attrs[3] != 31) && (attrs[3] != 25) && (attrs[3] != 28) && 
      (attrs[3] != 11) && (attrs[3] != 30) && 
      (invincibleTimer <= 0)) {
      return true;
    }
    return false;
  }
  
  /**
   * A looser test than isAttackable: any state below 22 or above 34 qualifies and invincibility is
   * ignored.
   */
  public final boolean isHittable()
  {
    if ((stats != null) && (stats[2] == -1))
      return false;
    if ((hasFlag(16)) && (hasFlag(8)) && 
      (!hasFlag(8192)) && (
      (attrs[3] < 22) || (attrs[3] > 34))) {
      return true;
    }
    return false;
  }
  
  /**
   * Turns inputAction into a wanted facing and direction and sets reversed when the wanted
   * direction is the exact opposite of attrs[15]. The opposite pairs are 2 and 3, 0 and 1, 4 and
   * 7, and 5 and 6. Walk and run react to reversed by stopping.
   */
  public void updateDirection()
  {
    reversed = false;
    switch (inputAction) {
    case 3: case 5: case 7: case 11: 
    case 13: case 15: 
      wantedFacing = 0;
      break;
    case 4: case 6: case 8: case 12: 
    case 14: case 16: 
      wantedFacing = 1;
      break;
    default: 
      break;
    }
    
    switch (inputAction) {
    case 1: case 9: 
      wantedDirection = 2;
      break;
    case 2: case 10: 
      wantedDirection = 3;
      break;
    case 3: case 11: 
      wantedDirection = 0;
      break;
    case 4: case 12: 
      wantedDirection = 1;
      break;
    case 5: case 13: 
      wantedDirection = 4;
      break;
    case 6: case 14: 
      wantedDirection = 5;
      break;
    case 7: case 15: 
      wantedDirection = 6;
      break;
    case 8: case 16: 
      wantedDirection = 7;
      break;
    default: 
      break;
    }
    
    if ((wantedDirection == 2) && (attrs[15] == 3)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 3) && (attrs[15] == 2)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 0) && (attrs[15] == 1)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 1) && (attrs[15] == 0)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 4) && (attrs[15] == 7)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 7) && (attrs[15] == 4)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 5) && (attrs[15] == 6)) {
      reversed = true;
      return;
    }
    if ((wantedDirection == 6) && (attrs[15] == 5)) {
      reversed = true;
    }
  }
  
  /**
   * Decodes this tick's keys into inputAction. A plain direction is read first; a completed combo
   * row may then replace it. While overlay 8 is of type 5 the previous action is kept, and outside
   * game state 4 no action is produced.
   */
  public final void readInput()
  {
    if ((Effect.overlays[8] != null) && (Effect.overlays[8].type == 5)) {
      return;
    }
    if (Game.state != 4) {
      inputAction = 0;
      return;
    }
    
    int best = 0;
    inputAction = 0;
    if (Input.isPressed(65)) {
      inputAction = 1;
    } else if (Input.isPressed(4098)) {
      inputAction = 2;
    } else if (Input.isPressed(260)) {
      inputAction = 3;
    } else if (Input.isPressed(1032)) {
      inputAction = 4;
    }
    
    // a completed combo row (-1) overrides the plain direction unless a higher priority one already won
    for (int row = 0; row < comboTable.length; row++) {
      // A row that completes but loses on priority is not reset here, so it stays at -1 and is
      // considered again on the next tick.
      if (comboTable[row][stepCol] == -1) {
        if (inputAction == 0) {
          inputAction = comboTable[row][actionCol];
          best = row;
          // A row with holdCol 1 stays completed while its last key is held, so its action repeats
          // every tick; when combos are disabled, such an attack row yields nothing and is reset.
          if ((comboTable[row][holdCol] == 1) && (Input.isPressed(comboKeys[row][comboKeys[row].length - 1])))
          {
            if ((!Game.comboEnabled) && (comboTable[row][actionCol] == 18)) {
              inputAction = 0;
              resetRow(row);
            }
          }
          else {
            if ((!Game.comboEnabled) && (comboTable[row][holdCol] == 1) && (comboTable[row][actionCol] == 18))
            {
              inputAction = 0;
            }
            resetRow(row);
          }
        } else if (comboTable[row][priorityCol] > comboTable[best][priorityCol]) {
          resetRow(best);
          inputAction = comboTable[row][actionCol];
          best = row;
          if ((comboTable[row][holdCol] == 1) && (Input.isPressed(comboKeys[row][comboKeys[row].length - 1])))
          {
            if ((!Game.comboEnabled) && (comboTable[row][actionCol] == 18)) {
              inputAction = 0;
              resetRow(row);
            }
          }
          else {
            if ((!Game.comboEnabled) && (comboTable[row][holdCol] == 1) && (comboTable[row][actionCol] == 18))
            {
              inputAction = 0;
            }
            resetRow(row);
          }
        }
      }
      else if (comboTable[row][stepCol] >= 0) {
        comboTable[row][timerCol]++;
        if (comboTable[row][timerCol] % comboTable[row][timeoutCol] == 0)
          resetRow(row);
      }
    }
  }
  
  /**
   * With -1 resets every row; otherwise resets only the given row. Disabled rows (-2) are never
   * touched.
   */
  public final void resetRow(int row) {
    if (row == -1) {
      for (int i = 0; i < comboTable.length; i++) {
        if (comboTable[i][stepCol] != -2) {
          comboTable[i][stepCol] = 0;
          comboTable[i][timerCol] = 0;
        }
      }
      return;
    }
    
    int index = row;
    if (comboTable[index][stepCol] != -2) {
      comboTable[index][stepCol] = 0;
      comboTable[index][timerCol] = 0;
    }
  }
  
  /**
   * Called only on ticks with some key pressed. Each enabled row advances when its next key is
   * pressed and resets when it is not; completing the last key sets the step to -1 for readInput.
   * For example, row 9 wants key 260 twice: a first press gives step 1 and a second press gives
   * -1, so readInput produces action 11, which starts a run.
   */
  public final void advanceCombos()
  {
    for (int row = 0; row < comboTable.length; row++) {
      int step;
      if ((step = comboTable[row][stepCol]) >= 0)
      {
        if (Input.isPressed(comboKeys[row][step]))
        {
          comboTable[row][stepCol]++;
          comboTable[row][timerCol] = 0;
          if (comboTable[row][stepCol] >= comboKeys[row].length) {
            comboTable[row][stepCol] = -1;
          }
        }
        else
        {
          resetRow(row);
        }
      }
    }
  }
  
  /**
   * Switches to a new state and does its setup. It records the old state, calls onStateExit,
   * resets the state timer, and for skill states checks and pays the cost. A refused skill or
   * attack recursively sets state 0 and returns, so the animation and speed are then set by that
   * nested call.
   */
  public final void setState(short newState)
  {
    if (finishing)
    {
      attackTargets();
      if (isAnimationFinished()) {
        finishing = false;
        attrs[3] = 0;
      }
      return;
    }
    
    this.requestedState = newState;
    lastState = attrs[3];
    int skill = 12;
    onStateExit();
    prevState = attrs[3];
    attrs[3] = newState;
    stateTimer = 0;
    hitLanded = false;
    applyFacing();
    applyDirection();
    // Leaving idle always restarts the light attack chain.
    switch (prevState) {
    case 0: 
      comboStep = 0;
      break;
    default: 
      break;
    }
    
    switch (attrs[3]) {
    case 1: 
      grabbedIndex = -1;
      break;
    case 3: 
      queuedAttacks = 0;
      comboStep = 0;
      grabbedIndex = -1;
      break;
    case 4: 
      queuedAttacks = 0;
      comboStep = 1;
      grabbedIndex = -1;
      break;
    case 5: 
      queuedAttacks = 0;
      comboStep = 2;
      grabbedIndex = -1;
      break;
    case 6: 
      queuedAttacks = 0;
      comboStep = 3;
      grabbedIndex = -1;
      break;
    // skill states 11..22 map to skill slots 0..11
    case 11: 
      skill--;
    case 12: 
      skill--;
    case 13: 
      skill--;
    case 14: 
      skill--;
    case 15: 
      skill--;
    case 16: 
      skill--;
    case 17: 
      skill--;
    case 18: 
      skill--;
    case 19: 
      skill--;
    case 20: 
      skill--;
    case 21: 
      skill--;
    case 22: 
      skill--;
      wantedDirection = directionForFacing(attrs[16]);
      applyDirection();
      
      // The cost is the skill's first stat; it is waived by freeSkill or while Game.progress is
      // below 3.
      short cost = skills[skill].getFirstStat();
      if ((freeSkill) || (Game.progress < 3)) {
        cost = 0;
      }
      
      if (!skills[skill].active) {
        setState((short)0);
        return;
      }
      // pendingPoints is the cooldown still running; a skill cooling down shows a floating text
      // and reverts to idle.
      if (skills[skill].pendingPoints != 0) {
        Game.floatingTexts.addElement(new FloatingText(13, "K\u1ef9 n\u0103ng ch\u01b0a phu\u0323c h\u00f4\u0300i", attrs[8], attrs[9]));
        setState((short)0);
        return;
      }
      if (stats[4] - cost < 0) {
        Game.floatingTexts.addElement(new FloatingText(9, -1, attrs[8], attrs[9]));
        setState((short)0);
        return;
      }
      
      changeMana(-cost);
      // Starts the cooldown at the skill's limit and marks it not ready; update counts it down and
      // sets state 1 again at 0.
      skills[skill].setPendingPoints(skills[skill].limit);
      skills[skill].state = 0;
      if (freeSkill) {
        skills[skill].setPendingPoints(0);
        freeSkill = false;
      }
      invincibleTimer = 40;
      break;
    case 25: case 28: 
      invincibleTimer = 0;
      break;
    case 29: 
      invincibleTimer = 40;
      break;
    case 31: 
      invincibleTimer = 40;
      break;
    default: 
      break;
    }
    
    switch (attrs[3]) {
    // Light attack states 3 to 5 only check that mana covers stats[17] and do not spend it; heavy
    // attacks pay it in attackTargets.
    case 3: case 4: case 5: 
      showSkillEffect = false;
      if (stats[4] < stats[17]) {
        setState((short)0);
        Game.floatingTexts.addElement(new FloatingText(9, -1, attrs[8], attrs[9]));
        return;
      }
      break;
    case 11: case 12: case 13: case 14: case 15: 
    case 16: case 17: case 18: case 19: case 20: 
    case 21: case 22: 
      // The skill effect starts only when entering a skill from a different state, not when
      // re-entering the same one.
      if (prevState != newState) {
        showSkillEffect = true;
      }
      break;
    default: 
      showSkillEffect = false;
      break;
    }
    
    applyAction();
    // Movement speed for this state; the move calls in the state handlers read it.
    stats[1] = ((short)(getSpeed() * 2));
  }
  
  /**
   * Returns the first enemy in Game.enemyIndices order that is in range, has flag 16, passes the
   * mode's test (isAttackable for 0, isHittable for 1) and overlaps the attack box, and stores its
   * index in grabbedIndex. Any other mode finds nothing.
   */
  public final boolean findTarget(int mode)
  {
    grabbedIndex = -1;
    switch (mode) {
    case 0: 
      for (int i = 0; i < Game.enemyCount; i++) {
        if ((Game.actors[Game.enemyIndices[i]] != null) && (isInRange(Game.actors[Game.enemyIndices[i]])) && 
          (Game.actors[Game.enemyIndices[i]].hasFlag(16)) && (Game.actors[Game.enemyIndices[i]].isAttackable()) && 
          (Game.actors[Game.enemyIndices[i]] != this) && 
          (MathUtil.intersects(getAttackBox(), Game.actors[Game.enemyIndices[i]].getHitBox()))) {
          grabbedIndex = Game.enemyIndices[i];
          return true;
        }
      }
      break;
    case 1: 
      for (int i = 0; i < Game.enemyCount; i++) {
        if ((Game.actors[Game.enemyIndices[i]] != null) && (isInRange(Game.actors[Game.enemyIndices[i]])) && 
          (Game.actors[Game.enemyIndices[i]].hasFlag(16)) && (Game.actors[Game.enemyIndices[i]].isHittable()) && 
          (Game.actors[Game.enemyIndices[i]] != this) && 
          (MathUtil.intersects(getAttackBox(), Game.actors[Game.enemyIndices[i]].getHitBox()))) {
          grabbedIndex = Game.enemyIndices[i];
          return true;
        }
      }
      break;
    default: 
      break;
    }
    
    return false;
  }
  
  /**
   * Resolves one attack frame. It runs only on the first tick of a hit frame, so a held frame
   * cannot hit twice. It spawns the power-7 effect, charges heavy-attack mana, damages every
   * overlapping enemy and finally hits objects through areaAttack.
   */
  public final void attackTargets() {
    if ((!isNewFrame()) || (!isHitFrame())) {
      return;
    }
    int power;
    if ((power = Game.animations[attrs[6]].getHitPower(attrs[7], anim[0])) == 7) {
      int type = Game.animations[attrs[6]].getAttackType(attrs[7], anim[0]);
      if (stats[20] == 1) {
        // Class 1 uses the effect ids 16 above the attack type.
        type += 16;
      }
      Effects.spawn((short)type, this);
    }
    if ((attrs[3] == 7) || (attrs[3] == 8) || (attrs[3] == 9)) {
      // A heavy attack without enough mana shows a floating text but still hits.
      if (stats[4] < stats[17]) {
        Game.floatingTexts.addElement(new FloatingText(9, -1, attrs[8], attrs[9]));
      }
      else {
        changeMana(-stats[17]);
      }
    }
    
    hitLanded = false;
    for (int i = 0; i < Game.enemyCount; i++) {
      Entity target;
      if (((target = Game.actors[Game.enemyIndices[i]]) != null) && (isInRange(target)) && (target.hasFlag(16)) && 
        (target.isAttackable()) && (MathUtil.intersects(getAttackBox(), target.getHitBox())))
      {
        // Enemies hit by a non-enemy go through attackEnemy; an Enemy attacker defers to its own
        // tryAttack; the rest is handled inline below.
        if ((!(this instanceof Enemy)) && ((target instanceof Enemy))) {
          attackEnemy(target, power);
        } else if ((this instanceof Enemy)) {
          ((Enemy)this).tryAttack(false);
        }
        else
        {
          boolean dodged = false;
          // attacking targets dodge with a third of their chance
          if (((target.attrs[3] == 3) || (target.attrs[3] == 4) || (target.attrs[3] == 5) || (target.attrs[3] == 6) || (target.attrs[3] == 7)) && 
            (MathUtil.chance(target.stats[13] / 3, 100)) || 
            (target.attrs[3] != 3) && (target.attrs[3] != 4) && (target.attrs[3] != 5) && (target.attrs[3] != 6) && 
            (target.attrs[3] != 7) && (MathUtil.chance(target.stats[13], 100)))
          {
            dodged = true;
            Enemy2 enemy;
            // An Enemy2 off the ground cannot dodge: it takes the base damage plus the random
            // bonus, without critical or combo scaling.
            if ((target instanceof Enemy2) && ((enemy = (Enemy2)target).attrs[9] != enemy.groundY)) {
              dodged = false;
              int bonus = MathUtil.random(10) * stats[6] / 100;
              target.takeDamage(this, bonus + stats[6]);
              hitLanded = true;
            }
            if (dodged) {
              target.setState((short)9);
              Effect.spawnStaticEffect(Game.effectSheet, (short)54, target.attrs[8], target.attrs[9] - 40, (byte)1);
            }
          }
          
          if (!dodged) {
            target.wantedDirection = directionTowards(target.attrs[8], attrs[8]);
            
            if ((!(target instanceof Boss)) && (!(target instanceof SkillUnit))) {
              if ((target.attrs[3] == 3) || (target.attrs[3] == 4) || (target.attrs[3] == 5) || (target.attrs[3] == 6) || (target.attrs[3] == 7)) {
                Effect.spawnEffect(Game.effectSheet, (short)(37 + MathUtil.random(3)), 120, 160, 0, 0, 0, 0, null, (byte)1);
              }
              // A target in state 12 reacts by attack type (types 0 and 4 give 13, 1 gives 11, 2
              // gives 15, others 0); any other target enters state 10 plus the attack type.
              if (target.attrs[3] == 12) {
                int hitState = 0;
                switch (getAttackType()) {
                case 0: 
                case 4: 
                  hitState = 13;
                  break;
                case 1: 
                  hitState = 11;
                  break;
                case 2: 
                  hitState = 15;
                  break;
                default: 
                  break;
                }
                target.setState((short)hitState);
              }
              else {
                target.setState((short)(10 + getAttackType()));
              }
            }
            
            // Damage is attack plus a random share of it: with stats[6] = 100 and a random value
            // of 7 it is 107, a critical doubles it to 214, and 50 to 99 combo hits add 20
            // percent, giving 256.
            int bonus = MathUtil.random(10) * stats[6] / 100;
            int damage = stats[6] + bonus;
            
            short critChance = stats[8];
            
            criticalX = target.attrs[8];
            criticalY = target.attrs[9];
            if (MathUtil.chance(critChance)) {
              damage <<= 1;
              showCritical = true;
              if ((target instanceof Enemy2)) {
                Enemy2 enemy = (Enemy2)target;
                enemy.damageTinted = true;
              }
            }
            else {
              showCritical = false;
              int effect = MathUtil.random(6) + 31;
              Effect.spawnStaticEffect(Game.effectSheet, (short)effect, criticalX, criticalY, (byte)1);
              if ((target instanceof Enemy2)) {
                Enemy2 enemy = (Enemy2)target;
                enemy.damageTinted = false;
              }
            }
            
            int combo = comboHits / 50;
            if (combo >= 200) {
              damage += damage * 200 / 100;
            } else if (combo >= 150) {
              damage += damage;
            } else if (combo >= 100) {
              damage += damage * 50 / 100;
            } else if (combo >= 50) {
              damage += damage * 20 / 100;
            } else if (combo >= 20) {
              damage += damage * 5 / 100;
            }
            // In a skill state the skill's third computed value is added as a percentage of
            // attack.
            if ((attrs[3] >= 11) && (attrs[3] <= 22)) {
              damage += stats[6] * skills[attrs[3] - 11].computeStats(skills[attrs[3] - 11].level, true, false)[2] / 100;
            }
            target.takeDamage(this, damage);
            if (power > 4) Game.shake(5, 400);
            hitLanded = true;
            // comboHits counts hits in fiftieths. A pet whose stats[14] is not 3 adds 2 or 3 extra
            // per hit, so 25 hits with +2 each give one extra counted hit.
            comboHits += 50;
            if ((pet != null) && (pet.stats[14] != 3)) {
              if (pet.stats[0] < 6) {
                comboHits += 2;
              } else {
                comboHits += 3;
              }
            }
            comboTimer = 0;
          }
        }
      }
    }
    areaAttack();
  }
  
  /**
   * Variant of the hit path for Enemy targets. The target is cast to Player, so it must be one.
   * Guarding states here are 3 to 9, the reaction state is 25 plus the attack type (28 above type
   * 3), and no pet bonus or damage tint applies.
   */
  public final void attackEnemy(Entity target, int power)
  {
    boolean dodged = false;
    boolean guarding = (target.attrs[3] == 3) || (target.attrs[3] == 4) || (target.attrs[3] == 5) || (target.attrs[3] == 6) || 
      (target.attrs[3] == 7) || (target.attrs[3] == 8) || (target.attrs[3] == 9);
    // For example, target.stats[13] = 30 gives a 10 percent dodge while guarding and 30 percent
    // otherwise.
    if ((guarding) && (MathUtil.chance(target.stats[13] / 3, 100)) || (!guarding) && (MathUtil.chance(target.stats[13], 100)))
    {
      dodged = true;
      Player other;
      // An airborne target cannot dodge and takes the unscaled base damage instead.
      if ((other = (Player)target).attrs[9] != other.groundY) {
        dodged = false;
        int bonus = MathUtil.random(10) * stats[6] / 100;
        target.takeDamage(this, bonus + stats[6]);
        if (power > 4) Game.shake(5, 400);
        hitLanded = true;
      }
      if (dodged) {
        Effect.spawnStaticEffect(Game.effectSheet, (short)54, target.attrs[8], target.attrs[9] - 40, (byte)1);
      }
    }
    
    if (!dodged) {
      target.wantedDirection = directionTowards(target.attrs[8], attrs[8]);
      if (guarding) Effect.spawnEffect(Game.effectSheet, (short)(37 + MathUtil.random(3)), 120, 160, 0, 0, 0, 0, null, (byte)1);
      target.setState((short)(getAttackType() <= 3 ? 25 + getAttackType() : 28));
      
      int bonus = MathUtil.random(10) * stats[6] / 100;
      int damage = stats[6] + bonus;
      
      short critChance = stats[8];
      
      criticalX = target.attrs[8];
      criticalY = target.attrs[9];
      if (MathUtil.chance(critChance)) {
        damage <<= 1;
        showCritical = true;
      }
      else {
        showCritical = false;
        int effect = MathUtil.random(6) + 31;
        Effect.spawnStaticEffect(Game.effectSheet, (short)effect, criticalX, criticalY, (byte)1);
      }
      
      int combo = comboHits / 50;
      if (combo >= 200) {
        damage += damage * 200 / 100;
      } else if (combo >= 150) {
        damage += damage;
      } else if (combo >= 100) {
        damage += damage * 50 / 100;
      } else if (combo >= 50) {
        damage += damage * 20 / 100;
      } else if (combo >= 20) {
        damage += damage * 5 / 100;
      }
      if ((attrs[3] >= 11) && (attrs[3] <= 22)) {
        short[] levelData = skills[attrs[3] - 11].computeStats(skills[attrs[3] - 11].level, true, false);
        damage += stats[6] * levelData[2] / 100;
      }
      target.takeDamage(this, damage);
      if (power > 4) Game.shake(5, 400);
      hitLanded = true;
      comboHits += 50;
    }
  }
  
  /**
   * Applies a hit to this player. Hits are ignored while flag 8192 is set or invincibility is
   * running. Defense is subtracted, and a fully blocked hit still deals a random chip from
   * MathUtil.random(6). While Game.progress is below 3, non-enemies take nothing; with
   * Game.flags[44] set, a lethal hit leaves 1 hp. Reaching 0 hp starts the death state. Returns
   * true whenever the hit was not ignored.
   */
  public final boolean takeDamage(Entity attacker, int amount)
  {
    if (hasFlag(8192))
      return false;
    if (invincibleTimer > 0)
      return false;
    verticalSpeed = ((short)getKnockSpeed());
    gravity = ((short)getKnockAccel());
    // Starts a knockback arc only when on the ground and the knock speed is not zero, remembering
    // the landing height.
    if ((!airborne) && (verticalSpeed != 0))
    {
      airborne = true;
      knockbackTick = 0;
      attrs[4] = 100;
      groundY = attrs[9];
    }
    // For example, 120 incoming against defense 50 deals 70.
    int damage = amount - stats[7];
    int dealt = damage;
    if (damage <= 0) dealt = MathUtil.random(6);
    if ((Game.progress < 3) && (!(this instanceof Enemy))) {
      dealt = 0;
    }
    if ((Game.flags[44] > 0) && (stats[2] < dealt)) {
      stats[2] = 1;
    } else {
      stats[2] -= dealt;
    }
    
    damageTaken += dealt;
    Game.floatingTexts.addElement(new FloatingText(13, dealt, attrs[8] - 20, attrs[9]));
    if (stats[2] <= 0) {
      setState((short)31);
      setFlag(16384);
    }
    
    // Being hit releases any grabbed actor back to idle.
    if (grabbedIndex != -1) {
      Game.actors[grabbedIndex].setState((short)0);
      grabbedIndex = -1;
    }
    
    if (!(this instanceof Enemy)) Game.playerHit = true;
    return true;
  }
  
  /**
   * Takes hp directly, without defense, invincibility, knockback or a floating text; only flag
   * 8192 blocks it.
   */
  public final void loseHp(int amount) {
    if (hasFlag(8192))
      return;
    stats[2] -= amount;
    if (stats[2] <= 0) {
      setState((short)31);
      setFlag(16384);
    }
  }
  
  /**
   * Hits every overlapping attackable non-Companion object for (hit power - 1) * 20 before the
   * target's defense; for example, power 3 gives 40.
   */
  public final void areaAttack()
  {
    for (int i = 0; i < Game.objectCount; i++) {
      Entity target;
      if (((target = Game.actors[Game.objectIndices[i]]) != null) && 
        (!(target instanceof Companion)) && 
        (isInRange(target)) && 
        (target.isAttackable()) && 
        (MathUtil.intersects(getAttackBox(), target.getHitBox()))) {
        target.takeDamage(this, (Game.animations[attrs[6]].getHitPower(attrs[7], anim[0]) - 1) * 20);
        
        int effect = MathUtil.random(6) + 31;
        Effect.spawnStaticEffect(Game.effectSheet, (short)effect, target.attrs[8], target.attrs[9], (byte)1);
        hitLanded = true;
      }
    }
  }
  
  /**
   * True for the attack chains 3 to 9 and the skill states 11 to 22.
   */
  public final boolean isAttackState() {
    if ((attrs[3] != 3) && (attrs[3] != 4) && (attrs[3] != 5) && (attrs[3] != 6) && (attrs[3] != 7) && (attrs[3] != 8) && (attrs[3] != 9) && 
      (attrs[3] != 11) && (attrs[3] != 12) && (attrs[3] != 13) && (attrs[3] != 14) && (attrs[3] != 15) && (attrs[3] != 16) && (attrs[3] != 17) && 
      (attrs[3] != 18) && (attrs[3] != 19) && (attrs[3] != 20) && (attrs[3] != 21) && (attrs[3] != 22)) {
      return false;
    }
    return true;
  }
  
  /**
   * Raises the level unless it is capped: the cap is 60 until Loader.unlocked[8] is set, and 120
   * always. Instead of a full rebuild it adds the growth-curve difference to the derived stats, so
   * gear contributions stay as they are; for example, growth hp going from 300 to 340 raises max
   * hp by 40. Experience restarts at 0, so any surplus is dropped, and hp and mana are refilled.
   */
  public final void levelUp(int levels) {
    if ((!Loader.unlocked[8]) && (stats[0] >= 60) || (stats[0] >= 120)) {
      return;
    }
    short[] before = new short[12];
    for (int i = 0; i < 12; i++) {
      if (i != 11) {
        before[i] = ((short)computeStat(i, -1, -1));
      }
    }
    stats[0] += levels;
    
    short[] after = new short[12];
    for (int i = 0; i < 12; i++) {
      int value = computeStat(i, -1, -1);
      if (i == 11) {
        nextLevelExp = value;
      } else {
        after[i] = ((short)value);
      }
    }
    stats[32] += after[8] - before[8];
    stats[3] += after[1] - before[1];
    stats[5] += after[3] - before[3];
    stats[6] += after[4] - before[4];
    stats[7] += after[5] - before[5];
    // The percent rows apply only their growth difference, as a percentage of the already-updated
    // attack and defense.
    stats[6] += stats[6] * (after[9] - before[9]) / 100;
    stats[7] += stats[7] * (after[10] - before[10]) / 100;
    stats[8] += after[6] - before[6];
    stats[39] += after[7] - before[7];
    experience = 0;
    stats[11] += 2 * levels;
    stats[38] += 5 * levels;
    levelUpPending = true;
    recalcStats((byte)0, false);
  }
  
  /**
   * Detaches the pet and hides it through its flags; the actor slot it uses is left as it is.
   */
  public final void dismissCompanion() {
    if (pet == null) return;
    pet.attached = false;
    pet.clearFlag(16);
    pet.clearFlag(8);
    pet.setFlag(8192);
    pet = null;
  }
  
  /**
   * Reuses the pet's recorded actor slot when a Companion is still there; otherwise it places the
   * pet in a free slot, and gives up silently when none is free. The pet is then shown, reset and
   * put 10 pixels above the player.
   */
  public final void attachPetToPlayer() {
    if (pet == null) return;
    if ((pet.attrs[1] >= Game.actors.length) || 
      (!(Game.actors[pet.attrs[1]] instanceof Companion))) {
      int slot;
      if ((slot = Game.findFreeActorSlot()) == -1) return;
      Game.actors[slot] = pet;
      pet.attrs[1] = ((short)slot);
    }
    
    pet.clearFlag(8192);
    pet.attached = true;
    if (!pet.hasFlag(16)) {
      pet.setFlag(16);
    }
    if (!pet.hasFlag(8)) {
      pet.setFlag(8);
    }
    pet.setState((short)0);
    pet.setPosition(attrs[8], (short)(attrs[9] - 10));
  }
  
  /**
   * Refuses null and pets already attached; any current pet is dismissed first.
   */
  public final boolean setPet(Companion newPet) {
    if ((newPet == null) || (newPet.attached)) {
      return false;
    }
    if (this.pet != null) {
      dismissCompanion();
    }
    this.pet = newPet;
    attachPetToPlayer();
    return true;
  }
  
  public final void heal(int amount) {
    // A zero heal shows no floating text.
    if (amount == 0) return;
    stats[2] += amount;
    Game.floatingTexts.addElement(new FloatingText(0, amount, attrs[8], attrs[9]));
    clampStats();
  }
  
  public final void addMana(int amount, boolean showText) {
    stats[4] += amount;
    if (showText) {
      Game.floatingTexts.addElement(new FloatingText(1, amount, attrs[8], attrs[9]));
    }
    clampStats();
  }
  
  /**
   * Unlike levelUp, the caps here are tested for exact equality with 60 and 120.
   * Loader.unlocked[3] doubles all gains.
   */
  public final void addExperience(int amount) {
    if ((!Loader.unlocked[8]) && (stats[0] == 60) || (stats[0] == 120)) {
      return;
    }
    if (Loader.unlocked[3]) {
      experience += amount * 2;
      return;
    }
    experience += amount;
  }
  
  public final void dropGold(int amount, Pickup pickup) {
    addMoney(amount);
    if (amount > 0) {
      Game.floatingTexts.addElement(new FloatingText(3, 
        new StringBuffer().append("+ ").append(amount).append("Kim ti\u00ea\u0300n").toString(), attrs[8], attrs[9], pickup));
    }
    Achievements.report((byte)2, Game.gold);
  }
  
  /**
   * Game.gold holds the full amount; stats[10] mirrors it capped at Short.MAX_VALUE, and
   * displayMoney follows the full amount.
   */
  public final void addMoney(int amount) {
    if (displayMoney < stats[10]) {
      displayMoney = stats[10];
    }
    if ((Game.gold += amount) < Integer.MAX_VALUE) {
      if (Game.gold <= Short.MAX_VALUE) {
        stats[10] = ((short)Game.gold);
      } else {
        stats[10] = Short.MAX_VALUE;
      }
      displayMoney = Game.gold;
      return;
    }
    displayMoney = Integer.MAX_VALUE;
  }
  
  /**
   * Gives the new piece state[3] equal to 100 more than the larger of its current value and the
   * highest getKey() among owned gear with the same index, then stores it under getKey(). For
   * example, owned keys 105 and 205 and a new value of 5 give 305. A piece with a set id and
   * non-zero rarity then checks whether a full set is worn.
   */
  public final boolean addItem(Gear item, boolean showText, Pickup pickup) {
    short maxId = 0;
    Enumeration enumeration = equipment.elements();
    while (enumeration.hasMoreElements()) {
      Gear owned;
      if ((owned = (Gear)enumeration.nextElement()).getIndex() == item.getIndex()) {
        maxId = owned.getKey() > maxId ? owned.getKey() : maxId;
      }
    }
    item.state[3] = (short)((maxId > item.state[3] ? maxId : item.state[3]) + 100);
    item.state[2] = 1;
    equipment.put(String.valueOf(item.getKey()), item);
    if (showText) {
      Game.floatingTexts.addElement(new FloatingText(5, item.getName(), attrs[8], attrs[9], pickup));
    }
    String setId;
    if ((!(setId = item.getLevelValue()).trim().equals("")) && (item.getRarity() != 0))
    {
      // isSetComplete overwrites this with the id of the set actually completed.
      int[] result = { Integer.parseInt(setId) };
      if (isSetComplete(result)) {
        announceSet(result[0]);
      }
    }
    return true;
  }
  
  /**
   * Sets 0 to 5 report achievements 11 to 16; other set numbers report nothing.
   */
  public static final void announceSet(int set)
  {
    switch (set) {
    case 0: 
      Achievements.report((byte)3, 11);
      return;
    case 1: 
      Achievements.report((byte)3, 12);
      return;
    case 2: 
      Achievements.report((byte)3, 13);
      return;
    case 3: 
      Achievements.report((byte)3, 14);
      return;
    case 4: 
      Achievements.report((byte)3, 15);
      return;
    case 5: 
      Achievements.report((byte)3, 16);
      break;
    default: 
      break;
    }
  }
  
  public final short countOwnedOf(Gear item)
  {
    return countOwned(item.getKind(), item.getIndex());
  }
  
  /**
   * For a kind other than 1 it returns the stack count of the first bag item with that index, or
   * 0; for kind 1 it counts matching pieces in the equipment table.
   */
  public final short countOwned(int kind, int typeId) {
    short count = 0;
    if (kind != 1) {
      Enumeration enumeration = bag.elements();
      Gear item;
      do {
        if (!enumeration.hasMoreElements()) {
          return count;
        }
      } while ((item = (Gear)enumeration.nextElement()).getIndex() != typeId);
      return item.state[2];
    }
    Enumeration enumeration = equipment.elements();
    while (enumeration.hasMoreElements()) {
      Gear item;
      if ((item = (Gear)enumeration.nextElement()).getIndex() == typeId) {
        count++;
      }
    }
    return count;
  }
  
  /**
   * Refuses a negative amount, an unknown key and a worn piece. Otherwise it lowers the stack, or
   * removes the entry once the count would reach 0 or less.
   */
  public final boolean removeItem(int id, int amount)
  {
    if (amount < 0) {
      return false;
    }
    Gear item;
    if ((item = (Gear)equipment.get(String.valueOf(id))) == null) {
      return false;
    }
    if (item.state[6] == 1) {
      return false;
    }
    if (item != null) {
      int left;
      if ((left = item.state[2] - amount) > 0) {
        item.state[2] = ((short)left);
      } else {
        equipment.remove(String.valueOf(id));
      }
      return true;
    }
    return false;
  }
  
  /**
   * Returns the gear key held at position index of the slot named by stats[slotStat].
   */
  public final int getSlotGearKey(int slotStat, int index) { return equipSlots[stats[slotStat]][index]; }
  
  public final boolean removeGear(Gear item, int amount)
  {
    if (item == null) return false;
    return removeItem(item.getKey(), amount);
  }
  
  /**
   * Puts on the piece stored under id. Its rarity 0 to 4 picks slot stat 22 to 26; any other
   * rarity leaves -1 and would fail on the stats lookup. It always returns 0.
   */
  public final int equipById(int id) {
    Gear item = (Gear)equipment.get(String.valueOf(id));
    int slotStat = -1;
    switch (item.getRarity()) {
    case 0: 
      slotStat = 22;
      break;
    case 1: 
      slotStat = 23;
      break;
    case 2: 
      slotStat = 24;
      break;
    case 3: 
      slotStat = 25;
      break;
    case 4: 
      slotStat = 26;
      break;
    default: 
      break;
    }
    
    short slot = stats[slotStat];
    int[] slotIds;
    // A one-item slot replaces its occupant after unequipping it and remembers its key in
    // replacedGearKey.
    if ((slotIds = this.equipSlots[slot]).length == 1) {
      if (slotIds[0] != -1) {
        replacedGearKey = slotIds[0];
        equipment.get(String.valueOf(slotIds[0]));
        unequipItem(slotIds[0]);
      }
      slotIds[0] = ((short)id);
      item.state[11] = 0;
      stats[slotStat + 5] = item.state[4];
    } else {
      // The two-item slot fills the free side, preferring the left; when both are full, the left
      // piece is taken off and replaced. state[11] records the side for unequipItem.
      if (slotIds[0] == -1) {
        slotIds[0] = ((short)id);
        item.state[11] = 0;
      }
      else if (slotIds[1] == -1) {
        slotIds[1] = ((short)id);
        item.state[11] = 1;
      }
      else
      {
        equipment.get(String.valueOf(slotIds[0]));
        unequipItem(slotIds[0]);
        slotIds[0] = ((short)id);
        item.state[11] = 0;
      }
      stats[slotStat + 5] += item.state[4];
    }
    short[] attributes;
    // secondaryStats pairs add to the base attributes 34 to 37, which recalcStats reads.
    if ((attributes = item.secondaryStats) != null) {
      for (int i = 0; i < attributes.length; i += 2) {
        short attribute = attributes[i];
        short amount = attributes[i + 1];
        
        switch (attribute) {
        case 0: 
          stats[34] += amount;
          break;
        case 1: 
          stats[35] += amount;
          break;
        case 2: 
          stats[36] += amount;
          break;
        case 3: 
          stats[37] += amount;
          break;
        default: 
          break;
        }
      }
    }
    // recalcStats with true below zeroes stats[40..44] again and sums every worn piece plus set
    // extras, so that sum is what they end up holding.
    for (int i = 0; i < 5; i++) {
      stats[40 + i] = 0;
    }
    short[] percents;
    if ((percents = item.percentStats) != null) {
      for (int i = 0; i < percents.length; i += 2) {
        short stat = percents[i];
        short amount = percents[i + 1];
        
        switch (stat) {
        case 0: 
          stats[42] += amount;
          break;
        case 1: 
          stats[43] += amount;
          break;
        case 2: 
          stats[44] += amount;
          break;
        case 3: 
          stats[41] += amount;
          break;
        case 4: 
          stats[40] += amount;
          break;
        default: 
          break;
        }
      }
    }
    
    recalcStats((byte)1, true);
    // The worn mark is set after the rebuild, which does not read it.
    item.state[6] = 1;
    
    return 0;
  }
  
  /**
   * True when four pieces worn outside slot stats[22] all carry the same non-empty set id; once
   * four are matched, later pieces are not checked. An empty slot fails at once. For example,
   * three single slots plus one side of the pair slot, all set "3", give true with result[0] = 3.
   */
  public final boolean isSetComplete(int[] result) {
    int matched = 0;
    String setId = "";
    Gear item = null;
    for (int slot = 0; slot < equipSlots.length; slot++) {
      if (slot != stats[22]) {
        int[] slotIds;
        if ((slotIds = equipSlots[slot]).length == 1) {
          if (slotIds[0] == -1) return false;
          item = (Gear)equipment.get(String.valueOf(slotIds[0]));
        }
        else {
          if ((slotIds[0] == -1) && (slotIds[1] == -1)) return false;
          if ((slotIds[0] != -1) && (slotIds[1] != -1))
          {
            String firstSet = ((Gear)equipment.get(String.valueOf(slotIds[0]))).getLevelValue();
            if ((!setId.equals("")) && (!firstSet.equals(setId))) {
              item = (Gear)equipment.get(String.valueOf(slotIds[1]));
            } else {
              matched++;
              item = (Gear)equipment.get(String.valueOf(slotIds[1]));
            }
          } else if (slotIds[0] != -1) {
            item = (Gear)equipment.get(String.valueOf(slotIds[0]));
          }
          else if (slotIds[1] != -1) {
            item = (Gear)equipment.get(String.valueOf(slotIds[1]));
          }
        }
        String itemSet = item.getLevelValue();
        if ((!setId.equals("")) && (!itemSet.equals(setId)) && (matched != 4)) return false;
        if (((itemSet.equals("")) || (itemSet == null)) && (matched != 4)) return false;
        if (matched != 4) {
          matched++;
          setId = itemSet;
        }
      }
    }
    if (matched != 4) return false;
    if ((result != null) && (!"".equals(setId))) {
      result[0] = Integer.parseInt(setId);
    }
    return true;
  }
  
  /**
   * Counts worn pieces per set, using type ranges of four consecutive values from 50 to 73 for
   * sets 0 to 5, and skips slot stats[22]. The pair slot is visited twice through slot-- so both
   * sides count. With includeId the piece stored under id is counted first; otherwise a piece with
   * key id is left out.
   */
  private byte[] countSetPieces(int[][] slots, int id, boolean includeId)
  {
    byte[] counts = new byte[6];
    Gear item = null;
    Gear extra = null;
    pairCounter = 0;
    if (includeId) {
      extra = (Gear)equipment.get(String.valueOf(id));
    }
    for (int slot = 0; slot < slots.length; slot++) {
      if (slot != stats[22]) {
        int[] slotIds = slots[slot];
        if (extra != null) {
          item = extra;
          slot--;
          extra = null;
        }
        else if (slotIds.length == 1) {
          if (slotIds[0] == -1) continue;
          item = (Gear)equipment.get(String.valueOf(slotIds[0]));
        }
        else {
          if ((slotIds[0] == -1) && (slotIds[1] == -1)) continue;
          if ((slotIds[0] != -1) && (slotIds[1] != -1))
          {
            // visit the paired slot twice, first for its left item then for its right one
            if (pairCounter == 0) {
              item = (Gear)equipment.get(String.valueOf(slotIds[0]));
              pairCounter++;
              slot--;
            } else {
              item = (Gear)equipment.get(String.valueOf(slotIds[1]));
            }
          } else if (slotIds[0] != -1) {
            item = (Gear)equipment.get(String.valueOf(slotIds[0]));
          }
          else if (slotIds[1] != -1) {
            item = (Gear)equipment.get(String.valueOf(slotIds[1]));
          }
        }
        if ((includeId) || (item.getKey() != id)) {
          switch (item.state[1]) {
          case 50: case 51: case 52: case 53: 
            counts[0]++;
            break;
          case 54: case 55: case 56: case 57: 
            counts[1]++;
            break;
          case 58: case 59: case 60: case 61: 
            counts[2]++;
            break;
          case 62: case 63: case 64: case 65: 
            counts[3]++;
            break;
          case 66: case 67: case 68: case 69: 
            counts[4]++;
            break;
          case 70: case 71: case 72: case 73: 
            counts[5]++;
            break;
          default: 
            break;
          }
        }
      }
    }
    return counts;
  }
  
  /**
   * Returns 3 for a piece already worn, 2 for a type this class cannot wear, 1 when the level is
   * below the piece's stat 2, and 0 when it can be worn.
   */
  public final int checkEquip(Gear item) {
    if (item.state[6] == 1) return 3;
    short[] allowed = GameData.equippableTypes[stats[20]];
    boolean found = false;
    for (int i = 0; i < allowed.length; i++) {
      short type = GameData.equippableTypes[stats[20]][i];
      if (found = item.state[1] == type) {
        break;
      }
    }
    if (!found) return 2;
    if (stats[0] < item.getStat(2)) return 1;
    return 0;
  }
  
  public final int equip(Gear item) {
    return equipById(item.getKey());
  }
  
  /**
   * Reverses equipById: the slot is picked by rarity, a one-item slot is emptied and its weight
   * zeroed, and the two-item slot clears the side recorded in state[11] and subtracts the weight.
   * The attribute pairs are taken back, the stats are rebuilt and the worn mark is cleared. It
   * always returns true.
   */
  public final boolean unequipItem(int id) {
    Gear item = (Gear)equipment.get(String.valueOf(id));
    int slotStat = -1;
    switch (item.getRarity()) {
    case 0: 
      slotStat = 22;
      break;
    case 1: 
      slotStat = 23;
      break;
    case 2: 
      slotStat = 24;
      break;
    case 3: 
      slotStat = 25;
      break;
    case 4: 
      slotStat = 26;
      break;
    default: 
      break;
    }
    
    short slot = stats[slotStat];
    int[] slotIds;
    if ((slotIds = equipSlots[slot]).length == 1)
    {
      slotIds[0] = -1;
      stats[slotStat + 5] = 0;
    }
    else
    {
      slotIds[item.state[11]] = -1;
      stats[slotStat + 5] -= item.state[4];
    }
    item.state[11] = -1;
    short[] attributes;
    if ((attributes = item.secondaryStats) != null) {
      for (int i = 0; i < attributes.length; i += 2) {
        short attribute = attributes[i];
        short amount = attributes[i + 1];
        
        switch (attribute) {
        case 0: 
          stats[34] -= amount;
          break;
        case 1: 
          stats[35] -= amount;
          break;
        case 2: 
          stats[36] -= amount;
          break;
        case 3: 
          stats[37] -= amount;
          break;
        default: 
          break;
        }
      }
    }
    for (int i = 0; i < 5; i++) {
      stats[40 + i] = 0;
    }
    short[] percents;
    if ((percents = item.percentStats) != null) {
      for (int i = 0; i < percents.length; i += 2) {
        short stat = percents[i];
        short amount = percents[i + 1];
        
        switch (stat) {
        case 0: 
          stats[42] -= amount;
          break;
        case 1: 
          stats[43] -= amount;
          break;
        case 2: 
          stats[44] -= amount;
          break;
        case 3: 
          stats[41] -= amount;
          break;
        case 4: 
          stats[40] -= amount;
          break;
        default: 
          break;
        }
      }
    }
    
    recalcStats((byte)1, true);
    item.state[6] = 0;
    
    return true;
  }
  
  /**
   * Returns the piece that equipping item would replace: the occupant of a one-item slot, or the
   * left piece when both sides of the pair slot are full. Otherwise it returns null.
   */
  public final Gear getEquipped(Gear item) {
    int slotStat = -1;
    switch (item.getRarity()) {
    case 0: 
      slotStat = 22;
      break;
    case 1: 
      slotStat = 23;
      break;
    case 2: 
      slotStat = 24;
      break;
    case 3: 
      slotStat = 25;
      break;
    case 4: 
      slotStat = 26;
      break;
    default: 
      break;
    }
    
    short slot = stats[slotStat];
    int[] slotIds;
    if ((slotIds = equipSlots[slot]).length == 1) {
      if (slotIds[0] != -1)
        return (Gear)equipment.get(String.valueOf(slotIds[0]));
    } else if ((slotIds[0] != -1) && (slotIds[1] != -1))
      return (Gear)equipment.get(String.valueOf(slotIds[0]));
    return null;
  }
  
  public final boolean unequip(Gear item) {
    return unequipItem(item.getKey());
  }
  
  /**
   * Rarity-2 items never stack: each gets a free key found by stepping up from state[3] + 101 and
   * a count of 1. Other items join the first bag entry with the same name, or are added with their
   * own count raised by one.
   */
  public final boolean addToBag(Gear item, boolean showText, Pickup pickup) {
    if (item.getRarity() == 2) {
      short key = (short)(item.state[3] + 100);
      while (bag.get(String.valueOf(++key)) != null) {}
      item.state[3] = key;
      item.state[2] = 1;
      bag.put(String.valueOf(item.getKey()), item);
      if (showText) {
        Game.floatingTexts.addElement(new FloatingText(4, item.getName(), attrs[8], attrs[9], pickup));
      }
      return true;
    }
    Enumeration enumeration = bag.keys();
    while (enumeration.hasMoreElements()) {
      String key = (String)enumeration.nextElement();
      Gear stacked;
      if (Gear.isSameName(stacked = (Gear)bag.get(key), item)) {
        stacked.state[2]++;
        if (showText) {
          Game.floatingTexts.addElement(new FloatingText(4, item.getName(), attrs[8], attrs[9], pickup));
        }
        return true;
      }
    }
    item.state[2]++;
    bag.put(String.valueOf(item.getKey()), item);
    if (showText) {
      Game.floatingTexts.addElement(new FloatingText(4, item.getName(), attrs[8], attrs[9], pickup));
    }
    return true;
  }
  
  /**
   * Stackable kinds add count to a matching entry or are added with count more. Rarity 2 and 3 are
   * created one copy at a time from state[1]. When checkPets is set and pets already holds 6, an
   * index-46 copy is replaced by a message and 10 items of type 47.
   */
  public final boolean addItems(Gear item, int count, boolean checkPets) {
    if ((item.getRarity() != 3) && (item.getRarity() != 2)) {
      Enumeration enumeration = bag.keys();
      while (enumeration.hasMoreElements()) {
        String key = (String)enumeration.nextElement();
        Gear stacked;
        if (Gear.isSameName(stacked = (Gear)bag.get(key), item)) {
          stacked.state[2] += count;
          return true;
        }
      }
      item.state[2] += count;
      bag.put(String.valueOf(item.getKey()), item);
      return true;
    }
    for (int i = 0; i < count; i++) {
      Gear copy = Gear.create((short)0, item.state[1], null);
      if ((checkPets) && (copy.getIndex() == 46)) {
        if (pets.size() >= 6) {
          // pet slots full: hand out pet food instead
          GameConfig.hasMessage = true;
          GameConfig.message = "S\u1ee7ng v\u1eadt c\u1ee7a b\u1ea1n \u0111\u00e3 \u0111\u01b0\u1ee3c l\u1ea5p \u0111\u1ea7y, b\u1ea1n \u0111\u01b0\u1ee3c 10 kh\u1ea9u ph\u1ea7n l\u01b0\u01a1ng th\u1ef1c cho s\u1ee7ng v\u1eadt!";
          addItems(Gear.create((short)0, (short)47, null), 10, false);
        }
        else {
          addToBag(copy, false, null);
        }
      }
      else
      {
        addToBag(copy, false, null);
      }
    }
    return true;
  }
  
  /**
   * Applies each non-zero effect of a bag item and uses up one unit. Index 0 heals the player and
   * the pet, index 2 restores mana, and any other index adds permanently to potionBonuses. Returns
   * 1 for a missing or empty item, 3 when neither the player nor the pet is hurt, 2 when mana is
   * full, and 0 once used. A 2 or 3 return leaves the count unchanged.
   */
  public final byte useBagItem(int id)
  {
    Gear item;
    if ((item = (Gear)bag.get(String.valueOf(id))) == null) {
      return 1;
    }
    if (item.state[2] > 0) {
      short[] effects = item.getStats();
      for (int i = 0; i < effects.length; i++) {
        if (effects[i] != 0)
        {
          switch (i) {
          case 0: 
            boolean canHeal = stats[2] < stats[3];
            if (pet != null) {
              canHeal |= pet.stats[2] < pet.stats[3];
            }
            if (!canHeal) {
              return 3;
            }
            heal(effects[i]);
            if (pet != null) {
              pet.heal(effects[i]);
            }
            break;
          case 2: 
            if (stats[4] == stats[5]) {
              return 2;
            }
            addMana(effects[i], true);
            break;
          default: 
            potionBonuses[i] += effects[i];
            recalcStats((byte)6, false);
            break;
          }
        }
      }
      
      clampStats();
      if (pet != null) pet.clampStats();
      item.state[2]--;
      if (item.state[2] <= 0) bag.remove(String.valueOf(id));
      return 0;
    }
    return 1;
  }
  
  public final byte useItem(Gear item) {
    return useBagItem(item.getKey());
  }
  
  /**
   * Category 0 looks for bag items of types 0 to 3, and category 1 for types 4 to 7, in that
   * order, using the first match found. Returns true whenever a match was found, even if useItem
   * refused it; other categories return false.
   */
  public final boolean useItemCategory(byte category)
  {
    switch (category) {
    case 0: 
      for (short type = 0; type < 4; type++) {
        Gear probe = Gear.create((short)0, type, null);
        Enumeration enumeration = bag.elements();
        while (enumeration.hasMoreElements()) {
          Gear owned;
          if ((owned = (Gear)enumeration.nextElement()).getIndex() == probe.getIndex())
          {
            useItem(owned);
            return true;
          }
        }
      }
      break;
    case 1: 
      for (short type = 4; type <= 7; type++) {
        Gear probe = Gear.create((short)0, type, null);
        Enumeration enumeration = bag.elements();
        while (enumeration.hasMoreElements()) {
          Gear owned;
          if ((owned = (Gear)enumeration.nextElement()).getIndex() == probe.getIndex())
          {
            useItem(owned);
            return true;
          }
        }
      }
      break;
    default: 
      break;
    }
    
    return false;
  }
  
  /**
   * Lowers a bag stack and removes the entry once the count reaches 0 or less. A missing key only
   * prints the low 12 bits of the id and returns false.
   */
  public final boolean removeFromBag(int id, int amount) {
    Gear item;
    if ((item = (Gear)bag.get(String.valueOf(id))) == null) {
      System.out.println(new StringBuffer()
        .append("Hu\u0309y bo\u0309 v\u00e2\u0323t ph\u00e2\u0309m kh\u00f4ng t\u00f4\u0300n ta\u0323i, id =  ")
        .append(id & 0xFFF)
        .toString());
      return false;
    }
    int left;
    if ((left = item.state[2] - amount) > 0) {
      item.state[2] = ((short)left);
    } else {
      item.state[2] = ((short)left);
      bag.remove(String.valueOf(id));
    }
    
    return true;
  }
  
  public final boolean removeFromBagObj(Gear item, int amount) {
    return removeFromBag(item.getKey(), amount);
  }
  
  public static final Player nullSafe(Player player)
  {
    if (player == null)
      return null;
    return player;
  }
  
  /**
   * SaveSlots.current counts from 1, so slot 1 is array index 0.
   */
  public final void addScore(int amount) {
    totalScore += amount;
    SaveSlots.scores[SaveSlots.current - 1] += amount;
  }
  
  /**
   * Entering rest mode switches to animation set 2 at action 0, keeps the player shown through
   * flags 16 and 8, and points the camera at the player. Leaving restores the hero type's
   * animation set, or set 0.
   */
  public final void setResting(boolean rest) {
    if (rest)
    {
      attrs[4] = 100;
      resting = true;
      setFlag(16);
      setFlag(8);
      attrs[6] = 2;
      setState((short)0);
      applyAction();
      attrs[7] = 0;
      Game.follow(this, 15);
      Game.setCamera(attrs[8] - 120, attrs[9] - 160);
      return;
    }
    resting = false;
    attrs[4] = 0;
    if (Game.heroType >= 1) {
      Game.player.attrs[6] = Game.heroType;
    }
    else {
      attrs[6] = 0;
    }
    setState((short)0);
  }
  
  /**
   * In rest mode only the four plain directions move the player, at a fixed speed of 6, with the
   * facing flipped relative to facingOf for left and right.
   */
  public final void updateResting() {
    stats[1] = 6;
    readInput();
    switch (inputAction) {
    case 0: 
      return;
    case 1: 
      attrs[7] = 0;
      wantedDirection = 2;
      break;
    case 2: 
      attrs[7] = 0;
      wantedDirection = 3;
      break;
    case 3: 
      attrs[7] = 0;
      wantedDirection = 0;
      wantedFacing = ((short)((facingOf(wantedDirection) + 1) % 2));
      applyFacing();
      break;
    case 4: 
      attrs[7] = 0;
      wantedDirection = 1;
      wantedFacing = ((short)((facingOf(wantedDirection) + 1) % 2));
      applyFacing();
      break;
    default: 
      break;
    }
    
    if (attrs[15] != wantedDirection)
      applyDirection();
    move(attrs[15], stats[1], stats[1]);
  }
  
  public final void paintBase(Graphics graphics, int x, int y) {
    super.paint(graphics, x, y);
  }
  
  /**
   * Recomputes the data of each skill with a level of 1 or more, then rebuilds the stats without
   * re-summing the percent bonuses.
   */
  public final void updateStats() {
    if (skills == null) {
      return;
    }
    for (int i = 0; i < skills.length; i++) {
      if (skills[i].level >= 1) {
        skills[i].computeStats(skills[i].level, false, true);
      }
    }
    recalcStats((byte)2, false);
  }
  
  /**
   * The tint array is taken lazily from the animation's look. Each entry packs the palette into
   * the high byte and the shift into the low byte; for example, palette 3 with shift 5 gives 773.
   */
  public final void setPart(int part, int palette, int shift) {
    if (tint == null) {
      tint = getAnimation().getLook();
    }
    tint[part] = (short)(palette << 8 | shift);
  }
  
  public final void clearBonuses() {
    for (int i = 0; i < tempBonuses.length; i++) {
      tempBonuses[i] = 0;
    }
  }
}
