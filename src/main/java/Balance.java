// Static game data: consumable, equipment and misc item tables, skill tables, drop tables,
// monster stat curves and shop tables.
// Rows the code hard-wires: consumables 0-3 HP potions, 4-7 MP potions, 8-25 exchange materials,
// 26-30 stones, 31-36 boxes, 37 suit box, 38 box stone, 39 essence stone, 46 pet egg, 47 pet food;
// equipment 50-73 are the six sets (4 pieces each, slots 1-4).
public final class Balance {

	// type 0 (consumables): name, description, extra (box level / stone tier)
	public static final String[][] itemTexts = {
		{ "Sinh m\u1ec7nh d\u01b0\u1ee3c t\u1ec1 (nh\u1ecf)", "H\u1ed3i ph\u1ee5c 50 sinh m\u1ec7nh.", "" }, // 0
		{ "Sinh m\u1ec7nh d\u01b0\u1ee3c t\u1ec1 (trung)", "H\u1ed3i ph\u1ee5c 150 sinh m\u1ec7nh.", "" }, // 1
		{ "Sinh m\u1ec7nh d\u01b0\u1ee3c t\u1ec1 (l\u1edbn)", "H\u1ed3i ph\u1ee5c 400 sinh m\u1ec7nh.", "" }, // 2
		{ "Sinh m\u1ec7nh d\u01b0\u1ee3c t\u1ec1 (si\u00eau)", "H\u1ed3i ph\u1ee5c 1000 sinh m\u1ec7nh.", "" }, // 3
		{ "Th\u1ec3 l\u1ef1c d\u01b0\u1ee3c t\u1ec1 (nh\u1ecf)", "H\u1ed3i ph\u1ee5c 30 th\u1ec3 l\u1ef1c.", "" }, // 4
		{ "Th\u1ec3 l\u1ef1c d\u01b0\u1ee3c t\u1ec1 (trung)", "H\u1ed3i ph\u1ee5c 80 th\u1ec3 l\u1ef1c.", "" }, // 5
		{ "Th\u1ec3 l\u1ef1c d\u01b0\u1ee3c t\u1ec1 (l\u1edbn)", "H\u1ed3i ph\u1ee5c 200 th\u1ec3 l\u1ef1c.", "" }, // 6
		{ "Th\u1ec3 l\u1ef1c d\u01b0\u1ee3c t\u1ec1 (si\u00eau)", "H\u1ed3i ph\u1ee5c 500 th\u1ec3 l\u1ef1c.", "" }, // 7
		{ "Da th\u00fa", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 8
		{ "Nanh s\u00f3i", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 9
		{ "L\u00f4ng v\u0169", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 10
		{ "V\u1ea3y r\u1eafn", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 11
		{ "X\u01b0\u01a1ng c\u1ed1t", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 12
		{ "S\u1eebng tr\u00e2u", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 13
		{ "Mai r\u00f9a", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 14
		{ "C\u00e1nh d\u01a1i", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 15
		{ "M\u00f3ng vu\u1ed1t", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 16
		{ "T\u01a1 nh\u1ec7n", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 17
		{ "N\u1ecdc \u0111\u1ed9c", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 18
		{ "\u0110u\u00f4i c\u00e1o", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 19
		{ "M\u1eaft qu\u1ef7", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 20
		{ "Tinh th\u1ea1ch", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 21
		{ "H\u1ed3n th\u1ea1ch", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 22
		{ "Long l\u00e2n", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 23
		{ "Ph\u01b0\u1ee3ng v\u0169", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 24
		{ "Ma tinh", "Nguy\u00ean li\u1ec7u r\u01a1i t\u1eeb qu\u00e1i v\u1eadt, \u0111\u1ed5i 10 c\u00e1i l\u1ea5y ti\u1ec1n.", "" }, // 25
		{ "C\u00f4ng k\u00edch th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb.", "0" }, // 26
		{ "Ph\u00f2ng ng\u1ef1 th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb.", "1" }, // 27
		{ "B\u1ea1o k\u00edch th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb.", "3" }, // 28
		{ "H\u1ed3i t\u1ecb th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb.", "2" }, // 29
		{ "H\u1ea1nh v\u1eadn th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb.", "4" }, // 30
		{ "\u0110\u00ea c\u1ea5p b\u1ea3o r\u01b0\u01a1ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "0" }, // 31
		{ "B\u1ea3o r\u01b0\u01a1ng t\u1ee9 \u0111\u1eb3ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "1" }, // 32
		{ "B\u1ea3o r\u01b0\u01a1ng tam \u0111\u1eb3ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "2" }, // 33
		{ "B\u1ea3o r\u01b0\u01a1ng nh\u1ecb \u0111\u1eb3ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "3" }, // 34
		{ "B\u1ea3o r\u01b0\u01a1ng nh\u1ea5t \u0111\u1eb3ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "4" }, // 35
		{ "B\u1ea3o r\u01b0\u01a1ng h\u1ea1ng nh\u1ea5t", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t v\u1eadt ph\u1ea9m ng\u1eabu nhi\u00ean.", "5" }, // 36
		{ "S\u00e1o Trang B\u1ea3o R\u01b0\u01a1ng", "M\u1edf ra nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t m\u00f3n s\u00e1o trang.", "6" }, // 37
		{ "B\u1ea3o R\u01b0\u01a1ng Chi Th\u1ea1ch", "D\u00f9ng \u0111\u1ec3 n\u00e2ng c\u1ea5p b\u1ea3o r\u01b0\u01a1ng.", "5" }, // 38
		{ "Tinh Hoa Chi Th\u1ea1ch", "D\u00f9ng khi m\u1edf b\u1ea3o r\u01b0\u01a1ng \u0111\u1ec3 nh\u1eadn trang b\u1ecb t\u1ed1t h\u01a1n.", "6" }, // 39
		{ "Sinh m\u1ec7nh \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 40
		{ "Th\u1ec3 l\u1ef1c \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 41
		{ "L\u1ef1c \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 42
		{ "Th\u1ee7 \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 43
		{ "B\u1ea1o k\u00edch \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 44
		{ "H\u1ea1nh v\u1eadn \u0111an", "V\u0129nh vi\u1ec5n t\u0103ng thu\u1ed9c t\u00ednh khi d\u00f9ng.", "" }, // 45
		{ "Tr\u1ee9ng s\u1ee7ng v\u1eadt", "N\u1edf ra m\u1ed9t s\u1ee7ng v\u1eadt.", "" }, // 46
		{ "Th\u1ee9c \u0103n s\u1ee7ng v\u1eadt", "Th\u1ee9c \u0103n d\u00e0nh cho s\u1ee7ng v\u1eadt.", "" }, // 47
	};

	// icon, price, -, kind (0 normal, 1 other, 2 box, 3 egg, 4 stone)
	public static final short[][] itemAttrs = {
		{ 0, 20, 0, 0 }, // 0 Sinh menh duoc te (nho)
		{ 0, 60, 0, 0 }, // 1 Sinh menh duoc te (trung)
		{ 0, 150, 0, 0 }, // 2 Sinh menh duoc te (lon)
		{ 0, 400, 0, 0 }, // 3 Sinh menh duoc te (sieu)
		{ 1, 20, 0, 0 }, // 4 The luc duoc te (nho)
		{ 1, 60, 0, 0 }, // 5 The luc duoc te (trung)
		{ 1, 150, 0, 0 }, // 6 The luc duoc te (lon)
		{ 1, 400, 0, 0 }, // 7 The luc duoc te (sieu)
		{ 2, 10, 0, 1 }, // 8 Da thu
		{ 2, 15, 0, 1 }, // 9 Nanh soi
		{ 2, 20, 0, 1 }, // 10 Long vu
		{ 2, 25, 0, 1 }, // 11 Vay ran
		{ 2, 30, 0, 1 }, // 12 Xuong cot
		{ 2, 35, 0, 1 }, // 13 Sung trau
		{ 2, 40, 0, 1 }, // 14 Mai rua
		{ 2, 45, 0, 1 }, // 15 Canh doi
		{ 2, 50, 0, 1 }, // 16 Mong vuot
		{ 2, 55, 0, 1 }, // 17 To nhen
		{ 2, 60, 0, 1 }, // 18 Noc doc
		{ 2, 65, 0, 1 }, // 19 Duoi cao
		{ 2, 70, 0, 1 }, // 20 Mat quy
		{ 2, 75, 0, 1 }, // 21 Tinh thach
		{ 2, 80, 0, 1 }, // 22 Hon thach
		{ 2, 85, 0, 1 }, // 23 Long lan
		{ 2, 90, 0, 1 }, // 24 Phuong vu
		{ 2, 95, 0, 1 }, // 25 Ma tinh
		{ 3, 500, 0, 4 }, // 26 Cong kich thach
		{ 4, 500, 0, 4 }, // 27 Phong ngu thach
		{ 5, 500, 0, 4 }, // 28 Bao kich thach
		{ 6, 500, 0, 4 }, // 29 Hoi ti thach
		{ 7, 500, 0, 4 }, // 30 Hanh van thach
		{ 8, 200, 0, 2 }, // 31 De cap bao ruong
		{ 8, 400, 0, 2 }, // 32 Bao ruong tu dang
		{ 8, 600, 0, 2 }, // 33 Bao ruong tam dang
		{ 8, 800, 0, 2 }, // 34 Bao ruong nhi dang
		{ 8, 1000, 0, 2 }, // 35 Bao ruong nhat dang
		{ 8, 1200, 0, 2 }, // 36 Bao ruong hang nhat
		{ 9, 5000, 0, 2 }, // 37 Sao Trang Bao Ruong
		{ 10, 1000, 0, 4 }, // 38 Bao Ruong Chi Thach
		{ 11, 3000, 0, 4 }, // 39 Tinh Hoa Chi Thach
		{ 14, 2000, 0, 0 }, // 40 Sinh menh dan
		{ 14, 2000, 0, 0 }, // 41 The luc dan
		{ 14, 2000, 0, 0 }, // 42 Luc dan
		{ 14, 2000, 0, 0 }, // 43 Thu dan
		{ 14, 2000, 0, 0 }, // 44 Bao kich dan
		{ 14, 2000, 0, 0 }, // 45 Hanh van dan
		{ 12, 1000, 0, 3 }, // 46 Trung sung vat
		{ 13, 50, 0, 1 }, // 47 Thuc an sung vat
	};

	// per stat of Gear.statNames: 0 heals HP, 2 restores MP, others add permanently
	public static final short[][] itemStats = {
		{ 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 0 Sinh menh duoc te (nho)
		{ 150, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 1 Sinh menh duoc te (trung)
		{ 400, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 2 Sinh menh duoc te (lon)
		{ 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 3 Sinh menh duoc te (sieu)
		{ 0, 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 4 The luc duoc te (nho)
		{ 0, 0, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 5 The luc duoc te (trung)
		{ 0, 0, 200, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 6 The luc duoc te (lon)
		{ 0, 0, 500, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 7 The luc duoc te (sieu)
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 8 Da thu
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 9 Nanh soi
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 10 Long vu
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 11 Vay ran
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 12 Xuong cot
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 13 Sung trau
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 14 Mai rua
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 15 Canh doi
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 16 Mong vuot
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 17 To nhen
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 18 Noc doc
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 19 Duoi cao
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 20 Mat quy
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 21 Tinh thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 22 Hon thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 23 Long lan
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 24 Phuong vu
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 25 Ma tinh
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 26 Cong kich thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 27 Phong ngu thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 28 Bao kich thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 29 Hoi ti thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 30 Hanh van thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 31 De cap bao ruong
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 32 Bao ruong tu dang
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 33 Bao ruong tam dang
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 34 Bao ruong nhi dang
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 35 Bao ruong nhat dang
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 36 Bao ruong hang nhat
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 37 Sao Trang Bao Ruong
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 38 Bao Ruong Chi Thach
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 39 Tinh Hoa Chi Thach
		{ 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 40 Sinh menh dan
		{ 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0 }, // 41 The luc dan
		{ 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0 }, // 42 Luc dan
		{ 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0 }, // 43 Thu dan
		{ 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 }, // 44 Bao kich dan
		{ 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 }, // 45 Hanh van dan
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 46 Trung sung vat
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 47 Thuc an sung vat
	};

	// type 1 (equipment): name, description, set id ("" = no set)
	public static final String[][] equipTexts = {
		{ "M\u1ed9c ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 0
		{ "Thi\u1ebft ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 1
		{ "Thanh \u0111\u1ed3ng ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 2
		{ "Tinh c\u01b0\u01a1ng ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 3
		{ "H\u00e0n b\u0103ng ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 4
		{ "Li\u1ec7t h\u1ecfa ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 5
		{ "Long tuy\u1ec1n ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 6
		{ "Hi\u00ean vi\u00ean ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 7
		{ "S\u00fang k\u00edp", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 8
		{ "S\u00fang l\u1ee5c", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 9
		{ "S\u00fang s\u0103n", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 10
		{ "S\u00fang tr\u01b0\u1eddng", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 11
		{ "S\u00fang b\u0103ng", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 12
		{ "S\u00fang l\u1eeda", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 13
		{ "S\u00fang r\u1ed3ng", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 14
		{ "S\u00fang th\u1ea7n", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 15
		{ "\u00c1o v\u1ea3i", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 16
		{ "\u00c1o da", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 17
		{ "Gi\u00e1p \u0111\u1ed3ng", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 18
		{ "Gi\u00e1p s\u1eaft", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 19
		{ "Gi\u00e1p b\u1ea1c", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 20
		{ "Gi\u00e1p v\u00e0ng", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 21
		{ "Gi\u00e1p r\u1ed3ng", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 22
		{ "Gi\u00e1p th\u1ea7n", "Gi\u00e1p b\u1ea3o v\u1ec7 th\u00e2n th\u1ec3.", "" }, // 23
		{ "Gi\u00e0y v\u1ea3i", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 24
		{ "Gi\u00e0y da", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 25
		{ "\u1ee6ng \u0111\u1ed3ng", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 26
		{ "\u1ee6ng s\u1eaft", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 27
		{ "\u1ee6ng b\u1ea1c", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 28
		{ "\u1ee6ng v\u00e0ng", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 29
		{ "\u1ee6ng r\u1ed3ng", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 30
		{ "\u1ee6ng th\u1ea7n", "Gi\u00e0y gi\u00fap di chuy\u1ec3n nhanh nh\u1eb9n.", "" }, // 31
		{ "D\u00e2y chuy\u1ec1n g\u1ed7", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 32
		{ "D\u00e2y chuy\u1ec1n \u0111\u1ed3ng", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 33
		{ "D\u00e2y chuy\u1ec1n b\u1ea1c", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 34
		{ "D\u00e2y chuy\u1ec1n v\u00e0ng", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 35
		{ "D\u00e2y chuy\u1ec1n ng\u1ecdc", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 36
		{ "D\u00e2y chuy\u1ec1n pha l\u00ea", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 37
		{ "D\u00e2y chuy\u1ec1n r\u1ed3ng", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 38
		{ "D\u00e2y chuy\u1ec1n th\u1ea7n", "D\u00e2y chuy\u1ec1n t\u0103ng th\u1ec3 l\u1ef1c.", "" }, // 39
		{ "Nh\u1eabn g\u1ed7", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 40
		{ "Nh\u1eabn \u0111\u1ed3ng", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 41
		{ "Nh\u1eabn b\u1ea1c", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 42
		{ "Nh\u1eabn v\u00e0ng", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 43
		{ "Nh\u1eabn ng\u1ecdc", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 44
		{ "Nh\u1eabn pha l\u00ea", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 45
		{ "Nh\u1eabn r\u1ed3ng", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 46
		{ "Nh\u1eabn th\u1ea7n", "Nh\u1eabn mang l\u1ea1i may m\u1eafn, \u0111eo \u0111\u01b0\u1ee3c hai chi\u1ebfc.", "" }, // 47
		{ "Th\u1ea7n ki\u1ebfm", "V\u0169 kh\u00ed c\u1ee7a ki\u1ebfm kh\u00e1ch.", "" }, // 48
		{ "S\u00fang thi\u00ean l\u00f4i", "V\u0169 kh\u00ed c\u1ee7a th\u01b0\u01a1ng th\u1ee7.", "" }, // 49
		{ "Gi\u00e1p H\u1ea1nh V\u1eadn", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea1nh V\u1eadn S\u00e1o Trang.", "0" }, // 50
		{ "\u1ee6ng H\u1ea1nh V\u1eadn", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea1nh V\u1eadn S\u00e1o Trang.", "0" }, // 51
		{ "D\u00e2y chuy\u1ec1n H\u1ea1nh V\u1eadn", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea1nh V\u1eadn S\u00e1o Trang.", "0" }, // 52
		{ "Nh\u1eabn H\u1ea1nh V\u1eadn", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea1nh V\u1eadn S\u00e1o Trang.", "0" }, // 53
		{ "Gi\u00e1p B\u1ea5t T\u1eed", "M\u1ed9t m\u00f3n c\u1ee7a B\u1ea5t T\u1eed S\u00e1o Trang.", "1" }, // 54
		{ "\u1ee6ng B\u1ea5t T\u1eed", "M\u1ed9t m\u00f3n c\u1ee7a B\u1ea5t T\u1eed S\u00e1o Trang.", "1" }, // 55
		{ "D\u00e2y chuy\u1ec1n B\u1ea5t T\u1eed", "M\u1ed9t m\u00f3n c\u1ee7a B\u1ea5t T\u1eed S\u00e1o Trang.", "1" }, // 56
		{ "Nh\u1eabn B\u1ea5t T\u1eed", "M\u1ed9t m\u00f3n c\u1ee7a B\u1ea5t T\u1eed S\u00e1o Trang.", "1" }, // 57
		{ "Gi\u00e1p Chi\u1ebfn Th\u1ea7n", "M\u1ed9t m\u00f3n c\u1ee7a Chi\u1ebfn Th\u1ea7n S\u00e1o Trang.", "2" }, // 58
		{ "\u1ee6ng Chi\u1ebfn Th\u1ea7n", "M\u1ed9t m\u00f3n c\u1ee7a Chi\u1ebfn Th\u1ea7n S\u00e1o Trang.", "2" }, // 59
		{ "D\u00e2y chuy\u1ec1n Chi\u1ebfn Th\u1ea7n", "M\u1ed9t m\u00f3n c\u1ee7a Chi\u1ebfn Th\u1ea7n S\u00e1o Trang.", "2" }, // 60
		{ "Nh\u1eabn Chi\u1ebfn Th\u1ea7n", "M\u1ed9t m\u00f3n c\u1ee7a Chi\u1ebfn Th\u1ea7n S\u00e1o Trang.", "2" }, // 61
		{ "Gi\u00e1p H\u1ea3i V\u01b0\u01a1ng", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang.", "3" }, // 62
		{ "\u1ee6ng H\u1ea3i V\u01b0\u01a1ng", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang.", "3" }, // 63
		{ "D\u00e2y chuy\u1ec1n H\u1ea3i V\u01b0\u01a1ng", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang.", "3" }, // 64
		{ "Nh\u1eabn H\u1ea3i V\u01b0\u01a1ng", "M\u1ed9t m\u00f3n c\u1ee7a H\u1ea3i V\u01b0\u01a1ng S\u00e1o Trang.", "3" }, // 65
		{ "Gi\u00e1p \u00c1m H\u1eafc", "M\u1ed9t m\u00f3n c\u1ee7a \u00c1m H\u1eafc S\u00e1o Trang.", "4" }, // 66
		{ "\u1ee6ng \u00c1m H\u1eafc", "M\u1ed9t m\u00f3n c\u1ee7a \u00c1m H\u1eafc S\u00e1o Trang.", "4" }, // 67
		{ "D\u00e2y chuy\u1ec1n \u00c1m H\u1eafc", "M\u1ed9t m\u00f3n c\u1ee7a \u00c1m H\u1eafc S\u00e1o Trang.", "4" }, // 68
		{ "Nh\u1eabn \u00c1m H\u1eafc", "M\u1ed9t m\u00f3n c\u1ee7a \u00c1m H\u1eafc S\u00e1o Trang.", "4" }, // 69
		{ "Gi\u00e1p U Long", "M\u1ed9t m\u00f3n c\u1ee7a U Long S\u00e1o Trang.", "5" }, // 70
		{ "\u1ee6ng U Long", "M\u1ed9t m\u00f3n c\u1ee7a U Long S\u00e1o Trang.", "5" }, // 71
		{ "D\u00e2y chuy\u1ec1n U Long", "M\u1ed9t m\u00f3n c\u1ee7a U Long S\u00e1o Trang.", "5" }, // 72
		{ "Nh\u1eabn U Long", "M\u1ed9t m\u00f3n c\u1ee7a U Long S\u00e1o Trang.", "5" }, // 73
	};

	// icon, price, required level, slot (0 weapon, 1 armour, 2 boots, 3 necklace, 4 ring)
	public static final short[][] equipAttrs = {
		{ 15, 56, 1, 0 }, // 0 Moc kiem
		{ 15, 200, 5, 0 }, // 1 Thiet kiem
		{ 15, 650, 10, 0 }, // 2 Thanh dong kiem
		{ 15, 2450, 20, 0 }, // 3 Tinh cuong kiem
		{ 15, 5450, 30, 0 }, // 4 Han bang kiem
		{ 15, 9650, 40, 0 }, // 5 Liet hoa kiem
		{ 15, 15050, 50, 0 }, // 6 Long tuyen kiem
		{ 15, 21650, 60, 0 }, // 7 Hien vien kiem
		{ 16, 56, 1, 0 }, // 8 Sung kip
		{ 16, 200, 5, 0 }, // 9 Sung luc
		{ 16, 650, 10, 0 }, // 10 Sung san
		{ 16, 2450, 20, 0 }, // 11 Sung truong
		{ 16, 5450, 30, 0 }, // 12 Sung bang
		{ 16, 9650, 40, 0 }, // 13 Sung lua
		{ 16, 15050, 50, 0 }, // 14 Sung rong
		{ 16, 21650, 60, 0 }, // 15 Sung than
		{ 17, 56, 1, 1 }, // 16 Ao vai
		{ 17, 200, 5, 1 }, // 17 Ao da
		{ 17, 650, 10, 1 }, // 18 Giap dong
		{ 17, 2450, 20, 1 }, // 19 Giap sat
		{ 17, 5450, 30, 1 }, // 20 Giap bac
		{ 17, 9650, 40, 1 }, // 21 Giap vang
		{ 17, 15050, 50, 1 }, // 22 Giap rong
		{ 17, 21650, 60, 1 }, // 23 Giap than
		{ 18, 56, 1, 2 }, // 24 Giay vai
		{ 18, 200, 5, 2 }, // 25 Giay da
		{ 18, 650, 10, 2 }, // 26 Ung dong
		{ 18, 2450, 20, 2 }, // 27 Ung sat
		{ 18, 5450, 30, 2 }, // 28 Ung bac
		{ 18, 9650, 40, 2 }, // 29 Ung vang
		{ 18, 15050, 50, 2 }, // 30 Ung rong
		{ 18, 21650, 60, 2 }, // 31 Ung than
		{ 19, 56, 1, 3 }, // 32 Day chuyen go
		{ 19, 200, 5, 3 }, // 33 Day chuyen dong
		{ 19, 650, 10, 3 }, // 34 Day chuyen bac
		{ 19, 2450, 20, 3 }, // 35 Day chuyen vang
		{ 19, 5450, 30, 3 }, // 36 Day chuyen ngoc
		{ 19, 9650, 40, 3 }, // 37 Day chuyen pha le
		{ 19, 15050, 50, 3 }, // 38 Day chuyen rong
		{ 19, 21650, 60, 3 }, // 39 Day chuyen than
		{ 20, 56, 1, 4 }, // 40 Nhan go
		{ 20, 200, 5, 4 }, // 41 Nhan dong
		{ 20, 650, 10, 4 }, // 42 Nhan bac
		{ 20, 2450, 20, 4 }, // 43 Nhan vang
		{ 20, 5450, 30, 4 }, // 44 Nhan ngoc
		{ 20, 9650, 40, 4 }, // 45 Nhan pha le
		{ 20, 15050, 50, 4 }, // 46 Nhan rong
		{ 20, 21650, 60, 4 }, // 47 Nhan than
		{ 15, 29450, 70, 0 }, // 48 Than kiem
		{ 16, 29450, 70, 0 }, // 49 Sung thien loi
		{ 17, 3000, 10, 1 }, // 50 Giap Hanh Van
		{ 18, 3000, 10, 2 }, // 51 Ung Hanh Van
		{ 19, 3000, 10, 3 }, // 52 Day chuyen Hanh Van
		{ 20, 3000, 10, 4 }, // 53 Nhan Hanh Van
		{ 17, 7000, 20, 1 }, // 54 Giap Bat Tu
		{ 18, 7000, 20, 2 }, // 55 Ung Bat Tu
		{ 19, 7000, 20, 3 }, // 56 Day chuyen Bat Tu
		{ 20, 7000, 20, 4 }, // 57 Nhan Bat Tu
		{ 17, 11000, 30, 1 }, // 58 Giap Chien Than
		{ 18, 11000, 30, 2 }, // 59 Ung Chien Than
		{ 19, 11000, 30, 3 }, // 60 Day chuyen Chien Than
		{ 20, 11000, 30, 4 }, // 61 Nhan Chien Than
		{ 17, 15000, 40, 1 }, // 62 Giap Hai Vuong
		{ 18, 15000, 40, 2 }, // 63 Ung Hai Vuong
		{ 19, 15000, 40, 3 }, // 64 Day chuyen Hai Vuong
		{ 20, 15000, 40, 4 }, // 65 Nhan Hai Vuong
		{ 17, 19000, 50, 1 }, // 66 Giap Am Hac
		{ 18, 19000, 50, 2 }, // 67 Ung Am Hac
		{ 19, 19000, 50, 3 }, // 68 Day chuyen Am Hac
		{ 20, 19000, 50, 4 }, // 69 Nhan Am Hac
		{ 17, 23000, 60, 1 }, // 70 Giap U Long
		{ 18, 23000, 60, 2 }, // 71 Ung U Long
		{ 19, 23000, 60, 3 }, // 72 Day chuyen U Long
		{ 20, 23000, 60, 4 }, // 73 Nhan U Long
	};

	// base stats, indexed like Gear.statNames
	public static final short[][] equipStats = {
		{ 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0 }, // 0 Moc kiem
		{ 0, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0, 0 }, // 1 Thiet kiem
		{ 0, 0, 0, 0, 38, 0, 0, 0, 0, 0, 0, 0 }, // 2 Thanh dong kiem
		{ 0, 0, 0, 0, 68, 0, 1, 0, 0, 0, 0, 0 }, // 3 Tinh cuong kiem
		{ 0, 0, 0, 0, 98, 0, 1, 0, 0, 0, 0, 0 }, // 4 Han bang kiem
		{ 0, 0, 0, 0, 128, 0, 2, 0, 0, 0, 0, 0 }, // 5 Liet hoa kiem
		{ 0, 0, 0, 0, 158, 0, 2, 0, 0, 0, 0, 0 }, // 6 Long tuyen kiem
		{ 0, 0, 0, 0, 188, 0, 3, 0, 0, 0, 0, 0 }, // 7 Hien vien kiem
		{ 0, 0, 0, 0, 9, 0, 2, 0, 0, 0, 0, 0 }, // 8 Sung kip
		{ 0, 0, 0, 0, 21, 0, 2, 0, 0, 0, 0, 0 }, // 9 Sung luc
		{ 0, 0, 0, 0, 36, 0, 2, 0, 0, 0, 0, 0 }, // 10 Sung san
		{ 0, 0, 0, 0, 66, 0, 3, 0, 0, 0, 0, 0 }, // 11 Sung truong
		{ 0, 0, 0, 0, 96, 0, 4, 0, 0, 0, 0, 0 }, // 12 Sung bang
		{ 0, 0, 0, 0, 126, 0, 4, 0, 0, 0, 0, 0 }, // 13 Sung lua
		{ 0, 0, 0, 0, 156, 0, 5, 0, 0, 0, 0, 0 }, // 14 Sung rong
		{ 0, 0, 0, 0, 186, 0, 6, 0, 0, 0, 0, 0 }, // 15 Sung than
		{ 0, 28, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0 }, // 16 Ao vai
		{ 0, 60, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0 }, // 17 Ao da
		{ 0, 100, 0, 0, 0, 13, 0, 0, 0, 0, 0, 0 }, // 18 Giap dong
		{ 0, 180, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0 }, // 19 Giap sat
		{ 0, 260, 0, 0, 0, 33, 0, 0, 0, 0, 0, 0 }, // 20 Giap bac
		{ 0, 340, 0, 0, 0, 43, 0, 0, 0, 0, 0, 0 }, // 21 Giap vang
		{ 0, 420, 0, 0, 0, 53, 0, 0, 0, 0, 0, 0 }, // 22 Giap rong
		{ 0, 500, 0, 0, 0, 63, 0, 0, 0, 0, 0, 0 }, // 23 Giap than
		{ 0, 13, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0 }, // 24 Giay vai
		{ 0, 25, 0, 0, 0, 3, 0, 1, 0, 0, 0, 0 }, // 25 Giay da
		{ 0, 40, 0, 0, 0, 6, 0, 1, 0, 0, 0, 0 }, // 26 Ung dong
		{ 0, 70, 0, 0, 0, 11, 0, 2, 0, 0, 0, 0 }, // 27 Ung sat
		{ 0, 100, 0, 0, 0, 16, 0, 3, 0, 0, 0, 0 }, // 28 Ung bac
		{ 0, 130, 0, 0, 0, 21, 0, 3, 0, 0, 0, 0 }, // 29 Ung vang
		{ 0, 160, 0, 0, 0, 26, 0, 4, 0, 0, 0, 0 }, // 30 Ung rong
		{ 0, 190, 0, 0, 0, 31, 0, 5, 0, 0, 0, 0 }, // 31 Ung than
		{ 0, 0, 0, 13, 0, 0, 1, 0, 0, 0, 0, 0 }, // 32 Day chuyen go
		{ 0, 0, 0, 25, 0, 0, 1, 0, 0, 0, 0, 0 }, // 33 Day chuyen dong
		{ 0, 0, 0, 40, 0, 0, 1, 0, 0, 0, 0, 0 }, // 34 Day chuyen bac
		{ 0, 0, 0, 70, 0, 0, 2, 0, 0, 0, 0, 0 }, // 35 Day chuyen vang
		{ 0, 0, 0, 100, 0, 0, 3, 0, 0, 0, 0, 0 }, // 36 Day chuyen ngoc
		{ 0, 0, 0, 130, 0, 0, 3, 0, 0, 0, 0, 0 }, // 37 Day chuyen pha le
		{ 0, 0, 0, 160, 0, 0, 4, 0, 0, 0, 0, 0 }, // 38 Day chuyen rong
		{ 0, 0, 0, 190, 0, 0, 5, 0, 0, 0, 0, 0 }, // 39 Day chuyen than
		{ 0, 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0 }, // 40 Nhan go
		{ 0, 0, 0, 0, 7, 0, 0, 0, 1, 0, 0, 0 }, // 41 Nhan dong
		{ 0, 0, 0, 0, 12, 0, 0, 0, 2, 0, 0, 0 }, // 42 Nhan bac
		{ 0, 0, 0, 0, 22, 0, 0, 0, 3, 0, 0, 0 }, // 43 Nhan vang
		{ 0, 0, 0, 0, 32, 0, 0, 0, 4, 0, 0, 0 }, // 44 Nhan ngoc
		{ 0, 0, 0, 0, 42, 0, 0, 0, 5, 0, 0, 0 }, // 45 Nhan pha le
		{ 0, 0, 0, 0, 52, 0, 0, 0, 6, 0, 0, 0 }, // 46 Nhan rong
		{ 0, 0, 0, 0, 62, 0, 0, 0, 7, 0, 0, 0 }, // 47 Nhan than
		{ 0, 0, 0, 0, 218, 0, 3, 0, 0, 0, 0, 0 }, // 48 Than kiem
		{ 0, 0, 0, 0, 216, 0, 6, 0, 0, 0, 0, 0 }, // 49 Sung thien loi
		{ 0, 120, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0 }, // 50 Giap Hanh Van
		{ 0, 48, 0, 0, 0, 7, 0, 1, 0, 0, 0, 0 }, // 51 Ung Hanh Van
		{ 0, 0, 0, 48, 0, 0, 1, 0, 0, 0, 0, 0 }, // 52 Day chuyen Hanh Van
		{ 0, 0, 0, 0, 14, 0, 0, 0, 2, 0, 0, 0 }, // 53 Nhan Hanh Van
		{ 0, 216, 0, 0, 0, 27, 0, 0, 0, 0, 0, 0 }, // 54 Giap Bat Tu
		{ 0, 84, 0, 0, 0, 13, 0, 2, 0, 0, 0, 0 }, // 55 Ung Bat Tu
		{ 0, 0, 0, 84, 0, 0, 2, 0, 0, 0, 0, 0 }, // 56 Day chuyen Bat Tu
		{ 0, 0, 0, 0, 26, 0, 0, 0, 3, 0, 0, 0 }, // 57 Nhan Bat Tu
		{ 0, 312, 0, 0, 0, 39, 0, 0, 0, 0, 0, 0 }, // 58 Giap Chien Than
		{ 0, 120, 0, 0, 0, 19, 0, 3, 0, 0, 0, 0 }, // 59 Ung Chien Than
		{ 0, 0, 0, 120, 0, 0, 3, 0, 0, 0, 0, 0 }, // 60 Day chuyen Chien Than
		{ 0, 0, 0, 0, 38, 0, 0, 0, 4, 0, 0, 0 }, // 61 Nhan Chien Than
		{ 0, 408, 0, 0, 0, 51, 0, 0, 0, 0, 0, 0 }, // 62 Giap Hai Vuong
		{ 0, 156, 0, 0, 0, 25, 0, 3, 0, 0, 0, 0 }, // 63 Ung Hai Vuong
		{ 0, 0, 0, 156, 0, 0, 3, 0, 0, 0, 0, 0 }, // 64 Day chuyen Hai Vuong
		{ 0, 0, 0, 0, 50, 0, 0, 0, 6, 0, 0, 0 }, // 65 Nhan Hai Vuong
		{ 0, 504, 0, 0, 0, 63, 0, 0, 0, 0, 0, 0 }, // 66 Giap Am Hac
		{ 0, 192, 0, 0, 0, 31, 0, 4, 0, 0, 0, 0 }, // 67 Ung Am Hac
		{ 0, 0, 0, 192, 0, 0, 4, 0, 0, 0, 0, 0 }, // 68 Day chuyen Am Hac
		{ 0, 0, 0, 0, 62, 0, 0, 0, 7, 0, 0, 0 }, // 69 Nhan Am Hac
		{ 0, 600, 0, 0, 0, 75, 0, 0, 0, 0, 0, 0 }, // 70 Giap U Long
		{ 0, 228, 0, 0, 0, 37, 0, 6, 0, 0, 0, 0 }, // 71 Ung U Long
		{ 0, 0, 0, 228, 0, 0, 6, 0, 0, 0, 0, 0 }, // 72 Day chuyen U Long
		{ 0, 0, 0, 0, 74, 0, 0, 0, 8, 0, 0, 0 }, // 73 Nhan U Long
	};

	// type 2 (misc): no rows
	public static final String[][] miscTexts = {};
	public static final short[][] miscAttrs = {};
	public static final short[][] miscStats = {};

	// groups: 0-5 box levels, 6 suit box, 7 unused, 8 gift-exchange materials
	public static final short[][] itemIdsByGroup = {
		{ 0, 4 },
		{ 1, 5 },
		{ 1, 5, 26, 27 },
		{ 2, 6, 28, 29, 30 },
		{ 2, 6, 38 },
		{ 3, 7, 38, 39 },
		{  },
		{  },
		{ 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 },
	};
	public static final short[][] equipIdsByGroup = {
		{ 0, 8, 16, 24, 32, 40, 1, 9, 17, 25, 33, 41 },
		{ 1, 9, 17, 25, 33, 41, 2, 10, 18, 26, 34, 42 },
		{ 2, 10, 18, 26, 34, 42, 3, 11, 19, 27, 35, 43 },
		{ 3, 11, 19, 27, 35, 43, 4, 12, 20, 28, 36, 44 },
		{ 4, 12, 20, 28, 36, 44, 5, 13, 21, 29, 37, 45 },
		{ 5, 13, 21, 29, 37, 45, 6, 14, 22, 30, 38, 46, 7, 15, 23, 31, 39, 47 },
		{ 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73 },
		{  },
		{  },
	};
	public static final short[][] miscIdsByGroup = { {}, {}, {}, {}, {}, {}, {}, {}, {} };

	// skills (id from GameData.classSkills): icon, type (1 active, 2 passive), -, -, -, -, learn cost, -, -, MP cost
	public static final short[][] skillInfo = {
		{ 21, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 0 Cuong Than Thuat
		{ 22, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 1 Thiet Bo Sam
		{ 23, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 2 Nhue Nhan
		{ 24, 1, 0, 0, 0, 0, 1, 0, 0, 8 }, // 3 Tram Kich
		{ 25, 1, 0, 0, 0, 0, 2, 0, 0, 11 }, // 4 Toan Phong Tram
		{ 26, 1, 0, 0, 0, 0, 2, 0, 0, 14 }, // 5 Dot Thich
		{ 27, 1, 0, 0, 0, 0, 2, 0, 0, 17 }, // 6 Kiem Khi
		{ 28, 1, 0, 0, 0, 0, 2, 0, 0, 20 }, // 7 Liet Dia Tram
		{ 29, 1, 0, 0, 0, 0, 3, 0, 0, 23 }, // 8 Phi Long Tram
		{ 30, 1, 0, 0, 0, 0, 3, 0, 0, 26 }, // 9 Loi Dinh Kiem
		{ 31, 1, 0, 0, 0, 0, 3, 0, 0, 29 }, // 10 Van Kiem Quy Tong
		{ 32, 1, 0, 0, 0, 0, 3, 0, 0, 32 }, // 11 Thien Dia Nhat Kiem
		{ 33, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 12 Ben Bi
		{ 34, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 13 Nhanh Nhen
		{ 35, 2, 0, 0, 0, 0, 1, 0, 0, 0 }, // 14 Thien Xa
		{ 36, 1, 0, 0, 0, 0, 1, 0, 0, 8 }, // 15 Ban Lien Thanh
		{ 37, 1, 0, 0, 0, 0, 2, 0, 0, 11 }, // 16 Ban Xuyen Giap
		{ 38, 1, 0, 0, 0, 0, 2, 0, 0, 14 }, // 17 Luu Dan
		{ 39, 1, 0, 0, 0, 0, 2, 0, 0, 17 }, // 18 Ban Tan Xa
		{ 40, 1, 0, 0, 0, 0, 2, 0, 0, 20 }, // 19 Hoa Tien
		{ 41, 1, 0, 0, 0, 0, 3, 0, 0, 23 }, // 20 Ban Tia
		{ 42, 1, 0, 0, 0, 0, 3, 0, 0, 26 }, // 21 Mua Dan
		{ 43, 1, 0, 0, 0, 0, 3, 0, 0, 29 }, // 22 Phao Kich
		{ 44, 1, 0, 0, 0, 0, 3, 0, 0, 32 }, // 23 Loi Dien Phao
	};

	// passive: bonus per stat; active: [4] flat damage, [9] damage %
	public static final short[][] skillStats = {
		{ 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 0 Cuong Than Thuat
		{ 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0 }, // 1 Thiet Bo Sam
		{ 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0 }, // 2 Nhue Nhan
		{ 0, 0, 0, 0, 10, 0, 0, 0, 0, 100, 0, 0 }, // 3 Tram Kich
		{ 0, 0, 0, 0, 18, 0, 0, 0, 0, 115, 0, 0 }, // 4 Toan Phong Tram
		{ 0, 0, 0, 0, 26, 0, 0, 0, 0, 130, 0, 0 }, // 5 Dot Thich
		{ 0, 0, 0, 0, 34, 0, 0, 0, 0, 145, 0, 0 }, // 6 Kiem Khi
		{ 0, 0, 0, 0, 42, 0, 0, 0, 0, 160, 0, 0 }, // 7 Liet Dia Tram
		{ 0, 0, 0, 0, 50, 0, 0, 0, 0, 175, 0, 0 }, // 8 Phi Long Tram
		{ 0, 0, 0, 0, 58, 0, 0, 0, 0, 190, 0, 0 }, // 9 Loi Dinh Kiem
		{ 0, 0, 0, 0, 66, 0, 0, 0, 0, 205, 0, 0 }, // 10 Van Kiem Quy Tong
		{ 0, 0, 0, 0, 74, 0, 0, 0, 0, 220, 0, 0 }, // 11 Thien Dia Nhat Kiem
		{ 0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // 12 Ben Bi
		{ 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0 }, // 13 Nhanh Nhen
		{ 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0 }, // 14 Thien Xa
		{ 0, 0, 0, 0, 10, 0, 0, 0, 0, 100, 0, 0 }, // 15 Ban Lien Thanh
		{ 0, 0, 0, 0, 18, 0, 0, 0, 0, 115, 0, 0 }, // 16 Ban Xuyen Giap
		{ 0, 0, 0, 0, 26, 0, 0, 0, 0, 130, 0, 0 }, // 17 Luu Dan
		{ 0, 0, 0, 0, 34, 0, 0, 0, 0, 145, 0, 0 }, // 18 Ban Tan Xa
		{ 0, 0, 0, 0, 42, 0, 0, 0, 0, 160, 0, 0 }, // 19 Hoa Tien
		{ 0, 0, 0, 0, 50, 0, 0, 0, 0, 175, 0, 0 }, // 20 Ban Tia
		{ 0, 0, 0, 0, 58, 0, 0, 0, 0, 190, 0, 0 }, // 21 Mua Dan
		{ 0, 0, 0, 0, 66, 0, 0, 0, 0, 205, 0, 0 }, // 22 Phao Kich
		{ 0, 0, 0, 0, 74, 0, 0, 0, 0, 220, 0, 0 }, // 23 Loi Dien Phao
	};

	// name, per-level text (M MP cost, N flat damage, K damage %), description
	public static final String[][] skillTexts = {
		{ "C\u01b0\u1eddng Th\u00e2n Thu\u1eadt", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "R\u00e8n luy\u1ec7n th\u00e2n th\u1ec3, t\u0103ng sinh m\u1ec7nh t\u1ed1i \u0111a." }, // 0
		{ "Thi\u1ebft B\u1ed1 Sam", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "Da th\u1ecbt c\u1ee9ng nh\u01b0 s\u1eaft, t\u0103ng ph\u00f2ng ng\u1ef1." }, // 1
		{ "Nhu\u1ec7 Nh\u00e3n", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "M\u1eaft s\u00e1ng nh\u00ecn th\u1ea5u s\u01a1 h\u1edf, t\u0103ng b\u1ea1o k\u00edch." }, // 2
		{ "Tr\u1ea3m K\u00edch", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ch\u00e9m m\u1ed9t nh\u00e1t m\u1ea1nh v\u1ec1 ph\u00eda tr\u01b0\u1edbc." }, // 3
		{ "To\u00e0n Phong Tr\u1ea3m", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Xoay ng\u01b0\u1eddi ch\u00e9m k\u1ebb \u0111\u1ecbch xung quanh." }, // 4
		{ "\u0110\u1ed9t Th\u00edch", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Lao t\u1edbi \u0111\u00e2m xuy\u00ean k\u1ebb \u0111\u1ecbch." }, // 5
		{ "Ki\u1ebfm Kh\u00ed", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ph\u00f3ng ra lu\u1ed3ng ki\u1ebfm kh\u00ed bay xa." }, // 6
		{ "Li\u1ec7t \u0110\u1ecba Tr\u1ea3m", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ch\u00e9m xu\u1ed1ng \u0111\u1ea5t l\u00e0m n\u1ee9t m\u1eb7t \u0111\u1ea5t." }, // 7
		{ "Phi Long Tr\u1ea3m", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Bay l\u00ean ch\u00e9m t\u1eeb tr\u00ean cao." }, // 8
		{ "L\u00f4i \u0110\u00ecnh Ki\u1ebfm", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ki\u1ebfm mang s\u1ea5m s\u00e9t \u0111\u00e1nh k\u1ebb \u0111\u1ecbch." }, // 9
		{ "V\u1ea1n Ki\u1ebfm Quy T\u00f4ng", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "V\u1ea1n thanh ki\u1ebfm c\u00f9ng r\u01a1i xu\u1ed1ng." }, // 10
		{ "Thi\u00ean \u0110\u1ecba Nh\u1ea5t Ki\u1ebfm", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Nh\u1ea5t ki\u1ebfm ch\u1ea5n \u0111\u1ed9ng tr\u1eddi \u0111\u1ea5t." }, // 11
		{ "B\u1ec1n B\u1ec9", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "R\u00e8n luy\u1ec7n s\u1ee9c b\u1ec1n, t\u0103ng sinh m\u1ec7nh t\u1ed1i \u0111a." }, // 12
		{ "Nhanh Nh\u1eb9n", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "Th\u00e2n ph\u00e1p nhanh nh\u1eb9n, t\u0103ng tr\u00e1nh n\u00e9." }, // 13
		{ "Thi\u1ec7n X\u1ea1", "T\u0103ng thu\u1ed9c t\u00ednh v\u0129nh vi\u1ec5n, c\u1ea5p c\u00e0ng cao t\u0103ng c\u00e0ng nhi\u1ec1u", "Ng\u1eafm b\u1eafn ch\u00ednh x\u00e1c, t\u0103ng b\u1ea1o k\u00edch." }, // 14
		{ "B\u1eafn Li\u00ean Thanh", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "B\u1eafn li\u00ean ti\u1ebfp nhi\u1ec1u ph\u00e1t \u0111\u1ea1n." }, // 15
		{ "B\u1eafn Xuy\u00ean Gi\u00e1p", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "\u0110\u1ea1n xuy\u00ean qua gi\u00e1p c\u1ee7a k\u1ebb \u0111\u1ecbch." }, // 16
		{ "L\u1ef1u \u0110\u1ea1n", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "N\u00e9m l\u1ef1u \u0111\u1ea1n n\u1ed5 tung." }, // 17
		{ "B\u1eafn T\u00e1n X\u1ea1", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "B\u1eafn \u0111\u1ea1n t\u1ecfa ra ph\u00eda tr\u01b0\u1edbc." }, // 18
		{ "H\u1ecfa Ti\u1ec5n", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ph\u00f3ng h\u1ecfa ti\u1ec5n bay xa." }, // 19
		{ "B\u1eafn T\u1ec9a", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ng\u1eafm b\u1eafn m\u1ed9t ph\u00e1t ch\u00ed m\u1ea1ng." }, // 20
		{ "M\u01b0a \u0110\u1ea1n", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "\u0110\u1ea1n r\u01a1i nh\u01b0 m\u01b0a xu\u1ed1ng k\u1ebb \u0111\u1ecbch." }, // 21
		{ "Ph\u00e1o K\u00edch", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "G\u1ecdi ph\u00e1o k\u00edch d\u1ed9i xu\u1ed1ng chi\u1ebfn tr\u01b0\u1eddng." }, // 22
		{ "L\u00f4i \u0110i\u1ec7n Ph\u00e1o", "Ti\u00eau hao M th\u1ec3 l\u1ef1c, s\u00e1t th\u01b0\u01a1ng th\u00eam N, t\u0103ng K% c\u00f4ng k\u00edch", "Ph\u00e1o s\u1ea5m s\u00e9t ti\u00eau di\u1ec7t m\u1ecdi th\u1ee9." }, // 23
	};

	// drop pools: consumable rows (normal) and equipment rows (special), by pool index
	public static final short[][] normalPools = {
		{ 0, 4, 8, 9, 10 },
		{ 0, 4, 10, 11, 12 },
		{ 1, 5, 12, 13, 14 },
		{ 1, 5, 14, 15, 16 },
		{ 2, 6, 16, 17, 18 },
		{ 2, 6, 18, 19, 20 },
		{ 3, 7, 20, 21, 22 },
		{ 3, 7, 22, 23, 24 },
		{ 3, 7, 24, 25, 8 },
		{ 3, 7, 8, 9, 10 },
	};
	public static final short[][] specialPools = {
		{ 0, 8, 16, 24, 32, 40 },
		{ 1, 9, 17, 25, 33, 41 },
		{ 2, 10, 18, 26, 34, 42 },
		{ 3, 11, 19, 27, 35, 43 },
		{ 4, 12, 20, 28, 36, 44 },
		{ 5, 13, 21, 29, 37, 45 },
		{ 6, 14, 22, 30, 38, 46 },
		{ 7, 15, 23, 31, 39, 47 },
		{ 50, 51, 52, 53, 54, 55, 56, 57 },
		{ 58, 59, 60, 61, 62, 63, 64, 65 },
	};

	// drop sprite (action of the pickup animation) per consumable row / equipment row
	public static final short[][] normalTable = {
		{ 0 }, // 0 Sinh menh duoc te (nho)
		{ 0 }, // 1 Sinh menh duoc te (trung)
		{ 0 }, // 2 Sinh menh duoc te (lon)
		{ 0 }, // 3 Sinh menh duoc te (sieu)
		{ 1 }, // 4 The luc duoc te (nho)
		{ 1 }, // 5 The luc duoc te (trung)
		{ 1 }, // 6 The luc duoc te (lon)
		{ 1 }, // 7 The luc duoc te (sieu)
		{ 2 }, // 8 Da thu
		{ 2 }, // 9 Nanh soi
		{ 2 }, // 10 Long vu
		{ 2 }, // 11 Vay ran
		{ 2 }, // 12 Xuong cot
		{ 2 }, // 13 Sung trau
		{ 2 }, // 14 Mai rua
		{ 2 }, // 15 Canh doi
		{ 2 }, // 16 Mong vuot
		{ 2 }, // 17 To nhen
		{ 2 }, // 18 Noc doc
		{ 2 }, // 19 Duoi cao
		{ 2 }, // 20 Mat quy
		{ 2 }, // 21 Tinh thach
		{ 2 }, // 22 Hon thach
		{ 2 }, // 23 Long lan
		{ 2 }, // 24 Phuong vu
		{ 2 }, // 25 Ma tinh
		{ 3 }, // 26 Cong kich thach
		{ 4 }, // 27 Phong ngu thach
		{ 5 }, // 28 Bao kich thach
		{ 6 }, // 29 Hoi ti thach
		{ 7 }, // 30 Hanh van thach
		{ 8 }, // 31 De cap bao ruong
		{ 8 }, // 32 Bao ruong tu dang
		{ 8 }, // 33 Bao ruong tam dang
		{ 8 }, // 34 Bao ruong nhi dang
		{ 8 }, // 35 Bao ruong nhat dang
		{ 8 }, // 36 Bao ruong hang nhat
		{ 9 }, // 37 Sao Trang Bao Ruong
		{ 10 }, // 38 Bao Ruong Chi Thach
		{ 11 }, // 39 Tinh Hoa Chi Thach
		{ 14 }, // 40 Sinh menh dan
		{ 14 }, // 41 The luc dan
		{ 14 }, // 42 Luc dan
		{ 14 }, // 43 Thu dan
		{ 14 }, // 44 Bao kich dan
		{ 14 }, // 45 Hanh van dan
		{ 12 }, // 46 Trung sung vat
		{ 13 }, // 47 Thuc an sung vat
	};
	public static final short[][] specialTable = {
		{ 15 }, // 0 Moc kiem
		{ 15 }, // 1 Thiet kiem
		{ 15 }, // 2 Thanh dong kiem
		{ 15 }, // 3 Tinh cuong kiem
		{ 15 }, // 4 Han bang kiem
		{ 15 }, // 5 Liet hoa kiem
		{ 15 }, // 6 Long tuyen kiem
		{ 15 }, // 7 Hien vien kiem
		{ 16 }, // 8 Sung kip
		{ 16 }, // 9 Sung luc
		{ 16 }, // 10 Sung san
		{ 16 }, // 11 Sung truong
		{ 16 }, // 12 Sung bang
		{ 16 }, // 13 Sung lua
		{ 16 }, // 14 Sung rong
		{ 16 }, // 15 Sung than
		{ 17 }, // 16 Ao vai
		{ 17 }, // 17 Ao da
		{ 17 }, // 18 Giap dong
		{ 17 }, // 19 Giap sat
		{ 17 }, // 20 Giap bac
		{ 17 }, // 21 Giap vang
		{ 17 }, // 22 Giap rong
		{ 17 }, // 23 Giap than
		{ 18 }, // 24 Giay vai
		{ 18 }, // 25 Giay da
		{ 18 }, // 26 Ung dong
		{ 18 }, // 27 Ung sat
		{ 18 }, // 28 Ung bac
		{ 18 }, // 29 Ung vang
		{ 18 }, // 30 Ung rong
		{ 18 }, // 31 Ung than
		{ 19 }, // 32 Day chuyen go
		{ 19 }, // 33 Day chuyen dong
		{ 19 }, // 34 Day chuyen bac
		{ 19 }, // 35 Day chuyen vang
		{ 19 }, // 36 Day chuyen ngoc
		{ 19 }, // 37 Day chuyen pha le
		{ 19 }, // 38 Day chuyen rong
		{ 19 }, // 39 Day chuyen than
		{ 20 }, // 40 Nhan go
		{ 20 }, // 41 Nhan dong
		{ 20 }, // 42 Nhan bac
		{ 20 }, // 43 Nhan vang
		{ 20 }, // 44 Nhan ngoc
		{ 20 }, // 45 Nhan pha le
		{ 20 }, // 46 Nhan rong
		{ 20 }, // 47 Nhan than
		{ 15 }, // 48 Than kiem
		{ 16 }, // 49 Sung thien loi
		{ 17 }, // 50 Giap Hanh Van
		{ 18 }, // 51 Ung Hanh Van
		{ 19 }, // 52 Day chuyen Hanh Van
		{ 20 }, // 53 Nhan Hanh Van
		{ 17 }, // 54 Giap Bat Tu
		{ 18 }, // 55 Ung Bat Tu
		{ 19 }, // 56 Day chuyen Bat Tu
		{ 20 }, // 57 Nhan Bat Tu
		{ 17 }, // 58 Giap Chien Than
		{ 18 }, // 59 Ung Chien Than
		{ 19 }, // 60 Day chuyen Chien Than
		{ 20 }, // 61 Nhan Chien Than
		{ 17 }, // 62 Giap Hai Vuong
		{ 18 }, // 63 Ung Hai Vuong
		{ 19 }, // 64 Day chuyen Hai Vuong
		{ 20 }, // 65 Nhan Hai Vuong
		{ 17 }, // 66 Giap Am Hac
		{ 18 }, // 67 Ung Am Hac
		{ 19 }, // 68 Day chuyen Am Hac
		{ 20 }, // 69 Nhan Am Hac
		{ 17 }, // 70 Giap U Long
		{ 18 }, // 71 Ung U Long
		{ 19 }, // 72 Day chuyen U Long
		{ 20 }, // 73 Nhan U Long
	};

	// monster stat curves [type][stat][cubic, square, linear, constant] (/100); types 15-19 are bosses
	public static final short[][][] statTable = {
		{ // 0
			{ 0, 0, 0, 0 },
			{ 0, 30, 2000, 6000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 5, 400, 2000 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 10, 400, 1000 },
		},
		{ // 1
			{ 0, 0, 0, 0 },
			{ 0, 33, 2200, 6600 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 5, 420, 2100 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 11, 440, 1100 },
		},
		{ // 2
			{ 0, 0, 0, 0 },
			{ 0, 36, 2400, 7200 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 5, 440, 2200 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 12, 480, 1200 },
		},
		{ // 3
			{ 0, 0, 0, 0 },
			{ 0, 39, 2600, 7800 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 5, 460, 2300 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 13, 520, 1300 },
		},
		{ // 4
			{ 0, 0, 0, 0 },
			{ 0, 42, 2800, 8400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 6, 480, 2400 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 14, 560, 1400 },
		},
		{ // 5
			{ 0, 0, 0, 0 },
			{ 0, 45, 3000, 9000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 6, 500, 2500 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 15, 600, 1500 },
		},
		{ // 6
			{ 0, 0, 0, 0 },
			{ 0, 48, 3200, 9600 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 6, 520, 2600 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 16, 640, 1600 },
		},
		{ // 7
			{ 0, 0, 0, 0 },
			{ 0, 51, 3400, 10200 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 6, 540, 2700 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 17, 680, 1700 },
		},
		{ // 8
			{ 0, 0, 0, 0 },
			{ 0, 54, 3600, 10800 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 7, 560, 2800 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 18, 720, 1800 },
		},
		{ // 9
			{ 0, 0, 0, 0 },
			{ 0, 57, 3800, 11400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 7, 580, 2900 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 1, 19, 760, 1900 },
		},
		{ // 10
			{ 0, 0, 0, 0 },
			{ 0, 60, 4000, 12000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 7, 600, 3000 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 2, 20, 800, 2000 },
		},
		{ // 11
			{ 0, 0, 0, 0 },
			{ 0, 63, 4200, 12600 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 7, 620, 3100 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 2, 21, 840, 2100 },
		},
		{ // 12
			{ 0, 0, 0, 0 },
			{ 0, 66, 4400, 13200 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 8, 640, 3200 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 2, 22, 880, 2200 },
		},
		{ // 13
			{ 0, 0, 0, 0 },
			{ 0, 69, 4600, 13800 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 8, 660, 3300 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 2, 23, 920, 2300 },
		},
		{ // 14
			{ 0, 0, 0, 0 },
			{ 0, 72, 4800, 14400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 100, 5000 },
			{ 0, 8, 680, 3400 },
			{ 0, 0, 80, 4500 },
			{ 0, 0, 5, 300 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 2, 24, 960, 2400 },
		},
		{ // 15 boss
			{ 0, 0, 0, 0 },
			{ 0, 200, 15000, 30000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 200, 10000 },
			{ 0, 7, 600, 3000 },
			{ 0, 0, 80, 5500 },
			{ 0, 0, 5, 1000 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 5, 50, 2000, 5000 },
		},
		{ // 16 boss
			{ 0, 0, 0, 0 },
			{ 0, 200, 15000, 30000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 200, 10000 },
			{ 0, 8, 640, 3200 },
			{ 0, 0, 80, 5500 },
			{ 0, 0, 5, 1000 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 5, 50, 2000, 5000 },
		},
		{ // 17 boss
			{ 0, 0, 0, 0 },
			{ 0, 200, 15000, 30000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 200, 10000 },
			{ 0, 8, 680, 3400 },
			{ 0, 0, 80, 5500 },
			{ 0, 0, 5, 1000 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 5, 50, 2000, 5000 },
		},
		{ // 18 boss
			{ 0, 0, 0, 0 },
			{ 0, 200, 15000, 30000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 200, 10000 },
			{ 0, 9, 720, 3600 },
			{ 0, 0, 80, 5500 },
			{ 0, 0, 5, 1000 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 5, 50, 2000, 5000 },
		},
		{ // 19 boss
			{ 0, 0, 0, 0 },
			{ 0, 200, 15000, 30000 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 200, 10000 },
			{ 0, 9, 760, 3800 },
			{ 0, 0, 80, 5500 },
			{ 0, 0, 5, 1000 },
			{ 0, 0, 0, 400 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 5, 50, 2000, 5000 },
		},
	};

	// shops by GameConfig.ownerId: consumable rows, equipment rows, price scale in tenths
	public static final short[][] shopConsumables = {
		{ 0, 4 },
		{ 0, 1, 4, 5 },
		{ 0, 1, 4, 5 },
		{ 1, 2, 5, 6 },
		{ 1, 2, 5, 6 },
		{ 2, 3, 6, 7 },
		{ 2, 3, 6, 7 },
		{ 0, 1, 2, 3, 4, 5, 6, 7, 40, 41, 42, 43, 44, 45 },
		{ 26, 27, 28, 29, 30, 38, 39, 47 },
	};
	public static final short[][] shopGear = {
		{ 0, 8, 16, 24, 32, 40, 1, 9, 17, 25, 33, 41 },
		{ 1, 9, 17, 25, 33, 41, 2, 10, 18, 26, 34, 42 },
		{ 2, 10, 18, 26, 34, 42, 3, 11, 19, 27, 35, 43 },
		{ 3, 11, 19, 27, 35, 43, 4, 12, 20, 28, 36, 44 },
		{ 4, 12, 20, 28, 36, 44, 5, 13, 21, 29, 37, 45 },
		{ 5, 13, 21, 29, 37, 45, 6, 14, 22, 30, 38, 46 },
		{ 6, 14, 22, 30, 38, 46, 7, 15, 23, 31, 39, 47 },
		{ 7, 15, 23, 31, 39, 47, 48, 49 },
		{ 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73 },
	};
	public static final short[][] shopParams = {
		{ 10 },
		{ 10 },
		{ 10 },
		{ 10 },
		{ 10 },
		{ 10 },
		{ 10 },
		{ 10 },
		{ 15 },
	};
}
