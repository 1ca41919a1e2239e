// An item lying on the ground (Companion.groundItems) until the hero picks it up: a consumable (stats[14] 0) or a
// piece of equipment (stats[14] 1) of row stats[15]; attrs[7] is its icon. KIND_ITEM / KIND_GEM are the template
// kinds of Game.createEntity(int).
public class Pickup extends Entity {
	public static final int KIND_ITEM = 5;
	public static final int KIND_GEM = 6;

	// roll rates (per mille) of the equipment's extra stats, from a destructible
	public int[] bonusStats;

	public void initialize() {
		// Sixteen entries so that stats[14] (kind) and stats[15] (row) exist.
		stats = new short[16];
	}

	// The hero's body box reaches the 24 x 24 px square around the pickup
	public final boolean touches(Player player) {
		// The square is centred on attrs[8], attrs[9], 12 px each way.
		return MathUtil.intersects(new short[] { (short) (attrs[8] - 12), (short) (attrs[9] - 12), (short) (attrs[8] + 12),
				(short) (attrs[9] + 12) }, player.getHitBox());
	}

	public void collect(Player player) {
		if (stats[14] == 1) {
			// Only equipment carries the rolled bonus rates; consumables get null.
			player.addItem(Gear.create((short) 1, stats[15], bonusStats), true, this);
		} else {
			player.addToBag(Gear.create((short) 0, stats[15], null), true, this);
		}
		// Released only after the hero has been given the item.
		release();
	}

	public final boolean update() {
		return false;
	}

	// the action is the icon attrs[7] set by whoever dropped it
	public final void applyAction() {
	}

	public final boolean isAttackable() {
		return false;
	}

	public final boolean isHittable() {
		return false;
	}

	public final byte[][] getCollisionMask() {
		return null;
	}
}
