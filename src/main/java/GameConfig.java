/*
 * Runs the game's in-menu screens as a set of numbered frames: updateFrame and paintFrame pass
 * each tick to the input handler and renderer of currentFrame, and setFrame switches frames by
 * running exitFrame on the old id and enterFrame on the new one, so each frame loads and drops its
 * own images and lists. All state is held in static fields shared by the update and paint halves,
 * and several renderers write fields that the next update reads (selectedBagGear, giftPick,
 * rolledGear, rollTicks, pageCount, selectedCompanion), so input handling relies on a paint pass
 * having run in between. Pop-up text goes through hasMessage and message, and isBlockingDialog
 * holds back a screen's keys until that text is dismissed. The frames cover the stats, bag, skill,
 * companion and system panels, the shop and storage lists, paid packs, save slots, class choice,
 * stage entry, quests, suits, revive and an end-of-stage bonus.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field and method is static, so all screens share one copy of this state; the constructor
 * only enters frame 1.
 */
public final class GameConfig {

    /**
     * The frame that was active before the last setFrame; setFrame hands it to exitFrame only when
     * it differs from the new frame.
     */
    public static int previousFrame;
    public static byte menuState; // 菜单状态
    /**
     * Highlighted save slot, 0 to 2; updateSaveFrame copies it into SaveSlots.current as a 1-based
     * number, so slot index 2 becomes record number 3.
     */
    private static byte saveSlotIndex;
    /**
     * In updateSaveFrame, 0 selects the branch that starts a new game on an empty slot and allows
     * deleting a slot with key code 16; any other value loads an existing slot instead.
     */
    public static byte saveMode;
    public static int difficulty; // 难度 0:普通 1:怪物属性+50% 2:+100%
    /**
     * This class only clears it, when the stage-entry screen is cancelled.
     */
    public static boolean pendingStart = false;
    public static int focusedItem = -1;
    public static int lastPage = -1;
    public static int lastSelected = -1;
    /**
     * Gate whose attrs[15] picks the stage name on the stage-entry screen and which
     * Game.enterStage receives on confirm; its busy flag is released when that screen is
     * cancelled, so it must be set while frame 34 is shown.
     */
    public static Player travelGate = null;
    /**
     * Filled only while frame 34 is active (enterFrame loads it, exitFrame nulls it); its 30
     * entries are indexed directly by the gate's stage number.
     */
    private static String[] stageNames;
    /**
     * Wraps over three rows, 0 to 2, so stepping back from 0 lands on 2.
     */
    public static byte menuCursor = 0;// 菜单光标
    /**
     * Also indexes Game.classSprites for the preview and becomes Game.heroType on confirm.
     */
    public static short toggleIndex = 0; // 0:剑客 1:枪斗士
    /**
     * False until the class-choice intro transition reports that it has finished;
     * initAnimationBank clears it, so each visit to frame 32 replays the transition before the
     * panel appears.
     */
    private static boolean transitionDone = false;
    /**
     * One arrow image shared by the paid-pack frame (29) and the revive frame (31): each loads it
     * on entry and nulls it on exit, so leaving either frame drops the image for both.
     */
    public static Image arrowImage;
    /**
     * Row of the paid-pack list, 0 to 8, one per entry of shopItemIds; both ends wrap.
     */
    private static int shopCursor = 0;
    /**
     * Index into Loader.giftThresholds and Loader.giftClaimed of the value-added pack being shown;
     * it moves to the first unclaimed pack when the pack page opens and after each claim.
     */
    private static int giftIndex;
    /**
     * Values 1 and 2 show a redirect prompt whose confirm key has no effect; back returns to the
     * list.
     */
    public static byte pageState = 0; // 页面状态 0:商店界面 3:增值礼包
    /**
     * Purchase ids shown in the paid-pack list, one per row; -1 marks the row that opens the
     * value-added pack page, and 9 opens the suit frame instead of calling Loader.buy.
     */
    public static byte[] shopItemIds = new byte[]{9, 2, 3, 4, 5, 1, 8, 13, -1};
    /**
     * Paint counter for the flashing pack label; as a byte it would wrap negative after 127, so it
     * is reset to 0 on reaching 127.
     */
    public static byte blinkFrame = 0;
    public static String dialogText = null;
    /**
     * True while the delete-slot confirmation is open; confirm then deletes and back cancels.
     */
    public static boolean confirmDelete;
    public static byte subMenu; // 0: 伙伴信息 1: 伙伴切换
    /**
     * Purchase prompts raised by the companion screen when the chosen companion is not owned;
     * while either is true updatePetFrame handles only confirm and back.
     */
    private static boolean pendingVipBuy = false;
    private static boolean pendingCashBuy = false;
    /**
     * Talent text per companion: row 0 for companions whose stats[14] is not 3, row 1 for
     * stats[14] equal to 3, each with ten entries indexed by the companion level stats[0] minus 1,
     * so that level must stay within 1 to 10.
     */
    public static String[][] descriptions = {{"天赋1级：获得经验增加10% &体力恢复3/秒 连击倍数*2", "天赋2级：获得经验增加20%  体力恢复6/秒  连击倍数*2", "天赋3级：获得经验增加30%  体力恢复9/秒  连击倍数*2", "天赋4级：获得经验增加40%  体力恢复12/秒 连击倍数*2", "天赋5级：获得经验增加50%  体力恢复15/秒 连击倍数*2", "天赋6级：获得经验增加60%  体力恢复18/秒 连击倍数*3", "天赋7级：获得经验增加70%  体力恢复21/秒 连击倍数*3", "天赋8级：获得经验增加80%  体力恢复24/秒 连击倍数*3", "天赋9级：获得经验增加90%  体力恢复27/秒 连击倍数*3", "天赋10级：获得经验增加100%  体力恢复30/秒  连击倍数*3",},
        {"天赋1级：获得金钱增加20% 幸运值增加1 生命恢复1%/秒", "天赋2级：获得金钱增加30% 幸运值增加2 生命恢复2%/秒", "天赋3级：获得金钱增加40% 幸运值增加3 生命恢复3%/秒", "天赋4级：获得金钱增加50% 幸运值增加4 生命恢复4%/秒", "天赋5级：获得金钱增加60% 幸运值增加5 生命恢复5%/秒", "天赋6级：获得金钱增加70% 幸运值增加6 生命恢复6%/秒", "天赋7级：获得金钱增加80% 幸运值增加7 生命恢复7%/秒", "天赋8级：获得金钱增加90% 幸运值增加8 生命恢复8%/秒", "天赋9级：获得金钱增加100% 幸运值增加9 生命恢复9%/秒", "天赋10级：获得金钱增加110% 幸运值增加10 生命恢复10%/秒",}};
    /**
     * Companion shown on the companion screen; paintPetFrame fills it with the first entry of
     * Companion.all when it is null, and leaving frame 6 clears it.
     */
    public static Companion selectedCompanion = null;
    /**
     * Step of the shop list: 0 category tabs, 1 item grid, 2 quantity or confirm dialog, 3 text
     * dialog that goes back to returnState when dismissed.
     */
    public static byte shopState;
    private static String confirmText;
    /**
     * When true, leaving the shop list keeps its mode, tab and paging; updateItemFrame sets it
     * false at the start of every update.
     */
    private static boolean skipRefresh;
    private static byte returnState;
    /**
     * Also indexes actionLabels, and buildItemList reads it to choose which collections fill
     * listIds.
     */
    public static byte listMode; // 列表模式 0:买入 1:卖出 2:存入 3:取出
    private static final String[] actionLabels = {"买入", "卖出", "存入", "取出"};
    /**
     * Tab of the shop list: 0 lists consumables, 1 to 5 list gear groups; stepping wraps over all
     * six.
     */
    public static int categoryTab;
    /**
     * Counts cells across all pages, so selectedItem % 24 is the highlighted cell on the current
     * page; -1 while the cursor sits on the tabs.
     */
    public static int selectedItem = -1; // 选中行编号
    /**
     * Built lazily by updateItemFrame from the current cell and set back to null whenever the
     * cursor moves, so the next update rebuilds it for the new cell.
     */
    public static Gear selectedGear = null; // 选中的装备
    private static short quantity; // 物品数量
    /**
     * Row 0 holds consumable ids or keys, rows 1 to 5 hold gear grouped by
     * Balance.equipAttrs[id][3]; buildItemList rebuilds it after every transaction.
     */
    private static short[][] listIds = new short[6][]; // 物品列表ID数组
    /**
     * Shop owner index into Balance.shopConsumables, shopGear and shopParams; owner 8 also has the
     * item name drawn under the price.
     */
    public static byte ownerId;
    /**
     * Set to Balance.shopParams[ownerId][0] times 10, so a table value of 12 gives 120 and a
     * 200-gold item then costs 200 × 120 / 100 = 240.
     */
    public static short priceScale; // 价格比例(百分比)
    /**
     * Row on the shop tab screen, 0 or 1, wrapping at both ends; on confirm it becomes listMode,
     * plus 2 in consignment mode.
     */
    private static byte menuRow;
    public static byte subMode; // 子页卡 0:商店 1:寄卖
    /**
     * First equipment id of each suit; a suit's four pieces use that id plus 0 to 3, and the last
     * entry is a box that is bought whole rather than previewed.
     */
    public static byte[] suitSlots;
    private static String[] suitNames;
    /**
     * Suit highlighted in the suit list, 0 to suitSlots.length - 1, clamped without wrapping.
     */
    public static byte suitCursor = 0;
    private static Image suitSheet; // 套装图片
    /**
     * Player look saved the first time the suit list opens; parts 2 and 3 are restored from it on
     * leaving, then it is nulled so the next visit saves a fresh copy.
     */
    private static short[] savedLook;
    /**
     * Piece within the previewed suit, 0 to 3.
     */
    private static byte suitPiece;
    /**
     * Gear built for the piece preview; set to null whenever the piece changes so paintSuitFrame
     * rebuilds it.
     */
    private static Gear previewGear;
    /**
     * Step of the bonus screen: 0 intro transition, 1 timed result reveal, 3 choice transition, 4
     * gold-or-item choice, 5 result display.
     */
    private static byte bonusState;
    /**
     * Set once the result reveal has drawn its last line; confirm is ignored in step 1 until then.
     */
    private static boolean bonusReady = false;
    /**
     * Paint counter for the staggered reveal; a new result line appears every 10 paints.
     */
    public static short bonusTicks;
    /**
     * 0 takes bonusGold, 1 takes the item or gear; the two choices toggle.
     */
    private static byte bonusChoice;
    private static Gear rewardGear = null;
    /**
     * Values shown and granted by the bonus screen; leaving frame 18 zeroes them, and -1 in
     * bonusItemId or bonusGearId marks that reward as absent.
     */
    public static short bonusLevel;
    public static short bonusItemId;
    public static short bonusGearId;
    public static short bonusGold;
    /**
     * Copy of Game.player.stats taken by initStatsPanel; the stats panel colours each shown value
     * by its difference from this copy.
     */
    public static short baseStats[]; // 基础属性
    /**
     * Attribute row under the cursor on the stats panel, 0 to 3; -1 while the cursor is on the
     * panel tab.
     */
    public static int upgradeRow = -1;
    public static Image dotImage = null;
    /**
     * Two-short animation counter handed to sprite draws and advances; screens that change which
     * sprite is shown zero it so the new sprite starts from its first frame.
     */
    public static short[] animCounter = new short[2];
    /**
     * Bag focus: 0 on the panel tab, 1 inside the bag.
     */
    public static byte mainState;
    /**
     * Bag step: 0 section tabs, 1 item grid, 2 action menu for the chosen item.
     */
    public static byte subStep;
    /**
     * Action inside the bag's action menu: 0 choosing, 1 use prompt, 2 details, 3 box opening, 4
     * discard prompt, 5 hand-off to the unequip preview.
     */
    public static byte actionState;
    /**
     * Equipment slot (0 to 5) to highlight, taken from getSlotForGear and drawn as element 6 plus
     * the slot; -1 for none.
     */
    public static int pendingIndex = -1;
    /**
     * Bag section tab, 0 to 3 wrapping, -1 before the bag is entered; tab 1 lists equipment
     * followed by section 4.
     */
    public static int tabIndex = -1;
    /**
     * Bag grid cell under the cursor, counted across pages with 7 cells a row and 14 a page; -1
     * when the grid is not focused.
     */
    public static int listCursor = -1;
    public static int actionCursor = -1;
    /**
     * Item under the bag cursor; paintBagFrame assigns it while drawing the matching cell, so it
     * follows the cursor only after a paint.
     */
    public static Gear selectedBagGear;
    /**
     * During an equip preview, the gear worn before; during an unequip preview, the gear being
     * taken off.
     */
    public static Gear pendingGear;
    /**
     * Candidate shown while a box is opening; paintBagFrame re-rolls it each paint until the bar
     * fills, and the last roll is what the player receives.
     */
    private static Gear rolledGear;
    /**
     * Paints spent opening a box; the reward can be taken only when it equals the progress-bar
     * width.
     */
    private static int rollTicks;
    /**
     * Bag sections as numeric keys, built by buildBagLists: 0 bag items with getRarity() 0, 1
     * every equipment key, 2 getRarity() 4, 3 getRarity() 1, 4 getRarity() 2.
     */
    private static int[][] sectionIds = new int[5][];
    /**
     * Paging shared by the shop list (24 cells a page) and the bag (14 a page); each renderer
     * recomputes pageCount from its own list before the update uses it.
     */
    private static int pageCount;
    private static int pageIndex;
    /**
     * Purchase prompts raised from the bag: equip level too low, box stones short, and the stone
     * offer; updateBagFrame handles needUpgrade and needGems before any other bag input.
     */
    public static boolean needUpgrade = false;
    public static boolean needGems = false;
    public static boolean needStones = false;
    public static boolean stoneMode = false;
    /**
     * Set when an essence stone was spent, so the next box reward gets Gear.applyBonus and then
     * the flag is cleared.
     */
    public static boolean rerollFlag = false;
    /**
     * True while the stats panel shows an equip preview started from the bag; back there reverts
     * it and confirm keeps it.
     */
    public static boolean confirmPending = false;
    /**
     * True while the stats panel shows an unequip preview started from the bag.
     */
    public static boolean unequipMode = false;
    /**
     * Set when a bag purchase prompt is confirmed, so buildBagLists keeps mainState and
     * resetBagFrame keeps the cursor while the purchase flow runs.
     */
    public static boolean resetPending = false;
    /**
     * This class only sets it, before each Loader.buy call made from the companion and bag
     * screens.
     */
    public static boolean purchased = false;
    public static Image lvImage = null;
    public static Image numberImage = null;
    /**
     * Skill panel focus: 0 on the panel tab, 1 on the skill grid, 2 in the learn prompt.
     */
    public static byte skillState;
    /**
     * 0 while moving over the grid, 1 while a skill's submenu is open.
     */
    public static byte skillSub;
    /**
     * Submenu view: 0 option list, 1 description, 2 hotkey picker, 3 reset prompt, 4 purchase
     * prompt.
     */
    public static byte skillDetail;
    /**
     * Skill under the cursor, 0 to 11 on a grid three columns wide; -1 while on the tab.
     */
    private static byte skillCursor = -1;
    /**
     * Submenu option 0 to 2: describe, level up, set hotkey.
     */
    private static byte skillSlot = -1;
    /**
     * Hotkey being chosen, 0 to 5, clamped at both ends.
     */
    private static byte skillKey = -1;
    /**
     * When true, renderers draw message through UiRenderer.showMessage and isBlockingDialog holds
     * input until it is dismissed.
     */
    public static boolean hasMessage;
    public static String message = "";
    /**
     * System panel focus: 0 on the tab, 1 in the option list.
     */
    public static byte optionState;
    /**
     * Open dialog over the option list: 0 none, 1 music prompt, 2 return to main menu, 3
     * achievements, 4 play record, 5 auto-potion prompt.
     */
    public static byte optionSub;
    /**
     * Index into optionElements, -1 while on the tab.
     */
    private static byte optionCursor = -1;
    /**
     * Template-7 element for each option position; updateSystemFrame skips negative entries when
     * moving, and positions 3 and 4 can also be swapped sideways.
     */
    private static byte[] optionElements = {8, 9, 10, 11, 12, 13};
    /**
     * Tasks in display order: in progress, then not accepted, then completed, shown 8 a page.
     */
    private static Vector guideVector = null;
    /**
     * Index of the last guide page, so the pager shows guidePageCount + 1 pages.
     */
    private static byte guidePageCount = 0;
    private static byte guidePage = 0;
    /**
     * Row within the current guide page, 0 to 7.
     */
    private static byte guideRow = 0;
    /**
     * Absolute list position of the tracked task, marked with an arrow; -1 until one is found or
     * chosen.
     */
    private static byte guideSel = -1;
    private static byte guideMode = 0; // 0: 列表界面 1: 详情
    /**
     * Exchange goods from Gear.listByType(8); paintGiftShop reads entries up to prices.length - 1,
     * so the list must hold at least that many.
     */
    public static Gear rewardGears[];
    private static String msgRewardOk = "兑换成功!";
    private static String msgRewardFail = "素材不够兑换失败!";
    /**
     * Gold paid for each exchange of ten units, one per entry of rewardGears; its length of 18
     * bounds the scrolling.
     */
    private static final short[] prices = {300, 350, 400, 350, 300, 600, 300, 600, 800, 500, 500, 350, 600, 400, 600, 800, 1000, 1000};
    /**
     * Highlighted row inside the visible window; shared by the exchange screen and the achievement
     * list.
     */
    private static int scrollRow = 0; // 滚动行
    /**
     * First entry shown in the window; the selected entry is scrollOffset + scrollRow.
     */
    private static int scrollOffset = 0;
    private static int visibleRows = 8;
    /**
     * Bag key of the highlighted exchange material, refreshed by paintGiftShop and read by
     * updateGiftShop on confirm.
     */
    private static int giftPick;
    /**
     * Rows visible in the achievement list, over 30 achievements.
     */
    private static int visibleAchievementRows = 3;
    /**
     * Five hotkey slots, -1 meaning free.
     */
    public static byte[] hotkeys = {-1, -1, -1, -1, -1};
    /**
     * Text built for the play-record dialog and reused as scratch while drawing achievements.
     */
    private static String text;
    /**
     * Revive choice: 0 revive in place, 1 return to town.
     */
    private static byte revivePage = 0;
    /**
     * Frame ids setFrame recognises; any other id is logged but still entered.
     */
    private static int[] frameIds = {0, 1, 2, 4, 6, 5, 7, 23, 15, 18, 26, 17, 25, 28, 27, 32, 34, 29, 35, 36, 31, 33};
    public static int currentFrame = 1;

    /**
     * Enters frame 1 without an exit hook; currentFrame already starts at 1.
     */
    public GameConfig() {
        enterFrame(1);
    }

    /**
     * Per-frame setup that setFrame runs on every switch, including re-entry into the same frame,
     * so setFrame(2) from the bag rebuilds its lists; ids with no setup do nothing.
     */
    private static void enterFrame(int id) {
        switch (id) {
            case 0:
                initBoardStates();
                break;

            case 1:
                initStatsPanel();
                break;

            case 2:
                buildBagLists();
                break;

            case 4:
                loadSkillImages();
                break;

            case 5:
                break;

            case 6:
                resetMenuSub();
                break;

            case 7:
                resetSystemFrame();
                break;

            case 15:
                buildItemList();
                break;

            case 17:
                loadGiftGears();
                break;

            case 18:
                resetBonus();
                break;

            case 23:
                resetShopMode();
                break;

            case 26:
                resetSaveSlots();
                break;

            case 29:
                loadShopArrow();
                break;

            case 30:
                break;

            case 31:
                loadRevive();
                break;

            case 32:
                initAnimationBank();
                break;

            case 33:
                buildGuideList();
                break;

            case 34:
                loadStageNames();
                break;

            case 35:
                resetSuitIndex();
                break;

            case 36:
                enterSuitFrame();
                break;

            default:
                break;
        }
    }

    /**
     * Per-frame teardown that setFrame runs only when the frame actually changes, and leaveFrame
     * runs on the current frame; ids 0, 5, 7, 30, 32 and 36 need none.
     */
    private static void exitFrame(int id) {
        switch (id) {
            case 0:
                break;

            case 1:
                resetStatsPanel();
                break;

            case 2:
                resetBagFrame();
                break;

            case 4:
                unloadSkillImages();
                break;

            case 5:
                break;

            case 6:
                resetPetMenu();
                break;

            case 7:
                break;

            case 15:
                resetItemList();
                break;

            case 17:
                clearGiftGears();
                break;

            case 18:
                resetBonusAll();
                break;

            case 23:
                resetShopAll();
                break;

            case 26:
                resetOffsets();
                break;

            case 29:
                unloadShopArrow();
                break;

            case 30:
                break;

            case 31:
                unloadRevive();
                break;

            case 32:
                break;

            case 33:
                clearGuideList();
                break;

            case 34:
                clearStageNames();
                break;

            case 35:
                clearPreviewGear();
                break;

            case 36:
                break;

            default:
                break;
        }
    }

    /**
     * Indexed directly by the gate's attrs[15], so that value must be 0 to 29; the first two
     * entries are placeholders.
     */
    public final static void loadStageNames() {
        stageNames = new String[]{"", "", "南港平原", "达兰斯废桥", "达兰斯森林", "Rừng ngã ba", "达兰斯遗迹", "Rừng hang", "达兰斯平原", "达兰斯湖畔",
            "祭坛通路", "达兰斯祭坛", "罗兰平原", "罗兰湖畔", "罗兰高地", "罗兰森林", "罗兰遗迹", "罗兰流域", "北方高地", "罗兰矿洞", "废弃矿坑", "神隐之森", "神隐之地",
            "百花密林", "罗兰工房", "工房港口", "艾尔港口", "艾尔外域", "艾尔庭院", "艾尔皇城"};
    }

