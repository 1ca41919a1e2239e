/**
 * Tracks one skill's level, active flag and the points spent on it, drawing base numbers, stat
 * rows and texts from the tables in Balance. learn, levelUp, refund and reset change the level,
 * move points to or from the player's stats[11] pool, and then call Game.player.recalcStats(2,
 * false). computeStats turns a level into seven numbers. formatText puts those numbers into the
 * skill's template text, and describeLevel and getDescription build the description from it.
 * setHotkey writes this skill's slot code into the player's skillStates.
 */
public final class SkillUpgrade {
	public int skillId;
	public int level;
	public boolean active;
	public int spentPoints;
	public int slotIndex;
	public int pendingPoints;
	public int limit;
	public byte state = -1;

	public static final String MESSAGES[] = { "T\u0103ng th\u01a1\u0300i gian tha\u0300nh c\u00f4ng!",
			"\u0110i\u1ec3m k\u1ef9 n\u0103ng ch\u01b0a \u0111u\u0309",
			"\u0110\u0103\u0309ng c\u00e2\u0301p \u0111a\u0303 \u0111\u1ee7!", "Kh\u00f4ng c\u00f3 k\u1ef9 n\u0103ng" };

	/**
	 * The one-argument form uses slot 5, so setHotkey later stores 11 + 5 = 16.
	 */
	public SkillUpgrade(int id) {
		this(id, 5);
	}

	public SkillUpgrade(int id, int slot) {
		this.skillId = id;
		this.level = 0;
		this.active = false;
		this.spentPoints = 0;
		this.slotIndex = slot;
		this.limit = 350;
		this.pendingPoints = 0;
	}

	/**
	 * Negative input is clamped, so pendingPoints never holds less than zero.
	 */
	public final void setPendingPoints(int points) {
		this.pendingPoints = points;
		if (this.pendingPoints < 0)
			this.pendingPoints = 0;
	}

	public final boolean isSpecial() {
		return Balance.skillInfo[skillId][1] == 2;
	}

	public final short[] getStatRow() {
		return Balance.skillStats[skillId];
	}

	public final int getCost() {
		// Only the first learn, at level 0, costs the table value in column 6. From level 1 on,
		// both this and getMaxLevel return 1.
		return (this.level >= 1) ? 1 : Balance.skillInfo[skillId][6];
	}

	public final int getMaxLevel() {
		return (this.level >= 1) ? 1 : Balance.skillInfo[skillId][6];
	}

	public final String getName() {
		return Balance.skillTexts[this.skillId][0];
	}

	public final int getIcon() {
		return (this.skillId < 0) ? 0 : Balance.skillInfo[this.skillId][0];
	}

	public final String describeLevel(boolean isNext) {
		// This matches whenever level is a multiple of ten, level 0 included.
		if (isNext && this.level % 10 == 0)
			return "\u0110\u00e3 \u0111\u1ea1t m\u1ee9c cao nh\u1ea5t!";
		StringBuffer buf = new StringBuffer();
		if (getMaxLevel() > 0)
			buf.append(isNext ? "& Cu\u0300ng c\u00e2\u0301p &" : "& C\u00e2\u0301p d\u01b0\u01a1\u0301i &");
		// The current-level view of an unlearned skill (level 0) shows the level 1 numbers instead
		// of level 0.
		buf.append(isNext ? formatText(this.level + 1) : (this.level == 0) ? formatText(1) : formatText(this.level));
		return buf.toString();
	}

	public final String getDescription() {
		StringBuffer buf = new StringBuffer();
		buf.append(Balance.skillTexts[this.skillId][2] + "&");
		buf.append(describeLevel(false));
		if (this.active) {
			buf.append("&");
			buf.append(describeLevel(true));
		}
		return buf.toString();
	}

	public final boolean learn() {
		// attribute 11 holds the character's unspent skill points
		if (Game.player.stats[11] < getCost())
			return false;
		// This cost is not added to spentPoints, so refund does not give it back.
		Game.player.stats[11] -= getCost();
		this.level++;
		this.active = true;
		computeStats(this.level, true, true);
		Game.player.recalcStats((byte) 2, false);
		return true;
	}

	public final void reset() {
		if (!this.active)
			return;
		// No points are returned here, and spentPoints keeps its value.
		this.level = 0;
		this.active = false;
		Game.player.recalcStats((byte) 2, false);
	}

