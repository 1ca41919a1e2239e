/*
 * Manages short-lived animated sprites in two static pools: a 90-slot effects array filled from
 * the top by the spawn helpers, and a 9-slot overlays array written by explicit slot. renderAll
 * draws both each frame, overlays last, and frees any slot whose render returns true. Each Effect
 * moves according to its type, draws through Game.renderers[spriteBank], and counts down life
 * whenever isFinished holds after a draw, with some frame indices hurting or changing the player.
 */
import javax.microedition.lcdui.Graphics;

public final class Effect {
	public short[] animCounter;
	public short spriteBank;
	public short frameIndex;
	public int posX;
	public int posY;
	public int velX;
	public int velY;
	public int accX;
	public int accY;
	public int velYLimit;
	public byte type;
	public Entity owner;
	public byte life;
	public static Effect[] effects;
	public static Effect[] overlays;

	/**
	 * Type 0 stays put, 1 copies its owner's attrs 8 and 9 as camera-relative coordinates, 2
	 * applies velocity then acceleration, and 3 does the same but stops vertical acceleration once
	 * velY equals velYLimit exactly (velY 0, accY 2, limit 6 stops after three updates); 4 and
	 * other types don't move.
	 */
	private void updateMotion() {
		switch (this.type) {
		case 0:
		default:
			break;

		case 1:
			if (this.owner != null) {
				this.posX = this.owner.attrs[8] - Game.cameraX;
				this.posY = this.owner.attrs[9] - Game.cameraY;
			}
			break;

		case 2:
			this.posX += this.velX;
			this.posY += this.velY;
			this.velX += this.accX;
			this.velY += this.accY;
			break;

		case 3:
			this.posX += this.velX;
			this.posY += this.velY;
			this.velX += this.accX;
			if (this.velY != this.velYLimit) {
				this.velY += this.accY;
			}
			break;
		}
	}

	public Effect(short spriteBank, short frameIndex, int posX, int posY, Entity owner, byte type, byte life) {
		this.animCounter = new short[2];
		this.spriteBank = 0;
		this.frameIndex = 0;
		this.posX = 0;
		this.posY = 0;
		this.velX = 0;
		this.velY = 0;
		this.accX = 0;
		this.accY = 0;
		this.velYLimit = 0;
		this.type = 0;
		this.owner = null;
		this.life = 0;
		this.spriteBank = spriteBank;
		this.frameIndex = frameIndex;
		this.posX = posX;
		this.posY = posY;
		this.owner = owner;
		this.type = type;
		this.life = life;
	}

	/**
	 * Returns true when the slot should be freed: life already 0, no renderer for the bank, or
	 * life reaching 0 below. While the player's stats[2] is 0 or less nothing updates or draws.
	 * Only type 4 holds world coordinates, so only it has the camera subtracted here.
	 */
	public final boolean render(Graphics g) {
		if (Game.player != null && Game.player.stats[2] <= 0) {
			return false;
		}
		if (this.life == 0) {
			return true;
		}
		updateMotion();
		boolean expired = false;
		AnimModel renderer;
		if ((renderer = Game.renderers[this.spriteBank]) == null) {
			return true;
		}
		if (this.type == 4) {
			renderer.draw(g, this.frameIndex, this.animCounter[0], this.posX - Game.cameraX, this.posY - Game.cameraY, false, false);
		} else {
			renderer.draw(g, this.frameIndex, this.animCounter[0], this.posX, this.posY, false, false);
		}
		advanceFrame();
		if (isFinished()) {
			// Frame 45 moves on to 46 without spending life.
			if (this.frameIndex == 45) {
				this.frameIndex++;
				return false;
			} else if (this.life != -1) {
				this.life--;
				// Every fourth count, frames 43 and 44 cost the player 2% of stats[2] by integer
				// division (250 gives 5); frame 44 also sets state 25.
				if (this.life % 4 == 0 && this.frameIndex == 43) {
					Game.player.takeDamage(Game.player, Game.player.stats[2] * 2 / 100);
				}
				if (this.life % 4 == 0 && this.frameIndex == 44) {
					Game.player.takeDamage(Game.player, Game.player.stats[2] * 2 / 100);
					Game.player.setState((short) 25);
				}
			}
			if (this.life == 0) {
				expired = true;
				// Frame 46 chains into 47 with one more life instead of expiring.
				if (this.frameIndex == 46) {
					this.life = 1;
					this.frameIndex++;
					return false;
				}
				if (this.type == 6) {
					Game.player.setFlag(4096);
				}
			}
		}
		return expired;
	}

