// A rectangle in screen pixels (UiRenderer's scrolling title box).
public final class Rect {
	public int x;

	public int y;

	public int width;

	public int height;

	/**
	 * Values are kept as given, with no check on size.
	 */
	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
