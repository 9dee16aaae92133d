/*
 * Routes an Activity's launch Intent from a home-screen shortcut to the matching screen.
 * doShortcutsIntent reads the shortcut ID from an Intent extra, or derives it from the Intent
 * action through getShortcutID, then switches on it. Search opens the search plugin, or the
 * bookshelf when offline. Sign opens the sign-in page. The continue-read IDs query the book list
 * table for the most recently read row, and openShortcutBook opens that row as a cartoon, in
 * ClubPlayerActivity, or as a book. Two cases instead store a shortCutEnter value of 1 or 2 in
 * SPHelperTemp.
 */
package com.huawei.shortcuts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.EntranceHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.NetworkStateHelper;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class HWShortcut {

    public static final String SP_KEY_IS_INITED = "ShortcutIsInited";

    // 启动app 程序入口Activity
    private static final String WELCOMECLASS_NAME = "com.vellelor.iReader.ui.activity.WelcomeActivity";

    /**
     * getShortcutID maps only these four actions to IDs. The normal and voice continue-read IDs
     * have no action, so they are recognised only through the ShortcutId extra.
     */
    public static final String SHORTCUT_ACTION_CONTINUE_READ ="com.huawei.hwireader.shortcut.action.continue.read";  // 继续阅读的Shortcut
    public static final String SHORTCUT_ACTION_SIGN ="com.huawei.hwireader.shortcut.action.sign";  // 每日签到的Shortcut
    public static final String SHORTCUT_ACTION_RECOMMENDBOOK ="com.huawei.hwireader.shortcut.action.recommendbook";  // 每日推荐的Shortcut
    public static final String SHORTCUT_ACTION_SEARCHBOOK ="com.huawei.hwireader.shortcut.action.continue.searchbook";  // 搜索的Shortcut

    public static final String SHORTCUT_ID_CONTINUE_READ = "continueread"; // 继续阅读的Shortcut ID
    public static final String SHORTCUT_ID_SIGN = "sign"; // 每日签到的Shortcut
    public static final String SHORTCUT_ID_SEARCHBOOK = "searchbook"; // 搜索的Shortcut
    public static final String SHORTCUT_ID_RECOMMENDBOOK = "recommendbook"; // 推荐的Shortcut

    /**
     * Each SP key holds the same string as the matching shortcut ID.
     */
    public static final String SP_KEY_SHORTCUT_ID_CONTINUE_READ = "continueread"; // SP 存的继续阅读的Shortcut ID
    public static final String SP_KEY_SHORTCUT_ID_SIGN = "sign"; // SP 存的每日签到的Shortcut
    public static final String SP_KEY_SHORTCUT_ID_SEARCHBOOK = "searchbook"; // SP 存的搜索的Shortcut
    public static final String SP_KEY_SHORTCUT_ID_RECOMMENDBOOK = "recommendbook"; // SP 存的推荐的Shortcut

    public static final String SHORTCUT_ID_CONTINUE_NORMAL = "continueread_normal"; // 继续阅读非听书的Shortcut
    public static final String SHORTCUT_ID_CONTINUE_VOICE = "continueread_voice"; // 继续阅读听书的Shortcut

    // 通过Intent 传递参数   Name/Value
    public static final String INTENT_KEY_SHORTCUT_ID = "ShortcutId";
    public static final String INTENT_KEY_SEARCH_KEY = "SearchKeyWord";

    public static final String INTENT_VALUE_BOOK_START_FLAG= "BookPath";
    public static final String INTENT_KEY_BOOK_VALUE= "BookPathKey";
    public static final String INTENT_VALUE_VOICE_BOOK_SEP_LETTER= "#";
    public static final String INTENT_VALUE_NO_BOOK = "nobook";

    private Context mContext;

    /**
     * 处理从 Shortcut 启动的 Intent
     * @param context
     * @param intent
     * @return 是否识别出 Shortcut
     */
    public static boolean doShortcutsIntent(Activity context , Intent intent){
        // res starts false, so an Intent with no extra and no known action returns false without
        // doing anything.
        boolean res = false;
        String shortCutID = intent.getStringExtra(INTENT_KEY_SHORTCUT_ID);
        String action = intent.getAction();

        // The extra wins over the action, and the action is consulted only when the extra is
        // empty. An Intent with extra "sign" and the continue-read action is handled as sign.
        if (TextUtils.isEmpty(shortCutID) && !TextUtils.isEmpty(action)) {
            shortCutID = getShortcutID(action);
        }
        if (TextUtils.isEmpty(shortCutID)) {
            return res;
        }
        // res is set true before the switch and only the default case resets it. An extra such as
        // "foo" therefore returns false, while every known ID returns true even if nothing ends up
        // opening.
        res = true;
        switch (shortCutID) {
            case SHORTCUT_ID_RECOMMENDBOOK:
            {
                // The recommend shortcut opens no screen here; it only records shortCutEnter as 1.
                SPHelperTemp.getInstance().setInt("shortCutEnter", 1);
            }
            break;
            case SHORTCUT_ID_SEARCHBOOK:
            {
                // When the network is unavailable, the user gets a toast and the bookshelf instead
                // of search. Otherwise the keyword extra is passed to the plugin as is, even if
                // absent.
                if (NetworkStateHelper.isNetInvalid()) {
                    APP.showToast(R.string.tip_net_error);
                    EntranceHelper.openBookShelf();

                    Util.eventBootup("ActivityBookShelf");
                } else {
                    String key= intent.getStringExtra(INTENT_KEY_SEARCH_KEY);
                    PluginFactory.launchSearchPlugin(context,key,0);
                    Util.eventBootup("Search");
                }
            }
            break;
            case SHORTCUT_ID_CONTINUE_READ: // 继续阅读第一本书
            {
                // The boolean result is ignored, so with no read books nothing opens but the
                // method still returns true.
                continueReadFirstBook(context);
            }
            break;
            case SHORTCUT_ID_CONTINUE_VOICE: // 听书
            {
                // shortCutEnter is set to 2 only when no voice book was opened, that is, the query
                // found no row or opening threw.
                if(!continueReadVoiceBook(context)){
                    SPHelperTemp.getInstance().setInt("shortCutEnter", 2);
                }
            }
            break;
            case SHORTCUT_ID_CONTINUE_NORMAL: // 继续阅读除去听书的第一本图书
            {
                continueReadNormalBook(context);
            }
            break;
            case SHORTCUT_ID_SIGN:
            {
                // Login UI is started only when PluginRely does not report a new account and the
                // user lacks a login or a token. The sign page is opened in every case right
                // after.
                if (!PluginRely.isNewAccount()){
                    if (!(Account.getInstance().isLoggedIn() && Account.getInstance().hasToken())) {
                        HWAccountManager.getInstance().loginByUI();
                    }
                }
                String signUrl = Util.getSignPageUrl();
                EntranceHelper.openOnlineUrl(signUrl, null, true, true);

                Util.eventBootup("ActivityOnline");
            }
            break;
            default: {
                res = false;
            }
            break;
        }
        return res;
    }

    /**
     * 根据 Action 得到 Shortcut ID
     * @param action
     */
    private static String getShortcutID(String action) {
        // Any other action, including null, yields null, which doShortcutsIntent treats as
        // unrecognised.
        String res = null;
        if(SHORTCUT_ACTION_CONTINUE_READ.equals(action)){
            res = SHORTCUT_ID_CONTINUE_READ;
        }else if(SHORTCUT_ACTION_SIGN.equals(action)){
            res = SHORTCUT_ID_SIGN;
        }else if (SHORTCUT_ACTION_RECOMMENDBOOK.equals(action)){
            res = SHORTCUT_ID_RECOMMENDBOOK;
        }else if(SHORTCUT_ACTION_SEARCHBOOK.equals(action)){
            res = SHORTCUT_ID_SEARCHBOOK;
        }
        return res;
    }


    // 最近阅读的书：全部、除去听书、只有听书
    private static String GET_LAST_READ_BOOK = "select * from "
            + DBAdapter.TABLENAME_BOOKLIST + " order by readlasttime desc  limit 1 offset 0";
    /**
     * Each query returns at most one row, the one with the latest readlasttime. The READ query
     * excludes types 26 and 27, and the VOICE query keeps only those two types, which are the ones
     * openShortcutBook sends to ClubPlayerActivity.
     */
    private static String GET_LAST_READ_BOOK_READ = "select * from "
            + DBAdapter.TABLENAME_BOOKLIST + " where  type != 27 and  type !=26 order by readlasttime desc  limit 1 offset 0";
    private static String GET_LAST_READ_BOOK_VOICE = "select * from "
            + DBAdapter.TABLENAME_BOOKLIST + " where  type == 27 or  type ==26 order by readlasttime desc  limit 1 offset 0";



    private static boolean continueReadFirstBook(Activity activity){
        boolean res = false;
        res = openShortcutBook(activity,GET_LAST_READ_BOOK);
        return res;
    }

    private static boolean continueReadNormalBook(Activity activity){
        boolean res = false;
        res = openShortcutBook(activity,GET_LAST_READ_BOOK_READ);
        return res;
    }

    private static boolean continueReadVoiceBook(Activity activity){
        boolean res = false;
        res = openShortcutBook(activity,GET_LAST_READ_BOOK_VOICE);
        return res;
    }
    /**
     * Opens the database, runs the given query and reads its first row. It returns true whenever a
     * row was read, even if the path was empty and nothing opened. It returns false when there is
     * no row or anything throws, for example a non-numeric type that makes Integer.parseInt fail.
     */
    private static boolean openShortcutBook(Activity activity, String getLastReadBook) {
        boolean res = false;
        DBAdapter.getInstance().open();
        Cursor cursor = DBAdapter.getInstance().execRawQuery(
                getLastReadBook);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                int type = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("type")));
                String path = cursor.getString(cursor
                        .getColumnIndex("path"));
                int bookId = cursor.getInt(cursor
                        .getColumnIndex("bookid"));
                int totalSize = cursor.getInt(cursor
                        .getColumnIndex("downtotalsize"));
                String strRP = cursor.getString(cursor
                        .getColumnIndex("readposition"));
                // The cursor is closed as soon as the values are copied out, before any screen is
                // started. The finally block closes it only when an exception came earlier.
                cursor.close();

                // The cartoon check on downtotalsize comes first, so a cartoon row is opened as a
                // cartoon whatever its type. Only non-cartoon rows reach the type and path
                // branches.
                if (CartoonHelper.isCartoon(totalSize)) { // 漫画书
                    int[] readPosition = CartoonHelper.parseReadPosition(strRP);
                    // The first two elements of the parsed read position are passed as the resume
                    // position.
                    CartoonHelper.openCartoon(bookId,readPosition[0],readPosition[1]);
                    Util.overridePendingTransition(activity, 0, 0);

                    Util.eventBootup("ActivityCartoon");
                }else if(27==type||26==type){
                    // The player receives the row's type as reqType and its bookid as albumId.
                    Intent intent2 = new Intent(activity,ClubPlayerActivity.class);
                    intent2.putExtra("reqType", type);
                    intent2.putExtra("albumId", bookId);
                    intent2.putExtra("plugin_version", 0);
                    APP.startActivity(intent2);

                    Util.eventBootup("ClubPlayerActivity");
                }  else{
                    // A row with an empty path opens nothing here, yet res still becomes true
                    // below.
                    if (!TextUtils.isEmpty(path)) {
                        BSUtil.openBook(activity, path);

                        Util.eventBootup("Activity_BookBrowser_TXT");
                    }
                }

                res = true;
            }
        } catch (Exception e) {
            // 打开失败时返回 false
        } finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return res;
    }



    public static void setDynamicShortcuts(Context context ,String id, String shortLabel, String longLabel,  String action) {
    }


    public static void updateDynamicShortcuts(Context context,String id, String shortLabel) {
    }
}