	public final boolean isFinished() {
		return this.animCounter[0] == 0 && this.animCounter[1] == 0;
	}

	public final void advanceFrame() {
		Game.renderers[this.spriteBank].advance(this.frameIndex, this.animCounter);
	}

	/**
	 * An owner wins over motion: type 1 ignores the velocities, all-zero motion gives type 0,
	 * anything else type 2. The effect takes the highest free slot and is dropped if none is free.
	 */
	public static final void spawnEffect(short spriteBank, short frameIndex, int posX, int posY, int velX, int velY, int accX, int accY, Entity owner,
			byte life) {
		Effect effect = null;
		if (owner != null) {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 1, life);
		} else if (velX == 0 && velY == 0 && accX == 0 && accY == 0) {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 0, life);
		} else {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 2, life);
			effect.velX = velX;
			effect.velY = velY;
			effect.accX = accX;
			effect.accY = accY;
		}
		for (int i = effects.length - 1; i >= 0; i--) {
			if (effects[i] == null) {
				effects[i] = effect;
				return;
			}
		}
	}

	public static final void spawnStaticEffect(short spriteBank, short frameIndex, int posX, int posY, byte life) {
		Effect effect = new Effect(spriteBank, frameIndex, posX, posY, null, (byte) 4, life);
		for (int i = effects.length - 1; i >= 0; i--) {
			if (effects[i] == null) {
				effects[i] = effect;
				return;
			}
		}
	}

	/**
	 * Same choice, except that a non-zero value in either limit argument selects type 3 with
	 * velYLimit as the cap.
	 */
	public static final void spawnEffectWithVelocity(short spriteBank, short frameIndex, int posX, int posY, int velX, int velY, int accX, int accY,
			int accYLimit, int velYLimit, Entity owner, byte life) {
		Effect effect = null;
		if (owner != null) {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 1, life);
		} else if (velX == 0 && velY == 0 && accX == 0 && accY == 0) {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 0, life);
		} else {
			if (accYLimit != 0 || velYLimit != 0) {
				effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 3, life);
				effect.velYLimit = velYLimit;
			} else {
				effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 2, life);
			}
			effect.velX = velX;
			effect.velY = velY;
			effect.accX = accX;
			effect.accY = accY;
		}
		for (int i = effects.length - 1; i >= 0; i--) {
			if (effects[i] == null) {
				effects[i] = effect;
				return;
			}
		}
	}

	public static final void renderAll(Graphics g) {
		for (int i = effects.length - 1; i >= 0; i--) {
			if (effects[i] != null && effects[i].render(g)) {
				effects[i] = null;
			}
		}
		for (int i = overlays.length - 1; i >= 0; i--) {
			if (overlays[i] != null && overlays[i].render(g)) {
				overlays[i] = null;
			}
		}
	}

	/**
	 * Replaces whatever the overlay slot held; slot must be 0 to 8.
	 */
	public static final void spawnOverlay(byte slot, short spriteBank, short frameIndex, int posX, int posY, Entity owner, byte life) {
		Effect effect = null;
		if (owner != null) {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 1, life);
		} else {
			effect = new Effect(spriteBank, frameIndex, posX, posY, owner, (byte) 2, life);
		}
		overlays[slot] = effect;
	}

	public static final void spawnStaticOverlay(byte slot, short spriteBank, short frameIndex, int posX, int posY, byte life) {
		Effect effect = null;
		effect = new Effect(spriteBank, frameIndex, posX, posY, null, (byte) 4, life);
		overlays[slot] = effect;
	}

	public static final void spawnTypedOverlay(byte slot, short spriteBank, short frameIndex, int posX, int posY, byte life, byte type) {
		Effect effect = null;
		effect = new Effect(spriteBank, frameIndex, posX, posY, null, type, life);
		overlays[slot] = effect;
	}

	static {
		effects = new Effect[90];
		overlays = new Effect[9];
	}
}