	public final void activate() {
		if (this.active)
			return;
		// This raises the level without taking any points.
		this.level++;
		this.active = true;
	}

	public final int levelUp() {
		// Return codes: 3 means the table cost is zero or less, 2 means the level is already 10, 1
		// means too few points, and 0 means success.
		if (getMaxLevel() <= 0)
			return 3;
		if (this.level >= 10)
			return 2;
		if (Game.player.stats[11] < getMaxLevel())
			return 1;
		// Past level 0 each step costs one point. For example, going from level 3 to 4 takes 1
		// from stats[11] and adds 1 to spentPoints.
		Game.player.stats[11] -= getMaxLevel();
		this.spentPoints += getMaxLevel();
		this.level++;
		computeStats(this.level, true, true);
		Game.player.recalcStats((byte) 2, false);
		return 0;
	}

	public final short getFirstStat() {
		return computeStats(this.level, true, false)[0];
	}

	public final short[] computeStats(int level, boolean applyBase, boolean applyStats) {
		short[] result = new short[7];
		// With applyBase false and level below 1, all seven entries stay zero. Only entries 0 to 2
		// are ever filled, and 3 to 6 stay zero.
		if (!applyBase && level < 1)
			return result;
		// Each value grows by 2 per level. For example, a base of 5 at level 3 gives 5 + 2*2 = 9.
		result[0] = (short) (Balance.skillInfo[this.skillId][9] + 2 * (level - 1));
		result[1] = (short) (Balance.skillStats[this.skillId][4] + 2 * (level - 1));
		result[2] = (short) (Balance.skillStats[this.skillId][9] + 2 * (level - 1));
		return result;
	}

	// Replaces the placeholder letters M, N, K, Y, D, X and E with the computed stat values.
	public final String formatText(int level) {
		String left = null;
		String right = null;
		short values[] = computeStats(level, true, false);
		String line = Balance.skillTexts[this.skillId][1];
		int indexM;
		// Only the first occurrence of each letter is replaced, even inside a word. Y, D, X and E
		// always become 0, because computeStats leaves those entries at zero.
		if (((indexM = Balance.skillTexts[this.skillId][1].indexOf("M")) != -1)) {
			left = Balance.skillTexts[this.skillId][1].substring(0, indexM);
			right = Balance.skillTexts[this.skillId][1].substring(indexM + 1, Balance.skillTexts[this.skillId][1].length());
			line = left + String.valueOf(values[0]) + right;
		}
		int indexN;
		if ((indexN = line.indexOf("N")) != -1) {
			left = line.substring(0, indexN);
			right = line.substring(indexN + 1, line.length());
			line = left + String.valueOf(values[1]) + right;
		}
		int indexK;
		if ((indexK = line.indexOf("K")) != -1) {
			left = line.substring(0, indexK);
			right = line.substring(indexK + 1, line.length());
			line = left + String.valueOf(values[2]) + right;
		}
		int indexY;
		if ((indexY = line.indexOf("Y")) != -1) {
			left = line.substring(0, indexY);
			right = line.substring(indexY + 1, line.length());
			line = left + String.valueOf(values[3]) + right;
		}
		int indexD;
		if ((indexD = line.indexOf("D")) != -1) {
			left = line.substring(0, indexD);
			right = line.substring(indexD + 1, line.length());
			line = left + String.valueOf(values[4]) + right;
		}
		int indexX;
		if ((indexX = line.indexOf("X")) != -1) {
			left = line.substring(0, indexX);
			right = line.substring(indexX + 1, line.length());
			line = left + String.valueOf(values[5]) + right;
		}
		int indexE;
		if ((indexE = line.indexOf("E")) != -1) {
			left = line.substring(0, indexE);
			right = line.substring(indexE + 1, line.length());
			line = left + String.valueOf(values[6]) + right;
		}
		return line;
	}

	public final boolean refund() {
		// Every level above 1 falls back to 1 with its spentPoints returned. The points that learn
		// spent stay spent.
		if (this.level == 1)
			return false;
		Game.player.stats[11] += this.spentPoints;
		this.spentPoints = 0;
		this.level = 1;
		computeStats(this.level, true, true);
		Game.player.recalcStats((byte) 2, false);
		return true;
	}

	public final void setHotkey(int slot) {
		// The slot code is 11 plus slotIndex, so slotIndex 2 stores 13.
		Game.player.skillStates[slot] = (short) (11 + this.slotIndex);
	}
}
