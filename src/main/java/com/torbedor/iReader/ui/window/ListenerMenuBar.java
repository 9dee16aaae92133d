/*
 * Integer ids for menu bar actions, passed as the first argument of the single callback,
 * onMenuBar. The values are not contiguous and are not declared in numeric order. No two constants
 * share a value, which a receiver needs since it can only tell actions apart by id. A new id must
 * avoid every value already used here.
 */
package com.torbedor.iReader.ui.window;

/**
 * listener menu bar
 * 
 */
public interface ListenerMenuBar {

	public static final int MENU_BAR_BACK = 1;
	public static final int MENU_BAR_SEARCH = 2;
	public static final int MENU_BAR_MARK = 3;
	public static final int MENU_BAR_EYES = 5;
	public static final int MENU_BAR_PACKAGE = 6;
	public static final int MENU_LONG_BAR_EYES = 7;
	public static final int MENU_BAR_BBS = 8;
	public static final int MENU_BAR_TTS = 9;
	public static final int MENU_BAR_CLOSE_IDEA = 14;
	public static final int MENU_BAR_OPEN_IDEA = 15;
	public static final int MENU_BAR_DEL_MARK = 16;
	public static final int MENU_BAR_READ_DETAIL = 17;
	public static final int MENU_BAR_ADD_BOOKSHELF = 18;
	public static final int MENU_BAR_IDEA = 20;
	public static final int MENU_BAR_NOTIFY = 21;
	public static final int MENU_ADD_BOOK_LIST = 22;
	public static final int MENU_BAR_DOWNLOAD = 23;

	public static final int MENU_BAR_REWARD = 12;

	public static final int MENU_BAR_GIFT = 38;
	public static final int MENU_BAR_FRR_AD = 39;
	/** 笔划批注事件,开关 */
	public static final int MENU_BAR_PEN = 40;


	/** 长篇目录返回 */
	public static final int CARTOON_MENU_BAR_BACK = 33;
	/** 长篇目录预下载 */
	public static final int CARTOON_MENU_BAR_DOWNLOAD = 34;
	/** 长篇目录论坛 */
	public static final int CARTOON_MENU_BAR_BBS = 35;
	/** 长篇目录更多 */
	public static final int CARTOON_MENU_BAR_MORE = 36;


	public static final int PDF2_MENU_BAR_REFLOW = 37;

	/** 退出手写批注模式 */
	public static final int MENU_BAR_PEN_BACK = 41;
	/** 批注菜单退出 */
	public static final int MENU_BAR_PEN_CLOSE = 48;
	/** 批注菜单笔选择 */
	public static final int MENU_BAR_PEN_SELECT = 49;
	/** 批注菜单颜色选择 */
	public static final int MENU_BAR_PEN_COLOR = 50;
	/** 批注菜单擦除选择 */
	public static final int MENU_BAR_PEN_ERASE = 51;
	/**
	 * 0x100 and 0x101 are 256 and 257, well above every other id in this interface.
	 */
	public static final int MENU_BAR_SHORTCUT = 0x100;
	/** 菜单，报告 */
	public static final int MENU_BAR_REPORT = 0x101;
	public static final int MENU_BAR_HISTORY = 10;
	/** 菜单， 沉浸式阅读 */
	public static final int MENU_BAR_INMERSIVE = 11;
	public static final int MENU_BAR_MORE = 4;
	/** 夜间模式 */
	public static final int MENU_BAR_NIGHT = 19;


	/**
	 * which carries one of the constants above; the other three arguments are passed through as
	 * the caller supplies them.
	 */
	public void onMenuBar(int which, int subId, int resid, int packageResid);
}
