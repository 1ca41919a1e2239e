import javax.microedition.lcdui.Graphics;

// Base of every object on the stage map: its template/position record (attrs), run-time stats (stats), animation
// counters (anim), status flags, the current action of its animation, its boxes, turning, moving on the map and damage.
// attrs: 0 type, 1 slot in Game.actors, 2 plane, 3 state, 4 draw priority, 6 animation id, 7 action, 8/9 x/y,
// 15 direction (0 L, 1 R, 2 U, 3 D, 4 UL, 5 UR, 6 DL, 7 DR), 16 facing (0 left, 1 right). anim: 0 step, 1 ticks in it.
// Flags: 8 drawn, 16 active, 1024 dead body, 2048 scripted move, 4096 locked, 8192 removed, 16384 killed.
public abstract class Entity {
	public short[] attrs;
	public short[] stats;
	public short[] anim = new short[2];
	public int flags;

	public short wantedDirection;
	public short wantedFacing;
	public short prevState;
	public int stateTimer;

	// scripted move to a point (state 100)
	public short targetX;
	public short targetY;
	public short nextX;
	public short nextY;
	public int moveFails;
	public short targetDirection;
	public static int autoMoves;

	public boolean inAir;

	// the last step of the action has run out (cleared when the action restarts or loops)
	private boolean ended;
	// frame ticks (tickAnimation calls) since the current step began; -1 until the action's first tick
	private int stepTicks;
	private final short[] attackBox = new short[4];
	private final short[] hitBox = new short[4];

	public Entity() {
	}

	public abstract void initialize();

	public abstract void applyAction();

	public abstract byte[][] getCollisionMask();

	public abstract boolean update();

	public abstract boolean isAttackable();

	public abstract boolean isHittable();

	public final void setFlag(int f) {
		flags |= f;
	}

	public final boolean hasFlag(int f) {
		return (flags & f) != 0;
	}

	public final void clearFlag(int f) {
		flags &= ~f;
	}

	public final boolean isRemoved() {
		return hasFlag(8192);
	}

	public void onStateExit() {
	}

	public void setState(short s) {
		onStateExit();
		prevState = attrs[3];
		attrs[3] = s;
		stateTimer = 0;
		applyFacing();
		applyDirection();
		applyAction();
	}

	public final void setAnimation(short action) {
		attrs[7] = action;
		anim[0] = 0;
		anim[1] = 0;
		ended = false;
		stepTicks = -1;
	}

	public final AnimModel getAnimation() {
		return Game.animations[attrs[6]];
	}

	// Ticks of the current step; anim[1] grows by getFrameSpeed() per tick
	private int stepTime(AnimModel m, int step) {
		// The duration is scaled by 3 because paint adds getFrameSpeed() to anim[1] every tick. A
		// duration of 4 gives 12. A duration of 0 gives 0, which is always reached, so such a step
		// passes after one tick.
		return (m.frames[m.actionStart[attrs[7]] + (step << 1)] >> 10 & 0x1F) * 3;
	}

	private int keyframe(AnimModel m, int step) {
		return m.frames[m.actionStart[attrs[7]] + (step << 1) + 1];
	}

	// True on the tick a step of the action begins (the first step: on the action's first frame tick)
	public final boolean isNewFrame() {
		// stepTicks is 0 only on the tick a step begins. setAnimation sets it to -1, so the first
		// tickAnimation after it makes the first step count as new.
		return stepTicks == 0 && !ended && getAnimation() != null;
	}

	public final int getFrameSpeed() {
		return AnimationPlayer.getStepSize();
	}

	// Frame tick: moves on to the next step when the current one has run out; after the last step the action
	// counts as finished for one tick, then loops
	public final void tickAnimation() {
		AnimModel m;
		if ((m = getAnimation()) == null) {
			return;
		}
		stepTicks++;
		// While ended, the action waits until anim[1] becomes positive. paint adds the frame speed
		// before calling this, so the loop back to step 0 comes one tick after the end, and only
		// if that speed is above zero.
		if (ended) {
			if (anim[1] > 0) {
				anim[0] = 0;
				anim[1] = 0;
				ended = false;
				stepTicks = 0;
			}
			return;
		}
		if (anim[1] < stepTime(m, anim[0])) {
			return;
		}
		anim[1] = 0;
		// actionLength is the step count. The last step does not wrap here; it sets ended instead.
		if (anim[0] < m.actionLength[attrs[7]] - 1) {
			anim[0]++;
			stepTicks = 0;
		} else {
			ended = true;
		}
	}

	public final boolean isAnimationFinished() {
		return ended || getAnimation() == null;
	}

