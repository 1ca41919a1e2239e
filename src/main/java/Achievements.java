// Achievements (records menu): 30 entries, unlocked by reports from play or directly by id.
public final class Achievements {

	/**
	 * Indexed by achievement id 0-29, the same ids used by titles and descriptions. Entries are
	 * only ever set to true here, never cleared.
	 */
	public static boolean[] unlocked = new boolean[30];

	// score gained so far (kind 0 reports the score of one frame)
	public static int score;

	// per report kind (0 score, 1 combo, 2 money): achievement ids and the value each needs
	private static final byte[][] ids = { { 0, 24, 25, 26, 27, 28, 29 }, { 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 17, 18, 19, 20, 21, 22, 23 } };
	/**
	 * Parallel to ids: reaching thresholds[kind][i] unlocks ids[kind][i]. Each row rises and
	 * matches its ids row in length. For example, a combo of 30 passes 10, 20 and 30, so it
	 * unlocks ids 3, 4 and 5.
	 */
	private static final int[][] thresholds = { { 100, 1000, 5000, 10000, 50000, 100000, 500000 }, { 10, 20, 30, 50, 80, 100, 150, 200 },
			{ 1000, 5000, 10000, 50000, 100000, 500000, 1000000 } };

	private static final String[] titles = {
		"Kh\u1edfi \u0111\u1ea7u", // 0
		"B\u1ea5t kh\u1ea3 x\u00e2m ph\u1ea1m", // 1
		"T\u1ed1c chi\u1ebfn t\u1ed1c th\u1eafng", // 2
		"Li\u00ean k\u00edch t\u00e2n th\u1ee7", // 3
		"Li\u00ean k\u00edch th\u00e0nh th\u1ea1o", // 4
		"Li\u00ean k\u00edch cao th\u1ee7", // 5
		"Li\u00ean k\u00edch b\u1eadc th\u1ea7y", // 6
		"Li\u00ean k\u00edch t\u00f4ng s\u01b0", // 7
		"Li\u00ean k\u00edch v\u01b0\u01a1ng gi\u1ea3", // 8
		"Li\u00ean k\u00edch truy\u1ec1n thuy\u1ebft", // 9
		"Li\u00ean k\u00edch th\u1ea7n tho\u1ea1i", // 10
		"H\u1ea1nh V\u1eadn S\u00e1o Trang", // 11
		"B\u1ea5t T\u1eed S\u00e1o Trang", // 12
		"Chi\u1ebfn Th\u1ea7n S\u00e1o Trang", // 13
		"H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang", // 14
		"\u00c1m H\u1eafc S\u00e1o Trang", // 15
		"U Long S\u00e1o Trang", // 16
		"T\u00fai ti\u1ec1n nh\u1ecf", // 17
		"C\u00f3 c\u1ee7a \u0103n c\u1ee7a \u0111\u1ec3", // 18
		"Kh\u00e1 gi\u1ea3", // 19
		"Gi\u00e0u c\u00f3", // 20
		"Ph\u00fa h\u1ed9", // 21
		"\u0110\u1ea1i ph\u00fa h\u00e0o", // 22
		"Tri\u1ec7u ph\u00fa", // 23
		"Chi\u1ebfn binh", // 24
		"D\u0169ng s\u0129", // 25
		"Anh h\u00f9ng", // 26
		"\u0110\u1ea1i anh h\u00f9ng", // 27
		"Huy\u1ec1n tho\u1ea1i", // 28
		"B\u1ea5t t\u1eed", // 29
	};

