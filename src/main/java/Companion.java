import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The hero's companion: follows the hero on the map and levels up with the kills (the hero applies its bonuses).
// Also holds the list of pickups lying on the ground and the companions the player owns.
// Template params: attrs[17] level, [18] hit points, [19] kind, [20] experience per level.
public final class Companion extends Entity {
	public static Vector groundItems = new Vector();
	// the companions of the game: Eve (kind 2, animation 5) and Ina (kind 3, animation 6)
	public static Vector all = new Vector();
	// animation of the companion menu; none set: each companion's own
	public static AnimModel[] sprites = new AnimModel[1];

	public boolean attached;

	static {
		// Both companions exist as soon as the class is first used, before any game starts.
		all.addElement(create((short) 2, (short) 5));
		all.addElement(create((short) 3, (short) 6));
	}

	private static Companion create(short kind, short animation) {
		Companion c = new Companion();
		c.attrs = new short[21];
		c.attrs[0] = 4;
		c.attrs[5] = -1;
		c.attrs[6] = animation;
		c.attrs[16] = 1;
		c.attrs[17] = 1;
		c.attrs[18] = 100;
		c.attrs[19] = kind;
		c.attrs[20] = 10;
		c.initialize();
		return c;
	}

	// Draws companion c standing (action 0) in element e of layout template t, running the action on with the counters
	public static final void draw(Graphics g, Companion c, AnimModel sprite, short[] counters, int t, int e) {
		// The sprite's feet are anchored at the bottom centre of the element rectangle.
		short[] r = FrameLayout.getScreenRect(t, e);
		(sprite != null ? sprite : c.getAnimation()).draw(g, 0, counters, r[0] + r[2] / 2, r[1] + r[3], false);
	}

	public final void initialize() {
		stats = new short[17];
		stats[0] = attrs[17];// level 1..10
		stats[2] = stats[3] = attrs[18];
		stats[14] = attrs[19];// kind: 3 heals the hero and adds luck, others add MP and experience
		// With attrs[20] = 10, level 3 needs 30.
		stats[16] = (short) (attrs[20] * stats[0]);// experience to the next level
	}

	public final void advance() {
		// Level 10 is the cap. From then on stats[15] is held at the need instead of a level being
		// gained.
		if (stats[0] < 10) {
			stats[0]++;
			stats[15] = 0;
			stats[16] = (short) (attrs[20] * stats[0]);
		} else {
			stats[15] = stats[16];
		}
	}

	public final void heal(int amount) {
		stats[2] += amount;
		clampStats();
	}

	// Follows the hero, keeping 30 px behind him
	public final boolean update() {
		// Always returns false; it only ever moves the companion.
		if (isRemoved() || !attached) {
			return false;
		}
		Player hero = Game.player;
		// The target point is 30 px on the side opposite the hero's facing, and 10 px above him.
		int dx = hero.attrs[8] + (hero.attrs[16] == 0 ? 30 : -30) - attrs[8];
		int dy = hero.attrs[9] - 10 - attrs[9];
		// A dead zone of 3 px on each axis keeps the companion from flipping between standing and
		// walking.
		if (dx > -4 && dx < 4 && dy > -4 && dy < 4) {
			if (attrs[3] != 0) {
				wantedFacing = hero.attrs[16];
				setState((short) 0);
			}
			return false;
		}
		if (attrs[3] != 1) {
			setState((short) 1);
		}
		wantedFacing = (short) (dx < 0 ? 0 : 1);
		applyFacing();
		// Each tick closes a quarter of the gap: a dx of 40 moves 10. The shift rounds toward
		// minus infinity, so a dx of -5 moves -2.
		attrs[8] += dx >> 2;
		attrs[9] += dy >> 2;
		return false;
	}

	// state 0 stands (action 0), 1 walks (action 1)
	public final void applyAction() {
		super.setAnimation(attrs[3]);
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
