/*
 * Builds the option lists for the reader's pop-up menus and selection sheets, plus a few labels
 * that describe the current reading settings. Each builder creates a fresh list of new MenuItem,
 * Aliquot or TextLayoutInfo objects on every call. Labels come from string resources through APP,
 * and each item is tagged with one of the integer IDs declared above so a click handler can tell
 * the entries apart. Several builders read ConfigMgr's read config at call time to choose a label,
 * an icon or a check mark, so a built list reflects the settings only as they were when it was
 * made. Other builders branch on their arguments and on device or account checks to decide which
 * items appear and in what order.
 */
package com.torbedor.iReader.app.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextLayoutInfo;

/**
 * Every member is static, so callers use the builders and constants directly on the class without
 * creating an instance.
 */
public final class IMenu {

    /**
     * Button IDs for the avatar edit screen: initIconEditReelect tags its single entry with 0 and
     * initIconEditEnter tags its entry with 1, both stored in TextLayoutInfo.endIndex.
     */
    public static final int UPLOAD_REELECT = 0;
    public static final int UPLOAD_ENTER = 1;

    /**
     * Option IDs for the upload-avatar sheet built by initIconButton, which uses 1 for the
     * take-photo entry and 2 for the local-picture entry.
     */
    public static final int UPLOAD_ICON_PHOTOGRAPH = 1;
    public static final int UPLOAD_ICON_PHOTOLOCAL = 2;
    public static final int UPLOAD_ICON_AVATAR_FRAME = 3;

    /**
     * Values repeat across the ALIQUOT subgroups, so an ID only means something together with the
     * list that produced it. For example, ALIQUOT_READ_TURN_NULL and ALIQUOT_PAGETURN_PAGE are
     * both 4, and ALIQUOT_AUTO_SMALL and ALIQUOT_AUTO_SCROLL are both 2. initAliquotFont and
     * initAliquotZOOM reuse ALIQUOT_READ_TURN_PAGE (1) and ALIQUOT_READ_TURN_FULL (2) as the IDs
     * of their shrink and grow entries.
     */
    public static final int ALIQUOT_READ_TURN_PAGE = 1;
    public static final int ALIQUOT_READ_TURN_FULL = 2;
    public static final int ALIQUOT_READ_TURN_SCROLL = 3;
    public static final int ALIQUOT_READ_TURN_NULL = 4;
    public static final int ALIQUOT_PAGETURN_FULL = 5;
    public static final int ALIQUOT_PAGETURN_PAGE = 4;
    public static final int ALIQUOT_PAGETURN_NULL = 3;
    public static final int ALIQUOT_PAGETURN_SCROLL = 6;
    public static final int ALIQUOT_AUTO_SMALL = 2;
    public static final int ALIQUOT_AUTO_BIG = 1;
    public static final int ALIQUOT_AUTO_SCROLL = 2;
    public static final int ALIQUOT_AUTO_FULL = 1;
    /**
     * The export IDs 5 and 6 are used by both export builders, and the download IDs 5 and 6 are
     * used by the uninstall, delete-file and cancel-download sheets, so the same numbers appear in
     * unrelated lists.
     */
    public static final int ALIQUOT_DAOCHU_LOCAL = 5;
    public static final int ALIQUOT_DAOCHU_OTHER = 6;
    public static final int ALIQUOT_DAOCHU_YOUDAO = 7;
    public static final int ALIQUOT_DWONLOAD_UNINSTALL = 5;
    public static final int ALIQUOT_DWONLOAD_CANCEL = 6;
    /**
     * ALIQUOT_READ_PAGE derives as 4097 + 1 = 4098; initAliquotReadProgStyle tags its percent and
     * page entries with these two values.
     */
    public static final int ALIQUOT_READ_PERCENT = 4097;
    public static final int ALIQUOT_READ_PAGE = ALIQUOT_READ_PERCENT + 1;
    /**
     * The light and sleep IDs form one chain starting at ALIQUOT_LIGHT_5 = 17, with each later
     * constant one greater: LIGHT_15 18, LIGHT_CONTINUS 19, SLEEP_45 20, SLEEP_90 21, SLEEP_120
     * 22, SLEEP_CLOSE 23. Inserting a constant into the chain shifts every value after it.
     */
    public static final int ALIQUOT_LIGHT_SYS = 16;
    public static final int ALIQUOT_LIGHT_5 = 17;
    public static final int ALIQUOT_LIGHT_15 = ALIQUOT_LIGHT_5 + 1;
    public static final int ALIQUOT_LIGHT_CONTINUS = ALIQUOT_LIGHT_15 + 1;
    public static final int ALIQUOT_SLEEP_45 = ALIQUOT_LIGHT_CONTINUS + 1;
    public static final int ALIQUOT_SLEEP_90 = ALIQUOT_SLEEP_45 + 1;
    public static final int ALIQUOT_SLEEP_120 = ALIQUOT_SLEEP_90 + 1;
    public static final int ALIQUOT_SLEEP_CLOSE = ALIQUOT_SLEEP_120 + 1;

    public static final int MODULE_SAVE_PIC = 1;
    public static final int MODULE_SHARE_PIC = 2;

    /**
     * The hex values are 257, 258 and 259; initEraseMenu tags its trace entry with 257 and its all
     * entry with 259.
     */
    public static final int MENU_ERASE_TRACE = 0x101;
    public static final int MENU_ERASE_RANGE = 0x102;
    public static final int MENU_ERASE_ALL = 0x103;

    /**
     * These fields are not final and hold 0 until some code assigns them; nothing in this class
     * sets them.
     */
    public static int MENU_FOOT_HEI;
    public static int MENU_HEAD_HEI;

    /**
     * Starts at -1. getDetaStatusBar below computes its result on every call and neither reads nor
     * writes this field.
     */
    public static int DELTA_STATUS_BAR = -1;

    /**
     * Returns either 0 or Util.getStatusBarHeight(), checked in order: platform level first, then
     * multi-window placement. The height is fetched on every call, not cached.
     */
    public static int getDetaStatusBar() {
        // Below API 21 the result is 0, and on API 21 it is also 0 when Util.isMIUI() is true. On
        // API 22 the isMIUI check is not consulted, so the method moves on to the multi-window
        // test.
        if (Build.VERSION.SDK_INT < 21 || (Build.VERSION.SDK_INT == 21 && Util.isMIUI())) {
            // 5.0以下及MIUI的5.0不处理
            return 0;
        }

        // Both APP flags must be true to return 0. A window in multi-window mode that is not the
        // bottom one falls through and gets the full status bar height.
        if (APP.isInMultiWindowMode && APP.isInMultiWindowBottom) {
            return 0; // 多窗口模式下进到下面的窗口不处理
        }
        return Util.getStatusBarHeight();
    }

    /**
     * These are the module IDs written into TextLayoutInfo.endIndex by initModuleBookShelfEidt: 1
     * for the classification entry, 2 for move and 3 for select-all. MODULE_ADD_BOOK2SHELF (4) has
     * the same value as MENU_ID_FOUR, which initModuleADDLoacl uses.
     */
    public static final int MODULE_CLEAR = 1;
    public static final int MODULE_MOVE = 2;
    public static final int MODULE_SELECT = 3;
    public static final int MODULE_ADD_BOOK2SHELF = 4;

