/*
 * Decides whether in-app guides should be shown, from two sources: a per-guide boolean in
 * SPHelperTemp and a small JSON file at PATH.getGuideFilePath() holding a new-user flag and the
 * app version it was written for. saveNewUserProp and saveOldUserProp overwrite that file,
 * isNewUser reads it back, and needShowGuide combines the stored flag, the file and a type code to
 * decide, sometimes marking the guide as done. Most of the class is string keys for those
 * preferences and int type codes for needShowGuide.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideConfig {
    public static final String NEW_USER = "newUser";
    public static final String GUIDE_APP_VERSION = "guideAppVersion";
    /**
     * Evaluated once at class load, so this key differs for each update version and package name.
     */
    public static final String GUIDE_STEP = "guideStep" + Device.APP_UPDATE_VERSION + APP.getPackageName();

    public static final String GUIDE_NEW1 = "guideNew1";
    public static final String GUIDE_NEW2 = "guideNew2";
    public static final String GUIDE_NEW12 = "guideNew12";
    public static final String GUIDE_NEW13 = "guideNew13";
    public static final String GUIDE_NEW14 = "guideNew14";
    @Deprecated
    public static final String GUIDE_NEW4 = "guideNew4";
    @Deprecated
    public static final String GUIDE_NEW5 = "guideNew5";
    public static final String GUIDE_NEW6 = "guideNew6";
    public static final String GUIDE_NEW8  = "guideNew8";

    @Deprecated
    public static final String GUIDE_9 = "guide9";
    @Deprecated
    public static final String GUIDE_10 = "guide10";
    @Deprecated
    public static final String GUIDE_11 = "guide11";

    public static final String PRIVATE_NOE = "privateNoe";

    @Deprecated
    public static final int GUIDE_TYPE_17 = 17;
    @Deprecated
    public static final String GUIDE_OLD17 = "guideOld17";

    public static final int GUIDE_TYPE_18 = 18;
    public static final String GUIDE_OLD18 = "guideOld18";


    public static final int GUIDE_TYPE_19 = 19;
    public static final String GUIDE_OLD19 = "guideOld19";
    public static final int GUIDE_TYPE_20 = 20;
    public static final String GUIDE_OLD20 = "guideOld20";

    public static final int GUIDE_TYPE_21 = 21;
    public static final String GUIDE_OLD21 = "guideOld21";

    public static final int GUIDE_TYPE_22 = 22;
    public static final String GUIDE_OLD22 = "guideOld22";
    public static final String GUIDE_DICT = "guideDict";
    public static final int GUIDE_TYPE_101 = 101;
    public static final String GUIDE_COMPLETE = "guideComplete";

    /**
     * 是否展示过划线引导
     */
    public static final String GUIDE_HIGHLIGHT = "guideHighlight";
    public static final int GUIDE_TYPE_1001 = 1001;

    @Deprecated
    public static final String GUIDE_IMMERSIVE = "guideImmersive";
    public final static int GUIDE_TYPE_1002 = 1002;
    public final static int GUIDE_TYPE_1003 = 1003;

    /**
     * Returns true only when the file says newUser is "true" and its guideAppVersion equals the
     * current Device.APP_UPDATE_VERSION; a missing or empty file, or JSON that will not parse,
     * gives false.
     */
    public static boolean isNewUser() {
        boolean isNewUser = false;
        boolean isUpdate = false;
        String guideText = FILE.read(PATH.getGuideFilePath());
        if (TextUtils.isEmpty(guideText)) {
            return isNewUser;
        }
        try {
            JSONObject guideJson = new JSONObject(guideText.toString());
            // A missing key falls back to "false", so the user counts as not new.
            String userType = guideJson.optString(GuideConfig.NEW_USER, "false");
            // Defaulting to the current version makes a file without a version field count as the
            // current version.
            String appVersion = guideJson.optString(GuideConfig.GUIDE_APP_VERSION, Device.APP_UPDATE_VERSION);
            isNewUser = "true".equals(userType);
            isUpdate = Device.APP_UPDATE_VERSION.equals(appVersion);
        } catch (JSONException e) {
            LOG.e(e);
        }
        // Example: {"newUser":"true","guideAppVersion":"X"} where X is not the current version
        // gives isUpdate false, so the result is false even though the flag is set.
        if (isNewUser && isUpdate) {
            isNewUser = true;
        } else {
            isNewUser = false;
        }

        return isNewUser;
    }

    /**
     * 1003 equals GUIDE_TYPE_1003, so this returns true whenever the guide's stored flag is unset,
     * and it never sets that flag.
     */
    public static boolean needShowGuide(String guide) {
        return needShowGuide(guide, 1003);
    }

    /**
     * Replaces the whole file with newUser "true" and the current version; any encoding or write
     * failure is only logged.
     */
    public static void saveNewUserProp() {
        try {
            JSONObject guideJson = new JSONObject();
            guideJson.put(GuideConfig.NEW_USER, String.valueOf(true));
            guideJson.put(GuideConfig.GUIDE_APP_VERSION, Device.APP_UPDATE_VERSION);
            FILE.writeFile(guideJson.toString().getBytes("UTF-8"), PATH.getGuideFilePath());
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void saveOldUserProp(String appVersion) {

        // TextUtils.isEmpty is also true for null, so null and "" both record the current version.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = Device.APP_UPDATE_VERSION;
        }
        try {
            JSONObject guideJson = new JSONObject();
            guideJson.put(GuideConfig.NEW_USER, String.valueOf(false));
            guideJson.put(GuideConfig.GUIDE_APP_VERSION, appVersion);
            FILE.writeFile(guideJson.toString().getBytes("UTF-8"), PATH.getGuideFilePath());
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * A stored true flag always wins and returns false. Type 1003 returns true at once. Type 1001
     * shows only for new users and 1002 only for others. Any other type, or a type that does not
     * match the user, marks the guide done. A true result never sets the flag, so repeated calls
     * keep returning true until the flag is set some other way.
     */
    public static boolean needShowGuide(String guide, int type) {
        if (SPHelperTemp.getInstance().getBoolean(guide, false)) {
            return false;
        }
        boolean newUser = false;
        if (type == GUIDE_TYPE_1003) {
            return true;
        } else {
            try {
                if (new File(PATH.getGuideFilePath()).exists()) {
                    String guideText = FILE.read(PATH.getGuideFilePath());
                    // An empty file returns false without marking the guide, so the file is
                    // checked again on the next call.
                    if (TextUtils.isEmpty(guideText)) {
                        return false;
                    }
                    // With no file, or if reading or parsing throws, newUser stays false, so type
                    // 1002 shows and 1001 does not.
                    JSONObject guideJson = new JSONObject(guideText.toString());
                    newUser = "true".equals(guideJson.optString(GuideConfig.NEW_USER, "false"));
                }
            } catch (Exception e) {
                LOG.e(e);
            }

            if (type == GUIDE_TYPE_1001 && newUser) {
                return true;
            } else if (type == GUIDE_TYPE_1002 && !newUser) {
                return true;
            }
        }
        // Once set, later calls for this key stop at the first preference check.
        SPHelperTemp.getInstance().setBoolean(guide, true);
        return false;
    }

    /**
     * Plain preference keys; needShowGuide uses whatever string it is given as the SPHelperTemp
     * key.
     */
    public static final String ONLINE_HOME = "online_home";

    public static final String GUIDE_READ_BOTTOM_MENU = "guideReadBottomMenu";
    public static final String GUIDE_HEAD_RECOMMEND = "guideHeadRecommend";

    /**
     * 书单详情页引导
     */
    public static final String BOOKLIST_DETAIL = "booklist_detail";

    @Deprecated
    public static final String GUIDE_MERGE_VOICE_CHANNEL = "guide_merge_voice_channel";

    /**
     * 自建书单
     */
    public static final String BOOKLIST_SELF = "booklist_self";
    public static final String GUIDE_FREE_CHANNEL = "guide_free_channel";
    public static final String BOOKLIST_SELF2 = "booklist_self2";

    /**
     * 免费模式引导
     */
    public static final String GUIDE_FREE_MODE = "guide_free_mode";

    /**
     * 阅读界面 更多按钮红点item
     */
    public static final String READ_MORE_REDPOINT = "read_more_redpoint";

    public static final String GUIDE_MERGE_VOICE_CHANNEL_POINT = "guide_merge_voice_channel_point";

    public static final String READ_MORE = "read_more";

    public static final String GUIDE_BROWSER_PLAY_ENTRY = "guide_browser_play_entry_guide";
    public static final String READ_MORE_CARTOON = "read_more_cartoon";

    public static final String GUIDE_BOOKLIB_CATEGORY_ENTRY = "guide_booklib_category_entry_guide";

    public static final String GUIDE_ENTER_CATEGORY = "guide_enter_category";

    /**
     * 书架搜索
     */
    public static final String BOOK_SHELF_SEARCH = "book_shelf_search";

    /**
     * 想法可见性引导
     */
    @Deprecated
    public static final String GUIDE_IDEA_VISIBLE = "guide_idea_visible";

    public static final String GUIDE_BOOKLIB_READ = "guide_booklib_read_guide";
    @Deprecated
    public static final String GUIDE_IDEA_MENU = "guide_idea_menu";
    /**
     * 消息中心标记已读引导
     */
    public static final String GUIDE_MSG_CENTER_MARK_READ = "guide_msg_center_mark_read";
    @Deprecated
    public static final String GUIDE_IDEA_MENU_TOP = "guide_idea_menu_top";
    /**
     * 消息中心长按引导
     */
    public static final String GUIDE_MSG_CENTER_LONG_CLICK = "guide_msg_center_long_click";
    @Deprecated
    public static final String GUIDE_IDEA_MENU_BOTTOM = "guide_idea_menu_bottom";

    public static final String GUIDE_FREE_MODE_CHANGED_BY_SERVER = "guide_free_mode_change_by_server";

    public static final String ONLINE_DISCOVER = "online_discover";

    @Deprecated
    public static final String GUIDE_IDEA_WINDOW = "guide_idea_window";
    public static final String GUIDE_IDEA_COMMUNICATION = "guide_idea_circel_communication";

    public static final String ONLINE_GESTURE_BACK ="online_gesture_back";
    /**
     * 送礼物的引导
     */
    public static final String GUIDE_SEND_GIFT = "guide_send_gift";
    public static final String GUIDE_SEND_GIFT_CARTOON = "guide_send_gift_cartoon";

    public static final String GUIDE_EPUB_FONT = "guide_epub_font";

    public static final String HEALTHY_MODE_OPEN_BOOK = "healthy_mode_open_book";

    public static final String CLOUD_BOOK_DOWNLOAD = "cloud_book_downlad";
}
