/*
 * Models one bag entry, a consumable, a piece of equipment or a miscellaneous item as picked by
 * state[0], and renders its name, texts and stats from the Balance tables. create fills the state
 * slots; for equipment it also copies base stats and runs applyBonus, which climbs grades 1 to 3
 * through rollSecondary, rollPrimary, rollBonus and rollPercent, each stage only after the one
 * before it succeeded. describe and describeStats turn the rolled pair arrays into text that uses
 * '&' as the line separator. getStone, getUsage and use link the entry to upgrade stones in
 * Game.player's bag. The state array, baseStats and the three pair arrays are the shared state all
 * these methods read and write, and the static block fills the lookup tables once.
 */
import java.util.Enumeration;

public final class Gear {
	// [0] = type
	// [1] = index in respective array
	// [3] = lookup key (type << 12 | index)
	// [4] = upgrade level
	// [5] = upgrade cap
	// [6] = stat recalc flag
	// [7] = init stat roll (percent)
	// [8] = random activation
	// [9] = random activation value
	// [12] = equipment grade
	// [13] = set item flag
	public short[] state = new short[16];
	
	// base stats, indexed like statNames
	public short[] baseStats = new short[12];
	
	// secondary stats, pairs of subStatNames index and value
	public short[] secondaryStats;
	
	// bonus stats, pairs of statNames index and value
	public short[] bonusStats;
	
	// percent stats, pairs of percentStatNames index and value
	public short[] percentStats;
	
	/**
	 * Twelve labels, one per baseStats slot, so describeStats can loop over statNames.length to
	 * walk baseStats and the Balance stat rows. Those rows therefore need at least twelve entries.
	 * describeStats adds a '%' suffix to indices 9 and 10 only.
	 */
	public static String[] statNames = {"Gi\u00e1 tr\u1ecb sinh m\u00ea\u0323nh", "Sinh m\u00ea\u0323nh t\u1ed1i \u0111a",
			"Gi\u00e1 tr\u1ecb th\u00ea\u0309 l\u01b0\u0323c",
			"Gia\u0301 tri\u0323 th\u00ea\u0309 l\u01b0\u0323c l\u01a1\u0301n nh\u00e2\u0301t", "C\u00f4ng ki\u0301ch",
			"Pho\u0300ng ng\u01b0\u0323", "T\u1ef7 l\u1ec7 ba\u0323o ki\u0301ch",
			"Gi\u00e1 tr\u1ecb tra\u0301nh ne\u0301", "Gia\u0301 tri\u0323 may m\u1eafn",
			"T\u0103ng l\u01b0\u0323c c\u00f4ng ki\u0301ch", "Qu\u1ed1c ph\u00f2ng khen th\u01b0\u1edfng",
			"N\u00e2ng c\u1ea5p kinh nghi\u1ec7m"};
	/**
	 * Labels for secondaryStats pairs. rollSecondary draws its index with MathUtil.random(4), so
	 * this table is sized to four entries to match.
	 */
	public static String[] subStatNames = {"L\u01b0\u0323c l\u01b0\u01a1\u0323ng", "Nhanh nh\u1eb9n",
			"S\u1ee9c ch\u1ecbu \u0111\u1ef1ng", "Chu\u00e2\u0309n"};
	/**
	 * Labels for percentStats pairs. rollPercent draws its index with MathUtil.random(5), so this
	 * table is sized to five entries to match.
	 */
	public static String[] percentStatNames = {"Kh\u00e1ng no\u0301ng", "Kha\u0301ng \u0111o\u0301ng b\u0103ng",
			"Kha\u0301ng \u0111\u00f4\u0323c", "Kha\u0301ng choa\u0301ng",
			"Kh\u00e1ng t\u00f4\u0301c \u0111\u00f4\u0323"};
	// base percent and random spread per level
	private static final int[][] upgradeRanges;
	/**
	 * Indexed by the tier from getUseType (0 to 6). All four tables are filled in the static
	 * block.
	 */
	public static final String[] stoneNames;
	public static final String[] rankNames;
	public static final String[] bonusTexts;
	public static final String[] upgradeMessages;
	
    /**
     * Returns the kind slot. 0 is a consumable, 1 is equipment, 2 is a miscellaneous entry, and
     * every switch in this class branches on it.
     */
    public final short getKind() {
        return this.state[0];
    }
    
    /**
     * Returns the row into the Balance table that matches the kind. use() adds one to this value
     * to make the next item of an upgrade chain.
     */
    public final short getIndex() {
        return this.state[1];
    }
    
    public final String getName() {
        // Column 0 of the text row for the kind holds the name. Any kind other than 0, 1 or 2 gets
        // a fixed fallback label instead.
        StringBuffer sb = new StringBuffer();
        switch (this.state[0]) {
            case 0: {
                sb.append(Balance.itemTexts[this.state[1]][0]);
                break;
            }
            case 1: {
                sb.append(Balance.equipTexts[this.state[1]][0]);
                break;
            }
            case 2: {
                sb.append(Balance.miscTexts[this.state[1]][0]);
                break;
            }
            default: {
                sb.append("V\u00f4 danh");
                break;
            }
        }
        return sb.toString();
    }
    