    public static final int MENU_ID_CONTENT_READ_DETAIL = 1;
    public static final int MENU_ID_CONTENT_READ_DETAILALL = 2;
    public static final int MENU_ID_CONTENT_READ_UPDATE = 3;

    public static final String EXTRA_SERIALIZED_UPDATE_NOTIFY = "serialNotify";

    /**
     * The cartoon IDs are bytes whose values 1, 4, 16 and 15 fit the byte range.
     * initCartoonReadMenu() uses all four. Its boolean overload uses only CATA and SETTING, and
     * takes MENU_ID_READ_BRIGHT (3) and MENU_ID_READ_SCREEN (9) for its other items.
     */
    public static final byte MENU_ID_CARTOON_CATA = 1;
    public static final byte MENU_ID_CARTOON_SETTING = 4;
    public static final byte MENU_ID_CARTOON_BRIGHT = 16;
    public static final byte MENU_ID_CARTOON_DANMU = 15;

    /**
     * 0x100 is 256, which does not fit in a byte, so this ID is an int unlike the byte read IDs
     * below; initReadMoreMenu tags its shortcut entry with it.
     */
    public static final int MENU_ID_READ_SHORTCUT = 0x100;

    /**
     * Several pairs in this byte group share a value: CONTENTS and FONT are 1, BRIGHTNESS and
     * SYTLE are 2, BRIGHT and TEXTMARK are 3, DRAWINGMARK and AUTO are 4, SHARE and MARK are 5,
     * and HTML_PRE and CROP are 11. A received value alone therefore does not say which constant
     * was used.
     */
    public static final byte MENU_ID_READ_CONTENTS = 1;
    public static final byte MENU_ID_READ_BRIGHTNESS = 2;
    public static final byte MENU_ID_READ_BRIGHT = 3;
    public static final byte MENU_ID_READ_DRAWINGMARK = 4;
    public static final byte MENU_ID_READ_AUTO = 4;
    public static final byte MENU_ID_READ_SHARE = 5;
    public static final byte MENU_ID_READ_MARK = 5;
    public static final byte MENU_ID_READ_JUMP = 6;
    public static final byte MENU_ID_READ_SETTING = 7;
    public static final byte MENU_ID_READ_TEXTMARK = 3;
    public static final byte MENU_ID_READ_ABOUTBOOK = 8;
    public static final byte MENU_ID_READ_SCREEN = 9;
    public static final byte MENU_ID_READ_HTML_HOME = 10;
    public static final byte MENU_ID_READ_HTML_PRE = 11;
    public static final byte MENU_ID_READ_CROP = 11;
    public static final byte MENU_ID_READ_HTML_NEXT = 12;
    public static final byte MENU_ID_READ_HTML_ZOOM = 13;
    public static final byte MENU_ID_READ_MODE = 14;
    public static final byte MENU_ID_READ_SYTLE = 2;
    public static final byte MENU_ID_READ_FONT = 1;

    /**
     * These are the int IDs used by initReadMoreMenu. MENU_ID_READ_REWARD and MENU_ID_SEND_GIFT
     * below are both 25.
     */
    public static final int MENU_ID_READ_SEARCH = 20;
    public static final int MENU_ID_READ_BOOKMARK = 21;
    public static final int MENU_ID_READ_WEIXIN = 19;
    public static final int MENU_ID_READ_BBS = 32;

    public static final int MENU_ID_READ_ADDSHELF2CLOUD = 17;
    public static final int MENU_ID_READ_CLOUD2SHELF = 18;

    public static final int MENU_ID_READ_ADD2BOOKLIST = 23;
    public static final int MENU_ID_READ_REWARD = 25;
    public static final int MENU_ID_SEND_GIFT = 25;
    public static final int MENU_ID_UPDATE_NOTIFY = 24;

    /**
     * initReadMoreMenu picks CLOSE_IDEA (26) or OPEN_IDEA (27) from the idea switch, and uses
     * DEL_BOOKMARK (28) in place of BOOKMARK (21) when the page is already marked.
     */
    public static final int MENU_ID_READ_CLOSE_IDEA = 26;
    public static final int MENU_ID_READ_OPEN_IDEA = 27;
    public static final int MENU_ID_READ_DEL_BOOKMARK = 28;
    public static final int MENU_ID_READ_DETAIL = 29;
    public static final int MENU_ID_READ_REPORT = 31;

    public static final int MENU_ID_HIGH_SHARE = 1;
    public static final int MENU_ID_HIGH_SAVE = 2;

    /**
     * These generic IDs are shared by unrelated menus. initReadMenu tags its setting item with
     * FIRST, initLoaclMenu uses FIRST to THIRD for date, name and size, and initModuleADDLoacl
     * uses FOUR.
     */
    public static final int MENU_ID_FIRST = 1;
    public static final int MENU_ID_SECOND = 2;
    public static final int MENU_ID_THIRD = 3;
    public static final int MENU_ID_FOUR = 4;

    /**
     * These byte sort IDs are reused as action IDs by the note and bookmark menus: DATE (1) for
     * delete, NAME (2) for clear and SIZE (3) for note rename.
     */
    public static final byte MENU_ID_LOCAL_SORT_DATE = 1;
    public static final byte MENU_ID_LOCAL_SORT_NAME = 2;
    public static final byte MENU_ID_LOCAL_SORT_SIZE = 3;

    /**
     * The local-book IDs are shared by initAliquotMenuLocal, initLocalBookMenu and initWifiMenu,
     * so add, rename and delete carry 1, 2 and 3 whichever list they came from.
     */
    public static final int MENU_ID_LOCAL_RENAME = 2;
    public static final int MENU_ID_LOCAL_ADDBOOK = 1;
    public static final int MENU_ID_LOCAL_DELETE = 3;

    public static final int MENU_ID_SHELF_BOOK_BACKUP = 1;
    public static final int MENU_ID_SHELF_BOOK_RESTORE = 2;
    public static final int MENU_ID_SHELF_BOOK_SETTING = 3;

    public static final int MENU_ID_ABOUT_CLEAR_CACHE = 1;
    public static final int MENU_ID_ABOUT_BACKUP = 2;
    public static final int MENU_ID_ABOUT_RESTORE = 3;
    public static final int MENU_ID_ABOUT_RESTORE_DEF = 4;

    /**
     * initBookShelSortfMenu lists these sort options in the order time, name, folder, so the IDs
     * appear as 4, 1, 2 in list position order.
     */
    public static final int MENU_ID_BOOKSHELF_SORT_NAME = 1;
    public static final int MENU_ID_BOOKSHELF_SORT_FOLDER = 2;
    public static final int MENU_ID_BOOKSHELF_SORT_LOCAL = 3;
    public static final int MENU_ID_BOOKSHELF_SORT_TIME = 4;

    public static final int MENU_ID_BOOKLIST_COMMENT_DELETE = 1;

    /**
     * Formats fmt with size through String.format, then parses the result as HTML into a Spanned.
     * For example, fmt "<b>%d</b>" with size 3 becomes "<b>3</b>" and renders a bold 3. If fmt has
     * no format specifier, size is ignored. fmt must be a valid format string: a '%' that does not
     * start a valid specifier throws IllegalFormatException. Every caller in this class passes 0
     * as size.
     */
    public static final Spanned file2ShelfHTML(String fmt, int size) {
        String strTxt = String.format(fmt, size);
        return Html.fromHtml(strTxt);
    }

