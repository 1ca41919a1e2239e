import javax.microedition.lcdui.Graphics;

public final class Effects extends Entity {
	private Entity owner;
	private int anchorX;
	private int anchorY;

	public Effects() {
		anchorX = 0;
		anchorY = 0;
	}

	public final void init() {
		values = new short[31];
		anchorX = data[8];
		anchorY = data[9];
	}

	public final boolean isCollidable() {
		return true;
	}

	public final boolean hasFlag(int i) {
		if ((values[28] & i) != 0)
			return true;
		return false;
	}

	// Creates every part of an effect group, positioned and oriented relative to the source
	public static final void spawn(short effectId, Entity source) {
		short[][] groups = EffectData.groups[effectId];
		for (int i = 0; i < groups.length; i++) {
			short partsId = groups[i][0];
			short[][] parts = EffectData.parts[partsId];
			for (byte partIndex = 0; partIndex < parts.length; partIndex++) {
				short[] part = parts[partIndex];
				short[] spawnData;
				(spawnData = new short[17])[0] = 13;
				spawnData[5] = -1;
				spawnData[6] = part[1];
				spawnData[7] = part[2];
				spawnData[8] = (short) (part[9] + (source == null ? (short) 0 : source.data[8]));
				spawnData[9] = (short) (part[10] + (source == null ? (short) 0 : source.data[9]));
				spawnData[2] = source == null ? (short) 0 : source.data[2];
				spawnData[4] = 100;
				Entity effect;
				if ((effect = Game.createEntity(spawnData, true)) == null) {
					return;
				}
				effect.init();
				effect.addStatus(16);
				effect.addStatus(8);
				effect.values[21] = (short) MathUtil.cosScaled(part[5], part[4] * 256 / 360);
				effect.values[22] = (short) MathUtil.sinScaled(part[5], part[4] * 256 / 360);
				effect.values[22] = (short) -effect.values[22];
				effect.values[23] = part[7];
				effect.values[24] = part[8];
				if (source != null) {
					if (source instanceof Companion) {
						source = Game.player;
					}
					short facing;
					if ((facing = source.data[15]) == 0) {
						effect.values[21] = (short) -effect.values[21];
						effect.values[23] = (short) -effect.values[23];
						effect.data[8] = (short) (-part[9] + source.data[8]);
						effect.data[16] = 0;
					} else if (facing == 1) {
						effect.data[16] = 1;
					}
					effect.values[25] = source.data[1];
				}
				effect.values[26] = partsId;
				effect.values[27] = part[6];
				effect.values[28] = part[11];
				effect.values[29] = part[12];
				effect.values[30] = part[3];
				((Effects) effect).owner = source;
			}
		}
	}

