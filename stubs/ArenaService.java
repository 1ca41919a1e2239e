import java.util.Vector;

// Stand-in for the outside on-line arena service that sent the record of a rival hero to duel (Game.enemyParams, read
// by Enemy.initialize). The real service is not rebuilt: this one asks nothing on line and answers with a rival
// recorded from the hero's own current state.
public final class ArenaService {
	// The rival's record, in the order Enemy.initialize reads it: class, level, attack, defence, max HP, the four
	// attributes, evasion, the equipment ids of slots 0..3, the ring pair, the count and ids of the skills learned
	public static String[] findRival(Player hero) {
		short[] s = hero.stats;
		Vector record = new Vector();
		record.addElement(String.valueOf(s[20]));
		record.addElement(String.valueOf(s[0]));
		record.addElement(String.valueOf(s[6]));
		record.addElement(String.valueOf(s[7]));
		record.addElement(String.valueOf(s[3]));
		for (int i = 34; i <= 37; i++)
			record.addElement(String.valueOf(s[i]));
		record.addElement(String.valueOf(s[39]));
		for (int i = 0; i < 4; i++)
			record.addElement(String.valueOf(hero.equipSlots[s[22 + i]][0]));
		record.addElement(String.valueOf(hero.equipSlots[s[26]][0]));
		record.addElement(String.valueOf(hero.equipSlots[s[26]][1]));
		Vector skills = new Vector();
		for (int i = 0; i < hero.skills.length; i++)
			if (hero.skills[i].level > 0)
				skills.addElement(String.valueOf(hero.skillIds[i]));
		record.addElement(String.valueOf(skills.size()));
		for (int i = 0; i < skills.size(); i++)
			record.addElement(skills.elementAt(i));
		String[] rival = new String[record.size()];
		record.copyInto(rival);
		return rival;
	}
}
