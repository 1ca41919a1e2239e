/*
 * Runs short-lived effect sprites that fly and hit things for an attacker. spawn expands an effect
 * id into groups of parts and creates one entity per part, with position, velocity and
 * acceleration taken from the part record and mirrored to the source's facing. Each drawn frame,
 * paint calls updateMotion, which retires the sprite once it strays too far, moves it, and on hit
 * frames damages targets. The owner's type picks the target side: enemy owners hit the player in
 * hitTarget, a player owner hits enemies in hitAreaTargets. State 8 is the closing phase, and
 * applyAction either swaps in the ending animation or deactivates.
 */
import javax.microedition.lcdui.Graphics;

public final class Effects extends Entity {
	private Entity owner;
	private int anchorX;
	private int anchorY;

	public Effects() {
		anchorX = 0;
		anchorY = 0;
	}

	/**
	 * Captures the spawn position as the anchor that updateMotion measures drift from, so it must
	 * run after attrs[8] and attrs[9] are set.
	 */
	public final void initialize() {
		stats = new short[31];
		anchorX = attrs[8];
		anchorY = attrs[9];
	}

	public final boolean isHittable() {
		return true;
	}

	/**
	 * Tests bits of stats[28], which spawn copies from part[11].
	 */
	public final boolean hasPartFlag(int flag) {
		if ((stats[28] & flag) != 0)
			return true;
		return false;
	}

	// Creates every part of an effect group, positioned and oriented relative to the source
	public static final void spawn(short effectId, Entity source) {
		short[][] groups = EffectData.groups[effectId];
		final Entity caster = source;
		for (int i = 0; i < groups.length; i++) {
			short partsId = groups[i][0];
			short[][] parts = EffectData.parts[partsId];
			for (byte partIndex = 0; partIndex < parts.length; partIndex++) {
				short[] part = parts[partIndex];
				// Resets to the caster each pass, because a Companion source is replaced by the
				// player further down.
				source = caster;
				short[] spawnData;
				(spawnData = new short[17])[0] = 13;
				spawnData[5] = -1;
				spawnData[6] = part[1];
				spawnData[7] = part[2];
				// Part offsets are relative to the source; with no source they are absolute.
				spawnData[8] = (short) (part[9] + (source == null ? (short) 0 : source.attrs[8]));
				spawnData[9] = (short) (part[10] + (source == null ? (short) 0 : source.attrs[9]));
				spawnData[2] = source == null ? (short) 0 : source.attrs[2];
				spawnData[4] = 100;
				Entity effect;
				if ((effect = Game.createEntity(spawnData, true)) == null) {
					return;
				}
				// Runs before the mirrored x is written, so the anchor keeps the unmirrored
				// position.
				effect.initialize();
				effect.setFlag(16);
				effect.setFlag(8);
				// Degrees are converted to 256 steps per turn before the cos/sin lookup, e.g. 90
				// gives 90*256/360 = 64 and 45 gives 32.
				effect.stats[21] = (short) MathUtil.cosScaled(part[5], part[4] * 256 / 360);
				effect.stats[22] = (short) MathUtil.sinScaled(part[5], part[4] * 256 / 360);
				// Negated because screen y grows downward.
				effect.stats[22] = (short) -effect.stats[22];
				effect.stats[23] = part[7];
				effect.stats[24] = part[8];
				if (source != null) {
					if (source instanceof Companion) {
						source = Game.player;
					}
					short facing;
					// Facing 0 mirrors the part: horizontal velocity, horizontal acceleration and
					// the x offset all flip sign.
					if ((facing = source.attrs[16]) == 0) {
						effect.stats[21] = (short) -effect.stats[21];
						effect.stats[23] = (short) -effect.stats[23];
						effect.attrs[8] = (short) (-part[9] + source.attrs[8]);
						effect.attrs[16] = 0;
					} else if (facing == 1) {
						effect.attrs[16] = 1;
					}
					effect.stats[25] = source.attrs[1];
				}
				effect.stats[26] = partsId;
				effect.stats[27] = part[6];
				effect.stats[28] = part[11];
				effect.stats[29] = part[12];
				effect.stats[30] = part[3];
				((Effects) effect).owner = source;
			}
		}
	}

