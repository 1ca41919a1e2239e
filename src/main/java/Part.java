import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

// One image sheet of animation.bin cut into rectangular modules; draws a module with one of 8 transforms.
public final class Part {
	// transform code of animation.bin (0 none, 1 ccw90, 2 180, 3 ccw270, 4 flipH, 5 flipV, 6 flipH+ccw270,
	// 7 flipH+ccw90) -> MIDP Sprite.TRANS_*
	private static final int[] TRANSFORMS = { 0, 6, 3, 5, 2, 1, 7, 4 };

	public Image image;

	// x, y, w, h of each module
	public short[] modules;

	public final int sliceWidth(int m) {
		return this.modules[(m << 2) + 2];
	}

	public final int sliceHeight(int m) {
		return this.modules[(m << 2) + 3];
	}

	public final void render(Graphics g, int m, int x, int y, int anchor, int transform) {
		int i = m << 2;
		g.drawRegion(this.image, this.modules[i], this.modules[i + 1], this.modules[i + 2], this.modules[i + 3], TRANSFORMS[transform], x, y, anchor);
	}

	// one palette per sheet: a variant sheet without its own module table takes the base sheet's
	public final void copyPalette(Part src, int pal) {
		if (this.modules == null) {
			this.modules = src.modules;
		}
	}

	// UTF image name (loaded as "/name.png"), short moduleCount, moduleCount * (x, y, w, h) shorts
	public static Part read(DataInputStream in) throws IOException {
		Part part = new Part();
		part.image = MathUtil.loadImage(in.readUTF());
		int count = in.readShort();
		if (count > 0) {
			part.modules = new short[count << 2];
			for (int i = 0; i < part.modules.length; i++) {
				part.modules[i] = in.readShort();
			}
		}
		return part;
	}
}
