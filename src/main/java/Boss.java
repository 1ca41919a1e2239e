/*
 * Defines a boss enemy whose stats come from a level-driven cubic formula and whose behaviour is a
 * per-frame state machine kept in attrs[3]. Each update first runs chooseAction, which picks a
 * random beat once the player's hit box has stayed near the boss for a random delay; idle state 0
 * turns that beat into states 1–5, which return to idle when their animation ends (state 1
 * branches to 2 or 3 first). takeDamage lowers current health stats[2] and switches to state 7 at
 * zero, where dropLoot counts the kill once the animation ends.
 */
import javax.microedition.lcdui.Graphics;

public final class Boss extends Enemy2 {

	public static final short[][] frameTable = {
		{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}
	};
	public int hitFlashTimer;
	private boolean locked;
	private int beatState;
	private int actionCounter;
	private int actionLimit;

	// ================================================================
	// Constructor
	// ================================================================

	public Boss() {
		hitFlashTimer = 0;
		locked = false;

		actionCounter = 0;
		actionLimit = 0;
	}

	/**
	 * Fills all 12 partValues from the per-type coefficient rows, then copies selected parts into
	 * stats; it reads stats[14] as the type row and stats[15] as the level, so both must be set
	 * first.
	 */
	public final void computeParts() {
		// Each stat follows a cubic curve of the level with per-type coefficients
		short level = stats[15];
		for (int i = 0; i < 12; i++) {
			short a = Balance.statTable[stats[14]][i][0];
			short b = Balance.statTable[stats[14]][i][1];
			short c = Balance.statTable[stats[14]][i][2];
			short d = Balance.statTable[stats[14]][i][3];
			// Each term is divided by 100 separately with integer truncation, so for level 10 and
			// coefficients a=1, b=c=d=0 the value is 1000*1/100 = 10, and any d below 100 adds
			// nothing.
			int value = level * level * level * a / 100 + level * level * b / 100 + c * level / 100 + d / 100;
			// The narrowing cast wraps any value above 32767.
			partValues[i] = (short)value;
		}
		// Current health stats[2] and its maximum stats[3] start equal; takeDamage only lowers
		// stats[2].
		stats[2] = stats[3] = partValues[1];
		stats[4] = stats[5] = partValues[3];
		stats[6] = partValues[4];
		stats[7] = partValues[5];
		stats[8] = partValues[6];
		stats[1] = partValues[7];
	}

	@Override
	public final void initialize() {
		attrs[3] = 0;
		// A fresh 52-slot array; type, level and the two other fields must be copied in before
		// computeParts reads them.
		stats = new short[52];
		stats[14] = attrs[45];
		stats[15] = attrs[46];
		stats[43] = attrs[51];
		stats[51] = attrs[52];
		computeParts();
	}

	// ================================================================
	// Overrides — Boss-specific behavior
	// ================================================================

	@Override
	public final boolean isHittable() {
		return false;
	}

	@Override
	public final boolean isAttackable() {
		// State 7 is the dying state entered from takeDamage.
		if (attrs[3] == 7) {
			return false;
		}
		return true;
	}

	public final void dropLoot() {
		if (isAnimationFinished()) {
			++Game.killCount;
			// Flag 8192 also stops paint from drawing the status bar.
			setFlag(8192);
			clearFlag(16);
			clearFlag(8);
		}
	}

	@Override
	public final boolean takeDamage(Entity attacker, int amount) {
		// Defence stats[7] is subtracted with a floor of 1, so an amount of 20 against defence 25
		// still deals 1.
		int damage = amount - stats[7];
		if (damage <= 0)
			damage = 1;
		hitFlashTimer = 30;
		stats[2] -= (short)damage;
		String digits = String.valueOf(Math.abs(damage));
		// One floating digit sprite per digit of the damage value
		for (int k = 0; k < digits.length(); k++) {
			// Each digit character minus 48 gives a frame index 0–9; digits sit 15 px apart and 52
			// px above the boss in screen space, so 123 draws frames 1, 2, 3 at offsets 0, 15 and
			// 30.
			Effect.spawnEffect(Game.effectSheet,
					(short)(0 + digits.charAt(k) - 48), attrs[8] + k * 15 - Game.cameraX, attrs[9] - 52 - Game.cameraY, 0, 0, 0, 0,
					null, (byte)1);
		}
		Player.showComboCount = true;

		// Returns false once the hit empties health and starts the dying state.
		if (stats[2] <= 0) {
			setState((byte) 7);
			return false;
		}
		return true;
	}