	public final boolean isHitFrame() {
		AnimModel m;
		return (m = getAnimation()) != null && m.getHitPower(attrs[7], anim[0]) != 0;
	}

	public int getAttackType() {
		return Game.animations[attrs[6]].getAttackType(attrs[7], anim[0]);
	}

	public final int getFrameCount() {
		AnimModel m = getAnimation();
		int count = 0;
		// The total is in anim[1] units (duration times 3), summed over every step of the action.
		for (int i = 0; i < m.actionLength[attrs[7]]; i++) {
			count += stepTime(m, i);
		}
		return count;
	}

	public final int getFrameIndex() {
		AnimModel m = getAnimation();
		int index = anim[1];
		for (int i = 0; i < anim[0]; i++) {
			index += stepTime(m, i);
		}
		return index;
	}

	// Motion of the action, from the high byte of the step's keyframe word:
	// bits 8-11 speed in pixels per tick (signed), bits 12-15 knock-up strength
	private static int speedOf(int word) {
		// Shifting left by 20, then arithmetically right by 28, sign-extends bits 8-11. For
		// example, 0x0300 gives 3 and 0x0F00 gives -1.
		return (word << 20) >> 28;
	}

	public final int getSpeed() {
		AnimModel m;
		return (m = getAnimation()) == null ? 0 : speedOf(keyframe(m, 0));
	}

	public final int getStepSpeed() {
		AnimModel m;
		return (m = getAnimation()) == null ? 0 : speedOf(keyframe(m, anim[0]));
	}

	public final int getKnockSpeed() {
		AnimModel m;
		// Bits 12-15 are doubled and negated, so strength 3 gives -6. The nibble is masked, so a
		// negative keyframe word reads the same.
		return (m = getAnimation()) == null ? 0 : -((keyframe(m, 0) >> 12 & 0xF) << 1);
	}

	public final int getKnockAccel() {
		return getKnockSpeed() != 0 ? 2 : 0;
	}

	public void applyFacing() {
		attrs[16] = wantedFacing;
	}

	public final void applyDirection() {
		attrs[15] = wantedDirection;
	}

	public void setDirection(short d) {
		wantedDirection = d;
		attrs[15] = d;
		applyAction();
	}

	public final void setLocked(boolean locked) {
		if (locked) {
			setFlag(4096);
		} else {
			clearFlag(4096);
		}
	}

	public final short facingOf(int dir) {
		switch (dir) {
		case 0:
		case 4:
		case 6:
			return 0;
		case 1:
		case 5:
		case 7:
			return 1;
		}
		// Up, down and unknown directions keep the current facing.
		return attrs[16];
	}

	public final short directionForFacing(int facing) {
		return (short) (facing == 0 ? 0 : 1);
	}

	public final short reverseFacing(int facing) {
		return (short) (facing == 0 ? 1 : 0);
	}

	// Direction in which a victim at x is pushed by a blow from fromX
	public final short directionTowards(int x, int fromX) {
		return (short) (x < fromX ? 0 : 1);
	}

