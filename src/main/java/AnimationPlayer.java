/*
 * Plays frame-based animations from an AnimModel: setAction chooses an action, advanceAction steps
 * through its sequence on a tick timer, and each step change refreshes boxEdges from that frame's
 * collision and attack boxes, mirrored when direction is -1. Bits in flags steer playback: 2 runs
 * it backwards, 1 freezes the timer, 8 holds the end step instead of wrapping, and 4 marks running
 * off the end (or every tick while 1 is set). renderParts and renderWithPalette draw any given
 * action step from packed part words, apart from the playback state.
 */
import javax.microedition.lcdui.Graphics;

public abstract class AnimationPlayer {
	public AnimModel model;

	public int actionId;

	public int actionTimer;

	public int sequenceIndex;

	public int waitCounter;

	public int direction;

	/**
	 * Edges 0-3 hold the collision box (0 and 2 horizontal, 1 and 3 vertical), 4-7 the attack box
	 * in the same order, 8 and 9 the collision box's index-2 and index-0 edges after any
	 * mirroring, and 10 and 11 its horizontal and vertical midpoints.
	 */
	public short[] boxEdges;

	public int flags;

	private static short[] scratchB;

	private static short[] scratchA;
	public static boolean fastMode;

	public AnimationPlayer(AnimModel model) {
		this.boxEdges = new short[12];
		this.model = model;
	}

	public final void setFlag(int flag) {
		this.flags |= flag;
	}

	public final boolean hasFlag(int flag) {
		// True only when every bit of the mask is set, so a mask of 0 always matches.
		if ((this.flags & flag) == flag) {
			return true;
		}
		return false;
	}

	public final void clearFlag(int flag) {
		this.flags &= ~flag;
	}

	/**
	 * Starts on the last step under flag 2 or the first otherwise, clears flag 4 and refreshes the
	 * boxes; a negative id returns false and changes nothing.
	 */
	public final boolean setAction(int action) {
		if (action < 0) {
			return false;
		}
		this.actionId = action;
		if (hasFlag(2)) {
			this.sequenceIndex = this.model.actionLength[this.actionId] - 1;
		} else {
			this.sequenceIndex = 0;
		}
		if (hasFlag(1)) {
			this.actionTimer = -1;
		} else {
			this.actionTimer = 0;
		}
		clearFlag(4);
		updateBoxEdges();
		return true;
	}

	/**
	 * Mirroring negates and swaps each horizontal pair so the smaller edge stays first: collision
	 * edges -5 and 10 become 0=-10, 2=5, 8=-10, 9=5 and 10=-((10-5)>>1)=-2.
	 */
	public final void updateBoxEdges() {
		short[] collisionBox = getBox((byte) 1, this.actionId, this.sequenceIndex);
		short[] attackBox = getBox((byte) 2, this.actionId, this.sequenceIndex);
		setBoxEdge(1, collisionBox[1]);
		setBoxEdge(3, collisionBox[3]);
		setBoxEdge(5, attackBox[1]);
		setBoxEdge(7, attackBox[3]);
		setBoxEdge(11, collisionBox[1] + collisionBox[3] >> 1);
		if (this.direction == -1) {
			setBoxEdge(0, -collisionBox[2]);
			setBoxEdge(2, -collisionBox[0]);
			setBoxEdge(4, -attackBox[2]);
			setBoxEdge(6, -attackBox[0]);
			setBoxEdge(8, -collisionBox[2]);
			setBoxEdge(9, -collisionBox[0]);
			setBoxEdge(10, -(collisionBox[2] + collisionBox[0] >> 1));
		} else {
			setBoxEdge(0, collisionBox[0]);
			setBoxEdge(2, collisionBox[2]);
			setBoxEdge(4, attackBox[0]);
			setBoxEdge(6, attackBox[2]);
			setBoxEdge(8, collisionBox[2]);
			setBoxEdge(9, collisionBox[0]);
			setBoxEdge(10, collisionBox[2] + collisionBox[0] >> 1);
		}
	}

	public final void setBoxEdge(int edge, int value) {
		this.boxEdges[edge] = (short) value;
	}

	/**
	 * Each step takes two shorts in model.frames and the low 10 bits of the first name the frame;
	 * frameBoxes holds a collision id and an attack id per frame, each selecting four shorts. The
	 * result is a shared static buffer, overwritten by the next call of the same kind.
	 */
	public final short[] getBox(byte which, int action, int sequence) {
		int frame = this.model.frames[this.model.actionStart[action] + (sequence << 1)] >> 0 & 0x3FF;
		switch (which) {
		case 1:
			System.arraycopy(this.model.collisionBoxes, (this.model.frameBoxes[frame << 1] & 0xFF) << 2, scratchA, 0, 4);
			return scratchA;

		case 2:
			System.arraycopy(this.model.attackBoxes, (this.model.frameBoxes[(frame << 1) + 1] & 0xFF) << 2, scratchB, 0, 4);
			return scratchB;
		}
		return null;
	}

