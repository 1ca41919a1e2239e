import javax.microedition.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

// Animation data of one animation id of animation.bin (part slots, modules, frames, actions, boxes);
// draws and advances it. The loaded Parts are one global pool.
public final class AnimModel {
	public static Part[] parts;

	public int partCount;

	public short[] basePalette;

	public short[] currentPalette;

	public short[][] paletteVariants;

	public short[] defaultPalette;

	// per module: (global part id << 16) | module index in that part
	public int[] partInfo;

	// per frame: collision-box index, attack-box index
	public byte[] frameBoxes;

	public byte[] partsPerFrame;

	public short[] partOffsetPerFrame;

	// placed module: bits 28-30 transform, 18-27 module, 9-17 dx, 0-8 dy (signed 9 bits)
	public int[] partWords;

	public byte[] actionLength;

	public short[] actionStart;

	// step pairs: (duration << 10) | frame, keyframe word (bits 0-3 hit power, 4-7 attack type)
	public short[] frames;

	// collision boxes, attack boxes: l, t, r, b each
	public short[] collisionBoxes;

	public short[] attackBoxes;

	public static void init(Part[] p) {
		parts = p;
	}

	/**
	 * Finds the slot whose base part id is partRef and returns the part currently assigned to it.
	 * Returns null when no slot matches.
	 */
	public final Part getPart(int partRef) {
		for (int i = 0; i < this.partCount; i++) {
			if (this.basePalette[i] == partRef) {
				return parts[this.currentPalette[i]];
			}
		}
		return null;
	}

	// drawing is AnimationPlayer's: its parts placed with their transforms, mirrored when flipX
	private final Animator player = new Animator(this);

	public final void draw(Graphics g, int action, int seq, int x, int y, boolean flipX, boolean unused) {
		player.renderParts(g, action, seq, x, y, flipX);
	}

	// look: per slot (variant << 8) | palette; null = default look
	public final void draw(Graphics g, int action, int seq, int x, int y, boolean flipX, short[] look, boolean unused) {
		player.renderWithPalette(g, action, seq, x, y, flipX, look);
	}

	// counter = {step, tick}
	public final void draw(Graphics g, int action, short[] counter, int x, int y, boolean flipX) {
		draw(g, action, counter[0], x, y, flipX, false);
		advance(action, counter);
	}

	// counter = {step, tick}: one tick; wraps to {0, 0} after the last step of the action
	public final void advance(int action, short[] counter) {
		// Steps are pairs of shorts, so the step index is doubled. Duration is bits 10-14: a word
		// of 0x0C03 gives duration 3 and frame 3.
		int duration = this.frames[this.actionStart[action] + (counter[0] << 1)] >> 10 & 0x1F;
		counter[1]++;
		// A step with duration 0 never advances: counter[1] keeps growing and the action stays on
		// that step.
		if (duration != 0 && counter[1] >= duration) {
			counter[1] = 0;
			counter[0]++;
			if (counter[0] >= this.actionLength[action]) {
				counter[0] = 0;
			}
		}
	}

	public final short[] getLook() {
		short[] look = new short[this.partCount];
		// Returns a fresh array on every call, so the caller may change it.
		System.arraycopy(this.defaultPalette, 0, look, 0, this.partCount);
		return look;
	}

	// 0 no hit, 1..6 hit power, 7 = spawn the skill/projectile given by getAttackType
	public final int getHitPower(int action, int seq) {
		// The low nibble of the step's second word.
		return this.frames[this.actionStart[action] + (seq << 1) + 1] & 0xF;
	}

	// hit reaction level, or the skill/projectile type when getHitPower is 7
	public final int getAttackType(int action, int seq) {
		return this.frames[this.actionStart[action] + (seq << 1) + 1] >> 4 & 0xF;
	}