	public final void update() {
		final short curX;
		final short curY;
		curX = data[8];
		curY = data[9];
		if (Math.abs(anchorX - curX) > 240 || Math.abs(anchorY - curY) > 320) {
			deactivate();
			return;
		}

		if (hasFlag(16) || data[3] == 8) {
			switch (data[3]) {
			case 8:
				expireIfDone();
				break;
			default:
				if (!hasFlag(1)) {
					if (!MathUtil.pointInRect(data[8], data[9], Game.viewBounds)) {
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
			if (isAnimationDone()) {
				setState((short) 8);
			}
		}
	}

	public final void expireIfDone() {
		if (isAnimationDone()) {
			deactivate();
		}
	}

	public final void deactivate() {
		removeStatus(16);
		removeStatus(8);
		addStatus(8192);
	}

	public final void advanceFrame() {
		switch (data[3]) {
		case 8:
			if (values[27] != -1) {
				super.playAction(values[27]);
			} else {
				deactivate();
			}
			break;
		default:
			super.playAction(data[7]);
			break;
		}
	}

	public final void move() {
		data[8] += values[21];
		data[9] += values[22];
		values[21] += values[23];
		values[22] += values[24];
	}

	public final void checkHits() {
		if (!isActive()) {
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
		if (Game.player != null && Game.player.isAttackable() && canReach(Game.player)
				&& MathUtil.rectsOverlap(getAttackBox(), Game.player.getBodyBox())) {
			if (owner instanceof Enemy) {
				((Enemy) owner).tryAttack(true);
			} else if (Game.player.canEngage(owner)) {
				final int hitChance;
				if ((hitChance = owner.values[7] - Game.player.values[39]) < 0
						|| !MathUtil.percentChance(hitChance)) {
					Game.events.addElement(new GameEvent(14, -1, Game.player.data[8],
							Game.player.data[9]));
					return;
				}
				Game.player.hitDir = directionTo(Game.player.data[8], owner.data[8]);
				Game.player.pose = poseForFacing(owner.data[16]);
				Effect overlay = Effect.overlays[8];
				int bonusDamage = 0;
				int hitEffect = 2;
				if (owner.values[51] != 0
						&& MathUtil.percentChance(owner.values[51])) {
					final int screenX = Game.player.data[8] - Game.cameraX;
					final int screenY = Game.player.data[9] - Game.cameraY;
					switch (owner.values[43]) {
					case 0:
						bonusDamage = Game.player.values[2] * 2 / 100;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnOverlay((byte) 8, Game.sprites,
									(short) 43, screenX, screenY, Game.player,
									(byte) 15);
						}
						break;
					case 1:
						bonusDamage = Game.player.values[2] * 2 / 100;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnOverlay((byte) 8, Game.sprites,
									(short) 44, screenX, screenY, Game.player,
									(byte) 15);
						}
						break;
					case 2:
						final int lowerY = screenY + 5;
						hitEffect = 6;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnTypedOverlay((byte) 8, Game.sprites,
									(short) 45, screenX, lowerY,
									(byte) 4, (byte) 6);
						}
						break;
					case 3:
						final int upperY = screenY - 70;
						hitEffect = 5;
						if (overlay == null || overlay.isFinished()) {
							Effect.spawnTypedOverlay((byte) 8, Game.sprites,
									(short) 48, screenX, upperY,
									(byte) 10, (byte) 5);
						}
						break;
					}
				}
				if (overlay == null || overlay.isFinished()) {
					if (owner.getAttackLevel() <= 3) {
						Game.player.setState((short) (25 + owner.getAttackLevel()));
					} else {
						Game.player.setState((short) 28);
					}
				}
				Game.player.takeDamage(this,
						owner.values[6] + bonusDamage);
				if (hitEffect == 6) {
					Game.player.setKnockdown(true);
				}
			}
		}
	}

	private void hitAreaTargets() {
		final Player player = Game.player;
		player.hitFlag = false;
		final int hitStrength = Game.animationSets[data[6]].getHitStrength(
				data[7], extra[0]);
		for (int index = 0; index < Game.activeCount; index++) {
			final Entity target;
			if ((target = Game.entities[Game.activeIndices[index]]) != null
					&& canReach(target)
					&& target.isHittable()
					&& target.isAttackable()
					&& MathUtil.rectsOverlap(getAttackBox(), target.getBodyBox())) {
				if (!hasFlag(2)) {
					setState((short) 8);
				}
				if (!(owner instanceof Enemy) && target instanceof Enemy) {
					player.attackEnemy(target, hitStrength);
				} else {
					boolean evaded = false;
					if ((target.data[3] == 3
							|| target.data[3] == 4
							|| target.data[3] == 5
							|| target.data[3] == 6 || target.data[3] == 7)
							&& MathUtil.chance(
							target.values[13] / 3, 100)
							|| target.data[3] != 3
							&& target.data[3] != 4
							&& target.data[3] != 5
							&& target.data[3] != 6
							&& target.data[3] != 7
							&& MathUtil.chance(
							target.values[13], 100)) {
						evaded = true;
						if (target instanceof Enemy2) {
							final Enemy2 airborne;
							if ((airborne = (Enemy2) target).data[9] != airborne.groundY) {
								evaded = false;
								target.takeDamage(
										this,
										player.values[6]
												+ values[30]);
								if (hitStrength > 4) {
									Game.shakeScreen(5, 400);
								}
								player.hitFlag = true;
							}
						}
						if (evaded) {
							target.setState((short) 9);
							Effect.spawnStaticEffect(Game.sprites, (short) 54,
									target.data[8],
									target.data[9] - 40, (byte) 1);
						}
					}
					if (!evaded) {
						target.hitDir = directionTo(
								target.data[8], data[8]);
						if (!(target instanceof Boss)
								&& !(target instanceof SkillUnit)) {
							if (target.data[3] == 3
									|| target.data[3] == 4
									|| target.data[3] == 5
									|| target.data[3] == 6
									|| target.data[3] == 7) {
								Effect.spawnEffect(Game.sprites,
										(short) (37 + MathUtil.random(3)),
										120, 160, 0, 0, 0, 0, null,
										(byte) 1);
							}
							if (target.data[3] == 12) {
								int hurtState = 0;
								switch (getAttackLevel()) {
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
								target.setState((short) (10 + getAttackLevel()));
							}
						}
						final int variance = MathUtil.random(10) * player.values[6] / 100;
						int damage = player.values[6] + values[30] + variance;
						short critChance = values[8];
						Player.effectX = target.data[8];
						Player.effectY = target.data[9];
						if (MathUtil.percentChance(critChance)) {
							damage <<= 1;
							Player.critical = true;
							if (target instanceof Enemy2) {
								final Enemy2 enemy;
								(enemy = (Enemy2) target)
										.damageTinted = true;
							}
						} else {
							Player.critical = false;
							final int hitSpark = MathUtil.random(6) + 31;
							Effect.spawnStaticEffect(Game.sprites,
									(short) hitSpark, Player.effectX,
									Player.effectY, (byte) 1);
							if (target instanceof Enemy2) {
								final Enemy2 enemy;
								(enemy = (Enemy2) target)
										.damageTinted = false;
							}
						}
						final int comboLevel;
						if ((comboLevel = player.comboMeter / 50) >= 200) {
							damage = damage * 150 / 100;
						} else if (comboLevel >= 150) {
							damage += damage;
						} else if (comboLevel >= 100) {
							damage += damage * 50 / 100;
						} else if (comboLevel >= 50) {
							damage += damage * 20 / 100;
						} else if (comboLevel >= 20) {
							damage += damage * 5 / 100;
						}
						if (player.data[3] >= 11
								&& player.data[3] <= 22) {
							final short[] skillBonus = player.skills[player.data[3] - 11]
									.getBonus(player.skills[player.data[3] - 11].level,
											true, false);
							damage += skillBonus[1];
							damage += player.values[6] * skillBonus[2] / 100;
						}
						target.takeDamage(this, damage);
						if (hitStrength > 4) {
							Game.shakeScreen(5, 400);
						}
						player.hitFlag = true;
						player.comboMeter += 50;
						if (Game.player.attachedPet != null
								&& Game.player.attachedPet.values[14] != 3) {
							if (Game.player.attachedPet.values[0] < 6) {
								player.comboMeter += 2;
							} else {
								player.comboMeter += 3;
							}
						}
						player.barTimer = 0;
					}
					player.areaAttack();
				}
			}
		}
	}

	public final void paint(Graphics graphics, int x, int y) {
		update();
		super.paint(graphics, x, y);
	}

	public final boolean isBlocking() {
		return false;
	}

	public final boolean isAttackable() {
		return false;
	}

	public final byte[][] getCollisionMasks() {
		return (byte[][]) null;
	}
}