    public final static void clearStageNames() {
        stageNames = null;
    }

    public final static void updateStartMenu() {
        // 返回
        if (Input.isPressed(131072)) {
            // Clearing input stops the same key press from also acting on the state being returned
            // to.
            Input.clear();
            menuCursor = 0;
            pendingStart = false;
            // Releasing the gate lets it be used again after the player backs out.
            travelGate.busy = false;
            Game.setState((byte) 4);
        }
        // 确定
        if (Input.isPressed(327680)) {
            Input.clear();
            // The title is taken before the state changes; the screen goes back to whatever state
            // opened it and only then enters the stage.
            Game.stageTitle = stageNames[travelGate.attrs[15]];
            Game.setState(Game.lastState);
            Game.enterStage(travelGate);
        }

        // Key codes 1 and 4 step back and 2 and 8 step forward over three rows, wrapping at both
        // ends.
        if (Input.isPressed(4) || Input.isPressed(1)) {
            GameConfig.menuCursor--;
            if (GameConfig.menuCursor < 0) {
                GameConfig.menuCursor = 2;
            }
        }

        if (Input.isPressed(8) || Input.isPressed(2)) {
            GameConfig.menuCursor++;
            if (GameConfig.menuCursor > 2) {
                GameConfig.menuCursor = 0;
            }
        }
    }

    /**
     * Draws template 34, the stage name and a highlight on element 3 + menuCursor.
     */
    public final static void paintStartMenu(Graphics g) {
        paintFrameTemplate(g, 34);
        FrameLayout.drawText(g, stageNames[travelGate.attrs[15]], 34, 2, 17, 0xFFFFFF, 0, -1);
        FrameLayout.drawHighlight(g, 34, 3 + menuCursor);
        FrameLayout.drawElement(g, 34, 3);
    }

    /**
     * Loads the two class sprite sets into Game.classSprites, initialises the animation model on
     * that data, and re-arms the intro transition for frame 32.
     */
    public final static void initAnimationBank() {
        Game.loadAnimations("animation.bin", new int[]{0, 1}, Game.classSprites, Game.spriteData);
        AnimModel.init(Game.spriteData);
        transitionDone = false;
    }

    /**
     * Picks one of the two classes: codes 4 and 8 toggle toggleIndex, confirm stores it in
     * Game.heroType and moves to state 15, back returns to state 2 with MenuScreen.state 1.
     */
    public final static void updateToggleFrame() {
        // 返回
        if (Input.isPressed(131072)) {
            Input.clear();
            MenuScreen.state = 1;
            Game.setState((byte) 2);
        }
        // 确定
        if (Input.isPressed(327680)) {
            Game.heroType = toggleIndex;
            Game.setState((byte) 15);
        }

        if (Input.isPressed(8) || Input.isPressed(4)) {
            if (toggleIndex == 0) {
                toggleIndex = 1;
            } else {
                toggleIndex = 0;
            }
            // Zeroing the counter restarts the preview animation for the newly shown class.
            animCounter[0] = 0;
            animCounter[1] = 0;
        }
    }

    /**
     * Plays the intro transition until it reports completion, then draws the class panel, the
     * class sprite and the class name and text for toggleIndex.
     */
    public final static void paintToggleFrame(Graphics g) {
        // 职业选择面板
        if (!transitionDone) {
            if (UiRenderer.playTransition(g, 32, 0, 0, 0, 11)) {
                transitionDone = true;
            }
        } else {
            paintFrameTemplate(g, 32);
            short[] coords = FrameLayout.getScreenRect(32, 2);
            AnimModel sprite = Game.classSprites[toggleIndex];
            // The sprite is anchored 55 pixels left of the right edge of element 2 and 2 pixels
            // below its bottom.
            sprite.draw(g, 33, animCounter,
                    coords[0] + coords[2] - 55,
                    coords[1] + coords[3] + 2,
                    false);
            int textColor = 0xFFFFFF;
            if (toggleIndex == 0) {
                FrameLayout.drawText(g, "剑客", 32, 3, 17, textColor, 0, -1);
                FrameLayout.drawText(g, "初级向近战职业,操纵多把利刃瞬间撕裂敌人,拥有瞬闪等攻守兼备的技能,即使落于敌人包围之中也有人游刃有余", 32, 4, 17, textColor, -1, 0);
            } else {
                FrameLayout.drawText(g, "枪斗士", 32, 3, 17, textColor, 0, -1);
                FrameLayout.drawText(g, "中高级向远程职业,以枪械作为主要武器进行远程战,虽然也有近距离的脚踢技能,但远距离进攻为他们选择的主要方式,善于设置陷阱召唤等技能", 32, 4, 17, textColor, -1, 0);
            }
        }
    }

    /**
     * Loaded on entry to frame 29; the revive frame loads the same image into the same field.
     */
    public final static void loadShopArrow() {
        arrowImage = MathUtil.loadImage("shopjiantou");
    }

    public final static void unloadShopArrow() {
        // Resetting pageState makes the next visit open on the pack list rather than a sub-page.
        pageState = 0;
        arrowImage = null;
    }