    /**
     * Column 1 of the same text rows holds the description. Unknown kinds get a fixed fallback
     * text.
     */
    public final String getDescription() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemTexts[this.state[1]][1];
            }
            case 1: {
                return Balance.equipTexts[this.state[1]][1];
            }
            case 2: {
                return Balance.miscTexts[this.state[1]][1];
            }
            default: {
                return "Kh\u00f4ng c\u00f3 m\u00f4 t\u1ea3";
            }
        }
    }
    
    /**
     * Builds the stat block used by describe, with '&' placed after each line only when breakLine
     * is set. The output is the base stats, then secondary pairs, then bonus pairs, then percent
     * pairs. Entries whose value is zero or below are left out.
     */
    public final String describeStats(boolean breakLine) {
        int index;
        StringBuffer sb = new StringBuffer();
        // statNames is a fixed non-empty table, so this header is written on every call.
        if (Gear.statNames.length > 0) {
            sb.append("@Gia\u0301 tri\u0323 c\u0103n ba\u0309n: &");
        }
        for (index = 0; index < Gear.statNames.length; ++index) {
            int original = 0;
            short stat;
            // For equipment, a slot of its own baseStats that is above zero wins, and a slot at
            // zero or below falls back to the Balance equipment row. Any other kind reads the
            // itemStats row.
            if (this.state[0] == 1) {
            	if(baseStats[index] > 0){
            		stat = this.baseStats[index];
            	}else{
            		stat = Balance.equipStats[this.state[1]][index];
            	}
            } else {
            	stat = Balance.itemStats[this.state[1]][index];
            }
            if (stat <= 0) {
                continue;
            }
            sb.append(new StringBuffer().append(Gear.statNames[index]).append(": +").append(stat).toString());
            // Slots 9 and 10 are shown as percentages. Every other slot prints as a plain number.
            if (index == 9 || index == 10) {
                sb.append("%");
            }
            if (breakLine) {
                sb.append("&");
            }
            
        }
        
        // The header is written only if at least one pair array exists and is non-empty. An empty
        // percentStats, which rollPercent makes when amt is 0, does not trigger it.
        if ((this.secondaryStats!=null&&this.secondaryStats.length != 0)||(this.bonusStats!=null&&this.bonusStats.length != 0)||(this.percentStats!=null&&this.percentStats.length != 0)) {
            sb.append("@Tri\u0323 s\u00f4\u0301 phu\u0323 gia: &");
        }
        if (this.secondaryStats != null) {
            // Each pair array is read two entries at a time: index first, value second. A value at
            // zero or below hides the pair.
            for (index = 0; index < this.secondaryStats.length; index += 2) {
                if (this.secondaryStats[index + 1] <= 0) {
                    continue;
                }
                sb.append(new StringBuffer().append(Gear.subStatNames[this.secondaryStats[index]]).append(": +").append(this.secondaryStats[index + 1]).toString());
                if (!breakLine) {
                    continue;
                }
                sb.append("&");
            }
        }
        
        if (this.bonusStats != null) {
            for (index = 0; index < this.bonusStats.length; index += 2) {
                // Stats 0 and 2 are hidden here. rollBonus rolls only those two stats, so the
                // pairs it appends never show in this block, while the ones from rollPrimary do.
                if (this.bonusStats[index] == 0) {
                    continue;
                }
                if (this.bonusStats[index] == 2) {
                    continue;
                }
                if (this.bonusStats[index + 1] <= 0) {
                    continue;
                }
                sb.append(new StringBuffer().append(Gear.statNames[this.bonusStats[index]]).append(": +").append(this.bonusStats[index + 1]).toString());
                if (!breakLine) {
                    continue;
                }
                sb.append("&");
            }
        }
        
        if (this.percentStats != null) {
            // Percent values come from a difference of two random draws in rollPercent, and any
            // pair that comes out at zero or below is dropped.
            for (index = 0; index < this.percentStats.length; index += 2) {
                if (this.percentStats[index + 1] <= 0) {
                    continue;
                }
                sb.append(new StringBuffer().append(Gear.percentStatNames[this.percentStats[index]]).append(": +").append(this.percentStats[index + 1]).append("%").toString());
                if (!breakLine) {
                    continue;
                }
                sb.append("&");
            }
        }
        return sb.toString();
    }
    
    /**
     * Column 2 of the text row holds a numeric string. describe, getStone, getUsage and use parse
     * it with Integer.parseInt, which throws NumberFormatException if it is not a number.
     */
    public final String getLevelValue() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemTexts[this.state[1]][2];
            }
            case 1: {
                return Balance.equipTexts[this.state[1]][2];
            }
            case 2: {
                return Balance.miscTexts[this.state[1]][2];
            }
            default: {
                return "Kh\u00f4ng c\u00f3 m\u00f4 t\u1ea3";
            }
        }
    }
    
    /**
     * Price sits in column 1 of the attribute row for consumables and equipment, but in column 6
     * for miscellaneous entries. Unknown kinds return -1.
     */
    public final short getPrice() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemAttrs[this.state[1]][1];
            }
            case 1: {
                return Balance.equipAttrs[this.state[1]][1];
            }
            case 2: {
                return Balance.miscAttrs[this.state[1]][6];
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Rarity is column 3 for consumables and equipment, and column 1 for miscellaneous entries.
     * getUseType maps the equipment rarity 0 to 4 straight onto an upgrade tier.
     */
    public final short getRarity() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemAttrs[this.state[1]][3];
            }
            case 1: {
                return Balance.equipAttrs[this.state[1]][3];
            }
            case 2: {
                return Balance.miscAttrs[this.state[1]][1];
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Kind 3 has no Balance table and reports category 0. Any other unknown kind reports -1.
     */
    public final short getCategory() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemAttrs[this.state[1]][0];
            }
            case 1: {
                return Balance.equipAttrs[this.state[1]][0];
            }
            case 2: {
                return Balance.miscAttrs[this.state[1]][0];
            }
            case 3: {
                return 0;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Reads a raw attribute column. Column 2 is the level requirement that describe prints.
     */
    public final short getStat(int column) {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemAttrs[this.state[1]][column];
            }
            case 1: {
                return Balance.equipAttrs[this.state[1]][column];
            }
            case 2: {
                return Balance.miscAttrs[this.state[1]][column];
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Equipment returns its own baseStats array, which carries upgrades and rolls. Other kinds
     * return the Balance row object itself, so writing into the result changes the shared table.
     */
    public final short[] getStats() {
        switch (this.state[0]) {
            case 0: {
                return Balance.itemStats[this.state[1]];
            }
            case 1: {
                return this.baseStats;
            }
            case 2: {
                return Balance.miscStats[this.state[1]];
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Builds a fresh entry with the kind and index stored, plus the lookup key. Example: type 1
     * and index 5 give 1 << 12 | 5 = 4101. The key stays distinct per entry only while the index
     * is below 4096.
     */
    public static final Gear create(short type, short index, int[] optRates) {
        Gear gear = new Gear();
        gear.state[0] = type;
        gear.state[1] = index;
        gear.state[3] = (short)(gear.state[0] << 12 | gear.state[1]);
        // Equipment starts at upgrade level 1 with cap 10, so use() allows nine upgrades, and it
        // rolls its grade through applyBonus. Consumables start at level 1 with cap 6.
        // Miscellaneous entries keep baseStats at zero.
        if (gear.state[0] == 1) {
        	System.arraycopy(Balance.equipStats[gear.state[1]], 0, gear.baseStats, 0, gear.baseStats.length);
            gear.state[4] = 1;
            gear.state[5] = 10;
            gear.state[11] = -1;
            gear.state[12] = 0;
            Gear.applyBonus(gear, optRates);
        } else if (gear.state[0] == 0) {
        	System.arraycopy(Balance.itemStats[gear.state[1]], 0, gear.baseStats, 0, gear.baseStats.length);
            gear.state[4] = 1;
            gear.state[5] = 6;
        }
        return gear;
    }
    
    /**
     * optRates holds three per-mille chances, one per grade step. For example, {500, 200, 100}
     * gives a 50% chance of grade 1, then 20% of grade 2, then 10% of grade 3. A null array falls
     * back to MathUtil.chance(40) for every step.
     */
    public static final void applyBonus(Gear gear, int[] optRates) {
        boolean[] rolls;
        if (optRates == null) {
            rolls = new boolean[]{MathUtil.chance(40), MathUtil.chance(40), MathUtil.chance(40)};
        } else {
            rolls = new boolean[]{MathUtil.chance(optRates[0], 1000), MathUtil.chance(optRates[1], 1000), MathUtil.chance(optRates[2], 1000)};
        }
        if (rolls[0]) {
            gear.state[12] = 1;
            Gear.rollSecondary(gear);
        }
        // Each step checks the grade the previous step set. A failed roll stops the chain even if
        // later rolls succeeded, because the later rolls were drawn up front.
        if (gear.state[12] == 1) {
            if (rolls[1]) {
                gear.state[12] = 2;
                Gear.rollPrimary(gear);
            }
        }
        // rollBonus reads the bonusStats array that rollPrimary made, so the grade-2 step has to
        // have run first.
        if (gear.state[12] == 2) {
            if (rolls[2]) {
                gear.state[12] = 3;
                Gear.rollBonus(gear);
                Gear.rollPercent(gear, MathUtil.nextInRange(0, 2));
            }
        }
    }
    
    public static final void rollSecondary(Gear gear) {
        // The pair count from nextInRange(1, 2) is shifted left once to give the array length. Two
        // pairs, for example, give four shorts.
        int len = MathUtil.nextInRange(1, 2) << 1;
        gear.secondaryStats = new short[len];
        for (int i = 0; i < len; i += 2) {
            int pairNumber = i / 2 + 1;
            gear.secondaryStats[i] = (short)MathUtil.random(4);
            // The value scales with the equipment's column-2 attribute and the pair number, using
            // integer division. With an attribute of 25, pair 1 gets 25*1/2 = 12 and pair 2 gets
            // 25.
            gear.secondaryStats[i + 1] = (short)(Balance.equipAttrs[gear.state[1]][2] * pairNumber / 2);
        }
    }
    
    public static final void rollPrimary(Gear gear) {
        int len = MathUtil.nextInRange(1, 2) << 1;
        gear.bonusStats = new short[len];
        for (int i = 0; i < len; i += 2) {
            int pairNumber = i / 2 + 1;
            short stat = -1;
            // any stat except 0 and 2
            while (stat == 0 || stat == 2 || stat == -1) {
                gear.bonusStats[i] = (short)MathUtil.random(10);
                stat = gear.bonusStats[i];
            }
            // Game.player must be set here, since the value comes from its computeStat. The call
            // passes the stat, MathUtil.power of pairNumber - 2 (that is -1 for the first pair and
            // 0 for the second), and the level attribute.
            gear.bonusStats[i + 1] = (short)Game.player.computeStat(stat, MathUtil.power(pairNumber - 2, 2), Balance.equipAttrs[gear.state[1]][2]);
        }
    }
    
    public static final void rollBonus(Gear gear) {
        // The new section holds the pair count from nextInRange(7, 9), shifted into an array
        // length.
        int len = MathUtil.nextInRange(7, 9) << 1;
        short[] primary = gear.bonusStats;
        gear.bonusStats = new short[len];
        for (int i = 0; i < len; i += 2) {
            int pairNumber = i / 2 + 1;
            short stat = -1;
            // only stat 0 or 2
            while (stat != 0 && stat != 2) {
                gear.bonusStats[i] = (short)MathUtil.random(10);
                stat = gear.bonusStats[i];
            }
            // The power argument starts from pairNumber - 1, so the first pair passes 0, one step
            // above what rollPrimary uses.
            gear.bonusStats[i + 1] = (short)Game.player.computeStat(stat, MathUtil.power(pairNumber - 1, 2), Balance.equipAttrs[gear.state[1]][2]);
        }
        // the grade-2 bonuses rolled before are kept in front
        short[] bonus = new short[primary.length + len];
        System.arraycopy(primary, 0, bonus, 0, primary.length);
        System.arraycopy(gear.bonusStats, 0, bonus, primary.length, len);
        gear.bonusStats = bonus;
        // Stores a random activation in slot 8. setLevel may overwrite this slot later.
        gear.state[8] = (short)MathUtil.random(7);
    }
    
    public static final void rollPercent(Gear gear, int amt) {
        // Rarity 0 leaves percentStats untouched, so a new entry keeps it null. An amt of 0 makes
        // an empty array instead.
        if (gear.getRarity() == 0) {
            return;
        }
        int len = amt * 2;
        gear.percentStats = new short[len];
        for (int i = 0; i < len; i += 2) {
            int stat = MathUtil.random(5);
            // The value is the difference of two random draws, so it can come out at zero or
            // below. describeStats hides such pairs.
            int value = MathUtil.random(100) - MathUtil.random(80);
            gear.percentStats[i] = (short)stat;
            gear.percentStats[i + 1] = (short)value;
        }
    }
    
    /**
     * Returns the key create stored. An entry built with new Gear() and never passed through
     * create reports 0.
     */
    public final short getKey() {
        return this.state[3];
    }
    
    /**
     * Compares the display names from getName, not the keys. Two different indices that share a
     * name therefore count as equal.
     */
    public static final boolean isSameName(Gear g1, Gear g2) {
        return g1.getName().equals(g2.getName());
    }
    
    /**
     * Makes a new Gear for every id in the group. The array holds equipment first, then
     * consumables, then miscellaneous entries. Each equipment entry goes through applyBonus with
     * default chances, so it rolls random bonuses and needs Game.player.
     */
    public static final Gear[] listByType(byte mainCategory) {
        int equipCount = Balance.equipIdsByGroup[mainCategory].length;
        int itemCount = Balance.itemIdsByGroup[mainCategory].length;
        int miscCount = Balance.miscIdsByGroup[mainCategory].length;
        int count = 0;
        Gear[] gears = new Gear[equipCount + itemCount + miscCount];
        for (int i = 0; i < equipCount; ++i) {
            gears[count++] = Gear.create((short)1, Balance.equipIdsByGroup[mainCategory][i], null);
        }
        for (int i = 0; i < itemCount; ++i) {
            gears[count++] = Gear.create((short)0, Balance.itemIdsByGroup[mainCategory][i], null);
        }
        for (int i = 0; i < miscCount; ++i) {
            gears[count++] = Gear.create((short)2, Balance.miscIdsByGroup[mainCategory][i], null);
        }
        return gears;
    }
    
    /**
     * Text depends on kind and, for consumables, on rarity. Kinds other than 0 and 1 match no case
     * and produce an empty string.
     */
    public final String describe(boolean breakLine) {
        Gear[] packetGears;
        StringBuffer sb = new StringBuffer();
        switch (this.getKind()) {
            case 0: {
                int index;
                switch (this.getRarity()) {
                    case 1: {
                        sb.append(this.getName());
                        sb.append("  ");
                        sb.append(this.getDescription());
                        break;
                    }
                    case 4: {
                        sb.append(this.getName());
                        sb.append("  ");
                        sb.append(this.getDescription());
                        break;
                    }
                    // For rarity 2 the level value is parsed twice over: once as the group passed
                    // to listByType and once as the row of upgradeRanges. It must fit both, and
                    // upgradeRanges has rows 0 to 6.
                    case 2: {
                        if (breakLine) {
                            sb.append("&M\u01a1\u0309 ba\u0309o r\u01b0\u01a1ng na\u0300y se\u0303 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c ng\u00e2\u0303u nhi\u00ean v\u00e2\u0323t ph\u00e2\u0309m sau:");
                            packetGears = Gear.listByType((byte)Integer.parseInt(this.getLevelValue()));
                            for (index = 0; index < packetGears.length; ++index) {
                                sb.append("& ");
                                sb.append(packetGears[index].getName());
                            }
                            sb.append("& T\u0103ng ti\u00ea\u0300n th\u01b0\u01a1\u0309ng cho t\u00e2\u0301t ca\u0309 ca\u0301c thu\u00f4\u0323c ti\u0301nh");
                            // Prints a range from the row's base to its base plus spread. Row 3,
                            // for example, shows 10% to 65%, which matches how setLevel draws its
                            // percent.
                            sb.append(Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][0]);
                            sb.append("% \u0111\u00ea\u0301n");
                            sb.append(Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][0] + Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][1]);
                            sb.append("%");
                            sb.append("&");
                            sb.append(this.getDescription());
                            sb.append("&");
                            sb.append(this.describeStats(true));
                            break;
                        }
                        // This is the single-line form. It uses spaces instead of '&' and skips
                        // the stat block.
                        sb.append("M\u1edf ba\u0309o r\u01b0\u01a1ng na\u0300y se\u0303 ng\u00e2\u0303u nhi\u00ea\u0323n nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c v\u00e2\u0323t ph\u00e2\u0309m sau:");
                        packetGears = Gear.listByType((byte)Integer.parseInt(this.getLevelValue()));
                        for (index = 0; index < packetGears.length; ++index) {
                            sb.append("  ");
                            sb.append(packetGears[index].getName());
                        }
                        sb.append("T\u0103ng ti\u00ea\u0300n th\u01b0\u01a1\u0309ng cho t\u00e2\u0301t ca\u0309 thu\u1ed9c t\u00ednh");
                        sb.append(Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][0]);
                        sb.append("% \u0111\u00ea\u0301n");
                        sb.append(Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][0] + Gear.upgradeRanges[Integer.parseInt(this.getLevelValue())][1]);
                        sb.append("%");
                        sb.append(" ");
                        sb.append(this.getDescription());
                        break;
                    }
                    default: {
                        sb.append(this.getName());
                        if (breakLine) {
                            sb.append("&");
                        } else {
                            sb.append(" ");
                        }
                        sb.append(this.getDescription());
                        break;
                    }
                }
                break;
            }
            case 1: {
                // The long equipment form shows the level requirement from column 2, the grade
                // label chosen by state[12], the set flag, the description and the stat block.
                if (breakLine) {
                    sb.append("@C\u00e2\u0300n \u0111\u0103\u0309ng c\u00e2\u0301p: ");
                    sb.append(this.getStat(2));
                    sb.append("&");
                    sb.append("@C\u00e2\u0301p b\u00e2\u0323c trang bi\u0323: ");
                    // Grades 0 to 3 are the values applyBonus can set. Any other value prints no
                    // grade label.
                    switch (this.state[12]) {
                        case 0: {
                            sb.append("C\u00e2\u0301p th\u00e2\u0301p");
                            break;
                        }
                        case 1: {
                            sb.append("Trung bi\u0300nh");
                            break;
                        }
                        case 2: {
                            sb.append("C\u00e2\u0301p cao");
                            break;
                        }
                        case 3: {
                            sb.append("\u0110i\u0309nh cao");
                            break;
                        }
                    }
                    if (this.state[13] == 1) {
                        sb.append("Sa\u0301o trang&");
                    }
                    sb.append("&");
                    sb.append(new StringBuffer().append("@Gi\u01a1\u0301i thi\u00ea\u0323u: ").append(this.getDescription()).toString());
                    sb.append("&");
                    sb.append(this.describeStats(true));
                    if (this.state[13] == 1) {
                        sb.append("&");
                        // set bonuses by item index
                        switch (this.state[1]) {
                        	case 50:
                        	case 51:
                        	case 52:
                        	case 53:{
                        		sb.append("@Ha\u0323nh V\u00e2\u0323n Sa\u0301o Trang&")
                        		.append("May m\u0103\u0301n+10 (2v\u00e2\u0323t)&")
                        		.append("May m\u0103\u0301n+15 (3v\u00e2\u0323t)&")
                        		.append("May m\u0103\u0301n +20 (4v\u00e2\u0323t)&");
                        		break;
                        	}
                        	case 54:
                        	case 55:
                        	case 56:
                        	case 57:{
                        		sb.append("@B\u00e2\u0301t T\u01b0\u0309 Sa\u0301o Trang&")
								.append("Sinh m\u00ea\u0323nh+200&\u4f53\u529b+100&H\u00f4\u0300i tri\u0323+5(2v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+500&\u4f53\u529b+300&H\u00f4\u0300i tri\u0323+10(3v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+1000&\u4f53\u529b+600&H\u00f4\u0300i tri\u0323+15(4v\u00e2\u0323t)&&");
                        		break;
                        	}
                        	case 58:
                        	case 59:
                        	case 60:
                        	case 61:{
                        		sb.append("@Chi\u00ea\u0301n Th\u00e2\u0300n Sa\u0301o Trang&")
                        		.append("C\u00f4ng ki\u0301ch+100&Pho\u0300ng ng\u01b0\u0323+100 &Ba\u0323o ki\u0301ch+5 (2v\u00e2\u0323t)&&")
								.append("C\u00f4ng ki\u0301ch+200&Pho\u0300ng ng\u01b0\u0323+250&Ba\u0323o ki\u0301ch+10 (3v\u00e2\u0323t)&&")
                        		.append("C\u00f4ng ki\u0301ch+400&Pho\u0300ng ng\u01b0\u0323+500&Ba\u0323o ki\u0301ch+15 (4v\u00e2\u0323t)&&");
                        		break;
                        	}
                        	case 62:
                        	case 63:
                        	case 64:
                        	case 65:{
                        		sb.append("@Ha\u0309i V\u01b0\u01a1ng Sa\u0301o Trang&")
                        		.append("Pho\u0300ng ng\u01b0\u0323+100&Kha\u0301ng ti\u0301nh+20&H\u00f4\u0300i tri\u0323+15 (2v\u00e2\u0323t)&&")
								.append("Pho\u0300ng ng\u01b0\u0323+150&kha\u0301ng ti\u0301nh+50&H\u00f4\u0300i tri\u0323+25 (3v\u00e2\u0323t)&&")
								.append("Pho\u0300ng ng\u01b0\u0323+250&Kha\u0301ng ti\u0301nh+80& H\u00f4\u0300i tri\u0323+35 (4v\u00e2\u0323t)&&");
                        		break;
                        	}
                        	case 66:
                        	case 67:
                        	case 68:
                        	case 69:{
                        		sb.append("@\u00c1m H\u1eafc Sa\u0301o Trang&")
                        		.append("Sinh m\u00ea\u0323nh+100&C\u00f4ng ki\u0301ch+100&Pho\u0300ng ng\u01b0\u0323+100&Th\u00ea\u0309 l\u01b0\u0323c+100&Ba\u0323o ki\u0301ch+5&H\u00f4\u0300i tri\u0323+10 (2v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+300&C\u00f4ng ki\u0301ch+200&Pho\u0300ng ng\u01b0\u0323+200&Th\u00ea\u0309 l\u01b0\u0323c+150&Ba\u0323o ki\u0301ch+10&H\u00f4\u0300i tri\u0323+15 (3v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+800&C\u00f4ng ki\u0301ch+400&Pho\u0300ng ng\u01b0\u0323+300&Th\u00ea\u0309 l\u01b0\u0323c+300&Ba\u0323o ki\u0301ch+15&H\u00f4\u0300i tri\u0323+20 (4v\u00e2\u0323t)&&");
                        		break;
                        	}
                        	case 70:
                        	case 71:
                        	case 72:
                        	case 73:{
                        		sb.append("@U Long Sa\u0301o Trang&")
                        		.append("Sinh m\u00ea\u0323nh+300&C\u00f4ng ki\u0301ch+200&Pho\u0300ng ng\u01b0\u0323+200&Th\u00ea\u0309 l\u01b0\u0323c+200&Ba\u0323o ki\u0301ch+10&H\u00f4\u0300i tri\u0323+15&Kha\u0301ng ti\u0301nh+20 (2v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+800&C\u00f4ng ki\u0301ch+500&Pho\u0300ng ng\u01b0\u0323+300&Th\u00ea\u0309 ch\u00e2\u0301t+300&Ba\u0323o ki\u0301ch+15&H\u00f4\u0300i tri\u0323+20&Kha\u0301ng ti\u0301nh+50 (3v\u00e2\u0323t)&&")
								.append("Sinh m\u00ea\u0323nh+1500&C\u00f4ng ki\u0301ch+800&Pho\u0300ng ng\u01b0\u0323+400&Th\u00ea\u0309 l\u01b0\u0323c+400&Ba\u0323o ki\u0301ch+20&H\u00f4\u0300i tri\u0323+25&Kha\u0301ng ti\u0301nh+80 (4v\u00e2\u0323t)&&");
                        		break;
                        	}
                        }
                    }
                    break;
                }
                // This is the short equipment form: name, requirement label, column-2 level and
                // description on one line.
                sb.append(this.getName());
                sb.append("Y\u00eau c\u00e2\u0300u \u0111\u0103\u0309ng c\u00e2\u0301p");
                sb.append(this.getStat(2));
                sb.append(" ");
                sb.append(this.getDescription());
                break;
            }
        }
        return sb.toString();
    }
    
    public final void setLevel(int level) {
        // level selects an upgradeRanges row. The bonus percent is the row's base plus
        // MathUtil.random of its spread. Example: at level 2 the row is {10, 65}, and a draw of 20
        // gives rand = 30, so a stat of 200 becomes 200*130/100 = 260.
        int rand = Gear.upgradeRanges[level][0] + MathUtil.random(Gear.upgradeRanges[level][1]);
        for (int i = 0; i < this.baseStats.length; ++i) {
            // Slot 7 is never scaled here. It grows only through use() at tier 2.
            if (i == 7) {
                continue;
            }
            this.baseStats[i] = (short)(this.baseStats[i] * (rand + 100) / 100);
        }
        // Stores the rolled percent so it can be recalled later.
        this.state[7] = (short)rand;
        // Only equipment whose rarity column is 0 gets activation data. At level 2 that gives
        // state[9] = 10 + 1*5 = 15 and state[10] = 5 + 1*3 = 8.
        if (Balance.equipAttrs[this.state[1]][3] == 0) {
            this.state[8] = (short)MathUtil.random(4);
            this.state[9] = (short)(10 + (level - 1) * 5);
            this.state[10] = (short)(5 + (level - 1) * 3);
        }
    }
    
    // finds the upgrade stone in the bag that matches this gear's tier
    public final Gear getStone() {
        // Returns the first match in the bag's key order. The bag holds Gear values, which the
        // cast relies on.
        Enumeration keys = Game.player.bag.keys();
        while (keys.hasMoreElements()) {
            Gear stone = (Gear)Game.player.bag.get(keys.nextElement());
            if (stone.getRarity() != 4) {
                continue;
            }
            String stoneTier = stone.getLevelValue();
            // Stones with a missing or empty tier text are skipped before parsing, so they cannot
            // break Integer.parseInt.
            if (stoneTier == null || "".equals(stoneTier)) {
                continue;
            }
            // A stone matches when its parsed tier equals this entry's getUseType. A consumable
            // therefore looks for tier 5 or 6, and equipment for its rarity.
            if (Integer.parseInt(stoneTier) != this.getUseType()) {
                continue;
            }
            return stone;
        }
        return null;
    }
    
    public final int getStoneCount() {
        // Returns 0 when no matching stone exists. Otherwise it asks the player to count copies of
        // the stone that was found.
        Gear stone = this.getStone();
        if (stone == null) {
            return 0;
        }
        return Game.player.countOwnedOf(stone);
    }
    
    public final String getEffect() {
        // bonusTexts is indexed by tier, so tier 6 reads its last entry.
        int tier = this.getUseType();
        return Gear.bonusTexts[tier];
    }
    
    public final int getUseType() {
        int tier = 0;
        // Consumables use tier 5 or 6 depending on GameConfig.stoneMode. Other kinds copy rarity 0
        // to 4 as the tier, and any other rarity leaves the tier at 0.
        if (this.getKind() == 0) {
            if (GameConfig.stoneMode) {
                tier = 6;
            } else {
                tier = 5;
            }
        } else {
            switch (this.getRarity()) {
                case 0: {
                    tier = 0;
                    break;
                }
                case 1: {
                    tier = 1;
                    break;
                }
                case 2: {
                    tier = 2;
                    break;
                }
                case 3: {
                    tier = 3;
                    break;
                }
                case 4: {
                    tier = 4;
                    break;
                }
            }
        }
        return tier;
    }
    
    public final String getUsage() {
        String s = "";
        int tier = this.getUseType();
        // The first line shows the stone name for the tier and how many the player owns.
        String usage = new StringBuffer().append(s).append("C\u00f3").append(Gear.stoneNames[tier]).append(this.getStoneCount()).append("Ca\u0301i&").toString();
        // For tier 5 the progress shown is the consumable's level value capped at 5. Otherwise it
        // shows upgrades done so far. A new equipment entry shows 0/9, since state[4] starts at 1
        // and state[5] at 10.
        usage = new StringBuffer().append(usage).append("Kha\u0309m ba\u0309o tha\u0323ch").append((tier == 5) ? ((Integer.parseInt(this.getLevelValue()) > 5) ? 5 : Integer.parseInt(this.getLevelValue())) : (this.state[4] - 1)).append("/").append(this.state[5] - 1).append("Ca\u0301i&").toString();
        usage = new StringBuffer().append(usage).append("Hi\u00ea\u0323n ta\u0323i").append(Gear.rankNames[tier]).append("\u0110\u1ebfn").toString();
        // Tiers 0 to 4 print the same baseStats slot that use() raises for that tier: 4, 5, 7, 6
        // and 8. Tier 5 prints the next level, and tier 6 appends nothing.
        switch (tier) {
            case 0: {
                usage = new StringBuffer().append(usage).append(this.baseStats[4]).toString();
                break;
            }
            case 1: {
                usage = new StringBuffer().append(usage).append(this.baseStats[5]).toString();
                break;
            }
            case 2: {
                usage = new StringBuffer().append(usage).append(this.baseStats[7]).toString();
                break;
            }
            case 3: {
                usage = new StringBuffer().append(usage).append(this.baseStats[6]).toString();
                break;
            }
            case 4: {
                usage = new StringBuffer().append(usage).append(this.baseStats[8]).toString();
                break;
            }
            case 5: {
                usage = new StringBuffer().append(usage).append(Integer.parseInt(this.getLevelValue()) + 1).append("M\u1ee9c").toString();
                break;
            }
        }
        return usage;
    }
    
    // returns 0 when at cap, 1 when no stone is owned, 2 on success
    public final int use() {
        // Consumables upgrade by replacement: the current entry leaves the bag and the entry at
        // the next index is added. With cap 6, a level value of 5 or more stops here.
        if (this.getKind() == 0) {
            if (Integer.parseInt(this.getLevelValue()) >= this.state[5] - 1) {
                return 0;
            }
            if (this.getStoneCount() == 0) {
                return 1;
            }
            // The old entry is removed before the new one is added. The stone is then looked up
            // again and removed, one copy for each upgrade.
            Game.player.removeFromBag(this.getKey(), 1);
            Gear upgraded = Gear.create((short)0, (short)(this.getIndex() + 1), null);
            Game.player.addToBag(upgraded, false, null);
            Game.player.removeFromBag(this.getStone().getKey(), 1);
            return 2;
        } else {
            // For equipment, state[4] counts up toward state[5]. Reaching the cap, for example 10
            // of 10, returns 0 without using a stone.
            if (this.state[4] >= this.state[5]) {
                return 0;
            }
            if (this.getStoneCount() == 0) {
                return 1;
            }
            // The level is raised before the stat change, and refreshSlotWeights runs right after
            // it.
            ++this.state[4];
            Game.player.refreshSlotWeights();
            
            switch (this.getUseType()) {
                case 0:{
                	 // Tier 0 adds a tenth of the current value using integer division. 250
                	 // becomes 275, while any value below 10 gains nothing.
                	 this.baseStats[4] +=this.baseStats[4]/10;
                    // The player's totals are recomputed only when the recalc flag in slot 6 is 1.
                    // Otherwise the new stat waits until a later recalculation.
                    if (this.state[6] == 1) {
                        Game.player.recalcStats((byte)1, false);
                    }
                	break;
                }
                case 1:{
                	this.baseStats[5] += 5;
                    if (this.state[6] == 1) {
                        Game.player.recalcStats((byte)1, false);
                    }
                	break;
                }
                case 2:{
                	this.baseStats[7]++;
                    if (this.state[6] == 1) {
                        Game.player.recalcStats((byte)1, false);
                    }
                	break;
                }
                case 3:{
                	 this.baseStats[6]++;
                     if (this.state[6] == 1) {
                         Game.player.recalcStats((byte)1, false);
                     }
                	break;
                }
                case 4:{
                	this.baseStats[8]++;
                    if (this.state[6] == 1) {
                        Game.player.recalcStats((byte)1, false);
                    }
                	break;
                }
                default :{
                	 System.out.println("N\u00e2ng c\u1ea5p thi\u1ebft bi\u0323 th\u00e2\u0301t ba\u0323i, h\u00e3y ki\u1ec3m tra.");
                }
            }
            
            // The stone is consumed after the stat change, and success reports 2.
            Game.player.removeFromBag(this.getStone().getKey(), 1);
            return 2;
        }
    }
    
    static {
        // upgradeRanges has seven rows of {base percent, random spread}, indexed by level. Rows 0
        // and 1 are the same, and the spread shrinks as the level rises.
        upgradeRanges = new int[][] { { 15, 75 }, { 15, 75 }, { 10, 65 }, { 10, 55 }, { 10, 45 }, { 10, 35 }, { 10, 25 } };
        // stoneNames, rankNames and bonusTexts each have seven entries, one per getUseType tier 0
        // to 6. bonusTexts leaves tier 6 as an empty string.
        stoneNames = new String[] { "\u0110a\u0301 c\u00f4ng ki\u0301ch", "\u0110a\u0301 pho\u0300ng ng\u01b0\u0323",
                "\u0110a\u0301 Tra\u0301nh ne\u0301", "\u0110\u00e1 ba\u0323o ki\u0301ch", "\u0110a\u0301 may m\u1eafn",
                "Ba\u0309o R\u01b0\u01a1ng Chi Tha\u0323ch", "Tinh Hoa Chi Tha\u0323ch" };
        rankNames = new String[] { "C\u00f4ng ki\u0301ch", "Pho\u0300ng ng\u01b0\u0323", "Tra\u0301nh ne\u0301",
                "T\u1ef7 l\u1ec7 ba\u0323o ki\u0301ch", "Gia\u0301 tri\u0323 may m\u1eafn",
                "Ba\u0309o r\u01b0\u01a1ng C\u1ea5p", "Ba\u0309o r\u01b0\u01a1ng ng\u00e2\u0303u nhi\u00ean" };
        bonusTexts = new String[] { "C\u00f4ng ki\u0301ch +10%", "Pho\u0300ng ng\u01b0\u0323 +5", "Tr\u00e1nh ne\u0301 +1",
                "Ba\u0323o ki\u0301ch +1%", "May m\u0103\u0301n +1",
                "Ba\u0309o r\u01b0\u01a1ng t\u0103ng l\u00ean m\u00f4\u0323t b\u00e2\u0323c", "" };
        // upgradeMessages holds three texts, the same count as use()'s return codes 0, 1 and 2.
        upgradeMessages = new String[] { "C\u00e1c thi\u1ebft b\u1ecb \u0111a\u0303 n\u00e2ng c\u00e2\u0301p \u0111\u00e2\u0300y \u0111u\u0309, b\u1ea1n kh\u00f4ng th\u1ec3 n\u00e2ng c\u1ea5p!",
                "Kh\u00f4ng \u0111u\u0309 ba\u0309o tha\u0323ch \u0111\u1ec3 n\u00e2ng c\u1ea5p!",
                "Xin ch\u00fac m\u1eebng, b\u1ea1n n\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng!" };
    }
}
