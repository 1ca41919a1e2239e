import javax.microedition.lcdui.Graphics;

// The player of the UI animation (FrameLayout.animator): one action drawn at a layout position.
public final class Animator extends AnimationPlayer {
	public int x;

	public int y;

	public Animator(AnimModel model) {
		super(model);
	}

	public final void draw(Graphics g) {
		advanceAction();
		renderWithPalette(g, this.actionId, this.sequenceIndex, this.x - FrameLayout.offsetX, this.y - FrameLayout.offsetY, this.direction == -1, null);
	}
}