    /**
     * Builds three bottom-bar entries in which endIndex holds the MODULE_* ID and startIndex holds
     * the background drawable resource. The list order is select-all, move, classification, the
     * reverse of the order the objects are declared in.
     */
    public static final List<TextLayoutInfo> initModuleBookShelfEidt() {
        List<TextLayoutInfo> tlinfos = new ArrayList<TextLayoutInfo>();
        TextLayoutInfo blinfo = new TextLayoutInfo();
        TextLayoutInfo silinfo = new TextLayoutInfo();
        TextLayoutInfo tlinfo = new TextLayoutInfo();

        // Only this label goes through file2ShelfHTML with 0, so format specifiers and markup in
        // Classification_move are applied. The move and select-all labels are stored as plain
        // strings.
        tlinfo.text = file2ShelfHTML(APP.getString(R.string.Classification_move), 0);
        tlinfo.endIndex = MODULE_CLEAR;
        tlinfo.startIndex = R.drawable.common_buttons_selector;
        // Move and classification are marked collapsed; select-all keeps whatever isCollapsed
        // value a new TextLayoutInfo starts with.
        tlinfo.isCollapsed = true;

        silinfo.text = APP.getString(R.string.public_move);
        silinfo.endIndex = MODULE_MOVE;
        silinfo.startIndex = R.drawable.common_buttons_selector;
        silinfo.isCollapsed = true;

        blinfo.text = APP.getString(R.string.public_select_all);
        blinfo.endIndex = MODULE_SELECT;
        blinfo.startIndex = R.drawable.common_buttons_selector;
        tlinfos.add(blinfo);
        tlinfos.add(silinfo);
        tlinfos.add(tlinfo);
        return tlinfos;
    }

    /**
     * The IDs follow the MENU_ID_BOOKSHELF_SORT_* constants rather than list position: position 0
     * is time with ID 4, and position 1 is name with ID 1.
     */
    public static final ArrayList<MenuItem> initBookShelSortfMenu() {
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem menuTime = new MenuItem(APP.getString(R.string.bookshelf_sort_by_time),
                R.drawable.bookshelf_sort_time, MENU_ID_BOOKSHELF_SORT_TIME);
        MenuItem menuName = new MenuItem(APP.getString(R.string.bookshelf_sort_by_name),
                R.drawable.bookshelf_sort_name, MENU_ID_BOOKSHELF_SORT_NAME);
        MenuItem menuFolder = new MenuItem(APP.getString(R.string.bookshelf_sort_by_folder),
                R.drawable.bookshelf_sort_folder, MENU_ID_BOOKSHELF_SORT_FOLDER);
        mMenus.add(menuTime);
        mMenus.add(menuName);
        mMenus.add(menuFolder);

        return mMenus;
    }

    /**
     * 本地书籍菜单
     */
    public static final ArrayList<Aliquot> initAliquotMenuLocal(boolean isCloud) {
        // This is the Aliquot form of the local-book options and carries the same IDs as
        // initLocalBookMenu. The add-to-shelf entry is included, as the first entry, only when
        // isCloud is false. With isCloud false the list is [add 1, rename 2, delete 3]; with
        // isCloud true it is [rename 2, delete 3]. As in most lists here, the last entry uses
        // bg_list_selector and the earlier ones use bg_list_plus_selector.
        ArrayList<Aliquot> data = new ArrayList<Aliquot>();
        Aliquot rename = new Aliquot(APP.getString(R.string.local_item_rename), R.drawable.bg_list_plus_selector,
                MENU_ID_LOCAL_RENAME);
        Aliquot delete = new Aliquot(APP.getString(R.string.local_item_delete), R.drawable.bg_list_selector,
                MENU_ID_LOCAL_DELETE);
        if (!isCloud) {
            Aliquot addBook = new Aliquot(APP.getString(R.string.local_item_addshelf),
                    R.drawable.bg_list_plus_selector, MENU_ID_LOCAL_ADDBOOK);
            data.add(addBook);
        }
        data.add(rename);
        data.add(delete);
        return data;
    }

