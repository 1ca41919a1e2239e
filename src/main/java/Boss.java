import javax.microedition.lcdui.Graphics;

public final class Boss extends Enemy2 {

	public static final short[][] frameTable = {
		{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}
	};
	public final short[] stats;
	public int hitFlashTimer;
	private boolean locked;
	private int beatState;
	private int actionCounter;
	private int actionLimit;

	// ================================================================
	// Constructor
	// ================================================================

	public Boss() {
		stats = new short[12];
		hitFlashTimer = 0;
		locked = false;

		actionCounter = 0;
		actionLimit = 0;
	}

	public final void computeParts() {
		// Each stat follows a cubic curve of the level with per-type coefficients
		short s = attrs[15];
		for (int i = 0; i < 12; i++) {
			short s1 = StatCurves.coefficients[(int)attrs[14]][i][0];
			short s2 = StatCurves.coefficients[(int)attrs[14]][i][1];
			short s3 = StatCurves.coefficients[(int)attrs[14]][i][2];
			short s4 = StatCurves.coefficients[(int)attrs[14]][i][3];
			int l = s * s * s * s1 / 100 + s * s * s2 / 100 + s3 * s / 100 + s4 / 100;
			stats[i] = (short)l;
		}
		attrs[2] = attrs[3] = stats[1];
		attrs[4] = attrs[5] = stats[3];
		attrs[6] = stats[4];
		attrs[7] = stats[5];
		attrs[8] = stats[6];
		attrs[1] = stats[7];
	}

	@Override
	public final void initStats() {
		fields[3] = 0;
		attrs = new short[52];
		attrs[14] = fields[45];
		attrs[15] = fields[46];
		attrs[43] = fields[51];
		attrs[51] = fields[52];
		computeParts();
	}

	// ================================================================
	// Overrides — Boss-specific behavior
	// ================================================================

	@Override
	public final boolean canAttack() {
		return false;
	}

	@Override
	public final boolean isAttackable() {
		if (fields[3] == 7) {
			return false;
		}
		return true;
	}

	public final void dropLoot() {
		if (isAnimFinished()) {
			++Game.hero.lastValue;
			addFlag(8192);
			removeFlag(16);
			removeFlag(8);
		}
	}

	@Override
	public final boolean receiveHit(Entity s_owner, int i) {
		int j = i - attrs[7];
		hitFlashTimer = 30;
		attrs[2] -= (short)j;
		String s = String.valueOf(Math.abs(j));
		// One floating digit sprite per digit of the damage value
		for (int k = 0; k < s.length(); k++) {
			Effect.spawnEffect(Game.effects,
					(short)(0 + s.charAt(k) - 48), fields[8] + k * 15 - Game.cameraX, fields[9] - 52 - Game.cameraY, 0, 0, 0, 0,
					null, (byte)1);
		}
		Player.showScore = true;

		if (attrs[2] <= 0) {
			setState((byte) 7);
			return false;
		}
		return true;
	}

	@Override
	public final byte[][] getCollisionMask() { return (byte[][])null; }
	public final void setState(byte s) {
		prevState = fields[3];
		fields[3] = s;
		syncAnimState();
		resetAnim();
		applyAction();
	}

	public final void applyAction() {
		if (fields[3] < frameTable.length) {
			super.setSpriteFrame(frameTable[fields[3]][0]);
		}
	}

	@Override
	public final boolean updateAi() {
		if (isStunned()) {
			return false;
		}
		chooseAction();
		updateTimers();
		switch (fields[3]) {
		default:
			break;
		case 0: // '\0'
			chooseIdleState();
			break;
		case 1: // '\001'
			damageNearbyTargets();
			break;
		case 2: // '\002'
			startKnockback();
			break;
		case 3: // '\003'
			tickJump();
			break;
		case 4: // '\004'
			tickFreeze();
			break;
		case 5: // '\005'
			tickBurn();
			break;
		case 6: // '\006'
			tickRecover();
			break;
		case 7: // '\007'
			dropLoot();
			break;
		}
		
		if (isGrounded()) {
			tickTimers();
			tickTimers();
			int k;
			if ((k = Game.animations[fields[6]].getFrameEvent(fields[7], counters[0])) == 7) {
				int l;
				Effects.spawnSkill((short)(32 + (l = Game.animations[fields[6]]
						.getFrameEventArg(fields[7], counters[0]))), this);
			}
		}
		if (isGrounded() && !locked) {
			counters[1] += getSpeedStep();
		}
		return false;
	}

	public final void tickRecover() {
		if (isAnimFinished()) {
			setState((byte)0);
		}
	}
	private void tickBurn() {
		if (isAnimFinished()) {
			setState((byte)0);
		}
	}
	private void tickFreeze() {
		if (isAnimFinished()) {
			setState((byte)0);
		}
	}
	private void tickJump() {
		if (isAnimFinished()) {
			setState((byte)0);
		}
	}
	private void startKnockback() {
		if (isAnimFinished()) {
			setState((byte)0);
			return;
		}
		return;
	}
	private void damageNearbyTargets() {
		if (isAnimFinished()) {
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
			return;
		}
	}
	public final void chooseAction() {
		beatState = 0;
		// Only act while the hero is within 100 pixels, after a random delay
		short[] area = {
				(short)(fields[8] - 100), 
				(short)(fields[9] - 100), 
				(short)(fields[8] + 100), 
				(short)(fields[9] + 100)};
		if (MathUtil.intersects(Game.hero.getBounds(), area)) {
			if (actionLimit == 0) {
				actionLimit = MathUtil.random(50);
			}
			if (actionCounter < actionLimit) {
				++actionCounter;
				return;
			}
			if (MathUtil.chance(15)) {
				beatState = 1;
			} else {
				beatState = 1 + MathUtil.random(5);
			}
			actionCounter = 0;
			actionLimit = 0;
			return;
		}
	}

	@Override
	public final void renderEnemy(Graphics g, int i, int j) {
		fields[15] = 1;
		Renderer renderer = getRenderer();
		renderer.draw(g, fields[7], counters[0], i, j, fields[16] == 1, false);

		if (!hasFlag(8192)) {
			drawLabel(g, i, j - 50);
		}
		if (hitFlashTimer > 0) {
			hitFlashTimer--;
			drawHpBar(g, (int)attrs[2], (int)attrs[3]);
		}
	}
}