	public final void updateMotion() {
		final short curX;
		final short curY;
		curX = attrs[8];
		curY = attrs[9];
		// Retires the sprite once it is more than 240 horizontally or 320 vertically from its
		// anchor.
		if (Math.abs(anchorX - curX) > 240 || Math.abs(anchorY - curY) > 320) {
			deactivate();
			return;
		}

		// In state 8 the sprite only waits for its animation to end. With part flag 16 it keeps
		// flying, and unless flag 1 is set it expires when off view and its animation has
		// finished. Without flag 16 it flies until its animation ends, then enters state 8.
		if (hasPartFlag(16) || attrs[3] == 8) {
			switch (attrs[3]) {
			case 8:
				expireIfDone();
				break;
			default:
				if (!hasPartFlag(1)) {
					if (!MathUtil.inRect(attrs[8], attrs[9], Game.viewRect)) {
						expireIfDone();
					}
				}
				move();
				checkHits();
				break;
			}
		} else {
			move();
			checkHits();
			if (isAnimationFinished()) {
				setState((short) 8);
			}
		}
	}

	public final void expireIfDone() {
		if (isAnimationFinished()) {
			deactivate();
		}
	}

	/**
	 * Clears the two flags spawn set and sets 8192 instead.
	 */
	public final void deactivate() {
		clearFlag(16);
		clearFlag(8);
		setFlag(8192);
	}

	public final void applyAction() {
		switch (attrs[3]) {
		case 8:
			// An ending animation id of -1 means the sprite vanishes at once instead of playing an
			// ending.
			if (stats[27] != -1) {
				super.setAnimation(stats[27]);
			} else {
				deactivate();
			}
			break;
		default:
			super.setAnimation(attrs[7]);
			break;
		}
	}

	/**
	 * Position advances by velocity first, then velocity by acceleration, so acceleration shows
	 * one frame late.
	 */
	public final void move() {
		attrs[8] += stats[21];
		attrs[9] += stats[22];
		stats[21] += stats[23];
		stats[22] += stats[24];
	}

	public final void checkHits() {
		// Hits are tested once per animation frame, not on every paint.
		if (!isNewFrame()) {
			return;
		}

		if (isHitFrame()) {
			if (owner instanceof Enemy2 || owner instanceof Enemy) {
				hitTarget();
			} else if (owner instanceof Player) {
				hitAreaTargets();
			}
		}
	}

