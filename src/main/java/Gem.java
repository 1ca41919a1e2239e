// Money lying on the ground; the template's attrs[17] is how much one gem is worth.
public final class Gem extends Pickup {
	public final void initialize() {
		super.initialize();
		stats[15] = attrs[17];
	}

	public final void collect(Player player) {
		player.dropGold(stats[15], this);
		release();
	}
}