	private static final String[] descriptions = {
		"\u0110\u1ea1t t\u1ed5ng 100 \u0111i\u1ec3m.", // 0
		"Qua m\u1ed9t m\u00e0n m\u00e0 kh\u00f4ng b\u1ecb m\u1ea5t m\u00e1u.", // 1
		"Qua m\u1ed9t m\u00e0n trong v\u00f2ng 30 gi\u00e2y.", // 2
		"\u0110\u1ea1t 10 li\u00ean k\u00edch.", // 3
		"\u0110\u1ea1t 20 li\u00ean k\u00edch.", // 4
		"\u0110\u1ea1t 30 li\u00ean k\u00edch.", // 5
		"\u0110\u1ea1t 50 li\u00ean k\u00edch.", // 6
		"\u0110\u1ea1t 80 li\u00ean k\u00edch.", // 7
		"\u0110\u1ea1t 100 li\u00ean k\u00edch.", // 8
		"\u0110\u1ea1t 150 li\u00ean k\u00edch.", // 9
		"\u0110\u1ea1t 200 li\u00ean k\u00edch.", // 10
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 H\u1ea1nh V\u1eadn S\u00e1o Trang.", // 11
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 B\u1ea5t T\u1eed S\u00e1o Trang.", // 12
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 Chi\u1ebfn Th\u1ea7n S\u00e1o Trang.", // 13
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang.", // 14
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 \u00c1m H\u1eafc S\u00e1o Trang.", // 15
		"M\u1eb7c \u0111\u1ee7 b\u1ed9 U Long S\u00e1o Trang.", // 16
		"C\u00f3 1000 kim ti\u1ec1n.", // 17
		"C\u00f3 5000 kim ti\u1ec1n.", // 18
		"C\u00f3 10000 kim ti\u1ec1n.", // 19
		"C\u00f3 50000 kim ti\u1ec1n.", // 20
		"C\u00f3 100000 kim ti\u1ec1n.", // 21
		"C\u00f3 500000 kim ti\u1ec1n.", // 22
		"C\u00f3 1000000 kim ti\u1ec1n.", // 23
		"\u0110\u1ea1t t\u1ed5ng 1000 \u0111i\u1ec3m.", // 24
		"\u0110\u1ea1t t\u1ed5ng 5000 \u0111i\u1ec3m.", // 25
		"\u0110\u1ea1t t\u1ed5ng 10000 \u0111i\u1ec3m.", // 26
		"\u0110\u1ea1t t\u1ed5ng 50000 \u0111i\u1ec3m.", // 27
		"\u0110\u1ea1t t\u1ed5ng 100000 \u0111i\u1ec3m.", // 28
		"\u0110\u1ea1t t\u1ed5ng 500000 \u0111i\u1ec3m.", // 29
	};

	// kind 0 score gained, 1 combo, 2 money: unlock every reached threshold; kind 3: value is the id
	public static void report(byte kind, int value) {
		// Kind 3 skips the threshold tables. The value is cast to byte, so it must already be a
		// valid id from 0 to 29.
		if (kind == 3) {
			unlock((byte) value);
			return;
		}
		// Score is compared as a running total, not as the single frame's gain. For example, a
		// score of 950 plus a report of 60 gives 1010, which unlocks ids 0 and 24.
		if (kind == 0) {
			score += value;
			value = score;
		}
		// Every threshold at or below the value is unlocked again on each report, so repeated
		// reports depend on unlock ignoring ids already set. Any kind other than 0-3 indexes past
		// the three rows and throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids[kind].length; i++) {
			if (value >= thresholds[kind][i]) {
				unlock(ids[kind][i]);
			}
		}
	}

	public static void unlock(byte id) {
		// The early return makes the floating text appear only once per id, however often the id
		// is reported.
		if (unlocked[id]) {
			return;
		}
		unlocked[id] = true;
		// Queues the notice at the player's attrs[8] and at attrs[9] minus 60. It is drawn from
		// the titles row for this id.
		Game.floatingTexts.addElement(new FloatingText(13, "Th\u00e0nh t\u1ef1u: " + titles[id],
				Game.player.attrs[8], Game.player.attrs[9] - 60));
	}

	public static String title(byte i) {
		// Returns the title regardless of unlock state, so menus can list locked entries too.
		return titles[i];
	}

	public static String description(byte i) {
		return descriptions[i];
	}

	public static String detail(byte i) {
		// Picks one of two fixed status strings from the unlocked flag alone.
		return unlocked[i] ? "\u0110\u00e3 \u0111\u1ea1t \u0111\u01b0\u1ee3c" : "Ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c";
	}
}