	@Override
	public final byte[][] getCollisionMask() { return null; }
	public final void setState(byte state) {
		// attrs[3] must hold the new state before applyAction reads it.
		prevState = attrs[3];
		attrs[3] = state;
		applyFacing();
		applyDirection();
		applyAction();
	}

	public final void applyAction() {
		// States beyond the table's eight rows keep the current animation.
		if (attrs[3] < frameTable.length) {
			super.setAnimation(frameTable[attrs[3]][0]);
		}
	}

	@Override
	public final boolean update() {
		if (isRemoved()) {
			return false;
		}
		// chooseAction runs before the switch so the beat it picks is acted on by chooseIdleState
		// in this same frame.
		chooseAction();
		updateAttackState();
		switch (attrs[3]) {
		default:
			break;
		case 0:
			chooseIdleState();
			break;
		case 1:
			updateState1();
			break;
		case 2:
			updateState2();
			break;
		case 3:
			updateState3();
			break;
		case 4:
			updateState4();
			break;
		case 5:
			updateState5();
			break;
		case 6:
			tickRecover();
			break;
		case 7:
			dropLoot();
			break;
		}
		
		if (getAnimation() != null) {
			tickAnimation();
			// On a new frame whose hit power is 7, an effect numbered 32 plus that frame's attack
			// type is spawned.
			if (isNewFrame() && Game.animations[attrs[6]].getHitPower(attrs[7], anim[0]) == 7) {
				Effects.spawn((short)(32 + Game.animations[attrs[6]]
						.getAttackType(attrs[7], anim[0])), this);
			}
		}
		if (getAnimation() != null && !locked) {
			anim[1] += getFrameSpeed();
		}
		return false;
	}

	public final void tickRecover() {
		if (isAnimationFinished()) {
			setState((byte)0);
		}
	}
	private void updateState5() {
		if (isAnimationFinished()) {
			setState((byte)0);
		}
	}
	private void updateState4() {
		if (isAnimationFinished()) {
			setState((byte)0);
		}
	}
	private void updateState3() {
		if (isAnimationFinished()) {
			setState((byte)0);
		}
	}
	private void updateState2() {
		if (isAnimationFinished()) {
			setState((byte)0);
			return;
		}
		return;
	}
	private void updateState1() {
		if (isAnimationFinished()) {
			// Even odds between state 2 and state 3.
			if (MathUtil.chance(50)) {
				setState((byte)2);
				return;
			} else {
				setState((byte)3);
				return;
			}
		}
		return;
	}
	public final void chooseIdleState() {
		switch(beatState) {
		case 1:
			setState((byte)1);
			return;
		case 2:
			setState((byte)2);
			return;
		case 3:
			setState((byte)3);
			return;
		case 4:
			setState((byte)4);
			return;
		case 5:
			setState((byte)5);
			return;
		case 0:
			// Beat 0 means no action chosen, so the boss stays idle.
			return;
		}
	}
	public final void chooseAction() {
		// Cleared every frame so a beat is seen only in the frame it was chosen.
		beatState = 0;
		// Only act while the hero is within 100 pixels, after a random delay
		short[] area = {
				(short)(attrs[8] - 100), 
				(short)(attrs[9] - 100), 
				(short)(attrs[8] + 100), 
				(short)(attrs[9] + 100)};
		// The test square spans 100 px on each side of the boss position attrs[8], attrs[9].
		if (MathUtil.intersects(Game.player.getHitBox(), area)) {
			// A zero limit means a new random delay is drawn.
			if (actionLimit == 0) {
				actionLimit = MathUtil.random(50);
			}
			// The counter advances only while the player is in range and keeps its value when the
			// player leaves.
			if (actionCounter < actionLimit) {
				++actionCounter;
				return;
			}
			// Beat 1 gets an extra 15% chance on top of the spread from 1 + random(5).
			if (MathUtil.chance(15)) {
				beatState = 1;
			} else {
				beatState = 1 + MathUtil.random(5);
			}
			// Both reset so the next beat waits for a freshly drawn delay.
			actionCounter = 0;
			actionLimit = 0;
			return;
		}
	}

	@Override
	public final void paint(Graphics g, int x, int y) {
		attrs[15] = 1;
		AnimModel renderer = getAnimation();
		renderer.draw(g, attrs[7], anim[0], x, y, attrs[16] == 1, false);

		if (!hasFlag(8192)) {
			drawStatusBar(g, x, y - 50);
		}
		// takeDamage sets this to 30, and each paint call counts it down, so the health bar shows
		// for 30 painted frames after a hit.
		if (hitFlashTimer > 0) {
			hitFlashTimer--;
			drawHealthBar(g, stats[2], stats[3]);
		}
	}
}