    /**
     * 本地书籍点击菜单
     */
    public static final ArrayList<MenuItem> initLocalBookMenu(boolean isCloud) {
        // Same conditional shape as initAliquotMenuLocal, built as MenuItems with icons. The
        // variables mOutNight and mSetting hold the rename (2) and delete (3) items, which are
        // always added after the optional add-to-shelf item.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        if (!isCloud) {
            mMenus.add(new MenuItem(APP.getString(R.string.local_item_addshelf), R.drawable.icon_item_directory,
                    MENU_ID_LOCAL_ADDBOOK));
        }
        MenuItem mOutNight = new MenuItem(APP.getString(R.string.local_item_rename), R.drawable.menu_night_icon,
                MENU_ID_LOCAL_RENAME);
        MenuItem mSetting = new MenuItem(APP.getString(R.string.local_item_delete), R.drawable.icon_item_setting,
                MENU_ID_LOCAL_DELETE);
        mMenus.add(mOutNight);
        mMenus.add(mSetting);
        return mMenus;
    }

    /**
     * HTML点击菜单
     */
    public static final ArrayList<MenuItem> initReadHTMLMenu() {
        // Builds up to eight items in this order: home, previous, next, zoom, mark, bright,
        // screen, setting. The screen item is left out on pads, giving seven. The mark item
        // carries MENU_ID_READ_MARK (5), and previous carries 11, the same value as
        // MENU_ID_READ_CROP.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();

        MenuItem mHome = new MenuItem(APP.getString(R.string.dialog_menu_read_home), R.drawable.icon_html_home,
                MENU_ID_READ_HTML_HOME);
        MenuItem mPre = new MenuItem(APP.getString(R.string.dialog_menu_read_pre), R.drawable.icon_html_pre,
                MENU_ID_READ_HTML_PRE);
        MenuItem mNext = new MenuItem(APP.getString(R.string.dialog_menu_read_next), R.drawable.icon_html_next,
                MENU_ID_READ_HTML_NEXT);

        MenuItem mZoom = new MenuItem(APP.getString(R.string.setting_disablezoom), R.drawable.icon_html_zoom,
                MENU_ID_READ_HTML_ZOOM);
        MenuItem mMark = new MenuItem(APP.getString(R.string.dialog_menu_read_mark_chm), R.drawable.icon_item_directory,
                MENU_ID_READ_MARK);
        MenuItem mOutNight = new MenuItem(APP.getString(R.string.dialog_menu_read_bright),
                R.drawable.icon_item_bright, MENU_ID_READ_BRIGHT);

        MenuItem mScreen = new MenuItem(APP.getString(R.string.dialog_menu_read_screen_H),
                R.drawable.icon_item_horizontal_screen, MENU_ID_READ_SCREEN);
        MenuItem mSetting = new MenuItem(APP.getString(R.string.dialog_menu_read_setting), R.drawable.icon_item_setting,
                MENU_ID_READ_SETTING);

        // Overwrites the label and icon given to the constructor, based on the current screen
        // direction. Any nonzero mScreenDirection gives the vertical icon and the screen_V label;
        // 0 gives the horizontal pair, which matches the constructor defaults.
        if (ConfigMgr.getInstance().getReadConfig().mScreenDirection != 0) {
            mScreen.mImageId = R.drawable.icon_item_vertical_screen;
            mScreen.mName = APP.getString(R.string.dialog_menu_read_screen_V);
        } else {
            mScreen.mImageId = R.drawable.icon_item_horizontal_screen;
            mScreen.mName = APP.getString(R.string.dialog_menu_read_screen_H);
        }

        mMenus.add(mHome);
        mMenus.add(mPre);
        mMenus.add(mNext);
        mMenus.add(mZoom);
        mMenus.add(mMark);
        mMenus.add(mOutNight);
        // When HwPadHelper.IS_PAD is true the screen item is skipped, and the setting item moves
        // up to directly follow bright.
        if (!HwPadHelper.IS_PAD) {
            mMenus.add(mScreen);
        }
        mMenus.add(mSetting);
        return mMenus;
    }

    /**
     * 阅读菜单
     */
    public static final ArrayList<MenuItem> initReadMenu() {
        // Builds four items in this order: directory (ID 5), bright or ink mode (ID 3), TTS (ID 4)
        // and setting (ID 1). The directory label switches to its child variant when
        // DBUtils.isChildAccount() is true. The bright label switches to the ink-mode string when
        // DeviceInfor.isSupportScene() is true. Both checks run each time the method is called.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mMu = new MenuItem(APP.getString(DBUtils.isChildAccount() ? R.string.menu_setting_read_directory_child
                : R.string.menu_setting_read_directory), R.drawable.icon_item_directory, MENU_ID_READ_MARK);

        MenuItem mOutNight = new MenuItem(APP
                .getString(DeviceInfor.isSupportScene() ? R.string.menu_setting_ink_read_mode : R.string.menu_setting_read_mode_bright_and_night),
                R.drawable.icon_item_bright, MENU_ID_READ_BRIGHT);
        MenuItem mTTS = new MenuItem(APP.getString(R.string.read_type_tts),
                R.drawable.ic_in_read_menu_tts, MENU_ID_READ_AUTO);
        // Among the four items, only the TTS item has mIsVipSpecial set to true.
        mTTS.mIsVipSpecial = true;
        MenuItem mSetting = new MenuItem(APP.getString(R.string.dialog_menu_read_setting), R.drawable.icon_item_setting,
                MENU_ID_FIRST);
        mMenus.add(mMu);
        mMenus.add(mOutNight);
        mMenus.add(mTTS);
        mMenus.add(mSetting);
        return mMenus;
    }

    /**
     * 看图
     */
    public static final ArrayList<MenuItem> initReadLongImage() {
        // Builds two items, share (1) then save (2), both using the same rounded-rectangle
        // selector as their drawable argument.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mShare = new MenuItem(APP.getString(R.string.high_line_share),
                R.drawable.default_rect_round_bg_selector, MENU_ID_HIGH_SHARE);
        MenuItem mSave = new MenuItem(APP.getString(R.string.save_note), R.drawable.default_rect_round_bg_selector,
                MENU_ID_HIGH_SAVE);
        mMenus.add(mShare);
        mMenus.add(mSave);
        return mMenus;
    }

    /**
     * 漫画阅读菜单
     */
    public static final ArrayList<MenuItem> initCartoonReadMenu() {
        // Builds four items in this order: directory (1), bright (16), danmu (15) and setting (4),
        // all with the cartoon IDs. The bright label uses the same DeviceInfor.isSupportScene()
        // switch as initReadMenu.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mMu = new MenuItem(APP.getString(R.string.cartoon_menu_cata_text), R.drawable.icon_item_directory,
                MENU_ID_CARTOON_CATA);

        MenuItem mOutNight = new MenuItem(APP
                .getString(DeviceInfor.isSupportScene() ? R.string.menu_setting_ink_read_mode : R.string.menu_setting_read_mode_bright_and_night),
                R.drawable.icon_item_bright, MENU_ID_CARTOON_BRIGHT);

        // ===== begin 弹幕
        MenuItem mDanmu = new MenuItem(APP.getString(R.string.menu_setting_cartoon_danmu),
                R.drawable.menu_danmu_open, MENU_ID_CARTOON_DANMU);
        // ===== end 弹幕

        MenuItem mSetting = new MenuItem(APP.getString(R.string.dialog_menu_read_setting),
                R.drawable.icon_item_setting, MENU_ID_CARTOON_SETTING);
        mMenus.add(mMu);
        mMenus.add(mOutNight);
        mMenus.add(mDanmu);
        mMenus.add(mSetting);
        return mMenus;
    }

    /**
     * 漫画阅读菜单
     */
    public static final ArrayList<MenuItem> initCartoonReadMenu(boolean isLandscape) {
        // This overload replaces the danmu item with a screen item. It uses MENU_ID_READ_BRIGHT
        // (3) and MENU_ID_READ_SCREEN (9) instead of cartoon IDs for those two items. Its bright
        // label is always dialog_menu_read_bright, with no scene check.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mMu = new MenuItem(APP.getString(R.string.cartoon_menu_cata_text), R.drawable.icon_item_directory,
                MENU_ID_CARTOON_CATA);

        MenuItem mOutNight = new MenuItem(APP.getString(R.string.dialog_menu_read_bright), R.drawable.icon_item_bright,
                MENU_ID_READ_BRIGHT);

        MenuItem mScreen = new MenuItem(APP.getString(R.string.dialog_menu_read_screen_H),
                R.drawable.icon_item_horizontal_screen, MENU_ID_READ_SCREEN);

        MenuItem mSetting = new MenuItem(APP.getString(R.string.dialog_menu_read_setting),
                R.drawable.icon_item_setting, MENU_ID_CARTOON_SETTING);

        // When isLandscape is false the item shows the vertical icon and the screen_V label. When
        // it is true it keeps the horizontal pair already given to the constructor.
        if (!isLandscape) {
            mScreen.mImageId = R.drawable.icon_item_vertical_screen;
            mScreen.mName = APP.getString(R.string.dialog_menu_read_screen_V);
        } else {
            mScreen.mImageId = R.drawable.icon_item_horizontal_screen;
            mScreen.mName = APP.getString(R.string.dialog_menu_read_screen_H);
        }

        mMenus.add(mMu);
        mMenus.add(mOutNight);
        mMenus.add(mScreen);
        mMenus.add(mSetting);
        return mMenus;
    }

    /**
     * 更多
     */
    public static final ArrayList<MenuItem> initReadMoreMenu(boolean zyTxt, boolean isChinaUser,
                                                             boolean isSearchTab,
                                                             boolean isBBSTab, boolean isWeixinTab, boolean isReward,
                                                             boolean isMark, int position, boolean hasSystemShortCut, boolean hideBbsMenu) {
        // Every candidate item is built up front, but only some are added, always in this order:
        // bookmark, search, weixin, reward with add-to-booklist, idea note, shortcut, report. For
        // example, isMark true and isSearchTab true with every other flag false except hideBbsMenu
        // false gives [delete bookmark 28, search 20, report 31]. zyTxt, isChinaUser and position
        // do not affect the result.
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mBookmark = null;
        // isMark chooses between the delete-bookmark item (28) and the add-bookmark item (21),
        // which share one icon. Whichever is chosen is always added first, so the list is never
        // empty.
        if (isMark) {
            mBookmark = new MenuItem(APP.getString(R.string.mark_delete), R.drawable.menu_more_mark,
                    MENU_ID_READ_DEL_BOOKMARK);
        } else {
            mBookmark = new MenuItem(APP.getString(R.string.menu_more_read_mark), R.drawable.menu_more_mark,
                    MENU_ID_READ_BOOKMARK);
        }

        MenuItem mSearch = new MenuItem(APP.getString(R.string.read_search), R.drawable.menu_more_search,
                MENU_ID_READ_SEARCH);

        MenuItem mWeixin = new MenuItem(APP.getString(R.string.weixin_share_text), R.drawable.menu_more_share,
                MENU_ID_READ_WEIXIN);

        MenuItem mReward = new MenuItem(APP.getString(R.string.read_reward), R.drawable.menu_more_reward,
                MENU_ID_READ_REWARD);

        // The add-to-booklist, shortcut and report items pass 0 as their icon argument, unlike the
        // other items here.
        MenuItem mAdd2Booklist = new MenuItem(APP.getString(R.string.book_list__general__add_to_book_list), 0,
                MENU_ID_READ_ADD2BOOKLIST);

        MenuItem mNote = null;
        // mNote stays null unless isBBSTab is true. Inside, an enabled idea switch gives the
        // close-idea item (26). Otherwise the open-idea item (27) is created only when
        // HWRely.isHealthyMode() is false, so with the switch off in healthy mode no note item
        // appears.
        if (isBBSTab) {
            boolean isCloseNote = SPHelper.getInstance().isIdeaSwitchOn();
            if (isCloseNote) {
                mNote = new MenuItem(APP.getString(R.string.menu_more_close_idea), R.drawable.menu_more_idea_close,
                        MENU_ID_READ_CLOSE_IDEA);
            } else if (!HWRely.isHealthyMode()) {
                mNote = new MenuItem(APP.getString(R.string.menu_more_open_idea), R.drawable.menu_more_idea_open,
                        MENU_ID_READ_OPEN_IDEA);
            }
        }

        MenuItem quickMenu = new MenuItem(APP.getString(R.string.read_shortcut), 0, MENU_ID_READ_SHORTCUT);

        MenuItem mReport = new MenuItem(APP.getString(R.string.menu_more_report), 0, MENU_ID_READ_REPORT);

        mMenus.add(mBookmark);
        if (isSearchTab) {
            mMenus.add(mSearch);
        }
        if (isWeixinTab) {
            mMenus.add(mWeixin);
        }
        // Reward and add-to-booklist are added together, and only when isReward is true and
        // DBUtils.isHealthyMode() is false. This check goes through DBUtils, while the note check
        // above goes through HWRely.
        if (isReward) {
            if (!DBUtils.isHealthyMode()) {
                mMenus.add(mReward);
                mMenus.add(mAdd2Booklist);
            }
        }
        if (mNote != null) {
            mMenus.add(mNote);
        }
        if (hasSystemShortCut) {
            mMenus.add(quickMenu);
        }
        // The report item is added only when hideBbsMenu is false, and it is always last when
        // present.
        if (!hideBbsMenu) {
            mMenus.add(mReport);
        }
        return mMenus;
    }

    /**
     * 字号
     */
    public static final ArrayList<Aliquot> initAliquotFont() {
        // Builds three entries: "A-" with mAliquotValue -1 and ID 1, an empty middle entry with no
        // drawable and value 0, and "A+" with value 1 and ID 2. The numbers 14 and 17 go to the
        // four-argument Aliquot constructor as they stand. Both outer entries take
        // color_dark_text_secondary.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot mSmall = new Aliquot("A-", R.drawable.font_size_icon_selector, ALIQUOT_READ_TURN_PAGE, 14);
        mSmall.mAliquotValue = -1;
        mSmall.mAliquotColor = APP.getResources().getColor(R.color.color_dark_text_secondary);
        Aliquot mDef = new Aliquot("", 0, 0);
        mDef.mAliquotValue = 0;
        Aliquot mBig = new Aliquot("A+", R.drawable.font_size_icon_selector, ALIQUOT_READ_TURN_FULL, 17);
        mBig.mAliquotValue = 1;
        mBig.mAliquotColor = APP.getResources().getColor(R.color.color_dark_text_secondary);
        mAliquots.add(mSmall);
        mAliquots.add(mDef);
        mAliquots.add(mBig);
        return mAliquots;
    }

    /**
     * 书籍报错
     */
    public static final ArrayList<Aliquot> initAliquotError() {
        // Builds six error categories that all carry ID 0, so only mAliquotValue tells them apart.
        // That value equals the list index, running 0 to 5; for example, the third entry,
        // book_error_chapSort, has value 2. The variable names do not follow the labels: mSleep
        // holds book_error_contentTitle and mClose holds book_error_other.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot small = new Aliquot(APP.getString(R.string.book_error_font), R.drawable.bg_list_plus_selector,
                0);
        Aliquot content = new Aliquot(APP.getString(R.string.book_error_content), R.drawable.bg_list_plus_selector,
                0);
        Aliquot other = new Aliquot(APP.getString(R.string.book_error_chapSort), R.drawable.bg_list_plus_selector,
                0);
        Aliquot mDef = new Aliquot(APP.getString(R.string.book_error_ad), R.drawable.bg_list_plus_selector, 0);
        Aliquot mSleep = new Aliquot(APP.getString(R.string.book_error_contentTitle),
                R.drawable.bg_list_plus_selector, 0);
        Aliquot mClose = new Aliquot(APP.getString(R.string.book_error_other), R.drawable.bg_list_selector, 0);
        small.mAliquotValue = 0;
        content.mAliquotValue = 1;
        other.mAliquotValue = 2;
        mDef.mAliquotValue = 3;
        mSleep.mAliquotValue = 4;
        mClose.mAliquotValue = 5;
        mAliquots.add(small);
        mAliquots.add(content);
        mAliquots.add(other);
        mAliquots.add(mDef);
        mAliquots.add(mSleep);
        mAliquots.add(mClose);
        return mAliquots;
    }

    /**
     * 缩放
     */
    public static final ArrayList<Aliquot> initAliquotZOOM() {
        // Uses the Aliquot constructor whose first argument is a drawable resource, giving
        // icon-only shrink and grow entries with mAliquotValue -1 and 1 and IDs 1 and 2.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot mSmall = new Aliquot(R.drawable.icon_zoom_small, R.drawable.btn_pre_bg_selector, ALIQUOT_READ_TURN_PAGE);
        mSmall.mAliquotValue = -1;
        Aliquot mBig = new Aliquot(R.drawable.icon_zoom_large, R.drawable.btn_mid_bg_selector, ALIQUOT_READ_TURN_FULL);
        mBig.mAliquotValue = 1;
        mAliquots.add(mSmall);
        mAliquots.add(mBig);
        return mAliquots;
    }

    /**
     * 阅读自定义颜色
     */
    public static final ArrayList<Aliquot> initReadCustomTab() {
        // Builds two text-only tabs with drawable 0: background color with ID 3 and font color
        // with ID 1. Both colors are loaded through APP.mITheme.loadColor, so they follow the
        // theme active when the list is built.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot mBgColor = new Aliquot(APP.getString(R.string.read_custom_bgColor), 0, 3);
        Aliquot mFontColor = new Aliquot(APP.getString(R.string.read_custom_fontColor), 0, 1);
        mBgColor.mAliquotColor = APP.mITheme.loadColor(R.color.color_common_text_secondary);
        mFontColor.mAliquotColor = APP.mITheme.loadColor(R.color.color_common_text_secondary);
        mAliquots.add(mBgColor);
        mAliquots.add(mFontColor);

        return mAliquots;
    }

    /**
     * 卸载
     */
    public static final ArrayList<Aliquot> initAliquotPluginUninstall() {
        // Builds a single uninstall entry with ID 5, the same ID that initAliquotDownloadUninstall
        // uses for its delete-file entry.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot uninstall = new Aliquot(APP.getString(R.string.plugin_uninstall), R.drawable.bg_list_plus_selector,
                ALIQUOT_DWONLOAD_UNINSTALL);
        mAliquots.add(uninstall);
        return mAliquots;
    }

    /**
     * 当前翻页效果的名称
     */
    public static final String initEffectMode() {
        // Compares mBookEffectMode against numbers parsed from string resources, in the order
        // page, full, scroll, null, and returns the label of the first match. For example, if the
        // mode equals the parsed pageturn_effect_full_value, the full label is returned. If none
        // match, the result is "". A non-numeric value resource would make Integer.parseInt throw
        // NumberFormatException.
        int effectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        if (effectMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value))) {
            return APP.getString(R.string.pageturn_effect_page);
        }
        if (effectMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value))) {
            return APP.getString(R.string.pageturn_effect_full);
        }
        if (effectMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value))) {
            return APP.getString(R.string.pageturn_effect_scroll);
        }
        if (effectMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value))) {
            return APP.getString(R.string.pageturn_effect_null);
        }
        return "";
    }

    /**
     * Builds four entries, 45, 90, 120 minutes and close, with IDs 20 to 23. Each mAliquotValue is
     * parsed from its matching *_value string resource.
     */
    public static final ArrayList<Aliquot> initAliquotSleep() {
        ArrayList<Aliquot> filee = new ArrayList<Aliquot>();
        Aliquot mmin45 = new Aliquot(APP.getString(R.string.Sleep_45m), R.drawable.bg_list_plus_selector, ALIQUOT_SLEEP_45);
        Aliquot mmin90 = new Aliquot(APP.getString(R.string.Sleep_90m), R.drawable.bg_list_plus_selector, ALIQUOT_SLEEP_90);
        Aliquot mmin120 = new Aliquot(APP.getString(R.string.Sleep_120m), R.drawable.bg_list_plus_selector,
                ALIQUOT_SLEEP_120);
        Aliquot mClose = new Aliquot(APP.getString(R.string.Sleep_close), R.drawable.bg_list_selector, ALIQUOT_SLEEP_CLOSE);
        mmin45.mAliquotValue = Integer.parseInt(APP.getString(R.string.Sleep_45m_value));
        mmin90.mAliquotValue = Integer.parseInt(APP.getString(R.string.Sleep_90m_value));
        mmin120.mAliquotValue = Integer.parseInt(APP.getString(R.string.Sleep_120m_value));
        mClose.mAliquotValue = Integer.parseInt(APP.getString(R.string.Sleep_close_value));
        int sleep = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        // The check mark is chosen by the literal cases 45, 90, 120 and 0, independent of the
        // parsed mAliquotValue numbers. For example, mRestMindTime 90 sets the selected drawable
        // on mmin90, while any other value such as 60 leaves every entry unmarked.
        switch (sleep) {
            case 45:
                mmin45.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 90:
                mmin90.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 120:
                mmin120.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 0:
                mClose.mSrcRightDrawableId = R.drawable.selected;
                break;
            default:
                break;
        }
        filee.add(mmin45);
        filee.add(mmin90);
        filee.add(mmin120);
        filee.add(mClose);
        return filee;
    }

    /**
     * Returns the label that matches initAliquotSleep's check mark, using the same literal cases.
     * Any other mRestMindTime returns "", just as initAliquotSleep then marks no entry.
     */
    public static final String initSetSleepMode() {
        String Sleep = "";
        int mRestMindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        switch (mRestMindTime) {
            case 45:
                Sleep = APP.getString(R.string.Sleep_45m);
                break;
            case 90:
                Sleep = APP.getString(R.string.Sleep_90m);
                break;
            case 120:
                Sleep = APP.getString(R.string.Sleep_120m);
                break;
            case 0:
                Sleep = APP.getString(R.string.Sleep_close);
                break;
            default:
                Sleep = "";
                break;
        }
        return Sleep;
    }

    /**
     * Builds four entries, system, 5, 15 and continuous, with IDs 16 to 19 and values parsed from
     * the Light_*_value resources. The check mark comes from the literal cases 5, 15, 12000 and 0
     * on mCustomLightUpTime. For example, 15 marks m15min and 0 marks minter, the Light_Sys entry.
     */
    public static final ArrayList<Aliquot> initAliquotLight() {
        ArrayList<Aliquot> filee = new ArrayList<Aliquot>();
        Aliquot minter = new Aliquot(APP.getString(R.string.Light_Sys), R.drawable.bg_list_plus_selector, ALIQUOT_LIGHT_SYS);
        Aliquot m5min = new Aliquot(APP.getString(R.string.Light_5m), R.drawable.bg_list_plus_selector, ALIQUOT_LIGHT_5);
        Aliquot m15min = new Aliquot(APP.getString(R.string.Light_15m), R.drawable.bg_list_plus_selector, ALIQUOT_LIGHT_15);
        Aliquot mContinus = new Aliquot(APP.getString(R.string.Light_Continus), R.drawable.bg_list_selector,
                ALIQUOT_LIGHT_CONTINUS);
        minter.mAliquotValue = Integer.parseInt(APP.getString(R.string.Light_Sys_value));
        m5min.mAliquotValue = Integer.parseInt(APP.getString(R.string.Light_5m_value));
        m15min.mAliquotValue = Integer.parseInt(APP.getString(R.string.Light_15m_value));
        mContinus.mAliquotValue = Integer.parseInt(APP.getString(R.string.Light_Continus_value));
        int light = ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime;
        switch (light) {
            case 5:
                m5min.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 15:
                m15min.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 12000:
                mContinus.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 0:
                minter.mSrcRightDrawableId = R.drawable.selected;
                break;
            default:
                break;
        }
        filee.add(minter);
        filee.add(m5min);
        filee.add(m15min);
        filee.add(mContinus);
        return filee;
    }

    /**
     * Returns the label for the same cases initAliquotLight marks. For example, 12000 returns the
     * Light_Continus label, and any unmatched value returns "".
     */
    public static final String initSetLightMode() {
        String FlipType = "";
        int light = ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime;
        switch (light) {
            case 5:
                FlipType = APP.getString(R.string.Light_5m);
                break;
            case 15:
                FlipType = APP.getString(R.string.Light_15m);
                break;
            case 12000:
                FlipType = APP.getString(R.string.Light_Continus);
                break;
            case 0:
                FlipType = APP.getString(R.string.Light_Sys);
                break;
            default:
                FlipType = "";
                break;
        }
        return FlipType;
    }

    /**
     * Builds two entries, percent with ID 4097 and page with ID 4098. mCustomReadProgStyle 0 marks
     * percent, 1 marks page, and any other value marks neither.
     */
    public static final ArrayList<Aliquot> initAliquotReadProgStyle() {
        ArrayList<Aliquot> filee = new ArrayList<Aliquot>();
        Aliquot minter = new Aliquot(APP.getString(R.string.ReadProg_Percent), R.drawable.bg_list_plus_selector,
                ALIQUOT_READ_PERCENT);
        Aliquot m5min = new Aliquot(APP.getString(R.string.ReadProg_Page), R.drawable.bg_list_plus_selector,
                ALIQUOT_READ_PAGE);
        minter.mAliquotValue = Integer.parseInt(APP.getString(R.string.ReadProg_Percent_Value));
        m5min.mAliquotValue = Integer.parseInt(APP.getString(R.string.ReadProg_Page_Value));
        int light = ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle;
        switch (light) {
            case 1:
                m5min.mSrcRightDrawableId = R.drawable.selected;
                break;
            case 0:
                minter.mSrcRightDrawableId = R.drawable.selected;
                break;
            default:
                break;
        }
        filee.add(minter);
        filee.add(m5min);
        return filee;
    }

    /**
     * Returns the label for the same 0 and 1 cases as initAliquotReadProgStyle, and "" for any
     * other style.
     */
    public static final String initSetReadProgStyle() {
        String FlipType = "";
        int light = ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle;
        switch (light) {
            case 1:
                FlipType = APP.getString(R.string.ReadProg_Page);
                break;
            case 0:
                FlipType = APP.getString(R.string.ReadProg_Percent);
                break;
            default:
                FlipType = "";
                break;
        }
        return FlipType;
    }

    /**
     * Returns true only for style 0. Style 1, and any unmatched value, returns false.
     */
    public static final boolean isSetReadProgPercent() {
        return ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle == 0;
    }

    /**
     * 笔记菜单
     */
    public static final ArrayList<Aliquot> initAliquotMenuNote(boolean isExsit) {
        // The rename entry is always first. Only its drawable and text color depend on isExsit:
        // true gives bg_list_plus_selector and the primary color, false gives
        // listbackground_normal_plus and the tertiary color. Delete (1) and clear (2) follow with
        // fixed styling. This constructor takes the drawable before the text, the reverse of most
        // builders here.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();

        // 重命名
        if (isExsit) {
            Aliquot rename = new Aliquot(R.drawable.bg_list_plus_selector, APP.getString(R.string.notes_rename),
                    MENU_ID_LOCAL_SORT_SIZE,
                    APP.getResources().getColor(R.color.color_common_text_primary));
            mAliquots.add(rename);
        } else {
            Aliquot rename = new Aliquot(R.drawable.listbackground_normal_plus, APP.getString(R.string.notes_rename),
                    MENU_ID_LOCAL_SORT_SIZE,
                    APP.getResources().getColor(R.color.color_common_text_tertiary));
            mAliquots.add(rename);
        }

        // 删除
        Aliquot delete = new Aliquot(R.drawable.bg_list_plus_selector, APP.getString(R.string.notes_delete),
                MENU_ID_LOCAL_SORT_DATE,
                APP.getResources().getColor(R.color.color_common_text_primary));
        // 清空
        Aliquot sort = new Aliquot(R.drawable.bg_list_selector, APP.getString(R.string.notes_clear),
                MENU_ID_LOCAL_SORT_NAME,
                APP.getResources().getColor(R.color.color_common_text_primary));

        mAliquots.add(delete);
        mAliquots.add(sort);

        return mAliquots;
    }

    /**
     * 笔记菜单
     */
    public static final ArrayList<Aliquot> initAliquotMenuNote() {
        // Gives the same three IDs in the same order as initAliquotMenuNote(true), but the labels
        // are hard-coded literals rather than string resources, so they do not follow the app's
        // locale.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();

        Aliquot rename = new Aliquot(R.drawable.bg_list_plus_selector, "修改笔记", MENU_ID_LOCAL_SORT_SIZE,
                APP.getResources().getColor(R.color.color_common_text_primary));

        Aliquot enable = new Aliquot(R.drawable.bg_list_plus_selector, "删除笔记", MENU_ID_LOCAL_SORT_DATE,
                APP.getResources().getColor(R.color.color_common_text_primary));

        Aliquot disable = new Aliquot(R.drawable.bg_list_selector, "清空笔记", MENU_ID_LOCAL_SORT_NAME,
                APP.getResources().getColor(R.color.color_common_text_primary));

        mAliquots.add(rename);
        mAliquots.add(enable);
        mAliquots.add(disable);

        return mAliquots;
    }

    /**
     * 导出
     */
    public static final ArrayList<Aliquot> initAliquotDAOCHU() {
        // Builds two export entries: local with ID 5 and bg_list_plus_selector, then other with ID
        // 6 and bg_list_selector.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        // 本地导出
        Aliquot local = new Aliquot(APP.getString(R.string.cloud_my_notebook_daochu_local),
                R.drawable.bg_list_plus_selector, ALIQUOT_DAOCHU_LOCAL);
        // 其它
        Aliquot other = new Aliquot(APP.getString(R.string.cloud_my_notebook_daochu_other),
                R.drawable.bg_list_selector, ALIQUOT_DAOCHU_OTHER);

        mAliquots.add(local);
        mAliquots.add(other);
        return mAliquots;
    }

    /**
     * 导出
     */
    public static final ArrayList<Aliquot> initAliquotDAOCHUByCloud() {
        // Builds the same two entries, with the same labels, drawables and IDs, as
        // initAliquotDAOCHU.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        // 本地导出
        Aliquot local = new Aliquot(APP.getString(R.string.cloud_my_notebook_daochu_local),
                R.drawable.bg_list_plus_selector, ALIQUOT_DAOCHU_LOCAL);
        // 其它
        Aliquot other = new Aliquot(APP.getString(R.string.cloud_my_notebook_daochu_other),
                R.drawable.bg_list_selector, ALIQUOT_DAOCHU_OTHER);
        mAliquots.add(local);
        mAliquots.add(other);
        return mAliquots;
    }

    /**
     * 取消下载
     */
    public static final ArrayList<Aliquot> initAliquotDownloadCancel() {
        // Builds a single cancel-download entry with ID 6, the same value as ALIQUOT_DAOCHU_OTHER.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot cancel = new Aliquot(APP.getString(R.string.cancel_download), R.drawable.bg_list_plus_selector,
                ALIQUOT_DWONLOAD_CANCEL);
        mAliquots.add(cancel);
        return mAliquots;
    }

    /**
     * 删除文件
     */
    public static final ArrayList<Aliquot> initAliquotDownloadUninstall() {
        // Builds a single delete-file entry with ID 5, shared with the plugin uninstall sheet.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        Aliquot uninstall = new Aliquot(APP.getString(R.string.market_delete_file), R.drawable.bg_list_plus_selector,
                ALIQUOT_DWONLOAD_UNINSTALL);
        mAliquots.add(uninstall);
        return mAliquots;
    }

    /**
     * 书签菜单
     */
    public static final ArrayList<Aliquot> initAliquotMenuMark() {
        // Builds two entries: delete with ID 1, then clear with ID 2. These are the same IDs the
        // note menus use for their delete and clear entries.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();

        Aliquot singleDelete = new Aliquot(APP.getString(R.string.mark_delete), R.drawable.bg_list_plus_selector,
                MENU_ID_LOCAL_SORT_DATE);
        Aliquot clear = new Aliquot(APP.getString(R.string.mark_clear), R.drawable.bg_list_selector,
                MENU_ID_LOCAL_SORT_NAME);
        mAliquots.add(singleDelete);
        mAliquots.add(clear);
        return mAliquots;
    }

    /**
     * 书单评论菜单
     */
    public static final ArrayList<Aliquot> initAliquotMenuBookListComment() {
        // Builds a single delete entry with ID 1, labelled with the local_item_delete string that
        // the local-book menus also use.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();

        // 删除
        Aliquot delete = new Aliquot(APP.getString(R.string.local_item_delete), R.drawable.bg_list_selector,
                MENU_ID_BOOKLIST_COMMENT_DELETE);
        mAliquots.add(delete);
        return mAliquots;
    }

    /**
     * 头像编辑
     */
    public static final List<TextLayoutInfo> initIconEditEnter() {
        // Wraps the OK label in a font tag with color #e8554d and parses it through file2ShelfHTML
        // with 0, so the button text appears in that color. Because the label passes through
        // String.format, a '%' in the btn_ok string would throw. The entry carries ID 1 and the
        // right-side selector.
        List<TextLayoutInfo> tlinfos = new ArrayList<TextLayoutInfo>();
        TextLayoutInfo sEdt = new TextLayoutInfo();
        sEdt.text = file2ShelfHTML("<font color=\"#e8554d\">" + APP.getString(R.string.btn_ok) + "</font>", 0);
        sEdt.endIndex = UPLOAD_ENTER;
        sEdt.startIndex = R.drawable.btn_right_selector;
        tlinfos.add(sEdt);
        return tlinfos;
    }

    /**
     * 头像编辑
     */
    public static final List<TextLayoutInfo> initIconEditReelect() {
        // Stores the re-select label as a plain string with no HTML parsing. The entry carries ID
        // 0 and the left-side selector, pairing with the button built by initIconEditEnter.
        List<TextLayoutInfo> tlinfos = new ArrayList<TextLayoutInfo>();
        TextLayoutInfo sEdt = new TextLayoutInfo();
        sEdt.text = APP.getString(R.string.upload_icon_edit_reelect);
        sEdt.endIndex = UPLOAD_REELECT;
        sEdt.startIndex = R.drawable.btn_left_selector;
        tlinfos.add(sEdt);
        return tlinfos;
    }

    /**
     * 上传头像
     */
    public static final ArrayList<Aliquot> initIconButton() {
        // Builds two entries, take photo with ID 1 and local picture with ID 2, both using
        // bg_list_plus_selector.
        ArrayList<Aliquot> mAliquots = new ArrayList<Aliquot>();
        // 拍照
        Aliquot okBtn = new Aliquot(APP.getString(R.string.upload_icon_take_photo), R.drawable.bg_list_plus_selector,
                UPLOAD_ICON_PHOTOGRAPH);
        // 本地图片
        Aliquot cancleBtn = new Aliquot(APP.getString(R.string.upload_icon_take_local), R.drawable.bg_list_plus_selector,
                UPLOAD_ICON_PHOTOLOCAL);
        mAliquots.add(okBtn);
        mAliquots.add(cancleBtn);
        return mAliquots;
    }

    /**
     * Builds four entries in this order: clear cache, backup, restore and data reset, with IDs 1
     * to 4 matching their list positions.
     */
    public static final ArrayList<Aliquot> initModuleAboutBackUp() {
        ArrayList<Aliquot> filee = new ArrayList<Aliquot>();
        Aliquot mClear = new Aliquot(APP.getString(R.string.setting_cache_clean), R.drawable.bg_list_plus_selector,
                MENU_ID_ABOUT_CLEAR_CACHE);
        Aliquot mBackup = new Aliquot(APP.getString(R.string.setting_soft_backUp), R.drawable.bg_list_plus_selector,
                MENU_ID_ABOUT_BACKUP);
        Aliquot mRestore = new Aliquot(APP.getString(R.string.setting_soft_recovery), R.drawable.bg_list_plus_selector,
                MENU_ID_ABOUT_RESTORE);
        Aliquot mRestoreDef = new Aliquot(APP.getString(R.string.setting_data_reset),
                R.drawable.bg_list_plus_selector, MENU_ID_ABOUT_RESTORE_DEF);
        filee.add(mClear);
        filee.add(mBackup);
        filee.add(mRestore);
        filee.add(mRestoreDef);
        return filee;
    }

    /**
     * Builds one collapsed entry with ID 4, whose label goes through file2ShelfHTML with 0. Unlike
     * initModuleBookShelfEidt, it leaves startIndex as constructed instead of setting a drawable
     * there.
     */
    public static final List<TextLayoutInfo> initModuleADDLoacl() {
        List<TextLayoutInfo> tlinfos = new ArrayList<TextLayoutInfo>();
        TextLayoutInfo tlinfo = new TextLayoutInfo();

        tlinfo.text = file2ShelfHTML(APP.getString(R.string.file_add2shelf), 0);
        tlinfo.endIndex = MENU_ID_FOUR;
        tlinfo.isCollapsed = true;
        tlinfos.add(tlinfo);
        return tlinfos;
    }

    /**
     * Lists name, date and size in that order with IDs 2, 1 and 3, so position and ID differ. For
     * example, position 0 is name with ID 2.
     */
    public static final ArrayList<MenuItem> initLoaclMenu() {
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mA = new MenuItem(APP.getString(R.string.dialog_menu_local_name), R.drawable.icon_arrangement_a,
                MENU_ID_SECOND);

        MenuItem mD = new MenuItem(APP.getString(R.string.dialog_menu_local_date), R.drawable.icon_arrangement_time,
                MENU_ID_FIRST);

        MenuItem mSize = new MenuItem(APP.getString(R.string.dialog_menu_local_size), R.drawable.icon_arrangement_size,
                MENU_ID_THIRD);

        mMenus.add(mA);
        mMenus.add(mD);
        mMenus.add(mSize);
        return mMenus;
    }

    /**
     * Builds two items: trace with ID 257, then all with ID 259.
     */
    public static final ArrayList<MenuItem> initEraseMenu() {
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mTrace = new MenuItem(APP.getString(R.string.menu_erase_trace), R.drawable.menu_more_mark,
                MENU_ERASE_TRACE);
        MenuItem mAll = new MenuItem(APP.getString(R.string.menu_erase_all), R.drawable.menu_more_share, MENU_ERASE_ALL);
        mMenus.add(mTrace);
        mMenus.add(mAll);
        return mMenus;
    }

    /**
     * Builds a single delete item with ID 3, which uses the setting icon rather than a delete
     * icon.
     */
    public static final ArrayList<MenuItem> initWifiMenu() {
        ArrayList<MenuItem> mMenus = new ArrayList<MenuItem>();
        MenuItem mSetting = new MenuItem(APP.getString(R.string.local_item_delete), R.drawable.icon_item_setting,
                MENU_ID_LOCAL_DELETE);
        mMenus.add(mSetting);
        return mMenus;
    }

}
