// Enemy projectiles: launches effect group bulletId (EffectData) from (x, groundY - height), flying left or right.
public final class Bullets {
	// The label names the shot for debugging. The effect parts are placed from the owner's position and direction,
	// so the owner stands at the muzzle for the time of the launch.
	public static final void spawn(String label, short bulletId, boolean facingLeft, short x, short groundY, int height,
			Entity owner) {
		short ownerX = owner.attrs[8];
		short ownerY = owner.attrs[9];
		short ownerDirection = owner.attrs[15];
		short ownerFacing = owner.attrs[16];
		owner.attrs[8] = x;
		owner.attrs[9] = (short) (groundY - height);
		owner.attrs[15] = owner.attrs[16] = (short) (facingLeft ? 0 : 1);
		Effects.spawn(bulletId, owner);
		owner.attrs[8] = ownerX;
		owner.attrs[9] = ownerY;
		owner.attrs[15] = ownerDirection;
		owner.attrs[16] = ownerFacing;
	}
}