	/*
	 * animation.bin, big-endian (DataInputStream):
	 *   short animCount; short partCount
	 *   animCount x { int byteLength; anim record }
	 *   partCount x { int byteLength; part record (Part.read) }
	 * anim record:
	 *   byte slotCount; slotCount x short basePart; slotCount x { byte n; n x short variantPart }
	 *   short moduleCount; moduleCount x int partInfo
	 *   short frameCount; frameCount x (byte collisionBox, byte attackBox); frameCount x byte modulesInFrame
	 *   short wordCount; wordCount x int partWord (the frames' placed modules in frame order)
	 *   short actionCount; actionCount x byte stepCount; actionCount x short firstStep (index into steps)
	 *   short stepWords; stepWords x short (pairs: (duration << 10) | frame, keyframe word)
	 *   short collisionBoxes; 4 x n short (l, t, r, b); short attackBoxes; 4 x n short
	 * Only the listed ids are read (into out[id]), then every Part they use (into parts[partId]).
	 */
	public static void loadAnimations(String file, int[] ids, AnimModel[] out, Part[] parts) {
		try {
			DataInputStream in = new DataInputStream(AnimModel.class.getResourceAsStream("/" + file));
			int count = in.readShort();
			// Every base and variant part id must be below this count.
			boolean[] used = new boolean[in.readShort()];
			for (int id = 0; id < count; id++) {
				int length = in.readInt();
				boolean wanted = false;
				// Duplicate ids in ids are harmless; the record is read once either way.
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						wanted = true;
					}
				}
				if (!wanted) {
					// byteLength must match the record's real size, or every record after it is
					// read out of place.
					in.skipBytes(length);
					continue;
				}
				// out must be long enough to hold every wanted id.
				AnimModel model = out[id] = read(in);
				for (int i = 0; i < model.partCount; i++) {
					used[model.basePalette[i]] = true;
					for (int j = 0; j < model.paletteVariants[i].length; j++) {
						used[model.paletteVariants[i][j]] = true;
					}
				}
			}
			// Part records follow all animation records, so every wanted animation has marked its
			// parts before any part is read.
			for (int id = 0; id < used.length; id++) {
				int length = in.readInt();
				if (used[id]) {
					parts[id] = Part.read(in);
				} else {
					in.skipBytes(length);
				}
			}
			in.close();
		} catch (IOException e) {
			// An I/O error stops the load. Entries not reached by then keep whatever they held.
			e.printStackTrace();
		}
	}

	private static AnimModel read(DataInputStream in) throws IOException {
		AnimModel m = new AnimModel();
		// The slot count is a signed byte, so it can be at most 127.
		int n = m.partCount = in.readByte();
		m.basePalette = readShorts(in, n);
		m.currentPalette = new short[n];
		// currentPalette starts equal to basePalette, so each slot first resolves to its own base
		// part.
		System.arraycopy(m.basePalette, 0, m.currentPalette, 0, n);
		m.defaultPalette = new short[n];
		m.paletteVariants = new short[n][];
		for (int i = 0; i < n; i++) {
			m.paletteVariants[i] = readShorts(in, in.readByte());
		}
		n = in.readShort();
		m.partInfo = new int[n];
		for (int i = 0; i < n; i++) {
			m.partInfo[i] = in.readInt();
		}
		n = in.readShort();
		// Two bytes per frame: collision-box index, then attack-box index.
		m.frameBoxes = new byte[n << 1];
		in.readFully(m.frameBoxes);
		m.partsPerFrame = new byte[n];
		in.readFully(m.partsPerFrame);
		// Prefix sums with one extra entry. A frame's placed modules are partWords[off[f]] up to
		// off[f + 1]. For partsPerFrame {2, 3, 1} the offsets are {0, 2, 5, 6}.
		m.partOffsetPerFrame = new short[n + 1];
		for (int i = 0; i < n; i++) {
			m.partOffsetPerFrame[i + 1] = (short) (m.partOffsetPerFrame[i] + m.partsPerFrame[i]);
		}
		n = in.readShort();
		m.partWords = new int[n];
		for (int i = 0; i < n; i++) {
			m.partWords[i] = in.readInt();
		}
		n = in.readShort();
		m.actionLength = new byte[n];
		in.readFully(m.actionLength);
		m.actionStart = readShorts(in, n);
		m.frames = readShorts(in, in.readShort());
		// The counts in the file are box counts; each box is four shorts.
		m.collisionBoxes = readShorts(in, in.readShort() << 2);
		m.attackBoxes = readShorts(in, in.readShort() << 2);
		return m;
	}

	private static short[] readShorts(DataInputStream in, int n) throws IOException {
		short[] a = new short[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readShort();
		}
		return a;
	}
}