    /**
     * Handles the paid-pack screen: page 0 is the list where confirm buys, opens the suit frame or
     * opens the value-added page; page 3 claims value-added packs against Loader.totalPaid. Every
     * purchase is blocked unless Loader.unlocked[0] is set.
     */
    public final static void updateGiftFrame() {
        if (isBlockingDialog()) {
            return;
        }
        switch (pageState) {
            case 0:
                // 返回
                if (Input.isPressed(131072)) {
                    Input.clear();
                    // Only a caller in state 8 is returned to; callers in state 19 and any other
                    // state go to state 4.
                    if (Game.lastState == 19) {
                        Game.setState((byte) 4);
                    } else {
                        if (Game.lastState == 8) {
                            Game.setState(Game.lastState);
                        } else {
                            Game.setState((byte) 4);
                        }
                    }
                    shopCursor = 0;
                }
                // 确定
                if (Input.isPressed(327680)) {
                    byte index;
                    // The -1 row opens the pack page on the first unclaimed pack; when every pack
                    // is claimed the loop finds none and the list stays open.
                    if ((index = shopItemIds[shopCursor]) == -1) {
                        for (int i = 0; i < Loader.giftClaimed.length; i++) {
                            if (!Loader.giftClaimed[i]) {
                                giftIndex = i;
                                pageState = 3;
                                break;
                            }
                        }
                    } else if (!Loader.unlocked[0]) {
                        hasMessage = true;
                        message = "亲, 暂不可购买!";
                        return;
                    } else if (index == 2 && (!Loader.unlocked[8]
                            && Game.player.stats[0] >= 60 || Game.player.stats[0] >= 116)) {
                        hasMessage = true;
                        message = "亲, 当前不可购买等级!";
                        needGems = false;
                        return;
                    } else if (index == 9) {
                        setFrame(36);
                    } else {
                        // Loader.oneTime marks ids that can be bought once; an id that is both
                        // one-time and already unlocked is refused.
                        if (Loader.oneTime[index] && Loader.unlocked[index]) {//限制某些物品只能购买一次
                            hasMessage = true;
                            message = "亲, 已经成功购买!";
                            return;
                        } else {
                            Loader.buy((byte) index);
                        }
                    }
                }

                // Nine rows, 0 to 8, wrapping at both ends.
                if (Input.isPressed(4) || Input.isPressed(1)) {
                    shopCursor--;
                    if (shopCursor < 0) {
                        shopCursor = 8;
                    }
                }

                if (Input.isPressed(8) || Input.isPressed(2)) {
                    shopCursor++;
                    if (shopCursor > 8) {
                        shopCursor = 0;
                    }
                }
                break;

            case 1:
            case 2:
                if (Input.isPressed(131072)) {
                    pageState = 0;
                }
                if (Input.isPressed(327680)) {
                    return;
                }
                break;

            case 3:
                if (Input.isPressed(131072)) {
                    pageState = 0;
                    return;
                }

                // The claim key here is code 65536, not the combined confirm code used elsewhere.
                if (Input.isPressed(65536)) {
                    // A pack needs Loader.totalPaid to reach its threshold; for example a
                    // threshold of 10 with 4 paid is refused.
                    if (Loader.giftThresholds[giftIndex] > Loader.totalPaid) {
                        hasMessage = true;
                        message = "亲, 无法获取!";
                        return;
                    }

                    // Checked again because giftIndex stays on the last pack once every pack is
                    // claimed, which stops a second claim of it.
                    if (Loader.giftClaimed[giftIndex]) {
                        hasMessage = true;
                        message = "亲, 当前礼包已经领取!";
                        return;
                    }

                    // Each case grants fixed stacks through addItems and sometimes gold; the loops
                    // of one pass each add a single item id.
                    switch (giftIndex) {
                        case 0:
                            for (int i = 0; i < 1; i++) {
                                Gear gear = Gear.create((short) 0, (short) 31, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 5, false);
                            }
                            for (int i = 0; i < 1; i++) {
                                Gear gear = Gear.create((short) 0, (short) 0, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 10, false);
                            }
                            for (int i = 0; i < 1; i++) {
                                Gear gear = Gear.create((short) 0, (short) 4, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 10, false);
                            }
                            Game.gold += 3000;
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        case 1:
                            for (int i = 26; i < 31; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 5, false);
                            }
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        case 2:
                            for (int i = 31; i < 36; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 3, false);
                            }
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        case 3:
                            for (int i = 26; i < 31; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 10, false);
                            }
                            for (int i = 39; i < 40; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 3, false);
                            }
                            for (int i = 38; i < 39; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 3, false);
                            }
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        case 4:
                            for (int i = 33; i < 38; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 3, false);
                            }
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        case 5:
                            for (int i = 36; i < 40; i++) {
                                Gear gear = Gear.create((short) 0, (short) i, new int[]{0, 0, 0});
                                Game.player.addItems(gear, 5, false);
                            }
                            Game.gold += 100000;
                            Loader.giftClaimed[giftIndex] = true;
                            break;

                        default:
                            break;
                    }
                    // State is saved right after a claim so the claimed flag and goods persist
                    // together.
                    Loader.saveState();
                    hasMessage = true;
                    message = "亲, 已经获得礼包, 请查看背包!";
                    // Moves to the next unclaimed pack; if none is left, giftIndex keeps the one
                    // just claimed.
                    for (int i = 0; i < Loader.giftClaimed.length; i++) {
                        if (!Loader.giftClaimed[i]) {
                            giftIndex = i;
                            return;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the pack list, the redirect prompt or the value-added page for pageState.
     */
    public final static void paintGiftFrame(Graphics g) {
        switch (pageState) {
            case 0:
                paintFrameTemplate(g, 29);
                FrameLayout.drawHighlight(g, 29, 2 + shopCursor);
                for (int i = 0; i < shopItemIds.length; i++) {
                    // The value-added row blinks once the paid total reaches the current pack's
                    // threshold, and shows the all-claimed label when that pack is the last one.
                    if (shopItemIds[i] == -1) {
                        int labelColor = 0xFF00FF;
                        if (Loader.totalPaid >= Loader.giftThresholds[giftIndex]) {
                            if (giftIndex == Loader.giftThresholds.length - 1) {
                                FrameLayout.drawText(g, "礼包送完", 29, 2 + i, 17, labelColor, 0, -1);
                                continue;
                            }
                            // Counts paints; every fifth paint, such as 5, 10 or 15, draws the
                            // label white, giving a flash.
                            blinkFrame++;
                            if (blinkFrame == 127) {
                                blinkFrame = 0;
                            }
                            if (blinkFrame % 5 == 0) {
                                labelColor = 0xFFFFFF;
                            }
                        }
                        FrameLayout.drawText(g, "增值礼包", 29, 2 + i, 17, labelColor, 0, -1);
                    } else {
                        // Named rows use Loader.itemNames, in a separate colour for the cursor
                        // row.
                        FrameLayout.drawText(g, Loader.itemNames[shopItemIds[i]], 29, 2 + i, 17, shopCursor == i ? 0xFF0000 : 0xEAFF, 0, -1);
                    }
                }
                short[] coords = FrameLayout.getScreenRect(29, 2 + shopCursor);
                if (arrowImage != null) {
                    // The arrow is drawn plain on the right of the row and, with transform 2
                    // (mirror), on the left.
                    g.drawImage(arrowImage, coords[0] + coords[2] - 2, coords[1] - 4, 0);
                    g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, coords[0] - arrowImage.getWidth(), coords[1] - 4, 0);
                }
                FrameLayout.drawText(g, "确定", 29, 11, 17, 0xEAFF, 0, -1);
                FrameLayout.drawText(g, "返回", 29, 12, 17, 0xEAFF, 0, -1);
                if (hasMessage) {
                    UiRenderer.showMessage(g, message);
                }
                break;

            case 1:
            case 2:
                paintFrameTemplate(g, 29);
                paintFrameTemplate(g, 28);
                FrameLayout.drawText(g, "您尚未开启此功能，是否转到计费菜单?", 28, 4, 17, 0xF2FB, -1, 0);
                break;

            case 3:
                paintFrameTemplate(g, 27);
                FrameLayout.drawText(g, "增值礼包", 27, 2, 17, 0x000000, -1, 0);
                FrameLayout.drawText(g, "获取", 27, 4, 20, 0xF2FB, -1, 0);
                FrameLayout.drawText(g, "返回", 27, 5, 20, 0xF2FB, -1, 0);
                byte need;
                String line;
                // When the threshold is not met, the amount still missing is shown; a threshold of
                // 10 with 4 paid shows 6 before the pack text.
                if ((need = Loader.giftThresholds[giftIndex]) > Loader.totalPaid) {
                    line = new StringBuffer().append("还需要 ").append(need - Loader.totalPaid).append("\u00A0Nhân dân tệ").append(TextStyles.menuTexts[giftIndex]).toString();
                } else {
                    line = TextStyles.menuTexts[giftIndex];
                }
                FrameLayout.drawText(g, line, 27, 6, 20, 0xF2FB, -1, 0);
                if (hasMessage) {
                    UiRenderer.showMessage(g, message);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resets the slot cursor and menuState so the transition plays again, and reloads slot labels
     * through SaveSlots.refresh.
     */
    public final static void resetSaveSlots() {
        saveSlotIndex = 0;
        menuState = 0;
        SaveSlots.refresh();
    }

    /**
     * A fresh array also discards any counter values left by the previous sprite.
     */
    public final static void resetOffsets() {
        animCounter = new short[2];
    }

    /**
     * Save-slot input, active only once the entry transition has set menuState to 1; in new-game
     * mode it starts or deletes slots, otherwise it loads one.
     */
    public final static void updateSaveFrame() {
        if (isBlockingDialog()) {
            return;
        }
        // Kept 1-based because every SaveSlots call and the per-slot arrays index it minus 1.
        SaveSlots.current = (byte) (saveSlotIndex + 1);
        switch (menuState) {
            case 1: {
                if (Input.isPressed(1)) {
                    // Adding 2 modulo 3 steps back with wrap: slot 0 becomes 2, slot 2 becomes 1.
                    saveSlotIndex += 2;
                    saveSlotIndex %= 3;
                } else if (Input.isPressed(2)) {
                    saveSlotIndex++;
                    saveSlotIndex %= 3;
                } else if (Input.isPressed(16)) {
                    if (saveMode == 0 && SaveSlots.slotData[SaveSlots.current - 1] != null) {
                        dialogText = "确认删除该存档?";
                        confirmDelete = true;
                    }
                } else if (Input.isPressed(327680)) {
                    if (saveMode == 0) {
                        // Deleting removes all three record stores for the slot and resets its
                        // stage flags, trial flag, gold, play time and used flag, then saves the
                        // shared store and reloads the labels.
                        if (confirmDelete) {
                            SaveSlots.delete("RMS_SJL_ROL_HD2", SaveSlots.current);
                            SaveSlots.delete("RMS_SJL_PUB_HD2", SaveSlots.current);
                            SaveSlots.delete("RMS_SJL_SEN_HD2", SaveSlots.current);
                            Game.stageFlags[SaveSlots.current - 1] = new boolean[30];
                            Game.trialOver[SaveSlots.current - 1] = false;
                            Game.gold = 0;
                            SaveSlots.playTimes[SaveSlots.current - 1] = 0;
                            Game.slotUsed[SaveSlots.current - 1] = false;
                            dialogText = null;
                            confirmDelete = false;
                            SaveSlots.save("RMS_SJL_PUB_HD2", SaveSlots.current);
                            SaveSlots.refresh();
                            return;
                        }

                        // A failed role-store read means the slot is empty, so a new game starts
                        // there: progress and gold are zeroed, the frame delay is set to 70 and
                        // class choice (frame 32) opens.
                        if (!SaveSlots.read("RMS_SJL_ROL_HD2", SaveSlots.current)) {
                            MenuScreen.restoreState();
                            Game.progress = 0;
                            Game.gold = 0;
                            Game.stageFlags[SaveSlots.current - 1] = new boolean[30];
                            SaveSlots.read("RMS_SJL_PUB_HD2", SaveSlots.current);
                            Game.frameDelay = 70L;
                            Game.setState((byte) 17);
                            setFrame(32);
                            return;
                        }

                        message = "此存档已经使用！";
                        hasMessage = true;
                        return;
                    }

                    // Loading needs either slot data or the used flag; otherwise it reports an
                    // empty slot.
                    if (SaveSlots.slotData[SaveSlots.current - 1] == null && !Game.slotUsed[SaveSlots.current - 1]) {
                        message = "当前存档为空！";
                        hasMessage = true;
                        return;
                    }

                    // The three stores are read before Game.loadGame so it starts from the slot's
                    // saved progress.
                    MenuScreen.restoreState();
                    SaveSlots.read("RMS_SJL_SEN_HD2", SaveSlots.current);
                    SaveSlots.read("RMS_SJL_ROL_HD2", SaveSlots.current);
                    SaveSlots.read("RMS_SJL_PUB_HD2", SaveSlots.current);
                    Game.loadGame(Game.progress);
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    if (saveMode == 0) {
                        if (confirmDelete) {
                            dialogText = null;
                            confirmDelete = false;
                            return;
                        }
                        MenuScreen.active = false;
                        MenuScreen.restoreState();
                        Game.setState((byte) 2);
                    } else {
                        MenuScreen.restoreState();
                        MenuScreen.active = false;
                        Game.setState((byte) 2);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Plays the entry transition in menuState 0, switching to 1 when it ends; until then input is
     * ignored. In menuState 1 it draws the three slot labels and the delete prompt.
     */
    public final static void paintSaveFrame(Graphics g) {
        switch (menuState) {
            case 0:
                if (UiRenderer.playTransition(g, 26, 0, 0, 0, 11)) {
                    menuState = 1;
                }
                break;

            case 1:
                paintFrameTemplate(g, 26);
                FrameLayout.drawHighlight(g, 26, 2 + saveSlotIndex);
                // Labels are drawn in layout coordinates minus the layout offset, the same
                // convention as the other local-rect draws here.
                for (int i = 0; i < 3; i++) {
                    short[] coords = FrameLayout.getLocalRect(26, 2 + i);
                    MathUtil.drawWrappedText(g,
                            SaveSlots.labels[i],
                            10,
                            coords[0] - FrameLayout.offsetX,
                            coords[1] - FrameLayout.offsetY,
                            coords[2],
                            coords[3],
                            17,
                            saveSlotIndex == i ? 0xEAFF : 0x8080,
                            -1);
                }
                if (saveMode == 0) {
                    FrameLayout.drawHint(g, "B\u00e2\u0301m 0 \u0111\u1ec3 x\u00f3a c\u00e1c kho l\u01b0u tr\u1eef", 26, 8, 17, 0xFF0000, -1);
                    if (confirmDelete) {
                        paintFrameTemplate(g, 28);
                        FrameLayout.drawText(g, dialogText, 28, 4, 17, 0xF2FB, -1, 0);
                    }
                }
                if (hasMessage) {
                    UiRenderer.showMessage(g, message);
                }

                break;

            default:
                break;
        }
    }

    private static void resetMenuSub() {
        // Opens the companion screen focused on the panel tab.
        subMenu = 0;
    }

    private static void resetPetMenu() {
        // Clearing the companion makes the next visit select the first one again.
        subMenu = 0;
        selectedCompanion = null;
    }

    /**
     * Companion screen input: purchase prompts first, then codes 1 and 2 move focus, key code
     * 65536 summons or recalls, and the tab or companion list reacts to sideways keys.
     */
    public final static void updatePetFrame() {
        if (isBlockingDialog()) {
            return;
        }
        // While a prompt is open, confirm buys the companion (id 6 or 7) and back cancels; both
        // prompts are cleared either way.
        if (pendingVipBuy || pendingCashBuy) {
            if (Input.isPressed(327680)) {
                if (pendingVipBuy) {
                    if (!Loader.unlocked[0]) {
                        hasMessage = true;
                        message = "亲, 暂不可购买!";
                        pendingVipBuy = false;
                        return;
                    }
                    purchased = true;
                    Loader.buy((byte) 6);//伊芙购买
                    pendingVipBuy = false;
                } else if (pendingCashBuy) {
                    if (!Loader.unlocked[0]) {
                        hasMessage = true;
                        message = "亲, 暂不可购买!";
                        pendingCashBuy = false;
                        return;
                    }
                    purchased = true;
                    Loader.buy((byte) 7);//爱娜购买
                    pendingCashBuy = false;
                }
            } else if (Input.isPressed(131072)) {
                purchased = false;
                pendingVipBuy = false;
                pendingCashBuy = false;
            }
            return;
        }

        if (Input.isPressed(1)) {
            subMenu = 0;
        } else if (Input.isPressed(2)) {
            subMenu = 1;
        }

        if (Input.isPressed(65536)) {
            // flags[9] 0 means no companion has joined, and 1 allows only companions whose
            // stats[14] is not 3.
            if (Game.flags[9] == 0) {
                message = "同伴暂未加入!";
                hasMessage = true;
                return;
            } else if (Game.player.pet == selectedCompanion) {
                Game.player.dismissCompanion();
                message = "同伴已经呼回!";
            } else if (Game.flags[9] == 1 && selectedCompanion.stats[14] == 3) {
                message = "同伴暂时只能呼出伊芙!";
                hasMessage = true;
                return;
            } else if (selectedCompanion.stats[14] == 2 && Game.flags[45] != 1 && Game.flags[45] != 3) {
                pendingVipBuy = true;
                return;
            } else if (selectedCompanion.stats[14] == 3 && Game.flags[45] != 2 && Game.flags[45] != 3) {
                pendingCashBuy = true;
                return;
            } else {
                // The current companion is dismissed before the new one is set, so only one is out
                // at a time.
                Game.player.dismissCompanion();
                Game.player.setPet(selectedCompanion);
                message = "同伴已经呼出!";
            }
            hasMessage = true;
        } else if (Input.isPressed(131072)) {
            // A caller in state 19 goes to state 4; any other returns to its own state.
            if (Game.lastState == 19) {
                Game.setState((byte) 4);
            } else {
                Game.setState(Game.lastState);
            }
        }

        // 左右
        switch (subMenu) {
            // On the tab, codes 4 or 32 go to the skill frame and 8 or 128 to the system frame.
            case 0:
                if (Input.isPressed(4) || Input.isPressed(32)) {
                    setFrame(4);
                } else if (Input.isPressed(8) || Input.isPressed(128)) {
                    setFrame(7);
                }
                break;

            case 1:
                // Takes the first companion in Companion.all that differs from the current one,
                // which alternates them when there are two.
                if (Input.isPressed(4) || Input.isPressed(8)) {
                    Enumeration enumeration = Companion.all.elements();
                    while (enumeration.hasMoreElements()) {
                        Companion reserve;
                        if ((reserve = (Companion) enumeration.nextElement()) != selectedCompanion) {
                            selectedCompanion = reserve;
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the companion screen; element 11 of template 6 is highlighted, not drawn, when the
     * shown companion is the active one (see paintFrameTemplate).
     */
    public final static void paintPetFrame(Graphics g) {
        paintFrameTemplate(g, 6);
        paintFrameTemplate(g, 0);
        FrameLayout.drawHighlight(g, 0, 5);
        if (Game.player.pet == selectedCompanion) {
            FrameLayout.drawHighlight(g, 6, 11);
        }
        // 左右菜单
        switch (subMenu) {
            case 0:
                UiRenderer.drawCursor(g, 0, 5);
                break;

            case 1:
                UiRenderer.drawCursor(g, 6, 4);
                break;

            default:
                break;
        }
        // 绘制当前伙伴信息
        if (selectedCompanion == null) {
            // Picks a companion during paint so the update always has one to act on.
            selectedCompanion = (Companion) Companion.all.elements().nextElement();
        }
        Companion.draw(g, selectedCompanion, Companion.sprites[0], GameConfig.animCounter, 6, 5);
        int textColor = 0xFFFFFF;
        if (selectedCompanion.stats[14] == 3) {
            FrameLayout.drawText(g, "爱娜", 6, 4, 17, textColor, 0, -1);
            FrameLayout.drawText(g, "宝藏猎人", 6, 6, 17, textColor, 0, -1);
            // The talent line comes from descriptions by type and by level minus 1.
            FrameLayout.drawText(g, descriptions[1][selectedCompanion.stats[0] - 1], 6, 9, 17, textColor, 0, 0);
        } else {
            FrameLayout.drawText(g, "伊芙", 6, 4, 17, textColor, 0, -1);
            FrameLayout.drawText(g, "\u00A0Đức tin hào quang", 6, 6, 17, textColor, 0, -1);
            FrameLayout.drawText(g, descriptions[0][selectedCompanion.stats[0] - 1], 6, 9, 17, textColor, 0, 0);
        }
        FrameLayout.drawText(g, "  " + selectedCompanion.stats[0], 6, 7, 17, textColor, 0, -1);
        // Bar width is 48 times stats[15] over stats[16]; 30 of 120 gives 12 pixels.
        UiRenderer.drawBar(g, 6, 8, 48, selectedCompanion.stats[15] * 48 / selectedCompanion.stats[16], textColor, 0, 5, true);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
        // The purchase prompt is drawn last so it covers the panel.
        if (pendingVipBuy || pendingCashBuy) {
            paintFrameTemplate(g, 28);
            if (pendingVipBuy) {
                FrameLayout.drawText(g, "您尚未拥有伊芙，是否转到计费菜单 ?", 28, 4, 20, 0xF2FB, -1, 0);
            } else {
                if (pendingCashBuy) {
                    FrameLayout.drawText(g, "您尚未拥有爱娜，是否转到计费菜单 ?", 28, 4, 20, 0xF2FB, -1, 0);
                }
            }
        }
    }

    /**
     * Fills listIds for listMode: row 0 with consumables and rows 1 to 5 with gear grouped by
     * sector Balance.equipAttrs[id][3], which must be 0 to 4. Each group array is sized to the
     * whole source first, then trimmed to its count with System.arraycopy.
     */
    private static void buildItemList() {
        listIds = new short[6][];
        switch (listMode) {
            case 0: {
                // Buy mode lists the owner's catalogue ids rather than owned items.
                listIds[0] = Balance.shopConsumables[ownerId];
                // Stored as a percentage; see priceScale.
                priceScale = Balance.shopParams[ownerId][0];
                priceScale *= 10;
                short[][] grouped = new short[5][Balance.shopGear[ownerId].length];
                short[] counts = new short[5];
                for (int i = 0; i < grouped[0].length; i++) {
                    short id = Balance.shopGear[ownerId][i];
                    short sector = Balance.equipAttrs[id][3];
                    // Ids keep their catalogue order within each sector.
                    grouped[sector][counts[sector]++] = id;
                }
                for (int i = 0; i < 5; i++) {
                    listIds[i + 1] = new short[counts[i]];
                    System.arraycopy(grouped[i], 0, listIds[i + 1], 0, counts[i]);
                }
                break;
            }

            case 1:
            case 2: {
                // Sell and deposit list the player's bag and equipment by key; only bag items with
                // getRarity() 0 go to row 0.
                short[] itemKeys = new short[Game.player.bag.size()];
                int idx = 0;
                Enumeration bagEnum = Game.player.bag.elements();
                while (bagEnum.hasMoreElements()) {
                    Gear item;
                    if ((item = (Gear) bagEnum.nextElement()).getRarity() == 0) {
                        itemKeys[idx++] = item.getKey();
                    }
                }
                listIds[0] = new short[idx];
                System.arraycopy(itemKeys, 0, listIds[0], 0, idx);

                short[][] grouped = new short[5][Game.player.equipment.size()];
                short[] counts = new short[5];
                Enumeration invEnum = Game.player.equipment.elements();
                while (invEnum.hasMoreElements()) {
                    Gear item = (Gear) invEnum.nextElement();
                    short sector = Balance.equipAttrs[item.getIndex()][3];
                    grouped[sector][counts[sector]++] = item.getKey();
                }
                for (int i = 0; i < 5; i++) {
                    listIds[i + 1] = new short[counts[i]];
                    System.arraycopy(grouped[i], 0, listIds[i + 1], 0, counts[i]);
                }
                break;
            }

            case 3: {
                int idx = 0;
                // Withdraw lists the two storage maps held by MenuScreen in the same layout.
                listIds[0] = new short[MenuScreen.cacheByKey.size()];
                Enumeration storedItemEnum = MenuScreen.cacheByKey.elements();
                while (storedItemEnum.hasMoreElements()) {
                    Gear item;
                    if ((item = (Gear) storedItemEnum.nextElement()).getRarity() == 0) {
                        listIds[0][idx++] = item.getKey();
                    }
                }
                short[][] grouped = new short[5][MenuScreen.pendingByKey.size()];
                short[] counts = new short[5];
                Enumeration storedGearEnum = MenuScreen.pendingByKey.elements();
                while (storedGearEnum.hasMoreElements()) {
                    Gear item = (Gear) storedGearEnum.nextElement();
                    short sector = Balance.equipAttrs[item.getIndex()][3];
                    grouped[sector][counts[sector]++] = item.getKey();
                }
                for (int i = 0; i < 5; i++) {
                    listIds[i + 1] = new short[counts[i]];
                    System.arraycopy(grouped[i], 0, listIds[i + 1], 0, counts[i]);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Resets mode, tab, selection and paging on leaving the shop list unless skipRefresh is set.
     */
    private static void resetItemList() {
        if (skipRefresh) {
            return;
        }
        pageCount = 0;
        pageIndex = 0;
        listMode = 0;
        selectedGear = null;
        categoryTab = 0;
    }

    /**
     * Shop list input in steps: tabs, an 8-column grid with 24 cells a page, and a quantity or
     * confirm dialog that carries out buy, sell, deposit or withdraw for listMode.
     */
    public final static void updateItemFrame() {
        skipRefresh = false;
        if (isBlockingDialog()) {
            return;
        }
        switch (shopState) {
            case 0:
                if (Input.isPressed(2) || Input.isPressed(327680)) {
                    pageIndex = 0;
                    shopState = 1;
                    selectedItem = 0;
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    if (Game.lastState == 19) {
                        Game.setState((byte) 4);
                    } else {
                        Game.setState(Game.lastState);
                    }
                } else if (Input.isPressed(4) || Input.isPressed(32)) {
                    // Adding 5 modulo 6 steps back with wrap: tab 0 becomes 5.
                    categoryTab += 5;
                    categoryTab %= 6;
                } else if (Input.isPressed(8) || Input.isPressed(128)) {
                    categoryTab++;
                    categoryTab %= 6;
                }
                break;

            case 1: // 物品列表
                // The selection is built here rather than on key press, since moves only clear it.
                if (selectedGear == null) {
                    if (listMode == 0) {
                        if (listIds[categoryTab].length > selectedItem) {
                            // Buy mode builds a new gear object from the catalogue id: type 0 for
                            // consumables, 1 for gear.
                            selectedGear = Gear.create(categoryTab == 0 ? (short) 0 : (short) 1, listIds[categoryTab][selectedItem], new int[]{0, 0, 0});
                                // Catalogue gear with a level value and a nonzero getRarity() is
                                // flagged through state[13], which selects its special colour.
                                if (!selectedGear.getLevelValue().equals("")) {
                                    if (selectedGear.getRarity() != 0) {
                                        if (categoryTab != 0) {
                                            selectedGear.state[13] = 1;
                                        }
                                    }
                                }
                        }
                    } else if (listMode == 1 || listMode == 2) {
                        // Sell and deposit fetch the owned object by its numeric key as a string.
                        if (categoryTab == 0 && !Game.player.bag.isEmpty()
                                && listIds[categoryTab].length > selectedItem
                                || !Game.player.equipment.isEmpty()
                                && listIds[categoryTab].length > selectedItem) {
                            selectedGear = (Gear) (categoryTab == 0 ? Game.player.bag.get(new StringBuffer().append("").append(listIds[categoryTab][selectedItem]).toString())
                                    : Game.player.equipment.get(new StringBuffer().append("").append(listIds[categoryTab][selectedItem]).toString()));
                        }
                    } else if (listMode == 3) {
                        if (categoryTab == 0 && !MenuScreen.cacheByKey.isEmpty()
                                && listIds[categoryTab].length > selectedItem
                                || !MenuScreen.pendingByKey.isEmpty()
                                && listIds[categoryTab].length > selectedItem) {
                            selectedGear = (Gear) (categoryTab == 0 ? MenuScreen.cacheByKey.get(new StringBuffer().append("").append(listIds[categoryTab][selectedItem]).toString())
                                    : MenuScreen.pendingByKey.get(new StringBuffer().append("").append(listIds[categoryTab][selectedItem]).toString()));
                        }
                    }
                }
                // Codes 32 and 128 switch tabs and return to the tab row.
                if (Input.isPressed(32)) {
                    categoryTab += 5;
                    categoryTab %= 6;
                    shopState = 0;
                    selectedItem = -1;
                    selectedGear = null;
                } else if (Input.isPressed(128)) {
                    categoryTab++;
                    categoryTab %= 6;
                    shopState = 0;
                    selectedItem = -1;
                    selectedGear = null;
                } else if (Input.isPressed(4)) {
                    // Steps back one cell, stopping at 0, and turns back a page when leaving the
                    // page's first cell.
                    selectedItem = selectedItem > 0 ? --selectedItem : selectedItem;
                    if (selectedItem < pageIndex * 24 && pageIndex > 0) {
                        pageIndex--;
                    }
                    selectedGear = null;
                } else if (Input.isPressed(8)) {
                    // The cursor may move onto empty cells past the list end; it stops only on a
                    // page's last cell once at or past the end.
                    selectedItem = selectedItem >= listIds[categoryTab].length && selectedItem % 24 == 23 ? selectedItem
                            : ++selectedItem;
                    if (selectedItem >= (pageIndex + 1) * 24) {
                        pageIndex++;
                    }
                    selectedGear = null;
                } else if (Input.isPressed(1)) {
                    // From the first row of cells (0 to 7) moving up returns to the tabs.
                    if (selectedItem < 8) {
                        shopState = 0;
                        selectedItem = -1;
                    } else {
                        selectedItem -= 8;
                        if (selectedItem < pageIndex * 24 && pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                    selectedGear = null;
                } else if (Input.isPressed(2)) {
                    // Moving down is refused from the last row of a page when no further page
                    // exists; with 30 items, cell 20 moves to 28 because 25 is within the list.
                    if ((selectedItem / 24 + 1) * 24 + 1 > listIds[categoryTab].length && selectedItem % 24 >= 16) {
                    } else {
                        selectedItem += 8;
                    }

                    if (selectedItem >= (pageIndex + 1) * 24 && pageIndex < pageCount) {
                        pageIndex++;
                    }
                    selectedGear = null;
                } else if (Input.isPressed(327680)) {
                    // Opening the dialog needs a real item under the cursor; quantity restarts at
                    // 1.
                    if (selectedItem < listIds[categoryTab].length && selectedGear != null) {
                        shopState = 2;
                        quantity = 1;
                    }
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    shopState = 0;
                    selectedItem = -1;
                    pageIndex = 0;
                    selectedGear = null;
                }
                break;

            case 2:
                if (Input.isPressed(327680)) {
                    switch (listMode) {
                        case 0: {
                            // Unit cost uses the owner's scale; at 120, a 200-gold item costs 240
                            // and three cost 720.
                            int cost = selectedGear.getPrice() * priceScale / 100;
                            if (Game.gold >= cost * quantity) {
                                // Consumables get a fresh object per unit, while gear adds the
                                // same selected object; gear quantity stays 1 because only tab 0
                                // adjusts it.
                                for (int i = 0; i < quantity; i++) {
                                    if (categoryTab == 0) {
                                        Gear item = Gear.create((short) 0, selectedGear.state[1], null);
                                        Game.player.addToBag(item, false, null);
                                    } else {
                                        Game.player.addItem(selectedGear, false, null);
                                    }
                                }
                                selectedGear = null;
                                Game.player.addMoney(-(cost * quantity));
                                message = new StringBuffer().append(actionLabels[listMode]).append("成功!").toString();
                                hasMessage = true;
                                shopState = 1;
                            } else {
                                message = "金钱不足!";
                                hasMessage = true;
                            }
                            break;
                        }

                        case 1:
                            // A price of 0 marks an item that cannot be sold.
                            if (selectedGear.getPrice() == 0) {
                                hasMessage = true;
                                message = "当前物品不可卖出！";
                                shopState = 1;
                                return;
                            }

                            // state[2] holds the owned count and must cover the quantity.
                            if (selectedGear.state[2] >= quantity) {
                                if (categoryTab == 0) {
                                    Game.player.removeFromBagObj(selectedGear, quantity);
                                } else if (!Game.player.removeGear(selectedGear, quantity) && selectedGear.state[6] == 1) {
                                    hasMessage = true;
                                    message = "Không có thể bán các thiết bị đang được sử dụng!";
                                    shopState = 1;
                                    return;
                                }
                                // Selling pays a quarter: 150 × 3 = 450, shifted right by 2, gives
                                // 112.
                                Game.player.addMoney((selectedGear.getPrice() * quantity) >> 2);
                                message = new StringBuffer().append(actionLabels[listMode]).append("成功!").toString();
                                hasMessage = true;
                                shopState = 1;
                                selectedGear = null;
                            } else {
                                message = "对不起,数量不足!";
                                shopState = 1;
                                selectedGear = null;
                                hasMessage = true;
                            }
                            break;

                        case 2:
                            // Deposit moves the units into MenuScreen storage: consumables as a
                            // new stack with the count, gear as the same object.
                            if (selectedGear.state[2] >= quantity) {
                                if (categoryTab == 0) {
                                    Game.player.removeFromBagObj(selectedGear, quantity);
                                    MenuScreen.registerWithCount(Gear.create((short) 0, selectedGear.state[1], null), quantity);
                                } else {
                                    if (!Game.player.removeGear(selectedGear, quantity)) {
                                        hasMessage = true;
                                        message = "Không có thể được gửi thiết bị được sử dụng!";
                                        shopState = 1;
                                        selectedGear = null;
                                        return;
                                    }
                                    MenuScreen.registerPending(selectedGear);
                                }
                                message = new StringBuffer().append(actionLabels[listMode]).append("成功!").toString();
                                hasMessage = true;
                                shopState = 1;
                                selectedGear = null;
                            } else {
                                message = "对不起,你的装备数量不足!";
                                hasMessage = true;
                            }
                            break;

                        case 3:
                            // Withdraw lowers the stored count and drops the storage key at zero,
                            // then adds fresh copies to the bag; gear moves back whole.
                            if (selectedGear.state[2] >= quantity) {
                                if (categoryTab == 0) {
                                    selectedGear.state[2] -= quantity;
                                    if (selectedGear.state[2] <= 0) {
                                        MenuScreen.cacheByKey.remove(
                                                String.valueOf(selectedGear.getKey())
                                        );
                                    }
                                    Gear template = Gear.create((short) 0, selectedGear.state[1], null);
                                    for (int i = 0; i < quantity; i++) {
                                        Game.player.addToBag(template, false, null);
                                    }
                                } else {
                                    MenuScreen.pendingByKey.remove(
                                            String.valueOf(selectedGear.getKey())
                                    );
                                    Game.player.addItem(selectedGear, false, null);
                                }
                                message = new StringBuffer().append(actionLabels[listMode]).append("成功!").toString();
                                hasMessage = true;
                                shopState = 1;
                                selectedGear = null;
                            }
                            break;

                        default:
                            break;
                    }
                    // Rebuilt after every confirm so keys and counts match the collections.
                    buildItemList();
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    shopState = 1;
                } else if (categoryTab == 0 && Input.isPressed(4)) {
                    quantity = quantity > 1 ? --quantity : quantity;
                } else if (categoryTab == 0 && Input.isPressed(8)) {
                    // Selling and storing cap quantity at the owned count; buying has no cap here
                    // and is limited by gold on confirm.
                    if (listMode != 0) {
                        short max = selectedGear.state[2];
                        quantity = quantity < max ? ++quantity : quantity;
                    } else {
                        quantity++;
                    }
                }
                break;

            case 3:
                // Step 3 returns to whichever step set returnState.
                if (Input.isPressed(131072)) {
                    Input.clear();
                    shopState = returnState;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the shop list page, the selected item's price and text, and the dialog for shopState;
     * it also recomputes pageCount for updateItemFrame.
     */
    public final static void paintItemFrame(Graphics g) {
        paintFrameTemplate(g, 15);
        UiRenderer.drawNumber(g, Game.gold, 15, 41, true, 0);
        if (categoryTab != -1) {
            FrameLayout.drawHighlight(g, 15, 9 + categoryTab);
            if (selectedItem != -1) {
                FrameLayout.drawHighlight(g, 15, 15 + selectedItem % 24);
                if (selectedItem < listIds[categoryTab].length && selectedGear != null) {
                    int price = 0;
                    // Buy shows the scaled price, sell the quarter price, the storage modes 0.
                    switch (listMode) {
                        case 0:
                            price = selectedGear.getPrice() * priceScale / 100;
                            break;

                        case 1:
                            price = selectedGear.getPrice() >> 2;
                            break;

                        default:
                            break;
                    }
                    UiRenderer.drawNumber(g, price, 15, 39, true, 0);
                    if (listMode == 0) {
                        if (ownerId == 8) {
                            FrameLayout.drawText(g, selectedGear.getName(), 15, 40, 20, 0xF2FB, -1, 0);
                        }
                    }
                }
            }
            // Pages round up: 30 items give 2 pages, 24 give 1, an empty tab 0.
            pageCount = (listIds[categoryTab].length % 24 == 0) ? (listIds[categoryTab].length / 24)
                    : ((listIds[categoryTab].length / 24) + 1);
            if (pageCount > 1) {
                UiRenderer.drawPager(g, 15, 43, pageIndex, pageCount);
            }
            int textColor = 0xF2FB;
            // Draws only the current page's slice, cells pageIndex × 24 onward.
            for (int i = pageIndex * 24; i < listIds[categoryTab].length && i < (pageIndex + 1) * 24; i++) {
                short iconId = -1;
                Gear item = null;
                // Buy mode draws catalogue icons; the other modes look up owned objects for tier
                // colours and counts.
                if (listMode == 0) {
                    iconId = categoryTab == 0 ? Balance.itemAttrs[listIds[categoryTab][i]][0]
                            : Balance.equipAttrs[listIds[categoryTab][i]][0];
                } else if (listMode == 3) {
                    item = (Gear) (categoryTab == 0 ? MenuScreen.cacheByKey.get(new StringBuffer().append("").append(listIds[categoryTab][i]).toString())
                            : MenuScreen.pendingByKey.get(new StringBuffer().append("").append(listIds[categoryTab][i]).toString()));
                } else if (listMode == 1 || listMode == 2) {
                    item = (Gear) (categoryTab == 0 ? Game.player.bag.get(new StringBuffer().append("").append(listIds[categoryTab][i]).toString())
                            : Game.player.equipment.get(new StringBuffer().append("").append(listIds[categoryTab][i]).toString()));
                }
                if (item != null) {
                    short icon = item.getCategory();
                    int row = 15 + i % 24;
                    // state[12] tiers 1 to 3 fill the cell behind the icon, and state[13] 1
                    // overrides the colour.
                    switch (item.state[12]) {
                        case 1:
                            g.setColor(3248705);
                            break;

                        case 2:
                            g.setColor(3057625);
                            break;

                        case 3:
                            g.setColor(16696880);
                            break;

                        default:
                            break;
                    }
                    if (item.state[13] == 1) {
                        g.setColor(8604854);
                    }
                    if (item.state[12] != 0
                            || item.state[13] == 1) {
                        short[] coords = FrameLayout.getLocalRect(15, row);
                        g.fillRect(coords[0] - FrameLayout.offsetX + 3, coords[1] - FrameLayout.offsetY + 3, coords[2] - 6, coords[3] - 6);
                    }
                    UiRenderer.drawIcon(g, 15, row, icon);
                    if (categoryTab == 0) {
                        UiRenderer.drawLabel(g, new StringBuffer().append(item.state[2]).append("").toString(), 15, row, 0);
                    }
                    // Worn gear gets Game.equippedMark in the cell's bottom-right corner.
                    if (item.state[6] == 1) {
                        short[] coords = FrameLayout.getLocalRect(15, row);
                        g.drawImage(Game.equippedMark, coords[0] + coords[2] - FrameLayout.offsetX,
                                coords[1] + coords[3] - FrameLayout.offsetY,
                                Graphics.BOTTOM | Graphics.RIGHT);
                    }
                } else {
                    UiRenderer.drawIcon(g, 15, 15 + i % 24, iconId);
                }
            }
            // The description uses the same tier colour as the cell fill.
            if (selectedGear != null) {
                switch (selectedGear.state[12]) {
                    case 0:
                        g.setColor(0xF2FB);
                        textColor = 0xF2FB;
                        break;

                    case 1:
                        g.setColor(3248705);
                        textColor = 3248705;
                        break;

                    case 2:
                        g.setColor(3057625);
                        textColor = 3057625;
                        break;

                    case 3:
                        g.setColor(16696880);
                        textColor = 16696880;
                        break;

                    default:
                        break;
                }
                if (selectedGear.state[13] == 1) {
                    g.setColor(8604854);
                    textColor = 8604854;
                }
                FrameLayout.drawText(g, (categoryTab != 0 ? new StringBuffer().append(selectedGear.getName()).append("&").toString()
                        : "") + selectedGear.describe(true), 15, 40, 20, textColor, 0, 0);
            }
            if (shopState == 0) {
                UiRenderer.drawCursor(g, 15, 9 + categoryTab);
            } else if (shopState == 1) {
                UiRenderer.drawCursor(g, 15, 15 + selectedItem % 24);
            }
        }

        switch (shopState) {
            case 2: {
                int price;
                // Gear asks a yes/no question; consumables show action, name, quantity and total
                // price.
                if (categoryTab != 0) {
                    paintFrameTemplate(g, 28);
                    FrameLayout.drawText(g, "是否确认" + GameConfig.actionLabels[GameConfig.listMode] + "该物品?", 28, 4, 17, 0xF2FB, -1, 0);
                    break;
                }
                // Storage modes fall to the default branch and show the raw item price.
                switch (GameConfig.listMode) {
                    case 1:
                        price = selectedGear.getPrice() >> 2;
                        break;
                    case 0:
                        price = selectedGear.getPrice() * GameConfig.priceScale / 100;
                        break;
                    default:
                        price = selectedGear.getPrice();
                        break;
                }
                paintFrameTemplate(g, 16);
                FrameLayout.drawText(g, GameConfig.actionLabels[GameConfig.listMode], 16, 4, 17, 0xF2FB, -1, 0);
                FrameLayout.drawText(g, selectedGear.getName(), 16, 5, 17, 0xF2FB, -1, 0);
                FrameLayout.drawText(g, "" + quantity, 16, 6, 17, 0xF2FB, -1, 0);
                FrameLayout.drawText(g, "" + (price * quantity), 16, 7, 17, 0xF2FB, -1, 0);
                break;
            }

            case 3:
                paintFrameTemplate(g, 28);
                FrameLayout.drawText(g, confirmText, 28, 4, 17, 0xF2FB, -1, 0);
                break;

            default:
                break;
        }

        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
        // Template 24 serves the storage modes and 23 the shop modes; row 2 shows for deposit or
        // buy, row 3 otherwise.
        if (listMode == 3 || listMode == 2) {
            paintSprite(g, 24, listMode == 2 ? 2 : 3, 15, 42);
        } else {
            paintSprite(g, 23, listMode == 0 ? 2 : 3, 15, 42);
        }
    }

    /**
     * Opens the shop tab screen on the first row.
     */
    private static void resetShopMode() {
        GameConfig.menuRow = 0;
    }

    /**
     * Leaving also returns subMode to the plain shop.
     */
    private static void resetShopAll() {
        GameConfig.menuRow = 0;
        subMode = 0;
    }

    /**
     * Shop tab input: two rows wrap, and confirm opens the list with listMode 0 or 1 for the shop
     * and 2 or 3 for consignment.
     */
    public final static void updateShopTabs() {
        if (isBlockingDialog()) {
            return;
        }
        if (Input.isPressed(1)) {
            menuRow--;
            if (menuRow == -1) {
                menuRow = 1;
            }
        } else if (Input.isPressed(2)) {
            menuRow++;
            if (menuRow == 2) {
                menuRow = 0;
            }
        } else if (Input.isPressed(327680)) {
            listMode = menuRow;
            if (subMode == 1) {
                listMode += 2;
            }
            setFrame(15);
        } else if (Input.isPressed(131072)) {
            Input.clear();
            if (Game.lastState == 19) {
                Game.setState((byte) 4);
            } else {
                Game.setState(Game.lastState);
            }
        }
    }

    /**
     * Draws template 24 in consignment mode, 23 otherwise, with the current row highlighted.
     */
    public final static void paintShopTabs(Graphics g) {
        paintFrameTemplate(g, subMode == 1 ? 24 : 23);
        FrameLayout.drawHighlight(g, subMode == 1 ? 24 : 23, 2 + menuRow);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Sends input to the handler for currentFrame; frame 0 switches straight to the stats panel,
     * and frame 30 has no handler.
     */
    public final static void updateFrame() {
        switch (currentFrame) {
            case 0:
                enterStatsFrame();
                break;

            case 1:
                updateStatsFrame();
                break;

            case 2:
                updateBagFrame();
                break;

            case 4:
                updateSkillFrame();
                break;

            case 5:
                updateSettings();
                break;

            case 6:
                updatePetFrame();
                break;

            case 7:
                updateSystemFrame();
                break;

            case 15:
                updateItemFrame();
                break;

            case 17:
                updateGiftShop();
                break;

            case 18:
                updateBonusFrame();
                break;

            case 23:
                updateShopTabs();
                break;

            case 26:
                updateSaveFrame();
                break;

            case 29:
                updateGiftFrame();
                break;

            case 30:
                break;

            case 31:
                updateRevive();
                break;

            case 32:
                updateToggleFrame();
                break;

            case 33:
                updateGuideFrame();
                break;

            case 34:
                updateStartMenu();
                break;

            case 35:
                updateSuitFrame();
                break;

            case 36:
                updateSuitDetail();
                break;

            default:
                break;
        }
    }

    /**
     * Sends drawing to the renderer for currentFrame; ids without a renderer draw nothing.
     */
    public final static void paintFrame(Graphics g) {
        switch (currentFrame) {
            case 0:
                paintBoardFrame(g);
                break;

            case 1:
                paintStatsFrame(g);
                break;

            case 2:
                paintBagFrame(g);
                break;

            case 4:
                paintSkillFrame(g);
                break;

            case 5:
                paintSettings(g);
                break;

            case 6:
                paintPetFrame(g);
                break;

            case 7:
                paintSystemFrame(g);
                break;

            case 15:
                paintItemFrame(g);
                break;

            case 17:
                paintGiftShop(g);
                break;

            case 18:
                paintBonusFrame(g);
                break;

            case 23:
                paintShopTabs(g);
                break;

            case 26:
                paintSaveFrame(g);
                break;

            case 29:
                paintGiftFrame(g);
                break;

            case 31:
                paintRevive(g);
                break;

            case 32:
                paintToggleFrame(g);
                break;

            case 33:
                paintGuideFrame(g);
                break;

            case 34:
                paintStartMenu(g);
                break;

            case 35:
                paintSuitFrame(g);
                break;

            case 36:
                paintSuitDetail(g);
                break;

            default:
                break;
        }
    }

    /**
     * Stats panel input: spends attribute points, and confirms or reverts an equip or unequip
     * preview begun in the bag. Codes 4 or 32 and 8 or 128 move around the ring stats 1, bag 2,
     * skills 4, companion 6, system 7, blocked while a preview is open.
     */
    public final static void updateStatsFrame() {
        if (isBlockingDialog()) {
            return;
        }
        if (Input.isPressed(4) || Input.isPressed(32)) {
            if (confirmPending || unequipMode) {
                return;
            }
            setFrame(7);

        } else if (Input.isPressed(8) || Input.isPressed(128)) {
            if (confirmPending || unequipMode) {
                return;
            }
            setFrame(2);

        } else if (Input.isPressed(131072)) {
            // Back reverts an equip preview by unequipping the new gear and re-equipping
            // replacedGearKey, or reverts an unequip by equipping pendingGear again, then returns
            // to the bag.
            if (confirmPending) {
                Game.player.unequip(selectedBagGear);
                if (Game.player.replacedGearKey != -1) {
                    Game.player.equipById(Game.player.replacedGearKey);
                    Game.player.replacedGearKey = -1;
                }
            }
            if (unequipMode) {
                Game.player.equip(pendingGear);
            }

            if (!confirmPending && !unequipMode) {
                Input.clear();
                if (Game.lastState == 19) {
                    Game.setState((byte) 4);
                } else {
                    if (Game.lastState == 8) {
                        Game.setState(Game.lastState);
                    } else {
                        Game.setState((byte) 4);
                    }
                }
            } else {
                if (unequipMode) {
                    actionState = 0;
                }
                setFrame(2);
                confirmPending = false;
                unequipMode = false;
                return;
            }
        } else if (Input.isPressed(327680)) {
            // Confirm keeps the preview and returns to the bag grid with the gear's slot
            // highlighted.
            if (confirmPending) {
                setFrame(2);
                hasMessage = true;
                subStep = 1;
                pendingIndex = getSlotForGear(selectedBagGear);
                confirmPending = false;
                return;
            }

            if (unequipMode) {
                selectedBagGear = pendingGear;
                pendingGear = null;
                setFrame(2);
                message = "卸载完成!";
                hasMessage = true;
                subStep = 1;
                pendingIndex = getSlotForGear(selectedBagGear);
                unequipMode = false;
                return;
            }
            // Spending a point raises stats[34 + row]; its side effect depends on the row.
            if (upgradeRow != -1) {
                if (Game.player.stats[38] == 0) {
                    message = "点数不够!";
                    hasMessage = true;
                } else {
                    Game.player.stats[38]--;
                    Game.player.stats[34 + upgradeRow]++;
                    switch (upgradeRow) {
                        case 0:
                            Game.player.stats[6]++;
                            break;

                        case 1:
                            // On the second row the other stats rise on every 2nd and 4th point:
                            // going from 3 to 4 raises both stats[7] and stats[39].
                            if (Game.player.stats[34 + upgradeRow] % 2 == 0) {
                                Game.player.stats[7]++;
                            }
                            if (Game.player.stats[34 + upgradeRow] % 4 == 0) {
                                Game.player.stats[39]++;
                            }
                            break;

                        // The third row raises stats[3] and stats[5] by 5 each point.
                        case 2:
                            Game.player.stats[3] += 5;
                            Game.player.stats[5] += 5;
                            break;

                        case 3:
                            // The fourth row raises stats[8] on every 5th point, for example when
                            // stats[37] reaches 10.
                            if (Game.player.stats[34 + upgradeRow] % 5 == 0) {
                                Game.player.stats[8]++;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        } else if (Input.isPressed(2)) {
            if (confirmPending || unequipMode) {
                return;
            }
            // Moving down from the tab (-1) lands on row 0, and from row 3 wraps to row 0.
            if (upgradeRow == 3) {
                upgradeRow = 0;
            } else {
                upgradeRow++;
            }

        } else if (Input.isPressed(1)) {
            // Moving up from row 0 returns to the tab.
            if (!confirmPending && !unequipMode && upgradeRow != -1) {
                if (upgradeRow == 0) {
                    upgradeRow = -1;
                } else {
                    upgradeRow--;
                }
            }
        }
    }

    /**
     * Draws the stats panel with every value coloured by its change since baseStats was copied,
     * plus bars, point markers and, for the cursor row, a preview of what another point raises.
     */
    public final static void paintStatsFrame(Graphics g) {
        paintFrameTemplate(g, 1);
        // Stats are refreshed first so the numbers include the gear being previewed.
        Game.player.updateStats();
        // Layout: four current values, four differences filled below, four base values, then
        // padding that paintPointStats sizes its row count from.
        int[] values = new int[]{
            Game.player.stats[34], Game.player.stats[35], Game.player.stats[36],
            Game.player.stats[37], 0, 0, 0, 0,
            baseStats[34], baseStats[35], baseStats[36],
            baseStats[37], 0, 0, 0, 0, 0, 0, 0, 0
        };
        // Difference = current minus base, for example 14 - 12 = 2 draws in the raised colour.
        for (int i = 0; i < 4; i++) {
            values[i + 4] = values[i] - values[i + 8];
        }
        paintPointStats(g, values);

        // The bar width multiplies before dividing so small ratios are not lost: 300 of 1200 gives
        // 32 of 128 pixels.
        UiRenderer.drawBar(g, 1, 17, 128, Game.player.experience * 128 / Game.player.nextLevelExp, 0x17FF00, 937480, 5, true);
        UiRenderer.drawLabel(g, new StringBuffer().append("       ").append(Game.player.experience).append("/").append(Game.player.nextLevelExp).toString(), 1, 17, 0);

        UiRenderer.drawBar(g, 1, 18, 62, Game.player.stats[2] * 62 / Game.player.stats[3], 16718135, 7341844, 5, true);

        UiRenderer.drawBar(g, 1, 19, 62, Game.player.stats[4] * 62 / Game.player.stats[5], 16695627, 8213508, 5, true);

        UiRenderer.drawNumber(g, Game.player.stats[21], 1, 24, true, 0);

        // Six combat values, six differences and six base values; paintCombatStats reads length /
        // 3 = 6 rows.
        int[] battleValues = new int[]{
            Game.player.stats[3], Game.player.stats[5], Game.player.stats[6], Game.player.stats[7], Game.player.stats[39],
            Game.player.stats[8], 0, 0, 0, 0, 0, 0, baseStats[3], baseStats[5], baseStats[6],
            baseStats[7], baseStats[39], baseStats[8]
        };
        for (int i = 0; i < 6; i++) {
            battleValues[i + 6] = battleValues[i] - battleValues[i + 12];
        }
        paintCombatStats(g, battleValues);

        UiRenderer.drawNumber(g, Game.player.stats[38], 1, 29, true, 0);

        // Five values, five differences, five base values; paintPercentStats reads length / 3 = 5
        // rows.
        int[] skillValues = new int[]{
            Game.player.stats[42], Game.player.stats[43], Game.player.stats[44],
            Game.player.stats[41], Game.player.stats[40], 0, 0, 0, 0, 0,
            baseStats[42], baseStats[43], baseStats[44],
            baseStats[41], baseStats[40]
        };
        for (int i = 0; i < 5; i++) {
            skillValues[i + 5] = skillValues[i] - skillValues[i + 10];
        }
        paintPercentStats(g, skillValues);

        UiRenderer.drawNumber(g, Game.gold, 1, 35, true, 0);

        // Element 36 is highlighted and markers drawn only while unspent points remain in
        // stats[38].
        if (Game.player.stats[38] != 0) {
            FrameLayout.drawHighlight(g, 1, 36);
        }

        paintFrameTemplate(g, 0);
        FrameLayout.drawHighlight(g, 0, 2);

        if (!confirmPending && !unequipMode) {

            if (Game.player.stats[38] != 0) {
                for (int i = 0; i < 4; i++) {
                    short[] coords = FrameLayout.getScreenRect(1, 36 + i);
                    drawDot(g, coords[0] - 4, coords[1] - 2, 0);
                }
            }
            if (upgradeRow == -1) {
                UiRenderer.drawCursor(g, 0, 2);
            } else {
                UiRenderer.drawCursor(g, 1, 36 + upgradeRow);

                // Each row redraws the values its next point would raise, with an up icon.
                if (Game.player.stats[38] != 0) {
                    switch (upgradeRow) {
                        case 0:
                            UiRenderer.drawNumber(g, Game.player.stats[6], 1, 20, true, 2);
                            drawSlotIcon(g, 1, 20, 1);
                            break;

                        case 1:
                            UiRenderer.drawNumber(g, Game.player.stats[7], 1, 21, true, 2);
                            drawSlotIcon(g, 1, 21, 1);
                            UiRenderer.drawNumber(g, Game.player.stats[39], 1, 22, true, 2);
                            drawSlotIcon(g, 1, 22, 1);
                            break;

                        case 2:
                            UiRenderer.drawLabel(g, new StringBuffer().append(" ").append(Game.player.stats[2]).append("/").append(Game.player.stats[3]).toString(), 1, 18, 2);
                            drawSlotIcon(g, 1, 18, 1);
                            UiRenderer.drawLabel(g, new StringBuffer().append(" ").append(Game.player.stats[4]).append("/").append(Game.player.stats[5]).toString(), 1, 19, 2);
                            drawSlotIcon(g, 1, 19, 1);
                            break;

                        case 3:
                            UiRenderer.drawNumber(g, Game.player.stats[8], 1, 23, true, 2);
                            drawSlotIcon(g, 1, 23, 1);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Draws values length / 5 rows from element 25; with the 20-entry layout that is 4 rows, each
     * coloured and marked by its difference at i + 4.
     */
    public final static void paintPointStats(Graphics g, int[] values) {
        int row = 25;
        int count = values.length / 5;
        for (int i = 0; i < count; i++) {
            int color = 0;
            if (values[i + 4] > 0) {
                color = 2;
                drawSlotIcon(g, 1, row, 1);
            } else if (values[i + 4] < 0) {
                color = 1;
                drawSlotIcon(g, 1, row, 2);
            }
            UiRenderer.drawNumber(g, values[i], 1, row, true, color);
            row++;
        }
    }

    /**
     * Draws values length / 3 rows from element 30, coloured by the difference at i + 5, without
     * icons.
     */
    public final static void paintPercentStats(Graphics g, int[] values) {
        int row = 30;
        int count = values.length / 3;
        for (int i = 0; i < count; i++) {
            int color = 0;
            if (values[i + 5] > 0) {
                color = 2;
            } else if (values[i + 5] < 0) {
                color = 1;
            }
            UiRenderer.drawNumber(g, values[i], 1, row, true, color);
            row++;
        }
    }

    /**
     * Draws values length / 3 rows from element 18, coloured by the difference at i + 6; the first
     * two rows show current/maximum using stats[2] and stats[4].
     */
    public final static void paintCombatStats(Graphics g, int[] values) {
        int row = 18;
        int count = values.length / 3;
        for (int i = 0; i < count; i++) {
            int color = 0;
            if (values[i + 6] > 0) {
                color = 2;
                drawSlotIcon(g, 1, row, 1);
            } else if (values[i + 6] < 0) {
                color = 1;
                drawSlotIcon(g, 1, row, 2);
            }
            if (i == 0) {
                UiRenderer.drawLabel(g, new StringBuffer().append(" ").append(Game.player.stats[2]).append("/").append(values[i]).toString(), 1, row, color);
            } else if (i == 1) {
                UiRenderer.drawLabel(g, new StringBuffer().append(" ").append(Game.player.stats[4]).append("/").append(values[i]).toString(), 1, row, color);
            } else {
                UiRenderer.drawNumber(g, values[i], 1, row, true, color);
            }
            row++;
        }
    }

    /**
     * dotImage holds 12 × 12 frames stacked vertically; index picks the frame at y = index × 12.
     */
    private static void drawDot(Graphics g, int x, int y, int index) {
        g.drawRegion(dotImage, 0, index * 12, 12, 12, 0, x, y, 0);
    }

    private static void drawSlotIcon(Graphics g, int templateId, int element, int index) {
        short[] coords = FrameLayout.getScreenRect(templateId, element);
        // Elements 18 and 19 get their icon 30 pixels further right and 3 higher than the other
        // rows.
        if (element == 18 || element == 19) {
            coords[0] += 30;
            coords[1] -= 3;
        }
        drawDot(g, coords[0] + 20, coords[1], index);
    }

    /**
     * Rebuilds the five bag sections from the player's bag and equipment keys, parsed to ints; the
     * order is whatever the maps enumerate.
     */
    public final static void buildBagLists() {
        // Skipped while a preview is open so the bag keeps its positions for the return.
        if (confirmPending || unequipMode) {
            return;
        }

        // Falls back to the tab unless a purchase prompt asked to keep focus.
        if (!resetPending) {
            mainState = 0;
        }

        Enumeration enumeration = Game.player.bag.keys();
        int[] ids = new int[Game.player.bag.size()];
        int idx = 0;
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            if (((Gear) Game.player.bag.get(key)).getRarity() == 0) {
                ids[idx++] = Integer.parseInt(key);
            }
        }

        sectionIds[0] = new int[idx];
        System.arraycopy(ids, 0, sectionIds[0], 0, idx);

        // Equipment is listed whole, with no filter.
        idx = 0;
        enumeration = Game.player.equipment.keys();
        ids = new int[Game.player.equipment.size()];
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            ids[idx++] = Integer.parseInt(key);
        }

        sectionIds[1] = new int[idx];
        System.arraycopy(ids, 0, sectionIds[1], 0, idx);

        idx = 0;
        enumeration = Game.player.bag.keys();
        ids = new int[Game.player.bag.size()];
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            if (((Gear) Game.player.bag.get(key)).getRarity() == 4) {
                ids[idx++] = Integer.parseInt(key);
            }
        }

        sectionIds[2] = new int[idx];
        System.arraycopy(ids, 0, sectionIds[2], 0, idx);

        idx = 0;
        enumeration = Game.player.bag.keys();
        ids = new int[Game.player.bag.size()];
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            if (((Gear) Game.player.bag.get(key)).getRarity() == 1) {
                ids[idx++] = Integer.parseInt(key);
            }
        }

        sectionIds[3] = new int[idx];
        System.arraycopy(ids, 0, sectionIds[3], 0, idx);

        // Reuses the previous scratch array, which already has the bag's size.
        idx = 0;
        enumeration = Game.player.bag.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            if (((Gear) Game.player.bag.get(key)).getRarity() == 2) {
                ids[idx++] = Integer.parseInt(key);
            }
        }

        sectionIds[4] = new int[idx];
        System.arraycopy(ids, 0, sectionIds[4], 0, idx);
    }

    /**
     * Clears bag cursors and selections on leaving, unless a preview or purchase is holding them.
     */
    public final static void resetBagFrame() {
        if (confirmPending || unequipMode || resetPending) {
            return;
        }
        tabIndex = -1;
        listCursor = -1;
        actionCursor = -1;
        selectedBagGear = null;
        pendingGear = null;
        rolledGear = null;
        rollTicks = 0;
        pageCount = 0;
        pageIndex = 0;
    }

    /**
     * Bag input: purchase prompts first, then the stone offer, then tab, grid and action menu by
     * mainState, subStep and actionState.
     */
    public final static void updateBagFrame() {
        if (!needUpgrade && !needGems) {
            // The stone offer before a box opens: confirm spends one stone and sets rerollFlag, or
            // raises the stone purchase when there is none.
            if (stoneMode) {
                if (isBlockingDialog()) {
                    return;
                }
                if (Input.isPressed(327680)) {
                    if (stoneMode) {
                        if (selectedBagGear.getStoneCount() == 0) {
                            needStones = true;
                        } else {
                            Game.player.removeFromBag(selectedBagGear.getStone().getKey(), 1);
                            stoneMode = false;
                            needStones = false;
                            rerollFlag = true;
                        }
                    }
                    // Buying keeps bag focus through resetPending; purchase id 5 is used.
                    if (needStones) {
                        resetPending = true;
                        if (!Loader.unlocked[0]) {
                            hasMessage = true;
                            message = "亲, 暂不可购买!";
                            needStones = false;
                            return;
                        }
                        Loader.buy((byte) 5);
                        needStones = false;
                        purchased = true;
                    }
                }
                // Cancelling the offer leaves actionState at 3, so the box then opens without the
                // bonus.
                if (Input.isPressed(131072)) {
                    Input.clear();
                    resetPending = false;
                    stoneMode = false;
                }
                return;
            }
            if (isBlockingDialog()) {
                return;
            }
            // Codes 32 and 128 jump to the stats or skill frame except while the action menu is
            // open.
            if (subStep != 2 && Input.isPressed(32)) {
                resetBagState();
                setFrame(1);
                return;
            }
            if (subStep != 2 && Input.isPressed(128)) {
                resetBagState();
                setFrame(4);
                return;
            }
            switch (mainState) {
                case 0:
                    if (Input.isPressed(2)) {
                        mainState = 1;
                        // The first entry picks tab 0 and consumes the key so it does not also
                        // move the cursor.
                        if (tabIndex == -1) {
                            tabIndex = 0;
                            return;
                        }
                        break;
                    }
                    if (Input.isPressed(327680)) {
                        mainState = 1;
                        tabIndex = 0;
                        return;
                    }
                    if (Input.isPressed(131072)) {
                        Input.clear();
                        if (Game.lastState == 8) {
                            Game.setState(Game.lastState);
                            return;
                        }
                        Game.setState((byte) 4);
                        return;
                    }
                    if (Input.isPressed(4) || Input.isPressed(32)) {
                        setFrame(1);
                        return;
                    }
                    if (Input.isPressed(8) || Input.isPressed(128)) {
                        setFrame(4);
                        return;
                    }
                    break;

                case 1:
                    // Cleared each update; the grid step sets it again from the selection.
                    pendingIndex = -1;
                    switch (subStep) {
                        case 0:
                            // Four section tabs wrap at both ends, also on codes 2048 and 8192.
                            if (Input.isPressed(4) || Input.isPressed(2048)) {
                                tabIndex = tabIndex > 0 ? --tabIndex : 3;
                                return;
                            }
                            if (Input.isPressed(8) || Input.isPressed(8192)) {
                                tabIndex = tabIndex < 3 ? ++tabIndex : 0;
                                return;
                            }
                            if (Input.isPressed(327680) || Input.isPressed(2)) {
                                subStep = 1;
                                pageIndex = 0;
                                listCursor = 0;
                                return;
                            }
                            if (Input.isPressed(1) || Input.isPressed(131072)) {
                                Input.clear();
                                mainState = 0;
                                return;
                            }
                            break;

                        case 1:
                            // Leaving the action menu always goes back to its first view.
                            actionState = 0;
                            if (Input.isPressed(4)) {
                                listCursor = listCursor > 0 ? --listCursor : listCursor;
                                if (listCursor < pageIndex * 14 && pageIndex > 0) {
                                    pageIndex--;
                                }
                            } else if (Input.isPressed(8)) {
                                // Tab 1 counts equipment plus section 4, matching the draw order.
                                int total = tabIndex == 1 ? sectionIds[1].length + sectionIds[4].length : sectionIds[tabIndex].length;
                                listCursor = listCursor >= total - 1 && listCursor % 14 == 13 ? listCursor : ++listCursor;
                                if (listCursor >= (pageIndex + 1) * 14) {
                                    pageIndex++;
                                }
                            } else if (Input.isPressed(1)) {
                                // From the first row (cells 0 to 6) moving up returns to the tabs.
                                if (listCursor < 7) {
                                    subStep = 0;
                                    listCursor = -1;
                                } else {
                                    listCursor -= 7;
                                    if (listCursor < pageIndex * 14 && pageIndex > 0) {
                                        pageIndex--;
                                    }
                                }
                            } else if (Input.isPressed(2)) {
                                // Moves down from a page's first row, or when a later page exists:
                                // cell 9 with 20 items moves to 16 and turns to page 1.
                                int total = tabIndex == 1 ? sectionIds[1].length + sectionIds[4].length : sectionIds[tabIndex].length;
                                if (listCursor % 14 < 7 || (pageIndex + 1) * 14 < total) {
                                    listCursor += 7;
                                }
                                if (listCursor >= (pageIndex + 1) * 14) {
                                    pageIndex++;
                                }
                            } else if (Input.isPressed(327680)) {
                                // Tabs 2 and 3 are display-only and open no action menu.
                                int total = tabIndex == 1 ? sectionIds[1].length + sectionIds[4].length : sectionIds[tabIndex].length;
                                if (tabIndex != 2 && tabIndex != 3 && listCursor < total) {
                                    subStep = 2;
                                    actionState = 0;
                                    actionCursor = 0;
                                }
                            } else if (Input.isPressed(131072)) {
                                Input.clear();
                                subStep = 0;
                                listCursor = -1;
                                pageIndex = 0;
                            }
                            // Highlights the slot of a worn selection, or nothing.
                            if (selectedBagGear != null) {
                                if (selectedBagGear.state[6] == 1) {
                                    pendingIndex = getSlotForGear(selectedBagGear);
                                    return;
                                }
                                pendingIndex = -1;
                                return;
                            }
                            break;

                        case 2: {
                            // 操作菜单的选项数
                            int optionCount;
                            // Consumables and worn gear have three actions, unworn gear four.
                            if (selectedBagGear.getKind() == 0) {
                                optionCount = 3;
                            } else if (selectedBagGear.state[6] == 1) {
                                optionCount = 3;
                            } else {
                                optionCount = 4;
                            }
                            switch (actionState) {
                                case 0:
                                    if (Input.isPressed(1)) {
                                        actionCursor--;
                                        if (actionCursor == -1) {
                                            actionCursor = optionCount - 1;
                                            return;
                                        }
                                        break;
                                    }
                                    if (Input.isPressed(2)) {
                                        actionCursor++;
                                        if (actionCursor == optionCount) {
                                            actionCursor = 0;
                                            return;
                                        }
                                        break;
                                    }
                                    if (Input.isPressed(131072)) {
                                        Input.clear();
                                        subStep = 1;
                                        actionCursor = -1;
                                        return;
                                    }
                                    if (Input.isPressed(327680)) {
                                        // On tab 0 the actions are details, use (reports
                                        // Player.USE_MESSAGES for the result and rebuilds lists)
                                        // and discard.
                                        if (tabIndex == 0) {
                                            switch (actionCursor) {
                                                case 0:
                                                    actionState = 2;
                                                    break;
                                                case 1:
                                                    message = Player.USE_MESSAGES[Game.player.useItem(selectedBagGear)];
                                                    hasMessage = true;
                                                    buildBagLists();
                                                    mainState = 1;
                                                    subStep = 1;
                                                    break;
                                                case 2:
                                                    actionState = 4;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            return;
                                        }
                                        if (tabIndex == 1) {
                                            // Tab-1 items with getKind() 0 and getRarity() 2 offer
                                            // details, use and the stone offer.
                                            if (selectedBagGear.getKind() == 0 && selectedBagGear.getRarity() == 2) {
                                                switch (actionCursor) {
                                                    case 0:
                                                        actionState = 2;
                                                        break;
                                                    case 1:
                                                        actionState = 1;
                                                        break;
                                                    case 2:
                                                        stoneMode = true;
                                                        actionState = 3;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                return;
                                            }
                                            if (selectedBagGear.state[6] == 0) {
                                                switch (actionCursor) {
                                                    case 0:
                                                        actionState = 2;
                                                        break;
                                                    case 1:
                                                        // checkEquip 1 raises the level purchase, 2 reports
                                                        // the wrong class, anything else opens the equip
                                                        // preview on the stats panel.
                                                        switch (Game.player.checkEquip(selectedBagGear)) {
                                                            case 1:
                                                                needUpgrade = true;
                                                                return;
                                                            case 2:
                                                                hasMessage = true;
                                                                message = "当前职业无法装备!";
                                                                return;
                                                            default:
                                                                // The currently worn counterpart is kept so back on
                                                                // the stats panel can restore it.
                                                                pendingGear = Game.player.getEquipped(selectedBagGear);
                                                                confirmPending = true;
                                                                setFrame(1);
                                                                return;
                                                        }
                                                    case 2:
                                                        actionState = 1;
                                                        break;
                                                    case 3:
                                                        actionState = 4;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                return;
                                            }
                                            // Worn gear offers details, unequip and use.
                                            switch (actionCursor) {
                                                case 0:
                                                    actionState = 2;
                                                    break;
                                                case 1:
                                                    actionState = 5;
                                                    break;
                                                case 2:
                                                    actionState = 1;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            return;
                                        }
                                    }
                                    break;

                                case 1:
                                    if (Input.isPressed(327680)) {
                                        // For getUseType() 5, a result equal to upgradeMessages[1]
                                        // raises the stone purchase instead of a message.
                                        if (selectedBagGear.getUseType() == 5) {
                                            message = Gear.upgradeMessages[selectedBagGear.use()];
                                            if (message.equals(Gear.upgradeMessages[1])) {
                                                needGems = true;
                                                return;
                                            }
                                            hasMessage = true;
                                            buildBagLists();
                                            mainState = 1;
                                            subStep = 1;
                                            return;
                                        }
                                        message = Gear.upgradeMessages[selectedBagGear.use()];
                                        hasMessage = true;
                                        buildBagLists();
                                        mainState = 1;
                                        subStep = 1;
                                        return;
                                    }
                                    if (Input.isPressed(131072)) {
                                        Input.clear();
                                        actionState = 0;
                                        return;
                                    }
                                    break;

                                case 2: {
                                    // Details page through the whole tab, wrapping, without
                                    // leaving the view.
                                    int total = tabIndex == 0 ? sectionIds[0].length
                                            : Game.player.equipment.size() + sectionIds[4].length;
                                    if (Input.isPressed(4)) {
                                        listCursor--;
                                        if (listCursor == -1) {
                                            listCursor = total - 1;
                                            return;
                                        }
                                        break;
                                    }
                                    if (Input.isPressed(8)) {
                                        listCursor++;
                                        if (listCursor == total) {
                                            listCursor = 0;
                                            return;
                                        }
                                        break;
                                    }
                                    if (Input.isPressed(131072)) {
                                        Input.clear();
                                        actionState = 0;
                                        return;
                                    }
                                    break;
                                }

                                case 3:
                                    // 开箱进度条走完后才能领取
                                    if (rollTicks == Game.progressBar.getWidth() && Input.isPressed(327680)) {
                                        // The reward is taken only after the roll animation fills
                                        // the bar.
                                        rollTicks = 0;
                                        // Gear rewards take the box's level value.
                                        if (rolledGear.getKind() != 0) {
                                            rolledGear.setLevel(Integer.parseInt(selectedBagGear.getLevelValue()));
                                        }
                                        if (rolledGear.getKind() == 0) {
                                            Game.player.addItems(rolledGear, 1, false);
                                        } else {
                                            // A spent stone boosts the reward once through
                                            // Gear.applyBonus.
                                            if (rerollFlag) {
                                                Gear.applyBonus(rolledGear, new int[]{1000, 1000, 1000});
                                                rerollFlag = false;
                                            }
                                            // A box with level value 6 and nonzero getRarity()
                                            // flags its reward with state[13].
                                            if (selectedBagGear.getLevelValue().equals("6") && selectedBagGear.getRarity() != 0) {
                                                rolledGear.state[13] = 1;
                                            }
                                            Game.player.addItem(rolledGear, false, null);
                                        }
                                        // The box is consumed after the reward is added, then the
                                        // lists are rebuilt.
                                        Game.player.removeFromBagObj(selectedBagGear, 1);
                                        buildBagLists();
                                        mainState = 1;
                                        subStep = 1;
                                        return;
                                    }
                                    break;

                                case 4:
                                    // Consumables leave through removeFromBagObj and gear through
                                    // removeGear; a refused removal shows the message and keeps
                                    // the item.
                                    if (Input.isPressed(327680)) {
                                        if (selectedBagGear.getKind() == 0) {
                                            if (Game.player.removeFromBagObj(selectedBagGear, 1)) {
                                                subStep = 1;
                                                selectedBagGear = null;
                                            } else {
                                                message = "Không có thể loại bỏ các bài viết hiện tại!";
                                                hasMessage = true;
                                                subStep = 1;
                                            }
                                        } else if (Game.player.removeGear(selectedBagGear, 1)) {
                                            subStep = 1;
                                            selectedBagGear = null;
                                        } else {
                                            message = "Không có thể loại bỏ các bài viết hiện tại!";
                                            hasMessage = true;
                                            subStep = 1;
                                        }
                                        buildBagLists();
                                        mainState = 1;
                                        return;
                                    }
                                    if (Input.isPressed(131072)) {
                                        Input.clear();
                                        subStep = 1;
                                        return;
                                    }
                                    break;

                                case 5:
                                    // Hands the gear to the stats panel, whose entry hook unequips
                                    // it as a preview.
                                    unequipMode = true;
                                    pendingGear = selectedBagGear;
                                    selectedBagGear = null;
                                    setFrame(1);
                                    break;

                                default:
                                    break;
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            return;
        }
        // Purchase prompts: confirm sets resetPending so the bag keeps focus, then buys.
        if (Input.isPressed(327680)) {
            resetPending = true;
            if (needUpgrade) {
                if (!Loader.unlocked[0]) {
                    hasMessage = true;
                    message = "亲, 暂不可购买!";
                    needUpgrade = false;
                    return;
                }
                // The level purchase is refused at the cap: level 60 without unlocked[8], or level
                // 120 in any case.
                if (!Loader.unlocked[8] && Game.player.stats[0] >= 60 || Game.player.stats[0] >= 120) {
                    hasMessage = true;
                    message = "亲, 等级已到上限!";
                    needUpgrade = false;
                    return;
                }
                purchased = true;
                Loader.buy((byte) 2);
                needUpgrade = false;
            } else if (needGems) {
                purchased = true;
                if (!Loader.unlocked[0]) {
                    hasMessage = true;
                    message = "亲, 暂不可购买!";
                    needGems = false;
                    return;
                }
                Loader.buy((byte) 4);
                needGems = false;
            }
        }
        // Back closes whichever prompt is open.
        if (Input.isPressed(131072)) {
            Input.clear();
            resetPending = false;
            needUpgrade = false;
            needGems = false;
            stoneMode = false;
        }
    }

    /**
     * Returns the bag to its tab before moving to another panel.
     */
    private static void resetBagState() {
        mainState = 0;
        subStep = 0;
        actionState = 0;
    }

    /**
     * Draws the bag: worn slots, the current section page and tier colours, the action menu,
     * details, box roll and prompts. It also sets selectedBagGear to the item under the cursor.
     */
    public final static void paintBagFrame(Graphics g) {
        paintFrameTemplate(g, 2);
        paintFrameTemplate(g, 0);
        FrameLayout.drawHighlight(g, 0, 3);
        UiRenderer.drawNumber(g, Game.gold, 2, 34, true, 0);
        if (pendingIndex != -1) {
            FrameLayout.drawHighlight(g, 2, 6 + pendingIndex);
        }
        if (listCursor != -1) {
            FrameLayout.drawHighlight(g, 2, 16 + listCursor % 14);
        }
        // On the tab nothing is selected, so both selections are cleared each paint.
        if (mainState == 0) {
            FrameLayout.getLocalRect(2, 4);
            selectedBagGear = null;
            pendingGear = null;
        } else {
            if (tabIndex != -1) {
                FrameLayout.drawHighlight(g, 2, 12 + tabIndex);
                int total;
                // Pages round up at 14: 20 items give 2 pages.
                pageCount = (total = tabIndex == 1 ? sectionIds[tabIndex].length + sectionIds[4].length : sectionIds[tabIndex].length) % 14 == 0 ? total / 14 : total / 14 + 1;
            }
            if (tabIndex == 0) {
                for (int i = pageIndex * 14; i < sectionIds[tabIndex].length && i < (pageIndex + 1) * 14; i++) {
                    Gear item = (Gear) Game.player.bag.get(new StringBuffer().append("").append(sectionIds[tabIndex][i]).toString());
                    int row = 16 + i % 14;
                    UiRenderer.drawIcon(g, 2, row, item.getCategory());
                    UiRenderer.drawLabel(g, new StringBuffer().append(item.state[2]).append("").toString(), 2, row, 0);
                    if (listCursor == i) {
                        selectedBagGear = item;
                        // Item text is hidden while the use prompt or details cover it.
                        if (actionState != 2 && actionState != 1) {
                            FrameLayout.drawText(g, item.describe(false), 2, 33, 20, 0xF2FB, -1, 0);
                        }
                    }
                }
            } else if (tabIndex == 1) {
                for (int i = pageIndex * 14; i < sectionIds[1].length && i < (pageIndex + 1) * 14; i++) {
                    Gear item = (Gear) Game.player.equipment.get(new StringBuffer().append("").append(sectionIds[1][i]).toString());
                    int color = 0xF2FB;
                    // Tier colours as in the shop list: state[12] 1 to 3 fill the cell, state[13]
                    // 1 overrides.
                    switch (item.state[12]) {
                        case 1:
                            g.setColor(3248705);
                            color = 3248705;
                            break;
                        case 2:
                            g.setColor(3057625);
                            color = 3057625;
                            break;
                        case 3:
                            g.setColor(16696880);
                            color = 16696880;
                            break;
                        default:
                            break;
                    }
                    if (item.state[13] == 1) {
                        g.setColor(8604854);
                        color = 8604854;
                    }
                    if (item.state[12] != 0 || item.state[13] == 1) {
                        short[] coords = FrameLayout.getLocalRect(2, 16 + i % 14);
                        g.fillRect(coords[0] - FrameLayout.offsetX + 3, coords[1] - FrameLayout.offsetY + 3, coords[2] - 6, coords[3] - 6);
                    }
                    UiRenderer.drawIcon(g, 2, 16 + i % 14, item.getCategory());
                    if (item.state[6] == 1) {
                        short[] coords = FrameLayout.getLocalRect(2, 16 + i % 14);
                        g.drawImage(Game.equippedMark, coords[0] + coords[2] - FrameLayout.offsetX, coords[1] + coords[3] - FrameLayout.offsetY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    if (listCursor == i) {
                        selectedBagGear = item;
                        if (subStep != 2 || actionState != 2) {
                            FrameLayout.drawText(g, item.describe(false), 2, 33, 20, color, -1, 0);
                        }
                    }
                }
                // 宝石类物品排在装备后面
                for (int i = 0; i < sectionIds[4].length; i++) {
                    // Section-4 items follow equipment, so their cell number starts after the
                    // equipment count and is drawn only when on the current page.
                    if (sectionIds[1].length + i >= pageIndex * 14 && sectionIds[1].length + i < (pageIndex + 1) * 14) {
                        Gear item = (Gear) Game.player.bag.get(new StringBuffer().append("").append(sectionIds[4][i]).toString());
                        UiRenderer.drawIcon(g, 2, 16 + (sectionIds[1].length + i) % 14, item.getCategory());
                        if (listCursor == sectionIds[1].length + i) {
                            selectedBagGear = item;
                            FrameLayout.drawText(g, item.describe(false), 2, 33, 20, 0xF2FB, -1, 0);
                        }
                    }
                }
            } else if (tabIndex == 2) {
                for (int i = pageIndex * 14; i < sectionIds[tabIndex].length && i < (pageIndex + 1) * 14; i++) {
                    Gear item = (Gear) Game.player.bag.get(new StringBuffer().append("").append(sectionIds[tabIndex][i]).toString());
                    int row = 16 + i % 14;
                    UiRenderer.drawIcon(g, 2, row, item.getCategory());
                    UiRenderer.drawLabel(g, new StringBuffer().append(item.state[2]).append("").toString(), 2, row, 0);
                    if (listCursor == i) {
                        selectedBagGear = item;
                        if (actionState != 2 && actionState != 1) {
                            FrameLayout.drawText(g, item.describe(false), 2, 33, 20, 0xF2FB, -1, 0);
                        }
                    }
                }
            } else if (tabIndex == 3) {
                for (int i = pageIndex * 14; i < sectionIds[tabIndex].length && i < (pageIndex + 1) * 14; i++) {
                    Gear item = (Gear) Game.player.bag.get(new StringBuffer().append("").append(sectionIds[tabIndex][i]).toString());
                    int row = 16 + i % 14;
                    UiRenderer.drawIcon(g, 2, row, item.getCategory());
                    UiRenderer.drawLabel(g, new StringBuffer().append(item.state[2]).append("").toString(), 2, row, 0);
                    if (listCursor == i) {
                        selectedBagGear = item;
                        if (actionState != 2 && actionState != 1) {
                            FrameLayout.drawText(g, item.describe(false), 2, 33, 20, 0xF2FB, -1, 0);
                        }
                    }
                }
            }
            // Slots 0 to 5 map to elements 6 to 11; the last two use the same slot type at
            // positions 0 and 1.
            UiRenderer.drawSlot(g, 2, 6, Game.player.getSlotGearKey(22, 0));
            UiRenderer.drawSlot(g, 2, 7, Game.player.getSlotGearKey(23, 0));
            UiRenderer.drawSlot(g, 2, 8, Game.player.getSlotGearKey(26, 0));
            UiRenderer.drawSlot(g, 2, 9, Game.player.getSlotGearKey(25, 0));
            UiRenderer.drawSlot(g, 2, 10, Game.player.getSlotGearKey(24, 0));
            UiRenderer.drawSlot(g, 2, 11, Game.player.getSlotGearKey(26, 1));
            if (subStep == 2) {
                switch (actionState) {
                    case 0:
                        // The action menu is drawn beside the cursor cell in the template matching
                        // its option count.
                        if (selectedBagGear.getKind() == 0 && selectedBagGear.getRarity() == 2) {
                            paintFrameAt(g, 21, 2, 16 + listCursor % 14);
                            FrameLayout.drawHighlightIn(g, 21, 2 + actionCursor, 2, 16 + listCursor % 14);
                            break;
                        }
                        if (selectedBagGear.state[6] == 1) {
                            paintFrameAt(g, 11, 2, 16 + listCursor % 14);
                            FrameLayout.drawHighlightIn(g, 11, 2 + actionCursor, 2, 16 + listCursor % 14);
                            break;
                        }
                        paintFrameAt(g, tabIndex == 0 ? 10 : 9, 2, 16 + listCursor % 14);
                        FrameLayout.drawHighlightIn(g, tabIndex == 0 ? 10 : 9, (tabIndex == 0 ? 2 : 2) + actionCursor, 2, 16 + listCursor % 14);
                        break;

                    case 1:
                        paintFrameTemplate(g, 3);
                        UiRenderer.drawIcon(g, 3, 4, selectedBagGear.getCategory());
                        FrameLayout.drawText(g, selectedBagGear.getName(), 3, 5, 17, 0xF2FB, -1, 0);
                        FrameLayout.drawText(g, selectedBagGear.getEffect(), 3, 6, 17, 0xF2FB, -1, 0);
                        FrameLayout.drawText(g, selectedBagGear.getUsage(), 3, 7, 17, 0xF2FB, -1, 0);
                        break;

                    case 2: {
                        paintFrameTemplate(g, 22);
                        UiRenderer.drawIcon(g, 22, 3, selectedBagGear.getCategory());
                        int color = 0xF2FB;
                        switch (selectedBagGear.state[12]) {
                            case 1:
                                color = 3248705;
                                break;
                            case 2:
                                color = 3057625;
                                break;
                            case 3:
                                color = 16696880;
                                break;
                            default:
                                break;
                        }
                        if (selectedBagGear.state[13] == 1) {
                            color = 8604854;
                        }
                        // The details title shows the name with the level from state[4].
                        StringBuffer buffer;
                        (buffer = new StringBuffer()).append(selectedBagGear.getName());
                        buffer.append("(");
                        buffer.append(selectedBagGear.state[4]);
                        buffer.append("级)");
                        UiRenderer.drawTitle(g, buffer.toString(), 22, 4, color, -1);
                        if (selectedBagGear.getKind() == 0) {
                            FrameLayout.drawText(g, selectedBagGear.describe(true), 22, 5, 20, color, -1, 0);
                            break;
                        }
                        FrameLayout.drawText(g, selectedBagGear.describe(true), 22, 5, 20, color, -1, 0);
                        break;
                    }

                    case 3: {
                        if (stoneMode) {
                            break;
                        }
                        // The box's level value chooses which type list the reward is rolled from.
                        int boxType = Integer.parseInt(selectedBagGear.getLevelValue());
                        int color = 0xEAFF;
                        // 进度条未满时每帧随机换一件奖励
                        if (rollTicks < Game.progressBar.getWidth()) {
                            // Each paint adds one tick and picks a random candidate, so the roll
                            // lasts as many paints as the bar is wide.
                            rollTicks++;
                            Gear[] candidates;
                            rolledGear = (candidates = Gear.listByType((byte) boxType))[MathUtil.random(candidates.length)];
                        }
                        paintFrameTemplate(g, 20);
                        FrameLayout.drawText(g,
                                rollTicks < Game.progressBar.getWidth()
                                ? new StringBuffer().append("正在开启").append(selectedBagGear.getName()).toString()
                                : "你已获得", 20, 2, 0, 0xF2FB, -1, 0);
                        UiRenderer.drawIcon(g, 20, 3, rolledGear.getCategory());
                        short[] coords = FrameLayout.getLocalRect(20, 4);
                        // The bar is cropped to rollTicks pixels, so it fills as the roll runs.
                        g.drawRegion(Game.progressBar, 0, 0, rollTicks, Game.progressBar.getHeight(), 0, coords[0] - FrameLayout.offsetX, coords[1] - FrameLayout.offsetY, 0);
                        FrameLayout.drawText(g, rolledGear.getName(), 20, 5, 17, color, -1, 0);
                        break;
                    }

                    case 4:
                        paintFrameTemplate(g, 28);
                        FrameLayout.drawText(g, "是否确认丢弃该物品?", 28, 4, 17, 0xF2FB, -1, 0);
                        break;

                    default:
                        break;
                }
            }
        }
        // The cursor follows the innermost focus: tab, section tab or grid cell.
        if (mainState == 0) {
            UiRenderer.drawCursor(g, 0, 3);
        } else if (subStep == 0) {
            if (tabIndex != -1) {
                UiRenderer.drawCursor(g, 2, 12 + tabIndex);
            }
        } else if (subStep == 1) {
            UiRenderer.drawCursor(g, 2, 16 + listCursor % 14);
        }
        // Prompts are drawn last so they cover the bag.
        if (needUpgrade || needGems || stoneMode) {
            paintFrameTemplate(g, 28);
            if (needUpgrade) {
                FrameLayout.drawText(g, "您当前等级不够，是否转到计费菜单 ?", 28, 4, 20, 0xF2FB, -1, 0);
            } else if (needGems) {
                FrameLayout.drawText(g, "您的宝箱之石不足，是否转到计费菜单 ?", 28, 4, 20, 0xF2FB, -1, 0);
            } else if (stoneMode) {
                FrameLayout.drawText(g, "使用精华之石得到更高阶装备, 是否使用 ?", 28, 4, 20, 0xF2FB, -1, 0);
            }
        }
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Opens the skill panel on its tab with nothing selected and loads the level and digit images
     * it draws.
     */
    public final static void loadSkillImages() {
        skillState = 0;
        skillSub = 0;
        skillDetail = 0;
        skillCursor = -1;
        skillSlot = -1;
        skillKey = -1;
        lvImage = MathUtil.loadImage("lv");
        numberImage = MathUtil.loadImage("skill_shuzi");
    }

    /**
     * Drops the skill panel images on leaving.
     */
    public final static void unloadSkillImages() {
        lvImage = null;
        numberImage = null;
    }

    /**
     * Skill panel input: tab, then a 12-skill grid three columns wide, a learn prompt for
     * unlearned skills and a submenu for describe, level up and hotkey.
     */
    public final static void updateSkillFrame() {
        if (isBlockingDialog()) {
            return;
        }
        switch (skillState) {
            case 0:
                if (Input.isPressed(327680) || Input.isPressed(2)) {
                    skillState = 1;
                    skillCursor = 0;
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    if (Game.lastState == 19) {
                        Game.setState((byte) 4);
                    } else {
                        Game.setState(Game.lastState);
                    }
                } else if (Input.isPressed(4) || Input.isPressed(32)) {
                    setFrame(2);
                } else if (Input.isPressed(8) || Input.isPressed(128)) {
                    setFrame(6);
                }
                break;

            case 1:
                switch (skillSub) {
                    case 0:
                        if (Input.isPressed(32)) {
                            setFrame(2);
                        } else if (Input.isPressed(128)) {
                            setFrame(6);
                        } else if (Input.isPressed(327680)) {
                            Input.clear();
                            // A skill with level 0, inactive and with a positive maximum level
                            // goes to the learn prompt; a maximum of 0 or less means no such
                            // skill.
                            if (Game.player.skills[skillCursor].level == 0
                                    && !Game.player.skills[skillCursor].active && Game.player.skills[skillCursor].getMaxLevel() > 0) {
                                skillState = 2;
                            } else {
                                if (Game.player.skills[skillCursor].getMaxLevel() <= 0) {
                                    message = "无此技能!";
                                    hasMessage = true;
                                } else {
                                    skillSub = 1;
                                    skillDetail = 0;
                                    skillSlot = 0;
                                }
                            }
                        } else if (Input.isPressed(1)) {
                            // Moving up from the first row returns to the tab.
                            skillCursor -= 3;
                            if (skillCursor < 0) {
                                skillState = 0;
                                skillCursor = -1;
                            }
                        } else if (Input.isPressed(2)) {
                            // Moving down past 11 is undone: 10 + 3 = 13 goes back to 10.
                            skillCursor += 3;
                            if (skillCursor > 11) {
                                skillCursor -= 3;
                            }
                        } else if (Input.isPressed(4)) {
                            // Sideways moves stop at 0 and 11 instead of wrapping.
                            skillCursor--;
                            if (skillCursor < 0) {
                                skillCursor++;
                            }
                        } else if (Input.isPressed(8)) {
                            skillCursor++;
                            if (skillCursor > 11) {
                                skillCursor--;
                            }
                        } else if (Input.isPressed(131072)) {
                            Input.clear();
                            skillState = 0;
                            skillCursor = -1;
                        }
                        break;

                    case 1:
                        switch (skillDetail) {
                            case 0:
                                if (Input.isPressed(1)) {
                                    skillSlot = skillSlot > 0 ? --skillSlot
                                            : skillSlot;
                                } else if (Input.isPressed(2)) {
                                    skillSlot = skillSlot < 2 ? ++skillSlot
                                            : skillSlot;
                                } else if (Input.isPressed(327680)) {
                                    // Option 0 opens the description from its top, 1 levels the
                                    // skill up and reports SkillUpgrade.MESSAGES for the result, 2
                                    // opens the hotkey picker.
                                    switch (skillSlot) {
                                        case 0:
                                            FrameLayout.textScroll = 0;
                                            skillDetail = 1;
                                            break;

                                        case 1:
                                            message = SkillUpgrade.MESSAGES[Game.player.skills[skillCursor].levelUp()];
                                            hasMessage = true;
                                            skillSub = 0;
                                            break;

                                        case 2:
                                            skillDetail = 2;
                                            skillKey = 0;
                                            break;

                                        default:
                                            break;
                                    }
                                } else if (Input.isPressed(131072)) {
                                    Input.clear();
                                    skillSub = 0;
                                }
                                break;

                            case 1:
                                // In the description, sideways moves go to a neighbouring skill
                                // only if it is active.
                                if (Input.isPressed(4)) {
                                    if (skillCursor > 0 && Game.player.skills[skillCursor - 1].active) {
                                        skillCursor--;
                                        return;
                                    }
                                } else if (Input.isPressed(8)) {
                                    if (skillCursor < 11 && Game.player.skills[skillCursor + 1].active) {
                                        skillCursor++;
                                        return;
                                    }
                                } else if (Input.isPressed(131072)) {
                                    Input.clear();
                                    skillDetail = 0;
                                }
                                break;

                            case 2:
                                if (Input.isPressed(1)) {
                                    // Hotkey choice is clamped to 0 to 5, then stored on the
                                    // skill.
                                    skillKey = skillKey > 0 ? --skillKey : skillKey;
                                } else if (Input.isPressed(2)) {
                                    skillKey = skillKey < 5 ? ++skillKey : skillKey;
                                } else if (Input.isPressed(131072)) {
                                    skillDetail = 0;
                                } else if (Input.isPressed(327680)) {
                                    Game.player.skills[skillCursor].setHotkey(skillKey);
                                    message = "设置快捷键成功!";
                                    hasMessage = true;
                                    skillDetail = 0;
                                }
                                break;

                            // Confirm resets the skill's level and closes the submenu.
                            case 3:
                                if (Input.isPressed(327680)) {
                                    Input.clear();
                                    Game.player.skills[skillCursor].reset();
                                    skillSub = 0;
                                } else if (Input.isPressed(131072)) {
                                    Input.clear();
                                    skillSub = 0;
                                }
                                break;

                            case 4:
                                // Confirm only consumes the key; back closes the submenu.
                                if (Input.isPressed(327680)) {
                                    Input.clear();
                                } else if (Input.isPressed(131072)) {
                                    Input.clear();
                                    skillSub = 0;
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                if (Input.isPressed(327680)) {
                    Input.clear();
                    // A skill can be learned at position 0, in the first column (cursor % 3 == 0),
                    // or when its left neighbour is active: skill 4 needs skill 3, skill 3 needs
                    // none.
                    if (skillCursor == 0 || Game.player.skills[skillCursor - 1].active || skillCursor % 3 == 0) {
                        if (Game.player.skills[skillCursor].learn()) {
                            message = "\u00A0Thành công trong việc học các kỹ năng đã được mở!";
                        } else {
                            message = "技能点不够!";
                        }
                    } else {
                        message = "请先开启左边的技能!";
                    }
                    skillState = 1;
                    hasMessage = true;
                } else if (Input.isPressed(131072)) {
                    Input.clear();
                    skillState = 1;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the skill panel: icons, locks, levels, the selected skill's text, and the submenu or
     * prompt for the current state.
     */
    public final static void paintSkillFrame(Graphics g) {
        paintFrameTemplate(g, 4);
        paintFrameTemplate(g, 0);
        FrameLayout.drawHighlight(g, 0, 4);
        UiRenderer.drawNumber(g, Game.player.stats[11], 4, 31, true, 0);
        if (skillCursor != -1) {
            if (skillDetail != 1) {
                FrameLayout.drawHighlight(g, 4, 7 + skillCursor);
                FrameLayout.drawText(g, Game.player.skills[skillCursor].getDescription(), 4, 32, 20, 0xF2FB, -1, 0);
            }
        }

        // All 12 skills are drawn, with a lock over inactive ones.
        for (int i = 0; i < 12; i++) {
            UiRenderer.drawIcon(g, 4, 7 + i, Game.player.skills[i].getIcon());
            if (!Game.player.skills[i].active) {
                short[] coords = FrameLayout.getLocalRect(4, 7 + i);
                g.drawImage(Game.lockIcon, coords[0] - FrameLayout.offsetX, coords[1] - FrameLayout.offsetY, 0);
            }
            short[] coords = FrameLayout.getScreenRect(4, 19 + i);
            g.drawImage(lvImage, coords[0], coords[1], 0);
            // The level is centred by shifting 7 pixels left per tens digit, so level 12 shifts 7.
            UiRenderer.drawDigits(g, numberImage, 10, Game.player.skills[i].level,
                    coords[0] + coords[2] / 2 - (Game.player.skills[i].level / 10) * 7,
                    coords[1] + coords[3] / 5 - 1,
                    0);
        }
        switch (skillState) {
            case 0:
                UiRenderer.drawCursor(g, 0, 4);
                break;

            case 1:
                switch (skillSub) {
                    case 0:
                        if (skillCursor != -1) {
                            UiRenderer.drawCursor(g, 4, 7 + skillCursor);
                        }
                        break;

                    case 1:
                        switch (skillDetail) {
                            case 0:
                                // The submenu opens at the skill's level cell.
                                short[] coords = FrameLayout.getLocalRect(4, 19 + skillCursor);
                                paintAllRows(g, 13, coords[0], coords[1]);
                                FrameLayout.drawHighlightAtPos(g, 13, 2 + skillSlot, coords[0], coords[1]);
                                break;

                            case 1:
                                paintFrameTemplate(g, 22);
                                UiRenderer.drawIcon(g, 22, 3, Game.player.skills[skillCursor].getIcon());
                                FrameLayout.drawText(g, Game.player.skills[skillCursor].getName(), 22, 4, 17, 0xF2FB, -1, 0);
                                FrameLayout.drawText(g, Game.player.skills[skillCursor].getDescription(), 22, 5, 20, 0xF2FB, -1, 0);
                                break;

                            case 2:
                                paintFrameAt(g, 13, 4, 19 + skillCursor);
                                FrameLayout.drawHighlightIn(g, 13, 2 + skillSlot, 4, 19 + skillCursor);
                                short[] coords1 = FrameLayout.getLocalRect(4, 19 + skillCursor);
                                // The hotkey list is offset 78 left and 98 up from the level cell.
                                coords1[0] -= 78;
                                coords1[1] -= 98;
                                paintAllRows(g, 12, coords1[0], coords1[1]);
                                FrameLayout.drawHighlightAtPos(g, 12, 2 + skillKey, coords1[0], coords1[1]);
                                break;

                            case 3:
                                paintFrameTemplate(g, 28);
                                FrameLayout.drawText(g, "是否重置该技能等级 &重置以后将恢复到一级。", 28, 4, 17, 0xF2FB, -1, 0);
                                break;

                            case 4:
                                paintFrameTemplate(g, 28);
                                FrameLayout.drawText(g, "你还没有购买技能洗点的道具，是否购买？", 28, 4, 17, 0xF2FB, -1, 0);
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                paintFrameTemplate(g, 28);
                FrameLayout.drawText(g, new StringBuffer().append("是否学习此技能?&学习将消耗").append(Game.player.skills[skillCursor].getCost()).append("点技能点").toString(), 28, 4, 17, 0xF2FB, -1, 0);
                break;

            default:
                break;
        }
        UiRenderer.drawNumber(g, Game.gold, 4, 33, true, 0);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * System panel input: tab, an option list over optionElements, and dialogs for music, main
     * menu, achievements, play record and auto-potion.
     */
    public final static void updateSystemFrame() {
        if (isBlockingDialog()) {
            return;
        }
        switch (optionState) {
            case 0:
                if (Input.isPressed(327680) || Input.isPressed(2)) {
                    optionState = 1;
                    optionSub = 0;
                    optionCursor = 0;
                    return;
                }
                if (Input.isPressed(131072)) {
                    if (Game.lastState == 19) {
                        Game.setState((byte) 4);
                        return;
                    }
                    Game.setState(Game.lastState);
                    return;
                }
                if (Input.isPressed(4) || Input.isPressed(32)) {
                    setFrame(6);
                    return;
                }
                if (Input.isPressed(8) || Input.isPressed(128)) {
                    setFrame(1);
                    return;
                }
                break;

            case 1:
                switch (optionSub) {
                    case 0:
                        if (Input.isPressed(32)) {
                            setFrame(6);
                            return;
                        }
                        if (Input.isPressed(128)) {
                            setFrame(1);
                            return;
                        }
                        // Moving up past the first option returns to the tab; the loop also skips
                        // negative entries.
                        if (Input.isPressed(1)) {
                            optionCursor--;
                            if (optionCursor == -1) {
                                optionState = 0;
                            }
                            while (optionCursor != -1 && optionElements[optionCursor] < 0) {
                                optionCursor--;
                                if (optionCursor == -1) {
                                    optionState = 0;
                                }
                            }
                            break;
                        }
                        // Moving down clamps at the last option and skips negative entries.
                        if (Input.isPressed(2)) {
                            optionCursor = optionCursor < optionElements.length - 1 ? ++optionCursor : optionCursor;
                            while (optionElements[optionCursor] < 0) {
                                optionCursor = optionCursor < optionElements.length - 1 ? ++optionCursor : optionCursor;
                            }
                            break;
                        }
                        // Options 3 and 4 sit side by side, so codes 8 and 4 swap between them.
                        if (Input.isPressed(8)) {
                            if (optionCursor == 3) {
                                optionCursor++;
                                return;
                            }
                            break;
                        }
                        if (Input.isPressed(4)) {
                            if (optionCursor == 4) {
                                optionCursor--;
                                return;
                            }
                            break;
                        }
                        if (Input.isPressed(327680)) {
                            Input.clear();
                            switch (optionCursor) {
                                // The upload branch needs progress of at least 3 and a nonzero
                                // score, then waits 2 seconds after submitting.
                                case -3:
                                    if (Game.progress < 3) {
                                        message = "暂时无法上传积分!";
                                        hasMessage = true;
                                        break;
                                    }
                                    if (Game.score == 0) {
                                        message = "积分为0无法上传";
                                        hasMessage = true;
                                        break;
                                    }
                                    Game.uploading = true;
                                    ScoreBoard.submit(Game.score, "", 0, 0, "", "");
                                    Game.uploadStarted = true;
                                    try {
                                        Thread.sleep(2000L);
                                        break;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                // 0 opens the quest guide, 1 the play record, 2 achievements, 3
                                // and 4 the auto-potion prompt, 5 the main-menu prompt.
                                case 0:
                                    setFrame(33);
                                    break;
                                case 1:
                                    optionSub = 4;
                                    buildRecordText();
                                    break;
                                case 2:
                                    optionSub = 3;
                                    enterAchievements();
                                    break;
                                case 3:
                                case 4:
                                    optionSub = 5;
                                    break;
                                case 5:
                                    optionSub = 2;
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        if (Input.isPressed(131072)) {
                            optionState = 0;
                            optionCursor = -1;
                            return;
                        }
                        break;

                    case 1:
                        if (Input.isPressed(327680)) {
                            Input.clear();
                            return;
                        }
                        if (Input.isPressed(131072)) {
                            Input.clear();
                            optionSub = 0;
                            return;
                        }
                        break;

                    case 2:
                        if (Input.isPressed(327680)) {
                            Input.clear();
                            // Saves, stops the game loop and releases player and map before
                            // resetting to state 2.
                            Game.save();
                            Game.running = false;
                            if (Game.player != null) {
                                Game.player.release();
                            }
                            if (Game.map != null) {
                                Game.map.unload();
                            }
                            Game.clearStage();
                            Game.resetData();
                            MenuScreen.active = false;
                            Game.setState((byte) 2);
                            return;
                        }
                        if (Input.isPressed(131072)) {
                            Input.clear();
                            optionSub = 0;
                        }
                        break;

                    case 3:
                        updateAchievements();
                        return;

                    case 4:
                        updateRecordText();
                        return;

                    // Option 3 turns auto-potion on and option 4 turns it off.
                    case 5:
                        if (Input.isPressed(327680)) {
                            Input.clear();
                            if (optionCursor == 3) {
                                Player.autoPotion = true;
                                optionSub = 0;
                                return;
                            }
                            if (optionCursor == 4) {
                                Player.autoPotion = false;
                                optionSub = 0;
                                return;
                            }
                            break;
                        }
                        if (Input.isPressed(131072)) {
                            Input.clear();
                            optionSub = 0;
                            return;
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the system panel on its tab.
     */
    public final static void resetSystemFrame() {
        optionState = 0;
        optionSub = 0;
        optionCursor = -1;
    }

    /**
     * Draws the system panel and the open dialog; the achievement view replaces the panel.
     */
    public final static void paintSystemFrame(Graphics g) {
        if (optionSub != 3) {
            paintFrameTemplate(g, 7);
            paintFrameTemplate(g, 0);
            FrameLayout.drawHighlight(g, 0, 7);
            UiRenderer.drawNumber(g, Game.gold, 7, 17, true, 0);
        }
        switch (optionState) {
            case 0:
                UiRenderer.drawCursor(g, 0, 7);
                break;

            case 1:
                // optionCursor is valid here because the list is entered at 0 and leaving it
                // resets optionState.
                FrameLayout.drawHighlight(g, 7, optionElements[optionCursor]);
                switch (optionSub) {
                    case 0:
                        UiRenderer.drawCursor(g, 7, optionElements[optionCursor]);
                        break;

                    case 1:
                        paintFrameTemplate(g, 28);
                        FrameLayout.drawText(g, optionCursor == 5 ? "确认打开音乐?" : "确认关闭音乐?", 28, 4, 17, 0xF2FB, -1, 0);
                        break;

                    case 2:
                        paintFrameTemplate(g, 28);
                        FrameLayout.drawText(g, "返回主菜单?", 28, 4, 17, 0xF2FB, -1, 0);
                        break;

                    case 3:
                        paintAchievements(g);
                        break;

                    case 4:
                        paintRecordText(g);
                        break;

                    case 5:
                        paintFrameTemplate(g, 28);
                        FrameLayout.drawText(g, optionCursor == 3 ? "确认打开自动喝药?" : "确认关闭自动喝药?", 28, 4, 17, 0xF2FB, -1, 0);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Lists tasks in progress (status 1), then not accepted (99), then completed (100), adding
     * status suffixes to titles, and places guideSel on the tracked task.
     */
    public final static void buildGuideList() {
        Task[] tasks = Task.byId;
        guideVector = new Vector();
        int i;
        for (i = 0; i < tasks.length; i++) {
            if (tasks[i] != null && tasks[i].status == 1) {
                guideVector.addElement(tasks[i]);
            }
        }
        for (i = 0; i < tasks.length; i++) {
            if (tasks[i] != null && tasks[i].status == 99) {
                // Titles are changed on the shared Task objects, so a suffix is added only when
                // none exists yet.
                if (tasks[i].title.indexOf("(") == -1) {
                    tasks[i].title = new StringBuffer().append(tasks[i].title).append("(Không cam kết)").toString();
                }
                guideVector.addElement(tasks[i]);
            }
        }
        for (i = 0; i < tasks.length; i++) {
            if (tasks[i] != null && tasks[i].status == 100) {
                if (tasks[i].title.indexOf("(Hoàn thành)") == -1) {
                    // A completed title drops anything from its first "(" before adding the
                    // completed suffix.
                    int suffix = tasks[i].title.indexOf("(");
                    tasks[i].title = new StringBuffer().append(suffix == -1 ? tasks[i].title : tasks[i].title.substring(0, suffix)).append("(Hoàn thành)").toString();
                }
                guideVector.addElement(tasks[i]);
            }
        }
        // Index of the last page: 17 tasks give 2 (pages 0 to 2); with none, -1 / 8 truncates to
        // 0.
        guidePageCount = (byte) ((guideVector.size() - 1) / 8);
        guidePage = 0;
        guideRow = 0;
        guideMode = 0;
        // If the tracked task is not listed, guideSel keeps its previous value.
        if (Task.trackedId != -1) {
            Task task = Task.byId[Task.trackedId];
            for (i = 0; i < guideVector.size(); i++) {
                if (task == guideVector.elementAt(i)) {
                    guideSel = (byte) i;
                    return;
                }
            }
        }
    }

    /**
     * Drops the task list on leaving.
     */
    public final static void clearGuideList() {
        guideVector = null;
    }

    /**
     * Guide input: back returns to the system list, codes 1 and 2 move over rows and pages,
     * confirm shows details, and key code 16 tracks the task.
     */
    public final static void updateGuideFrame() {
        switch (guideMode) {
            case 0:
                // Returns to the system panel with the first option selected.
                if (Input.isPressed(131072)) {
                    Input.clear();
                    setFrame(7);
                    optionState = 1;
                    optionSub = 0;
                    optionCursor = 0;
                }
                // Moving down from row 7 turns to the next page at row 0; rows past the list end
                // are possible on the last page.
                if (Input.isPressed(2)) {
                    if (guideRow < 7) {
                        guideRow++;
                    } else if (guidePage < guidePageCount) {
                        guidePage++;
                        guideRow = 0;
                    }
                }
                if (Input.isPressed(1)) {
                    if (guideRow > 0) {
                        guideRow--;
                    } else if (guidePage > 0) {
                        guidePage--;
                        guideRow = 7;
                    }
                }
                // Details open only for a real task.
                if (Input.isPressed(327680) && guideRow + guidePage * 8 < guideVector.size()) {
                    guideMode = 1;
                }
                // 按0标记追踪的任务
                if (Input.isPressed(16) && guideRow + guidePage * 8 < guideVector.size()) {
                    // The tracked task is stored by its Task.byId index.
                    Task task = (Task) guideVector.elementAt(guideRow + guidePage * 8);
                    guideSel = (byte) (guideRow + guidePage * 8);
                    for (int i = 0; i < Task.byId.length; i++) {
                        if (task == Task.byId[i]) {
                            Task.trackedId = i;
                            // Path data is cleared and navState set to 2 when the tracked task
                            // changes.
                            Game.pathNodes = null;
                            Game.pathTarget = null;
                            Game.navState = 2;
                            return;
                        }
                    }
                    return;
                }
                break;

            case 1:
                // Confirm closes the details.
                if (Input.isPressed(327680)) {
                    guideMode = 0;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the guide page, completed tasks in a dimmer colour, the tracked marker and the details
     * overlay.
     */
    public final static void paintGuideFrame(Graphics g) {
        int i;
        paintFrameTemplate(g, 33);
        UiRenderer.drawPager(g, 33, 13, guidePage, guidePageCount + 1);
        UiRenderer.drawCursor(g, 33, 4 + guideRow);
        for (i = 0; i < 8; i++) {
            if (i + guidePage * 8 < guideVector.size()) {
                Task task = (Task) guideVector.elementAt(i + guidePage * 8);
                int color = 0xFFFFFF;
                if (task.status == 100) {
                    color = 10535638;
                }
                FrameLayout.drawText(g, task.title, 33, 4 + i, 17, color, 0, -1);
                // The marker is mirrored (transform 2) and drawn only when Game.trackMark exists.
                if (i + guidePage * 8 == guideSel) {
                    if (Game.trackMark != null) {
                        short[] coords = FrameLayout.getScreenRect(33, 4 + i);
                        g.drawRegion(Game.questArrow, 0, 0, Game.questArrow.getWidth(), Game.questArrow.getHeight(), 2, coords[0] - 17, coords[1] - 5, 0);
                    }
                }
            }
        }
        if (guideMode == 1) {
            paintFrameTemplate(g, 25);
            Task task = (Task) guideVector.elementAt(guideRow + guidePage * 8);
            FrameLayout.drawText(g, task.title, 25, 3, 17, 0xFFFFFF, 0, -1);
            FrameLayout.drawText(g, task.getDescription(), 25, 4, 20, 0xFFFFFF, 0, 0);
        }
        FrameLayout.drawHint(g, "0 để đánh dấu nhiệm vụ", 33, 12, 17, 0xFF0000, -1);
    }

    /**
     * Switches to frame id: exits the old frame only if the id changed, then always enters the new
     * one, so re-entering a frame re-runs its setup.
     */
    public final static void setFrame(int id) {
        boolean valid = false;
        for (int i = 0; i < frameIds.length; i++) {
            if (frameIds[i] == id) {
                valid = true;
                previousFrame = currentFrame;
                currentFrame = id;
                break;
            }
        }
        // An unknown id is logged but still becomes current.
        if (!valid) {
            System.out.println(new StringBuffer().append("frameManager中不含值为").append(id).append("的Frame,请检查!").toString());
            previousFrame = currentFrame;
            currentFrame = id;
        }
        if (previousFrame != currentFrame) {
            exitFrame(previousFrame);
        }
        enterFrame(currentFrame);
    }

    /**
     * Closes the current frame, resets shared scrolling and releases the layout data.
     */
    public final static void leaveFrame() {
        exitFrame(currentFrame);
        scrollRow = 0;
        scrollOffset = 0;
        FrameLayout.release();
    }

    /**
     * Loads the exchange goods and starts the view at the top.
     */
    public final static void loadGiftGears() {
        rewardGears = null;
        rewardGears = Gear.listByType((byte) 8);
        scrollRow = 0;
        scrollOffset = 0;
    }

    /**
     * Drops the exchange goods and resets scrolling.
     */
    public final static void clearGiftGears() {
        rewardGears = null;
        scrollRow = 0;
        scrollOffset = 0;
    }

    /**
     * Exchange input: scroll the 8-row window over 18 entries, and confirm trades 10 units of the
     * highlighted material for that entry's gold.
     */
    public final static void updateGiftShop() {
        if (isBlockingDialog()) {
            return;
        }

        if (Input.isPressed(131072)) {
            Input.clear();
            clearGiftGears();
            if (Game.lastState == 19) {
                Game.setState((byte) 4);
            } else {
                Game.setState(Game.lastState);
            }
        }

        // Moving up first moves the row, then scrolls the window, never below 0.
        if (Input.isPressed(1)) {
            if (scrollRow > 0) {
                scrollRow--;
                return;
            }
            scrollOffset--;
            if (scrollOffset < 0) {
                scrollOffset = 0;
                return;
            }
        } else if (Input.isPressed(2)) {
            // Moving down scrolls once at row 7, with offset capped at 18 - 8 = 10, so the last
            // entry is row 7 at offset 10.
            if (scrollRow < visibleRows - 1) {
                scrollRow++;
                return;
            }
            scrollOffset++;
            if (scrollOffset + visibleRows > prices.length) {
                scrollOffset = prices.length - visibleRows;
                return;
            }
        } else if (Input.isPressed(327680)) {
            // The material is looked up by giftPick, set during the last paint.
            Gear material;
            if ((material = (Gear) Game.player.bag.get(new StringBuffer().append(giftPick).append("").toString())) == null) {
                hasMessage = true;
                message = msgRewardFail;
                return;
            }
            // A trade needs at least 10 units; a stack left at zero is removed from the bag.
            if (material.state[2] >= 10) {
                material.state[2] -= 10;
                Game.player.addMoney(prices[scrollOffset + scrollRow]);
                if (material.state[2] <= 0) {
                    Game.player.bag.remove(new StringBuffer().append(giftPick).append("").toString());
                }
                hasMessage = true;
                message = msgRewardOk;
                return;
            }
            hasMessage = true;
            message = msgRewardFail;
        }
    }

    /**
     * Draws eight exchange rows with names, prices, the held count and gold, and updates giftPick
     * from the highlighted row.
     */
    public final static void paintGiftShop(Graphics g) {
        paintFrameTemplate(g, 17);
        // Pages are window positions: 18 - 8 + 1 = 11.
        UiRenderer.drawPager(g, 17, 48, scrollOffset, prices.length - visibleRows + 1);
        FrameLayout.drawHighlight(g, 17, 6 + scrollRow);
        FrameLayout.drawElement(g, 17, 40 + scrollRow);
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i <= 7; i++) {
            strbuf.delete(0, strbuf.length());
            strbuf.append(rewardGears[i + scrollOffset].getName());
            strbuf.append("x10");
            UiRenderer.drawIcon(g, 17, 14 + i, rewardGears[i + scrollOffset].getCategory());

            short[] coords = FrameLayout.getLocalRect(17, i + 22);
            MathUtil.drawText(g, strbuf.toString(),
                    coords[0] + (coords[2] >> 1) - FrameLayout.offsetX,
                    coords[1] + coords[3] - FrameLayout.offsetY,
                    33,
                    0xFFFFFF);

            strbuf.delete(0, strbuf.length());
            strbuf.append(prices[i + scrollOffset]);

            coords = FrameLayout.getLocalRect(17, i + 30);
            MathUtil.drawText(g, strbuf.toString(),
                    coords[0] + (coords[2] >> 1) - FrameLayout.offsetX,
                    coords[1] + coords[3] - FrameLayout.offsetY,
                    33,
                    0xFFFFFF);
        }

        // The count lookup uses the giftPick value appended before it is reassigned.
        strbuf.delete(0, strbuf.length());
        strbuf.append(giftPick);

        giftPick = rewardGears[scrollRow + scrollOffset].getKey();
        Gear item = (Gear) Game.player.bag.get(strbuf.toString());

        short count = 0;
        if (item != null) {
            count = item.state[2];
        }

        short[] coords = FrameLayout.getLocalRect(17, 38);
        strbuf.delete(0, strbuf.length());
        strbuf.append(count);

        MathUtil.drawText(g, strbuf.toString(),
                coords[0] + (coords[2] >> 1) - FrameLayout.offsetX,
                coords[1] + coords[3] - FrameLayout.offsetY,
                33,
                0xFFFFFF);

        coords = FrameLayout.getLocalRect(17, 39);
        strbuf.delete(0, strbuf.length());
        strbuf.append(Game.gold);

        MathUtil.drawText(g, strbuf.toString(),
                coords[0] + (coords[2] >> 1) - FrameLayout.offsetX,
                coords[1] + coords[3] - FrameLayout.offsetY,
                33,
                0xFFFFFF);

        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Frame 5 input: back returns to the caller, codes 4 or 32 go to skills, 8 or 128 to system.
     */
    private static void updateSettings() {
        if (Input.isPressed(131072)) {
            Input.clear();
            if (Game.lastState == 19) {
                Game.setState((byte) 4);
            } else {
                Game.setState(Game.lastState);
            }
        }

        if (Input.isPressed(32)) {
            setFrame(4);
        }
        if (Input.isPressed(128)) {
            setFrame(7);
        }

        if (Input.isPressed(4)) {
            setFrame(4);
        } else if (Input.isPressed(8)) {
            setFrame(7);
        }
    }

    /**
     * Draws frame 5 with its tab highlighted and under the cursor.
     */
    private static void paintSettings(Graphics g) {
        paintFrameTemplate(g, 5);
        paintFrameTemplate(g, 0);
        paintFrameTemplate(g, 0);
        FrameLayout.drawHighlight(g, 0, 5);
        UiRenderer.drawCursor(g, 0, 5);
    }

    /**
     * Achievements open at the top with no text.
     */
    private static void enterAchievements() {
        text = null;
        scrollRow = 0;
        scrollOffset = 0;
    }

    private static void leaveAchievements() {
        text = null;
        scrollRow = 0;
        scrollOffset = 0;
    }

    /**
     * Achievement input: back closes; up and down scroll a 3-row window over 30 entries.
     */
    private static void updateAchievements() {
        if (Input.isPressed(131072)) {
            Input.clear();
            optionSub = 0;
            leaveAchievements();
        }

        if (Input.isPressed(1)) {
            if (scrollRow > 0) {
                scrollRow--;
                return;
            }
            scrollOffset--;
            if (scrollOffset < 0) {
                scrollOffset = 0;
                return;
            }
        } else if (Input.isPressed(2)) {
            if (scrollRow < visibleAchievementRows - 1) {
                scrollRow++;
                return;
            }
            scrollOffset++;
            // Offset is capped at 30 - 3 = 27.
            if (scrollOffset + visibleAchievementRows > 30) {
                scrollOffset = 30 - visibleAchievementRows;
                return;
            }
        }
    }

    /**
     * Draws three achievement titles and the description and detail of the highlighted one.
     */
    private static void paintAchievements(Graphics g) {
        paintFrameTemplate(g, 8);
        UiRenderer.drawPager(g, 8, 21, scrollOffset, 30 - visibleAchievementRows + 1);
        UiRenderer.drawNumber(g, Game.gold, 2, 34, true, 0);
        FrameLayout.drawHighlight(g, 8, 12 + scrollRow);
        for (int i = 0; i < 3; i++) {
            text = Achievements.title((byte) (i + scrollOffset));
            short[] coords = FrameLayout.getLocalRect(8, 15 + i);
            MathUtil.drawWrappedText(g, text, -1, coords[0] - FrameLayout.offsetX, coords[1] - FrameLayout.offsetY, coords[2], coords[3], 20, 0xF2FB, -1);
        }
        text = null;
        text = Achievements.description((byte) (scrollRow + scrollOffset));
        FrameLayout.drawText(g, text, 8, 18, 20, 0xF2FB, -1, 0);
        text = null;
        text = Achievements.detail((byte) (scrollRow + scrollOffset));
        FrameLayout.drawText(g, text, 8, 19, 20, 0xF2FB, -1, 0);
    }

    /**
     * Shakes the screen with fixed values; kind is not used.
     */
    public final static void playEffect(byte kind) {
        Game.shake(3, 200);
    }

    /**
     * Puts key in the first free slot; with every slot taken nothing changes.
     */
    public final static void addHotkey(byte key) {
        for (int i = 0; i < hotkeys.length; i++) {
            if (hotkeys[i] == -1) {
                hotkeys[i] = key;
                return;
            }
        }
    }

    private static void buildRecordText() {
        // Builds best combo, best damage, this session's time from timers[0] and the slot's total
        // time, each split into hours, minutes and seconds.
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("最高连击：").append(Player.bestCombo)
                .append("&最高伤害:").append(Player.bestDamage).append("&游戏时间：")
                .append(MathUtil.timePart((byte) 2, (long) Game.player.timers[0])).append("时").append(MathUtil.timePart((byte) 1, (long) Game.player.timers[0]))
                .append("分").append(MathUtil.timePart((byte) 0, (long) Game.player.timers[0])).append("秒")
                .append("&总游戏时间：").append(MathUtil.timePart((byte) 2, (long) SaveSlots.playTimes[SaveSlots.current - 1]))
                .append("时").append(MathUtil.timePart((byte) 1, (long) SaveSlots.playTimes[SaveSlots.current - 1])).append("分")
                .append(MathUtil.timePart((byte) 0, (long) SaveSlots.playTimes[SaveSlots.current - 1])).append("秒");
        text = buffer.toString();
    }

    /**
     * Drops the record text when the dialog closes.
     */
    private static void clearRecordText() {
        text = null;
    }

    /**
     * Either back or confirm closes the record.
     */
    private static void updateRecordText() {
        if (Input.isPressed(131072) || Input.isPressed(327680)) {
            optionSub = 0;
            clearRecordText();
        }
    }

    private static void paintRecordText(Graphics g) {
        paintFrameTemplate(g, 28);
        FrameLayout.drawText(g, text, 28, 4, 20, 0xF2FB, -1, 0);
    }

    /**
     * Loads the arrow shared with the paid-pack frame.
     */
    public final static void loadRevive() {
        arrowImage = MathUtil.loadImage("shopjiantou");
    }

    /**
     * Resets the choice and drops the arrow on leaving.
     */
    public final static void unloadRevive() {
        revivePage = 0;
        arrowImage = null;
    }

    /**
     * Draws the two revive choices with the selected one red and arrows on both sides.
     */
    public final static void paintRevive(Graphics g) {
        paintFrameTemplate(g, 31);
        FrameLayout.drawText(g, "复活方式", 31, 4, 17, 0xFFFFFF, 0, 0);
        FrameLayout.drawText(g, "原地复活", 31, 2, 17, revivePage == 0 ? 0xFF0000 : 0xEAFF, 0, 0);
        FrameLayout.drawText(g, "回主城(金钱经验-30%)", 31, 3, 17, revivePage == 1 ? 0xFF0000 : 0xEAFF, 0, 0);
        short[] coords = FrameLayout.getLocalRect(31, 2 + revivePage);
        g.drawImage(arrowImage, coords[0] + coords[2] + 8, coords[1] - 4, 0);
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, coords[0] - arrowImage.getWidth() - 8, coords[1] - 4, 0);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Revive input: key code 3 toggles between the two choices, and confirm revives in place
     * through purchase id 12 or returns to town.
     */
    public final static void updateRevive() {
        if (isBlockingDialog()) {
            return;
        }
        if (Input.isPressed(3)) {
            revivePage++;
            revivePage %= 2;
            return;
        }
        if (Input.isPressed(327680)) {
            switch (revivePage) {
                case 0:
                    Loader.buy((byte) 12);
                    return;
                case 1:
                    // 回主城复活，扣除30%金钱和经验
                    Game.player.setFlag(8192);
                    // Flags are changed before the penalty is applied.
                    Game.player.clearFlag(16);
                    Game.player.clearFlag(8);
                    // Deducts 30% of stats[10] and of experience: 1000 experience becomes 700.
                    Game.player.addMoney(-Game.player.stats[10] * 30 / 100);
                    Game.player.experience -= Game.player.experience * 30 / 100;
                    // Health is restored to full.
                    Game.player.stats[2] = Game.player.stats[3];
                    // Teleports to the centre of tile (72, 12) on map 3: with 16-pixel tiles, x =
                    // 72 × 16 + 8 = 1160.
                    Game.teleport(3, (short) (72 * Game.map.tileWidth + (Game.map.tileWidth >> 1)), (short) (12 * Game.map.tileHeight + (Game.map.tileHeight >> 1)), 1, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws every element of a template, with frame-specific sprites drawn under certain elements.
     */
    public final static void paintFrameTemplate(Graphics g, int templateId) {
        FrameLayout.reset();

        int elementCount = FrameLayout.templates[templateId].length;
        for (int i = 0; i < elementCount; i++) {
            // On the stats panel, the player sprite is drawn before element 15 and advanced one
            // step per paint.
            if (1 == GameConfig.currentFrame && i == 15) {
                short[] coords = FrameLayout.getScreenRect(1, 15);
                Game.player.getAnimation().draw(g, 32, GameConfig.animCounter[0],
                        coords[0] + coords[2] - 33,
                        coords[1] + coords[3] + 5,
                        true,
                        Game.player.tint,
                        false);
                Game.player.getAnimation().advance((short) 32, GameConfig.animCounter);
            } else if (2 == GameConfig.currentFrame && templateId == 2 && i == 2) {
                // On the bag, the sprite and element 3 are drawn only when no dialog covers them
                // and Game.state is 17.
                if (actionState != 2
                        && actionState != 1
                        && actionState != 4
                        && actionState != 3
                        && !needUpgrade
                        && !needGems
                        && templateId != 27
                        && Game.state == 17) {
                    short[] coords = FrameLayout.getScreenRect(2, 2);
                    Game.player.getAnimation().draw(g, 32, GameConfig.animCounter[0],
                            coords[0] + coords[2] - 33,
                            coords[1] + coords[3] + 5,
                            true,
                            Game.player.tint,
                            false);
                    FrameLayout.drawElement(g, 2, 3);
                    Game.player.getAnimation().advance((short) 32, GameConfig.animCounter);
                }
            } else if (2 == GameConfig.currentFrame && i == 3 && templateId == 2) {
                continue;
            }

            // Element 11 of the companion panel is skipped when the shown companion is out, as
            // paintPetFrame highlights it instead.
            if (6 != GameConfig.currentFrame || i != 11 || Game.player.pet != selectedCompanion) {
                FrameLayout.drawElement(g, templateId, i);
            }
        }
    }

    /**
     * Draws a template at the position of another template's element.
     */
    public final static void paintFrameAt(Graphics g, int templateId, int anchorTemplate, int anchorElement) {
        FrameLayout.reset();
        short[] coords = FrameLayout.getLocalRect(anchorTemplate, anchorElement);
        paintAllRows(g, templateId, coords[0], coords[1]);
    }

    /**
     * Draws every element of a template shifted by the given offset.
     */
    public final static void paintAllRows(Graphics g, int templateId, int offsetX, int offsetY) {
        FrameLayout.reset();
        for (int i = 0; i < FrameLayout.templates[templateId].length; i++) {
            FrameLayout.drawElementAt(g, templateId, i, offsetX, offsetY);
        }
    }

    /**
     * Plays a template's animation at an anchor element, 13 pixels right and 9 down; an animation
     * id without a valid index logs and draws nothing.
     */
    public final static void paintSprite(Graphics g, int templateId, int rowIndex, int anchorTemplate, int anchorElement) {
        short[] coords = FrameLayout.getLocalRect(anchorTemplate, anchorElement);
        FrameLayout.animFrame = FrameLayout.getAnimFrame(templateId, rowIndex);
        if (FrameLayout.getAnimId(templateId, rowIndex) >= 0) {
            if (FrameLayout.animIndex < 0) {
                System.out.println("动画ID不存在");
                return;
            }
            FrameLayout.animator.x = coords[0] + 13 + 0;
            FrameLayout.animator.y = coords[1] + 9 + 0;
            FrameLayout.animator.setAction(FrameLayout.animFrame);
            AnimModel.init(FrameLayout.animData);
        }
        FrameLayout.drawAnimation(g);
    }

    /**
     * Frame 0 has no screen of its own and opens the stats panel.
     */
    public final static void enterStatsFrame() {
        setFrame(1);
    }

    public final static void paintBoardFrame(Graphics g) {
        paintFrameTemplate(g, 0);
    }

    /**
     * Drops the piece preview on leaving the suit pieces.
     */
    public final static void clearPreviewGear() {
        previewGear = null;
    }

    /**
     * Each visit to the suit pieces starts on the first piece.
     */
    public final static void resetSuitIndex() {
        suitPiece = 0;
    }

    /**
     * Draws the selected suit's four pieces, the player sprite and the description of the current
     * piece.
     */
    public final static void paintSuitFrame(Graphics g) {
        paintFrameTemplate(g, 35);
        FrameLayout.drawText(g, suitNames[suitCursor], 35, 8, 17, 0xFFFFFF, 0, -1);
        FrameLayout.drawHighlight(g, 35, 4 + suitPiece);
        for (int i = 0; i < 4; i++) {
            // Pieces are the suit's base id plus 0 to 3.
            UiRenderer.drawIcon(g, 35, 4 + i, Balance.equipAttrs[suitSlots[suitCursor] + i][0]);
            FrameLayout.drawText(g, Balance.equipTexts[suitSlots[suitCursor] + i][0], 35, 9 + i, 17, 0xEAFF, -1, -1);
        }
        FrameLayout.drawText(g, Balance.equipAttrs[suitSlots[suitCursor]][2] + "", 35, 15, 17, 0xEAFF, -1, -1);
        short[] coords = FrameLayout.getScreenRect(35, 14);
        Game.player.getAnimation().draw(g, 32, GameConfig.animCounter[0], coords[0] + 40, coords[1] + 60, false, Game.player.tint, false);
        Game.player.getAnimation().advance((short) 32, GameConfig.animCounter);
        UiRenderer.drawCursor(g, 35, 9 + suitPiece);
        // Built on demand and cleared by the update when the piece changes.
        if (previewGear == null) {
            previewGear = Gear.create((short) 1, (short) (suitSlots[suitCursor] + suitPiece), new int[]{0, 0, 0});
        }
        FrameLayout.drawText(g, previewGear.describe(true), 35, 13, 20, 8604854, -1, 0);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Suit piece input: any key dismisses a message, back returns to the suit list, codes 1 and 2
     * change piece, confirm buys id 9.
     */
    public final static void updateSuitFrame() {
        if (hasMessage && UiRenderer.messageShown) {
            if (Input.anyPressed()) {
                hasMessage = false;
                UiRenderer.closeMessage();
                message = "";
            }
        } else if (Input.isPressed(131072)) {
            setFrame(36);
        } else if (Input.isPressed(1)) {
            if (suitPiece > 0) {
                suitPiece--;
                previewGear = null;
            }
        } else if (Input.isPressed(2)) {
            // Moving down wraps from piece 3 to 0; moving up stops at 0.
            suitPiece++;
            suitPiece %= 4;
            previewGear = null;
        } else if (Input.isPressed(327680)) {
            if (!Loader.unlocked[0]) {
                hasMessage = true;
                message = "亲, 暂不可购买!";
                return;
            }
            Loader.buy((byte) 9);
        }
    }

    /**
     * Saves the player's look the first time and loads the suit lists; returning from the pieces
     * keeps the saved look.
     */
    public final static void enterSuitFrame() {
        // A null savedLook marks the first entry; the tint is copied so later changes do not alter
        // it.
        if (savedLook == null) {
            if (Game.player.tint == null) {
                savedLook = Game.player.getAnimation().getLook();
            } else {
                savedLook = new short[Game.player.tint.length];
                System.arraycopy(Game.player.tint, 0, savedLook, 0, Game.player.tint.length);
            }
            suitSlots = new byte[]{50, 54, 58, 62, 66, 70, 37};
            suitNames = new String[]{"幸运套装", "Kit Undead", "战神套装", "海王套装", "暗黑套装", "幽龙套装", "套装宝箱"};
            suitSheet = MathUtil.loadImage("suit");
        }
        // The suit cursor restarts at 0 on every entry.
        suitCursor = 0;
    }

    /**
     * Suit list input: back restores the look and leaves, codes 1 and 2 move clamped, confirm on
     * the box buys id 10 and on a suit opens its pieces.
     */
    public final static void updateSuitDetail() {
        if (hasMessage && UiRenderer.messageShown) {
            if (Input.anyPressed()) {
                hasMessage = false;
                UiRenderer.closeMessage();
                message = "";
            }
        } else if (Input.isPressed(131072)) {
            suitSheet = null;
            suitSlots = null;
            suitNames = null;
            // Parts 2 and 3 take bits 8 to 15 of the saved entries: 0x0A03 gives 10.
            Game.player.setPart(2, savedLook[2] >> 8 & 255, 0);
            Game.player.setPart(3, savedLook[3] >> 8 & 255, 0);
            savedLook = null;
            // A caller waiting on an event is returned to state 8; otherwise state 4.
            if (Game.returnToEvent) {
                Game.setState((byte) 8);
                Game.returnToEvent = false;
                return;
            }
            Game.setState((byte) 4);
        } else if (Input.isPressed(2)) {
            if (suitCursor < suitSlots.length - 1) {
                suitCursor++;
            }
        } else if (Input.isPressed(1)) {
            if (suitCursor > 0) {
                suitCursor--;
            }
        } else if (Input.isPressed(327680)) {
            if (suitCursor == suitSlots.length - 1) {
                if (!Loader.unlocked[0]) {
                    hasMessage = true;
                    message = "亲, 暂不可购买!";
                    return;
                }
                Loader.buy((byte) 10);
            } else {
                setFrame(35);
            }
        }
    }

    /**
     * Draws three suits a page: page start is suitCursor / 3 × 3, so cursor 4 shows 3 to 5 and
     * cursor 6 shows only 6.
     */
    public final static void paintSuitDetail(Graphics g) {
        paintFrameTemplate(g, 36);
        int realIndex;
        for (int i = 0; i < 3; i++) {
            if ((realIndex = i + suitCursor / 3 * 3) < suitSlots.length) {
                short[] c = FrameLayout.getScreenRect(36, 4 + i);
                MathUtil.drawText(g, suitNames[realIndex], c[0] + 80, c[1] + 15, 20, 0xEAFF, -1);
                // The suit sheet holds 32-pixel icons side by side, one per suit.
                g.drawRegion(suitSheet, realIndex * 32, 0, 32, 32, 0, c[0] + 5, c[1] + 6, 0);
            }
        }
        UiRenderer.drawCursor(g, 36, 4 + suitCursor % 3);
        FrameLayout.drawHighlight(g, 36, 4 + suitCursor % 3);
        if (hasMessage) {
            UiRenderer.showMessage(g, message);
        }
    }

    /**
     * Restarts the bonus screen from its transition on entry.
     */
    private static void resetBonus() {
        bonusState = 0;
        bonusTicks = 0;
    }

    /**
     * Clears the bonus values and reward on leaving.
     */
    private static void resetBonusAll() {
        bonusLevel = 0;
        bonusItemId = 0;
        bonusGearId = 0;
        bonusGold = 0;
        bonusChoice = 0;
        bonusReady = false;
        rewardGear = null;
    }

    /**
     * Bonus input: step 1 waits for the reveal then goes to state 4, step 4 chooses gold or item,
     * step 5 returns to the caller.
     */
    private static void updateBonusFrame() {
        switch (bonusState) {
            case 1:
                // frameCount is reset before leaving so the next stage times from zero.
                if (bonusReady && Input.isPressed(327680)) {
                    Game.player.frameCount = 0;
                    Game.setState((byte) 4);
                }
                break;

            case 4:
                if (Input.isPressed(4) || Input.isPressed(8)) {
                    bonusChoice++;
                    bonusChoice %= 2;
                } else if (Input.isPressed(327680)) {
                    if (bonusChoice == 0) {
                        message = new StringBuffer().append("你已获得").append(bonusGold).append("金币").toString();
                        Game.player.addMoney(bonusGold);
                        hasMessage = true;
                    } else {
                        // The item reward takes precedence; the gear reward is used only when no
                        // item id is set.
                        if (bonusItemId != -1) {
                            rewardGear = Gear.create((short) 0, bonusItemId, null);
                            Game.player.addToBag(rewardGear, true, null);
                        } else {
                            if (bonusGearId != -1) {
                                rewardGear = Gear.create((short) 1, bonusGearId, new int[]{0, 0, 0});
                                Game.player.addItem(rewardGear, false, null);
                            }
                        }
                    }
                    bonusState = 5;
                }
                break;

            case 5:
                // Any key dismisses the gold message and leaves; without a message only confirm
                // leaves.
                if (hasMessage && UiRenderer.messageShown) {
                    if (Input.anyPressed()) {
                        hasMessage = false;
                        UiRenderer.closeMessage();
                        message = "";
                        Game.player.frameCount = 0;
                        Game.setState(Game.lastState);
                    }
                } else {
                    if (Input.isPressed(327680)) {
                        Game.player.frameCount = 0;
                        Game.setState(Game.lastState);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the bonus screen; step 1 reveals combo, time, damage and level 10 paints apart.
     */
    private static void paintBonusFrame(Graphics g) {
        switch (bonusState) {
            case 0:
                if (UiRenderer.playTransition(g, 18, 0, 0, 0, 10)) {
                    bonusState = 1;
                }
                break;

            case 1:
                paintFrameTemplate(g, 18);
                bonusTicks++;
                // Achievement calls repeat every paint after their threshold.
                if (bonusTicks > 10) {
                    FrameLayout.drawText(g, new StringBuffer().append(Game.player.combo).append("连击").toString(), 18, 2, 20, 0xF2FB, -1, 0);
                    Achievements.report((byte) 1, Game.player.combo);
                }
                if (bonusTicks > 20) {
                    int time;
                    // Time in seconds is frameCount × frameDelay / 1000; 400 frames at 70 ms give
                    // 28 seconds, within 30, which unlocks achievement 2.
                    if ((time = (int) (Game.player.frameCount * Game.frameDelay / 1000L)) / 60 == 0 && time % 60 <= 30) {
                        Achievements.unlock((byte) 2);
                    }
                    FrameLayout.drawText(g, new StringBuffer().append(time / 60).append("分").append(time % 60).append("秒").toString(), 18, 3, 20, 0xF2FB, -1, 0);
                }
                if (bonusTicks > 30) {
                    // No damage taken unlocks achievement 1.
                    if (Game.player.damageTaken == 0) {
                        FrameLayout.drawText(g, "无伤", 18, 4, 20, 0xF2FB, -1, 0);
                        Achievements.unlock((byte) 1);
                    } else {
                        FrameLayout.drawText(g, new StringBuffer().append(Game.player.damageTaken).append("").toString(), 18, 4, 20, 0xF2FB, -1, 0);
                    }
                }
                // The last line enables confirm.
                if (bonusTicks > 40) {
                    FrameLayout.drawText(g, new StringBuffer().append("等级").append(bonusLevel).toString(), 18, 5, 20, 0xF2FB, -1, 0);
                    bonusReady = true;
                }
                break;

            case 3:
                if (UiRenderer.playTransition(g, 19, 0, 0, 13, 0)) {
                    bonusState = 4;
                }
                break;

            case 4:
                paintFrameTemplate(g, 19);
                FrameLayout.drawHighlight(g, 19, 2 + bonusChoice);
                break;

            case 5:
                // Gear rewards show their description; the gold reward shows the message.
                if (rewardGear != null) {
                    paintFrameTemplate(g, 25);
                    FrameLayout.drawText(g, "获得奖励", 25, 3, 17, 0xF2FB, -1, 0);
                    FrameLayout.drawText(g, rewardGear.describe(true), 25, 4, 20, 0xF2FB, -1, 0);
                } else {
                    if (hasMessage) {
                        UiRenderer.showMessage(g, message);
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Puts every trail position at (69, 78).
     */
    public final static void initBoardStates() {
        for (int i = 0; i < UiRenderer.mouseFrames.length; i++) {
            UiRenderer.trailX[i] = 69;
            UiRenderer.trailY[i] = 78;
        }
    }

    /**
     * Copies the player stats into baseStats for the difference colours and applies the pending
     * equip or unequip preview.
     */
    public final static void initStatsPanel() {
        UiRenderer.trailX[0] = 69 - FrameLayout.offsetX;
        UiRenderer.trailY[0] = 78 - FrameLayout.offsetY;
        // Allocated once and refilled on each entry.
        if (baseStats == null) {
            baseStats = new short[Game.player.stats.length];
        }
        for (int i = 0; i < baseStats.length; i++) {
            baseStats[i] = Game.player.stats[i];
        }
        dotImage = MathUtil.loadImage("dian");
        // The equip result indexes Player.EQUIP_MESSAGES.
        if (confirmPending) {
            if (selectedBagGear != null) {
                message = Player.EQUIP_MESSAGES[Game.player.equip(selectedBagGear)];
            }
        } else if (unequipMode) {
            Game.player.unequip(pendingGear);
        }
    }

    /**
     * Clears the preview gear, cursor row and dot image on leaving.
     */
    public final static void resetStatsPanel() {
        pendingGear = null;
        upgradeRow = -1;
        dotImage = null;
    }

    /**
     * Maps getRarity() to the equipment slot index 0 to 5 used by pendingIndex; -1 when none
     * matches.
     */
    public final static int getSlotForGear(Gear item) {
        int slotIndex = -1;
        switch (item.getRarity()) {
            case 0:
                slotIndex = 0;
                break;

            case 1:
                slotIndex = 1;
                break;

            case 2:
                slotIndex = 4;
                break;

            case 3:
                slotIndex = 3;
                break;

            // getRarity() 4 splits by state[11]: 0 is slot 2, 1 is slot 5.
            case 4: {
                short kind;
                if ((kind = item.state[11]) == 0) {
                    slotIndex = 2;
                    break;
                }
                if (kind == 1) {
                    slotIndex = 5;
                }
                break;
            }

            default:
                break;
        }
        return slotIndex;
    }

    /**
     * Returns true while a message is showing, so the caller skips its input; back or confirm
     * closes it, and that press is consumed too.
     */
    public static final boolean isBlockingDialog() {
        if (hasMessage && UiRenderer.messageShown) {
            if (Input.isPressed(131072)
                    || Input.isPressed(327680)) {
                hasMessage = false;
                UiRenderer.closeMessage();
                message = "";
            }
            return true;
        }
        return false;
    }
}
