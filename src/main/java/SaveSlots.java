/*
 * Saves and loads the game in three MIDP record stores, each holding three records whose id is the
 * slot number. refresh reads each slot's hero and public records to fill the slot list's labels,
 * play times and scores. read and save pick a layout by store name: the hero, the scene, or the
 * public data for any other name. Each reader must take fields in exactly the order its writer
 * puts them. The helpers frame arrays with a short length prefix, and gear tables as a count
 * followed by key-and-arrays entries. delete writes an empty record, which load reports as null;
 * that is how a free slot is recognised.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

// The three save slots. Each of the three record stores holds records 1..3 (record id = slot); an empty record is a free
// slot. ROL = the hero, SEN = the world (stage, story, quests, warehouse), PUB = the slot's public data (play time,
// score, stages, gold). Plain DataOutputStream records.
public final class SaveSlots {
	public static byte current = 1;
	/**
	 * Raw hero record bytes per slot, at index slot - 1; null marks an empty slot. refresh fills
	 * it and delete clears it.
	 */
	public static Object[] slotData = new Object[3];
	public static String[] labels = new String[3];
	public static int[] playTimes = new int[3];
	public static int[] scores = new int[3];

	/**
	 * read and save compare the store name with equals; any name other than ROL or SEN falls
	 * through to the public-data layout.
	 */
	private static final String ROL = "RMS_SJL_ROL_HD2";
	private static final String SEN = "RMS_SJL_SEN_HD2";
	private static final String PUB = "RMS_SJL_PUB_HD2";

	// Rebuilds the summary of the three slots for the slot list
	public static final void refresh() {
		// Array index i is zero-based, while the record id is i + 1.
		for (int i = 0; i < 3; i++) {
			byte[] rol = load(ROL, i + 1);
			slotData[i] = rol;
			byte[] pub = load(PUB, i + 1);
			// If a public record is corrupt, the catch keeps the fields read before the failure;
			// the remaining fields keep their earlier values.
			if (pub != null) {
				try {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(pub));
					playTimes[i] = in.readInt();
					scores[i] = in.readInt();
					Game.slotUsed[i] = in.readBoolean();
				} catch (Exception e) {
				}
			} else {
				playTimes[i] = 0;
				scores[i] = 0;
				Game.slotUsed[i] = false;
			}
			StringBuffer sb = new StringBuffer().append("L\u01b0u tr\u1eef ").append(i + 1).append(": ");
			if (rol == null) {
				sb.append("Tr\u1ed1ng");
			} else {
				try {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rol));
					// The first two shorts of the hero record are heroType and level, as writeHero
					// puts them. A type of 0 picks the first class name and any other value picks
					// the second.
					sb.append(in.readShort() == 0 ? "Ki\u1ebfm kh\u00e1ch" : "Th\u01b0\u01a1ng \u0111\u1ea5u s\u0129");
					sb.append(" C\u1ea5p ").append(in.readShort());
				} catch (Exception e) {
				}
				// Play time is in seconds, shown as h:mm:ss with the hours neither padded nor
				// capped. For example, 3725 gives 3725/3600 = 1, minutes 62 % 60 = 2 as "02",
				// seconds 5 as "05", so "1:02:05".
				sb.append("&").append(playTimes[i] / 3600).append(":").append(playTimes[i] / 60 % 60 / 10)
						.append(playTimes[i] / 60 % 10).append(":").append(playTimes[i] % 60 / 10).append(playTimes[i] % 10);
			}
			labels[i] = sb.toString();
		}
	}

	// Loads the slot's record of the store into the game; false if the slot has none
	public static final boolean read(String store, int slot) {
		byte[] data = load(store, slot);
		if (data == null) {
			return false;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (store.equals(ROL)) {
				readHero(in);
			} else if (store.equals(SEN)) {
				readScene(in);
			} else {
				// This order must match the public branch of save exactly.
				playTimes[slot - 1] = in.readInt();
				scores[slot - 1] = in.readInt();
				Game.slotUsed[slot - 1] = in.readBoolean();
				Game.gold = in.readInt();
				Game.stageFlags[slot - 1] = readBooleans(in);
				Game.trialOver[slot - 1] = in.readBoolean();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Writes the game's current data into the slot's record of the store
	public static final void save(String store, int slot) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (store.equals(ROL)) {
				writeHero(out);
				// slotUsed is set only when the hero is saved, and the public layout stores
				// slotUsed. The public record therefore keeps the flag only if it is saved after
				// the hero record.
				Game.slotUsed[slot - 1] = true;
			} else if (store.equals(SEN)) {
				writeScene(out);
			} else {
				out.writeInt(playTimes[slot - 1]);
				out.writeInt(scores[slot - 1]);
				out.writeBoolean(Game.slotUsed[slot - 1]);
				out.writeInt(Game.gold);
				writeBooleans(out, Game.stageFlags[slot - 1]);
				out.writeBoolean(Game.trialOver[slot - 1]);
			}
			out.close();
			// The record is written only after the whole layout has been serialised. An exception
			// skips this call, so the old record stays intact.
			store(store, slot, bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Empties the slot's record of the store
	public static final void delete(String store, int slot) {
		// An empty array is written instead of deleting the record, so ids 1..3 still exist; load
		// turns a zero-length record into null.
		store(store, slot, new byte[0]);
		if (store.equals(ROL)) {
			slotData[slot - 1] = null;
		}
	}

	// Hero: class and level first (the slot list reads them), then everything the player has.
	// With no hero built yet only the class is taken; Game.loadGame reads the record again once it has built the hero.
	private static void writeHero(DataOutputStream out) throws Exception {
		Player p = Game.player;
		// These two shorts come first so that refresh and readHero can read them without a built
		// player.
		out.writeShort(Game.heroType);
		out.writeShort(p.stats[0]);
		out.writeInt(Game.gold);
		out.writeInt(Player.bestCombo);
		out.writeInt(Player.bestDamage);
		out.writeBoolean(Player.autoPotion);
		writeBooleans(out, Achievements.unlocked);
		out.writeInt(Achievements.score);
		// The full stats array is written here, so the level appears twice; readHero skips the
		// first copy.
		writeShorts(out, p.stats);
		out.writeInt(p.experience);
		out.writeInt(p.nextLevelExp);
		out.writeInt(p.totalScore);
		out.writeShort(p.attrs[8]);
		out.writeShort(p.attrs[9]);
		out.writeShort(p.attrs[15]);
		out.writeShort(p.attrs[16]);
		// The skill count goes in a single byte, and readHero reads it back with readByte.
		out.writeByte(p.skills.length);
		for (int i = 0; i < p.skills.length; i++) {
			SkillUpgrade s = p.skills[i];
			out.writeInt(s.skillId);
			out.writeInt(s.level);
			out.writeBoolean(s.active);
			out.writeInt(s.spentPoints);
		}
		writeShorts(out, p.skillStates);
		for (int i = 0; i < p.equipSlots.length; i++) {
			out.writeByte(p.equipSlots[i].length);
			for (int j = 0; j < p.equipSlots[i].length; j++) {
				out.writeInt(p.equipSlots[i][j]);
			}
		}
		writeGearTable(out, p.equipment);
		writeGearTable(out, p.bag);
		writeShorts(out, p.potionBonuses);
		out.writeByte(Companion.all.size());
		for (int i = 0; i < Companion.all.size(); i++) {
			Companion c = (Companion) Companion.all.elementAt(i);
			writeShorts(out, c.stats);
			// Stores whether this companion is the hero's current pet, so readHero can reattach
			// it.
			out.writeBoolean(p.pet == c);
		}
	}

	private static void readHero(DataInputStream in) throws Exception {
		Game.heroType = in.readShort();
		in.readShort();
		Player p = Game.player;
		// With no player yet, only heroType has been taken; the rest of the record stays unread.
		if (p == null) {
			return;
		}
		Game.gold = in.readInt();
		Player.bestCombo = in.readInt();
		Player.bestDamage = in.readInt();
		Player.autoPotion = in.readBoolean();
		Achievements.unlocked = readBooleans(in);
		Achievements.score = in.readInt();
		p.stats = readShorts(in);
		p.experience = in.readInt();
		p.nextLevelExp = in.readInt();
		p.totalScore = in.readInt();
		p.attrs[8] = in.readShort();
		p.attrs[9] = in.readShort();
		p.attrs[15] = in.readShort();
		p.attrs[16] = in.readShort();
		int count = in.readByte();
		p.skills = new SkillUpgrade[count];
		p.skillIds = new short[count];
		for (int i = 0; i < count; i++) {
			// Each skill is rebuilt from its saved id and its position i; skillIds is kept
			// parallel to skills.
			SkillUpgrade s = new SkillUpgrade(in.readInt(), i);
			s.level = in.readInt();
			s.active = in.readBoolean();
			s.spentPoints = in.readInt();
			p.skills[i] = s;
			p.skillIds[i] = (short) s.skillId;
		}
		p.skillStates = readShorts(in);
		// The number of equipment slots is not stored; it comes from the existing player's array
		// and must match the one the writer had.
		for (int i = 0; i < p.equipSlots.length; i++) {
			p.equipSlots[i] = new int[in.readByte()];
			for (int j = 0; j < p.equipSlots[i].length; j++) {
				p.equipSlots[i][j] = in.readInt();
			}
		}
		p.equipment = readGearTable(in);
		p.bag = readGearTable(in);
		p.potionBonuses = readShorts(in);
		count = in.readByte();
		for (int i = 0; i < count; i++) {
			short[] stats = readShorts(in);
			boolean attached = in.readBoolean();
			// A saved companion is matched to a live one by stats[14]. A saved entry with no match
			// is read and then dropped.
			for (int j = 0; j < Companion.all.size(); j++) {
				Companion c = (Companion) Companion.all.elementAt(j);
				if (c.stats[14] == stats[14]) {
					c.stats = stats;
					// setPet is called only when the saved companion was attached and is not
					// already the pet.
					if (attached && p.pet != c) {
						p.setPet(c);
					}
					break;
				}
			}
		}
	}

	// Scene: stage, story, quests and the warehouse
	private static void writeScene(DataOutputStream out) throws Exception {
		out.writeInt(Game.stage);
		out.writeInt(Game.progress);
		writeShorts(out, Game.flags);
		out.writeByte(Task.byId.length);
		for (int i = 0; i < Task.byId.length; i++) {
			// Each task index gets one status byte, with 0 standing in for a null task so
			// positions stay aligned.
			out.writeByte(Task.byId[i] == null ? 0 : Task.byId[i].status);
		}
		out.writeInt(Task.trackedId);
		out.writeShort(Game.questCounters.size());
		for (int i = 0; i < Game.questCounters.size(); i++) {
			out.writeUTF((String) Game.questCounters.elementAt(i));
		}
		writeGearTable(out, MenuScreen.cacheByKey);
		writeGearTable(out, MenuScreen.pendingByKey);
	}

	private static void readScene(DataInputStream in) throws Exception {
		Game.stage = in.readInt();
		Game.progress = in.readInt();
		Game.flags = readShorts(in);
		int count = in.readByte();
		for (int i = 0; i < count; i++) {
			byte status = in.readByte();
			// Only tasks that exist now take a status. A saved count larger than byId would throw
			// here, and read would return false.
			if (Task.byId[i] != null) {
				Task.byId[i].status = status;
			}
		}
		Task.trackedId = in.readInt();
		count = in.readShort();
		Game.questCounters = new Vector();
		for (int i = 0; i < count; i++) {
			Game.questCounters.addElement(in.readUTF());
		}
		MenuScreen.cacheByKey = readGearTable(in);
		MenuScreen.pendingByKey = readGearTable(in);
	}

	// A table of Gear keyed by strings: count, then key and the item's arrays
	private static void writeGearTable(DataOutputStream out, Hashtable table) throws Exception {
		// Hashtable enumeration order is unspecified, but each key is stored with its item, so
		// readGearTable rebuilds the same mapping.
		out.writeShort(table.size());
		for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			Gear g = (Gear) table.get(key);
			out.writeUTF(key);
			writeShorts(out, g.state);
			writeShorts(out, g.baseStats);
			writeShorts(out, g.secondaryStats);
			writeShorts(out, g.bonusStats);
			writeShorts(out, g.percentStats);
		}
	}

	private static Hashtable readGearTable(DataInputStream in) throws Exception {
		Hashtable table = new Hashtable();
		int count = in.readShort();
		for (int i = 0; i < count; i++) {
			String key = in.readUTF();
			Gear g = new Gear();
			g.state = readShorts(in);
			g.baseStats = readShorts(in);
			g.secondaryStats = readShorts(in);
			g.bonusStats = readShorts(in);
			g.percentStats = readShorts(in);
			table.put(key, g);
		}
		return table;
	}

	// A short array: its length (-1 = null), then the values
	private static void writeShorts(DataOutputStream out, short[] values) throws Exception {
		// A null array is encoded as length -1.
		if (values == null) {
			out.writeShort(-1);
			return;
		}
		out.writeShort(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeShort(values[i]);
		}
	}

	private static short[] readShorts(DataInputStream in) throws Exception {
		int length = in.readShort();
		// Any negative length reads back as null, which mirrors the -1 written for null.
		if (length < 0) {
			return null;
		}
		short[] values = new short[length];
		for (int i = 0; i < length; i++) {
			values[i] = in.readShort();
		}
		return values;
	}

	private static void writeBooleans(DataOutputStream out, boolean[] values) throws Exception {
		// values must be non-null; unlike writeShorts, there is no null marker.
		out.writeShort(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeBoolean(values[i]);
		}
	}

	private static boolean[] readBooleans(DataInputStream in) throws Exception {
		boolean[] values = new boolean[in.readShort()];
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readBoolean();
		}
		return values;
	}

	// The slot's record bytes, or null when the slot is empty
	private static byte[] load(String name, int slot) {
		try {
			RecordStore rs = open(name);
			byte[] data = rs.getRecord(slot);
			rs.closeRecordStore();
			// Both a null record and a zero-length one count as a free slot.
			return data == null || data.length == 0 ? null : data;
		} catch (Exception e) {
			// Any failure to open or read, including a bad record id, is reported as an empty
			// slot.
			return null;
		}
	}

	private static void store(String name, int slot, byte[] data) {
		RecordStore rs = null;
		try {
			rs = open(name);
			rs.setRecord(slot, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closed also when the write fails (storage full), or the store would stay open
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Opens the store; a new store gets three empty records, ids 1..3
	private static RecordStore open(String name) throws Exception {
		// The store is created on first use.
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			// Pads the store with empty records until three exist. On a new store addRecord
			// assigns ids 1, 2, 3, so setRecord and getRecord always find the slot's id.
			while (rs.getNumRecords() < 3) {
				rs.addRecord(new byte[0], 0, 0);
			}
		} catch (Exception e) {
			// The store is closed before the exception is rethrown, so a failed padding leaves no
			// open handle.
			rs.closeRecordStore();
			throw e;
		}
		return rs;
	}
}