	public final void renderWithPalette(Graphics g, int action, int sequence, int baseX, int baseY, boolean mirror, short[] customPalette) {
		if (customPalette == null) {
			customPalette = this.model.defaultPalette;
		}
		for (int i = 0; i < this.model.partCount; i++) {
			int paletteId = customPalette[i] >> 8 & 0xFF;
			int shift = customPalette[i] & 0xFF;
			this.model.currentPalette[i] = paletteId == 0 ? this.model.basePalette[i] : this.model.paletteVariants[i][paletteId - 1];
			AnimModel.parts[this.model.currentPalette[i]].copyPalette(AnimModel.parts[this.model.basePalette[i]], shift);
		}
		renderParts(g, action, sequence, baseX, baseY, mirror);
	}

	public final void renderParts(Graphics g, int action, int sequence, int baseX, int baseY, boolean mirror) {
		int frame = this.model.frames[this.model.actionStart[action] + (sequence << 1)] >> 0 & 0x3FF;
		for (int j = 0; j < this.model.partsPerFrame[frame]; j++) {
			int word = this.model.partOffsetPerFrame[frame] + j;
			// Bits 18-27 index partInfo, bits 9-17 and 0-8 are signed 9-bit x and y offsets, and
			// bits 28-30 the transform.
			int partIndex = this.model.partWords[word] >> 18 & 0x3FF;
			int px = this.model.partWords[word] >> 9 & 0x1FF;
			int py = this.model.partWords[word] & 0x1FF;
			int transform = this.model.partWords[word] >> 28 & 0x7;
			// Sign extension: 0x1F0 (496) becomes -16.
			if ((px & 0x100) != 0) {
				px |= 0xFFFFFE00;
			}
			if ((py & 0x100) != 0) {
				py |= 0xFFFFFE00;
			}
			int partRef = this.model.partInfo[partIndex] >> 16 & 0xFFFF;
			int sliceIndex = this.model.partInfo[partIndex] & 0xFFFF;
			Part part;
			if ((part = this.model.getPart(partRef)) != null) {
				if (mirror) {
					// Mirroring swaps transforms 0 with 4 and 2 with 5, turns 1 into 6 and 3 into
					// 7, then reflects x about 0 using the slice height for 6 and 7 and its width
					// otherwise: px 4 with width 10 becomes -14.
					if ((transform = transform == 0 ? 4 : transform == 4 ? 0 : transform == 2 ? 5 : transform == 5 ? 2 : transform == 1 ? 6 : transform == 3 ? 7
							: transform) != 6 && transform != 7) {
						px = -px - part.sliceWidth(sliceIndex);
					} else {
						px = -px - part.sliceHeight(sliceIndex);
					}
				}
				part.render(g, sliceIndex, baseX + px, baseY + py, 20, transform);
			}
		}
	}

	public static final int getStepSize() {
		return fastMode ? 1 : 3;
	}

	/**
	 * A step ends once the timer reaches (bits 10-14 of its first short + waitCounter) * 3; with
	 * duration 2 that is 6 ticks, two calls normally or six in fastMode, since getStepSize adds 3
	 * or 1. Running past either end sets flag 4, then flag 8 holds the end step, otherwise it
	 * wraps around.
	 */
	public final void advanceAction() {
		short start;
		if (this.actionId < 0) {
			return;
		}
		if (!hasFlag(2)) {
			if (!hasFlag(1)) {
				this.actionTimer += getStepSize();
			} else {
				setFlag(4);
			}
			start = this.model.actionStart[this.actionId];
			try {
				if (this.actionTimer < ((this.model.frames[start + (this.sequenceIndex << 1)] >> 10 & 0x1F) + this.waitCounter) * 3) {
					return;
				}
				this.waitCounter = 0;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("***m_actionID=" + this.actionId);
				System.out.println("m_actionSequenceID =" + this.sequenceIndex);
				System.out.println("offset =" + start);
				System.out.println("count=" + this.model.actionLength[this.actionId]);
			}
			this.actionTimer = 0;
			if (++this.sequenceIndex < this.model.actionLength[this.actionId]) {
				updateBoxEdges();
				return;
			}
			setFlag(4);
			if (hasFlag(8)) {
				this.sequenceIndex--;
				return;
			}
			this.sequenceIndex = 0;
			updateBoxEdges();
		} else {
			if (!hasFlag(1)) {
				this.actionTimer += getStepSize();
			} else {
				setFlag(4);
			}
			start = this.model.actionStart[this.actionId];
			try {
				if (this.actionTimer < ((this.model.frames[start + (this.sequenceIndex << 1)] >> 10 & 0x1F) + this.waitCounter) * 3) {
					return;
				}
				this.waitCounter = 0;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("***m_actionID=" + this.actionId + "$$$m_actorID==");
				System.out.println("m_actionSequenceID =" + this.sequenceIndex);
				System.out.println("offset =" + start);
				System.out.println("count=" + this.model.actionLength[this.actionId]);
			}
			this.actionTimer = 0;
			if (--this.sequenceIndex >= 0) {
				updateBoxEdges();
				return;
			}
			setFlag(4);
			if (hasFlag(8)) {
				this.sequenceIndex++;
				return;
			}
			this.sequenceIndex = this.model.actionLength[this.actionId] - 1;
			updateBoxEdges();
		}
	}

	static {
		scratchB = new short[4];
		scratchA = new short[4];
		fastMode = false;
	}
}
