import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// Start-up loading (payment state, animation banks, layout templates, images, quests) and the mall's payment state:
// what was bought, money paid, gift packs claimed. Purchases go through the outside payment service (PaymentService).
public final class Loader {
	public static boolean[] unlocked = new boolean[14];
	public static boolean[] oneTime = {false, true, false, true, false, false, true, true, true, false, false, false, false, false};
	public static boolean[] giftClaimed = new boolean[6];
	public static byte[] giftThresholds = {4, 10, 20, 30, 50, 80};
	public static int totalPaid;
	public static String[] itemNames = {"", "K\u00edch ho\u1ea1t tr\u00f2 ch\u01a1i", "T\u0103ng c\u1ea5p",
			"Kinh nghi\u1ec7m g\u1ea5p \u0111\u00f4i", "B\u1ea3o R\u01b0\u01a1ng Chi Th\u1ea1ch", "Tinh hoa chi th\u1ea1ch",
			"Y Ph\u00f9", "\u00c1i Na", "Gi\u1edbi h\u1ea1n c\u1ea5p 120", "S\u00e1o Trang",
			"S\u00e1o Trang B\u1ea3o R\u01b0\u01a1ng", "", "Nguy\u00ean \u0111\u1ecba ph\u1ee5c ho\u1ea1t", "Kim ti\u1ec1n"};

	// price of each item, in the money counted by totalPaid
	private static final byte[] prices = {0, 4, 2, 4, 2, 2, 4, 4, 4, 2, 2, 0, 2, 2};
	private static final String STORE = "RMS_SJL_PAY_HD2";
	private static boolean loaded;

	// Loads everything once (startApp runs again after a pause), then opens the title menu
	public Loader(MIDlet midlet) {
		if (loaded) {
			return;
		}
		loaded = true;
		unlocked[0] = true;
		readState();
		Game.animations = Game.renderers = new AnimModel[15];
		Game.loadAnimations("animation.bin", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14},
				Game.animations, Game.spriteData);
		AnimModel.init(Game.spriteData);
		Game.effectSheet = 12;
		Game.rendererIndex = 13;
		FrameLayout.load("layout.txt");
		Game.comboBarImage = MathUtil.loadImage("comboBar");
		Game.equippedMark = MathUtil.loadImage("equippedMark");
		Game.lockIcon = MathUtil.loadImage("lockIcon");
		Game.progressBar = MathUtil.loadImage("progressBar");
		Game.questArrow = MathUtil.loadImage("questArrow");
		Game.frameImage = MathUtil.loadImage("frame");
		Game.cursorImage = MathUtil.loadImage("cursor");
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/quest.bin"));
			Task.loadAll(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Game.setState(2);
	}

	// Hands the purchase to the payment service; nothing is granted unless it answers "paid"
	public static final void buy(byte item) {
		if (!PaymentService.pay(item, prices[item])) {
			GameConfig.hasMessage = true;
			GameConfig.message = "\u4eb2, \u6682\u4e0d\u53ef\u8d2d\u4e70!";
			return;
		}
		unlocked[item] = true;
		totalPaid += prices[item];
		grant(item);
		saveState();
	}

	// The goods of a paid item (unlocks 1, 3, 8 are read from unlocked[] where they apply)
	private static void grant(byte item) {
		Player hero = Game.player;
		switch (item) {
			case 2: // five levels, within the level cap
				for (int i = 0; i < 5; i++) {
					hero.levelUp(1);
				}
				break;
			case 4:
				hero.addItems(Gear.create((short) 0, (short) 38, new int[]{0, 0, 0}), 5, false);
				break;
			case 5:
				hero.addItems(Gear.create((short) 0, (short) 39, new int[]{0, 0, 0}), 5, false);
				break;
			case 6: // companions owned: bit 1 Eve, bit 2 Ina
			case 7:
				Game.flags[45] |= item - 5;
				break;
			case 9: // the four pieces of the suit shown in frame 35
				for (int i = 0; i < 4; i++) {
					Gear piece = Gear.create((short) 1, (short) (GameConfig.suitSlots[GameConfig.suitCursor] + i), new int[]{0, 0, 0});
					piece.state[13] = 1;
					hero.addItem(piece, false, null);
				}
				break;
			case 10:
				hero.addItems(Gear.create((short) 0, (short) 37, new int[]{0, 0, 0}), 1, false);
				break;
			case 12: // revive where the hero fell
				hero.stats[2] = hero.stats[3];
				hero.clearFlag(16384);
				hero.setFlag(16);
				hero.setFlag(8);
				hero.setState((short) 0);
				Game.setState(4);
				break;
			case 13:
				hero.addMoney(10000);
				break;
		}
	}

	// Writes the payment state to its record store (one record)
	public static final void saveState() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < unlocked.length; i++) {
				out.writeBoolean(unlocked[i]);
			}
			out.writeInt(totalPaid);
			for (int i = 0; i < giftClaimed.length; i++) {
				out.writeBoolean(giftClaimed[i]);
			}
			out.close();
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void readState() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < unlocked.length; i++) {
					unlocked[i] = in.readBoolean();
				}
				totalPaid = in.readInt();
				for (int i = 0; i < giftClaimed.length; i++) {
					giftClaimed[i] = in.readBoolean();
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