	// The opposite of an 8-way direction
	public final byte oppositeDirection(int dir) {
		switch (dir) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			return 3;
		case 3:
			return 2;
		case 4:
			return 7;
		case 5:
			return 6;
		case 6:
			return 5;
		case 7:
			return 4;
		}
		// An unknown code is returned unchanged.
		return (byte) dir;
	}

	public final void setPosition(short x, short y) {
		attrs[8] = x;
		attrs[9] = y;
	}

	// Steps one tick in direction dir (any other code, e.g. 14: horizontally along the facing); speeds 0, 0 mean
	// the entity's move speed stats[1]. Returns false, without moving, when the map blocks the new position or
	// there is no step to take.
	public final boolean move(int dir, int speedX, int speedY) {
		if (speedX == 0 && speedY == 0) {
			// Only 0, 0 switches to stats[1]. A single zero component stays zero, so move(2, 5, 0)
			// has no step and returns false.
			speedX = speedY = stats[1];
		}
		int dx = 0;
		int dy = 0;
		switch (dir) {
		case 0:
			dx = -speedX;
			break;
		case 1:
			dx = speedX;
			break;
		case 2:
			dy = -speedY;
			break;
		case 3:
			dy = speedY;
			break;
		case 4:
			dx = -speedX;
			dy = -speedY;
			break;
		case 5:
			dx = speedX;
			dy = -speedY;
			break;
		case 6:
			dx = -speedX;
			dy = speedY;
			break;
		case 7:
			dx = speedX;
			dy = speedY;
			break;
		default:
			dx = attrs[16] == 0 ? -speedX : speedX;
			break;
		}
		// nextX and nextY are set even when the move is refused, so callers can read the point
		// that was blocked. The short cast wraps on overflow.
		nextX = (short) (attrs[8] + dx);
		nextY = (short) (attrs[9] + dy);
		// Without a map, nothing blocks.
		if (dx == 0 && dy == 0 || Game.map != null && Game.map.isBlocked(nextX, nextY)) {
			return false;
		}
		attrs[8] = nextX;
		attrs[9] = nextY;
		return true;
	}

	// World box {left, top, right, bottom} of the current frame: table collisionBoxes or attackBoxes
	private short[] frameBox(int which, short[] box) {
		AnimModel m;
		if ((m = getAnimation()) == null) {
			// Without an animation, the box has zero size at the entity's position.
			box[0] = box[2] = attrs[8];
			box[1] = box[3] = attrs[9];
			return box;
		}
		// The low 10 bits of the step's first word are the frame index.
		int frame = m.frames[m.actionStart[attrs[7]] + (anim[0] << 1)] & 0x3FF;
		short[] table = which == 0 ? m.collisionBoxes : m.attackBoxes;
		// The frame's box index is read as an unsigned byte (0..255), then times 4 because each
		// box is four shorts (l, t, r, b).
		int i = (m.frameBoxes[(frame << 1) + which] & 0xFF) << 2;
		// Facing left mirrors the box about x: the left edge comes from the right offset. For x
		// 100, l -10, r 20 the box spans 80..110 when facing left and 90..120 when facing right.
		if (attrs[16] == 0) {
			box[0] = (short) (attrs[8] - table[i + 2]);
			box[2] = (short) (attrs[8] - table[i]);
		} else {
			box[0] = (short) (attrs[8] + table[i]);
			box[2] = (short) (attrs[8] + table[i + 2]);
		}
		box[1] = (short) (attrs[9] + table[i + 1]);
		box[3] = (short) (attrs[9] + table[i + 3]);
		return box;
	}

	public final short[] getHitBox() {
		// The returned array is reused on every call. Copy it to keep a value across calls.
		return frameBox(0, hitBox);
	}

	public final short[] getAttackBox() {
		return frameBox(1, attackBox);
	}

	// Only entities on the same plane can touch each other
	public final boolean isInRange(Entity target) {
		return attrs[2] == target.attrs[2];
	}

	public final int getAttackPower() {
		return stats[6];
	}

	public boolean takeDamage(Entity attacker, int amount) {
		return false;
	}

	public final void changeHealth(int d) {
		stats[2] += d;
		clampStats();
	}

	public final void changeMana(int d) {
		stats[4] += d;
		clampStats();
	}

	public final void clampStats() {
		// Keeps hit points in 0..stats[3] and mana in 0..stats[5].
		if (stats[2] < 0) {
			stats[2] = 0;
		} else if (stats[2] > stats[3]) {
			stats[2] = stats[3];
		}
		if (stats[4] < 0) {
			stats[4] = 0;
		} else if (stats[4] > stats[5]) {
			stats[4] = stats[5];
		}
	}

	// Draws the current step at screen (x, y) and runs the animation on
	public void paint(Graphics g, int x, int y) {
		AnimModel m;
		if ((m = getAnimation()) == null) {
			return;
		}
		m.draw(g, attrs[7], anim[0], x, y, attrs[16] == 0, false);
		// The step drawn above is the one before this tick's advance. The new step shows on the
		// next paint.
		anim[1] += getFrameSpeed();
		tickAnimation();
	}

	// Health bar above the body box
	public final void drawHealthBar(Graphics g, int hp, int max) {
		short[] box = getHitBox();
		int x = attrs[8] - Game.cameraX - 15;
		int y = box[1] - Game.cameraY - 6;
		if (hp < 0) {
			hp = 0;
		}
		g.setColor(0x000000);
		g.fillRect(x - 1, y - 1, 32, 5);
		g.setColor(0xFF0000);
		// The bar width is proportional to hp: 50 of 200 gives 30 * 50 / 200 = 7 px. A max of 0 or
		// less, or a full hp, gives the full 30 px.
		g.fillRect(x, y, max > 0 && hp < max ? 30 * hp / max : 30, 3);
	}

	// Status label over the head (x, y); the callers give it nothing to show
	public final void drawStatusBar(Graphics g, int x, int y) {
	}

	// Takes the entity off the stage: Game frees its slot
	public void release() {
		clearFlag(16);
		clearFlag(8);
		setFlag(8192);
		// The slot is freed only if it still holds this entity, so a slot already reused by
		// another entity is left alone.
		if (Game.actors != null && attrs[1] >= 0 && attrs[1] < Game.actors.length && Game.actors[attrs[1]] == this) {
			Game.actors[attrs[1]] = null;
		}
	}
}
