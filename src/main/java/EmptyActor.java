/**
 * Inert Entity: no setup or action, no collision mask, never attackable or hittable; update calls
 * isRemoved and returns false.
 */
public final class EmptyActor extends Entity {
	public final void initialize() {
	}

	public final void applyAction() {
	}

	public final byte[][] getCollisionMask() {
		return null;
	}

	public final boolean isAttackable() {
		return false;
	}

	public final boolean update() {
		isRemoved();
		return false;
	}

	public final boolean isHittable() {
		return false;
	}
}
