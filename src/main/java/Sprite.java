import javax.microedition.lcdui.Graphics;

// A looping effect of a sprite bank (status marks over an enemy) with its own step counter.
public final class Sprite {
	private short bank;

	private short action;

	private boolean flip;

	// cycles to play; <= 0 loops for ever
	private int loops;

	private int played;

	private short[] counter = new short[2];

	public Sprite(short bank, short action, int x, int y, int a, int b, boolean flip, int loops, int c) {
		start(bank, action, x, y, flip, loops);
	}

	public final void start(short bank, short action, int x, int y, boolean flip, int loops) {
		this.bank = bank;
		this.action = action;
		this.flip = flip;
		this.loops = loops;
		this.played = 0;
		this.counter[0] = 0;
		this.counter[1] = 0;
	}

	public final boolean isFinished() {
		return this.loops > 0 && this.played >= this.loops;
	}

	public final void paint(Graphics g, int x, int y, int c) {
		AnimModel model = Game.renderers[this.bank];
		model.draw(g, this.action, this.counter[0], x, y, this.flip, false);
		model.advance(this.action, this.counter);
		if (this.counter[0] == 0 && this.counter[1] == 0) {
			this.played++;
		}
	}
}