	private void hitTarget() {
		if (Game.player != null && Game.player.isAttackable() && isInRange(Game.player)
				&& MathUtil.intersects(getAttackBox(), Game.player.getHitBox())) {
			if (owner instanceof Enemy) {
				((Enemy) owner).tryAttack(true);
			} else if (Game.player.isSameLane(owner)) {
				final int hitChance;
				// Hit chance is the owner's stats[7] minus the player's stats[39], e.g. 60 - 15 =
				// 45. A negative result or a failed roll shows floating text 14 and deals nothing.
				if ((hitChance = owner.stats[7] - Game.player.stats[39]) < 0
						|| !MathUtil.chance(hitChance)) {
					Game.events.addElement(new FloatingText(14, -1, Game.player.attrs[8],
							Game.player.attrs[9]));
					return;
				}
				Game.player.wantedDirection = directionTowards(Game.player.attrs[8], owner.attrs[8]);
				Game.player.wantedFacing = reverseFacing(owner.attrs[16]);
				Effect overlay = Effect.overlays[8];
				int bonusDamage = 0;
				int hitEffect = 2;
				// Overlay slot 8 is shared, so a new overlay is started only when the slot is
				// empty or finished. Cases 0 and 1 add 2% of the player's stats[2], e.g. 500 gives
				// 10.
				if (owner.stats[51] != 0
						&& MathUtil.chance(owner.stats[51])) {
					final int screenX = Game.player.attrs[8] - Game.cameraX;
					final int screenY = Game.player.attrs[9] - Game.cameraY;
					switch (owner.stats[43]) {
					case 0:
						bonusDamage = Game.player.stats[2] * 2 / 100;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnOverlay((byte) 8, Game.effectSheet,
									(short) 43, screenX, screenY, Game.player,
									(byte) 15);
						}
						break;
					case 1:
						bonusDamage = Game.player.stats[2] * 2 / 100;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnOverlay((byte) 8, Game.effectSheet,
									(short) 44, screenX, screenY, Game.player,
									(byte) 15);
						}
						break;
					case 2:
						final int lowerY = screenY + 5;
						hitEffect = 6;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnTypedOverlay((byte) 8, Game.effectSheet,
									(short) 45, screenX, lowerY,
									(byte) 4, (byte) 6);
						}
						break;
					case 3:
						final int upperY = screenY - 70;
						hitEffect = 5;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnTypedOverlay((byte) 8, Game.effectSheet,
									(short) 48, screenX, upperY,
									(byte) 10, (byte) 5);
						}
						break;
					}
				}
				if (overlay == null || overlay.isFinished()) {
					if (owner.getAttackType() <= 3) {
						Game.player.setState((short) (25 + owner.getAttackType()));
					} else {
						Game.player.setState((short) 28);
					}
				}
				Game.player.takeDamage(this,
						owner.stats[6] + bonusDamage);
				// Hit effect 6, set only by case 2, leaves the player locked after the damage.
				if (hitEffect == 6) {
					Game.player.setLocked(true);
				}
			}
		}
	}

	private void hitAreaTargets() {
		final Player player = Game.player;
		player.hitLanded = false;
		// The hit power of the current animation frame decides whether the screen shakes.
		final int hitStrength = Game.animations[attrs[6]].getHitPower(
				attrs[7], anim[0]);
		for (int index = 0; index < Game.enemyCount; index++) {
			final Entity target;
			if ((target = Game.actors[Game.enemyIndices[index]]) != null
					&& isInRange(target)
					&& target.hasFlag(16)
					&& target.isAttackable()
					&& MathUtil.intersects(getAttackBox(), target.getHitBox())) {
				// Without part flag 2 the effect stops at the first target it touches.
				if (!hasPartFlag(2)) {
					setState((short) 8);
				}
				if (!(owner instanceof Enemy) && target instanceof Enemy) {
					player.attackEnemy(target, hitStrength);
				} else {
					boolean evaded = false;
					// Targets in states 3 to 7 evade at a third of their stats[13] rate, e.g. 30
					// becomes 10 out of 100. Other states use the full value.
					if ((target.attrs[3] == 3
							|| target.attrs[3] == 4
							|| target.attrs[3] == 5
							|| target.attrs[3] == 6 || target.attrs[3] == 7)
							&& MathUtil.chance(
							target.stats[13] / 3, 100)
							|| target.attrs[3] != 3
							&& target.attrs[3] != 4
							&& target.attrs[3] != 5
							&& target.attrs[3] != 6
							&& target.attrs[3] != 7
							&& MathUtil.chance(
							target.stats[13], 100)) {
						evaded = true;
						if (target instanceof Enemy2) {
							final Enemy2 airborne;
							// An Enemy2 off its ground line cannot evade. It takes the plain
							// damage with no variance, critical or combo bonus.
							if ((airborne = (Enemy2) target).attrs[9] != airborne.groundY) {
								evaded = false;
								target.takeDamage(
										this,
										player.stats[6]
												+ stats[30]);
								if (hitStrength > 4) {
									Game.shake(5, 400);
								}
								player.hitLanded = true;
							}
						}
						if (evaded) {
							target.setState((short) 9);
							Effect.spawnStaticEffect(Game.effectSheet, (short) 54,
									target.attrs[8],
									target.attrs[9] - 40, (byte) 1);
						}
					}
					if (!evaded) {
						target.wantedDirection = directionTowards(
								target.attrs[8], attrs[8]);
						if (!(target instanceof Boss)
								&& !(target instanceof SkillUnit)) {
							if (target.attrs[3] == 3
									|| target.attrs[3] == 4
									|| target.attrs[3] == 5
									|| target.attrs[3] == 6
									|| target.attrs[3] == 7) {
								Effect.spawnEffect(Game.effectSheet,
										(short) (37 + MathUtil.random(3)),
										120, 160, 0, 0, 0, 0, null,
										(byte) 1);
							}
							// State 12 maps attack types 0 and 4 to 13, 1 to 11 and 2 to 15. Any
							// other type leaves hurtState at 0.
							if (target.attrs[3] == 12) {
								int hurtState = 0;
								switch (getAttackType()) {
								case 0:
								case 4:
									hurtState = 13;
									break;
								case 1:
									hurtState = 11;
									break;
								case 2:
									hurtState = 15;
									break;
								}
								target.setState((short) hurtState);
							} else {
								target.setState((short) (10 + getAttackType()));
							}
						}
						// Example: stats[6] 200, stats[30] 20 and a random value of 5 give 200 +
						// 20 + 10 = 230, and a critical doubles it to 460.
						final int variance = MathUtil.random(10) * player.stats[6] / 100;
						int damage = player.stats[6] + stats[30] + variance;
						short critChance = player.stats[8];
						Player.criticalX = target.attrs[8];
						Player.criticalY = target.attrs[9];
						if (MathUtil.chance(critChance)) {
							damage <<= 1;
							Player.showCritical = true;
							if (target instanceof Enemy2) {
								((Enemy2) target).damageTinted = true;
							}
						} else {
							Player.showCritical = false;
							final int hitSpark = MathUtil.random(6) + 31;
							Effect.spawnStaticEffect(Game.effectSheet,
									(short) hitSpark, Player.criticalX,
									Player.criticalY, (byte) 1);
							if (target instanceof Enemy2) {
								((Enemy2) target).damageTinted = false;
							}
						}
						final int comboLevel;
						// Each hit adds 50 to comboHits, so the level roughly counts hits. Levels
						// of 200 or more triple the damage, 150 doubles it, 100 adds half, 50 adds
						// a fifth and 20 adds 5%. For example, level 60 turns 460 into 552.
						if ((comboLevel = player.comboHits / 50) >= 200) {
							damage += damage * 200 / 100;
						} else if (comboLevel >= 150) {
							damage += damage;
						} else if (comboLevel >= 100) {
							damage += damage * 50 / 100;
						} else if (comboLevel >= 50) {
							damage += damage * 20 / 100;
						} else if (comboLevel >= 20) {
							damage += damage * 5 / 100;
						}
						// Player states 11 to 22 select skills 0 to 11. The skill adds a flat
						// amount plus a percentage of stats[6].
						if (player.attrs[3] >= 11
								&& player.attrs[3] <= 22) {
							final short[] skillBonus = player.skills[player.attrs[3] - 11]
									.computeStats(player.skills[player.attrs[3] - 11].level,
											true, false);
							damage += skillBonus[1];
							damage += player.stats[6] * skillBonus[2] / 100;
						}
						target.takeDamage(this, damage);
						if (hitStrength > 4) {
							Game.shake(5, 400);
						}
						player.hitLanded = true;
						player.comboHits += 50;
						// A pet whose stats[14] is not 3 adds 2 or 3 more combo points, depending
						// on its stats[0].
						if (Game.player.pet != null
								&& Game.player.pet.stats[14] != 3) {
							if (Game.player.pet.stats[0] < 6) {
								player.comboHits += 2;
							} else {
								player.comboHits += 3;
							}
						}
						player.comboTimer = 0;
					}
					// Runs for every target reached in this branch, whether or not it evaded.
					player.areaAttack();
				}
			}
		}
	}

	/**
	 * Motion is stepped from painting, so the effect moves once per drawn frame, and update does
	 * no work.
	 */
	public final void paint(Graphics graphics, int x, int y) {
		updateMotion();
		super.paint(graphics, x, y);
	}

	public final boolean update() {
		return false;
	}

	public final boolean isAttackable() {
		return false;
	}

	public final byte[][] getCollisionMask() {
		return null;
	}
}
