/*
 * Builds shared fonts, text metrics and a fixed text table once, when the class loads, for use by
 * drawing code. The fonts are looked up from the device's system and proportional faces, and the
 * metrics are all taken from the small bold default font.
 */
import javax.microedition.lcdui.Font;

public final class TextStyles {
	public static final Font defaultFont;

	public static final Font mediumFont;

	public static final Font largeFont;

	public static final int lineHeight;

	public static final int avgCharWidth;

	// half the gap between a centred page number and its "<<" / ">>" arrows
	public static final int arrowOffset = 24;

	private static final int baseline;

	public static final String[] menuTexts;

	static {
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		// One pixel less than the font height, so stacked lines sit slightly tighter.
		lineHeight = defaultFont.getHeight() - 1;
		// The width of "w" serves as a per-character width estimate for layout.
		avgCharWidth = defaultFont.stringWidth("w");
		baseline = defaultFont.getBaselinePosition();

		// Local tables that are built but never read
		int[] widths = new int[]{20, 33, 17};
		int[] palette = new int[]{0x00ffff,
				0x000000, 0x0000ff, 0xff00ff,
				0x808080, 0x008000, 0x00ff00,
				0x800000, 0x000080,
				0x808000, 0x800080, 0xff0000, 0xc0c0c0,
				0x008080, 0xffffff, 0xffff00
		};

		// Six fixed Vietnamese texts, each listing the items in one reward tier. They are indexed
		// from 0 in tier order.
		menuTexts = new String[]{"Kích hoạt trò chơi, có thể thu hoạch một bậc miễn phí Tân thủ Đại Lễ gồm: Đê cấp bảo rương *5, Sinh mệnh dược tề (nhỏ)*10, thể lực dược tề (nhỏ)*10, Kim tiền 3000",
				"Có thể thu hoạch hai cấp miễn phí Bảo Thạch Đại Lễ gồm: Công kích thạch *5, Phòng ngự thạch *5, Bạo kích thạch *5, Hồi tị thạch *5, Hạnh vận thạch *5 ",
				"Có thể thu hoạch ba cấp miễn phí Bảo Rương Đại Lễ gồm: Bảo rương cấp thấp *3, bảo rương tứ đẳng *3, bảo rương tam đẳng *3, bảo rương nhị đẳng *3, bảo rương một đẳng *3 ",
				"Có thể thu hoạch bốn cấp miễn phí Bảo Thạch Đại Lễ gồm: Công kích thạch *10, Phòng ngự thạch *10, Bạo kích thạch *10, Hồi tị thạch *10, Hạnh vận thạch *10, Bảo Rương Chi Thạch *3, Tinh hoa chi thạch *3",
				"Có thể thu hoạch năm cấp miễn phí Bảo Rương Đại Lễ gồm: Bảo rương tam đẳng *3, bảo rương *3, bảo rương nhất đẳng *3, hạng nhất bảo rương nhị đẳng *3, Sáo Trang Bảo Rương *3 ",
				"Có thể thu hoạch cấp cuối miễn phí Nhạc Đường Đại Lễ gồm: Bảo rương hạng nhất *5, Sáo Trang Bảo Rương *5, Bảo Rương Chi Thạch *5, tinh hoa chi thạch *5, Kim tiền 100000"};
	}
}
