/*
 * Keeps bookshelf settings as static getter and setter pairs over SpUtils, each pair reading and
 * writing one fixed key. The sort type sits in its own preference file, BOOKSHELF_SORT_SP, while
 * every other key shares BOOKSHELF_SP, so clearing one file leaves the other as it was. The class
 * holds no state of its own. A getter returns what its setter last stored, or a default when
 * nothing was saved.
 */
package unnamed;

/**
 * 小说等bookshelf模块的sp
 *
 */
public class BookshelfSortPrefs {

    /**
     * Preference file shared by every bookshelf key except the sort type.
     */
    private static final String BOOKSHELF_SP = "bookshelf_sp";

    /**
     * Separate preference file that holds only the sort type key.
     */
    private static final String BOOKSHELF_SORT_SP = "BOOKSHELF_SORT_SP";

    private static final String BOOKSHELF_SORT_TYPE_KEY = "BOOKSHELF_SORT_TYPE_KEY";

    private static final String SHELF_DB_UPDATE = "SHELF_DB_UPDATE";

    private static final String BOOKSHELF_CANCELLOGIN = "bookshelf_cancel_login";

    private static final String BOOKSHELF_FIRST_SHOW_DOWNLOAD_TIP = "bookshelf_show_download_tip";

    private static final String BOOKSHELF_DOWNLOAD_CLASSIFY_TIPS = "bookshelf_key_download_classify_tips_closed";

    private static final String BOOKSHELF_PURCHASE_CLASSIFY_TIPS = "bookshelf_key_purchase_classify_tips_closed";

    private static final String BOOKSHELF_FIRST_SHOW_DOWNLOAD_TOAST = "bookshelf_first_sync_show_download_toast";

    private static final String BOOKSHELF_FIRST_FULL_SYNC = "bookshelf_first_full_sync";

    private static final String BOOKSHELF_INCREASE_UPDATE_TIME = "bookshelf_increase_update_time";

    private static final String SHELF_RECYCLER_MANAGER_TYPE = "SHELF_RECYCLER_MANAGER_TYPE";

    private static final String BOOKSHELF_KEY_SHOW_SYNC_TIP = "bookshelf_key_show_sync_tip";

    private static final String BOOKSHELF_KEY_FROM = "bookshelf_from";

    private static final String BOOKSHELF_KEY_PATH = "bookshelf_path";

    private static final String BOOKSHELF_KEY_THEME = "bookshelf_theme";

    private static final String BOOKSHELF_KEY_TYPE = "bookshelf_type";

    private static final String BOOKSHELF_KEY_USER_ID = "bookshelf_key_user_id";

    private static final String BOOKSHELF_KEY_REDEEM_AWARD = "bookshelf_key_redeem_award_list";

    // <editor-fold defaultstate="collapsed" desc="Public Methods">
    public static String getBookShelfSortType() {
        // Returns null when no sort type has been saved, so callers must handle a missing value.
        return SpUtils.getString(BOOKSHELF_SORT_SP, BOOKSHELF_SORT_TYPE_KEY, null);
    }

    public static void saveBookShelfSortType(SortTag type) {
        // Stores the string from getSortType rather than the SortTag itself; a null type throws
        // here.
        SpUtils.put(BOOKSHELF_SORT_SP, BOOKSHELF_SORT_TYPE_KEY, type.getSortType());
    }

    public static long getDatabaseUpdateTime() {
        // No fallback is passed, so the value for a missing key is whatever SpUtils.getLong
        // returns by default.
        return SpUtils.getLong(BOOKSHELF_SP, SHELF_DB_UPDATE);
    }

    public static void saveDatabaseUpdateTime() {
        // Takes no argument and always stores the current time from TimeSyncUtils at the moment of
        // the call.
        SpUtils.put(BOOKSHELF_SP, SHELF_DB_UPDATE, TimeSyncUtils.getInstance().getCurrentTime());
    }

    public static boolean isCanceledLogin() {
        // Reads false until setCanceledLogin(true) has been stored.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_CANCELLOGIN, false);
    }

    public static void setCanceledLogin(boolean canceledLogin) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_CANCELLOGIN, canceledLogin);
    }

    public static boolean isFirstShowDownloadTip() {
        // Defaults to true, so the tip counts as first-time until
        // saveIsFirstShowDownloadTip(false) is stored.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_FIRST_SHOW_DOWNLOAD_TIP, true);
    }

    public static void saveIsFirstShowDownloadTip(boolean isFirstShowDownloadTip) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_FIRST_SHOW_DOWNLOAD_TIP, isFirstShowDownloadTip);
    }

    public static boolean isUserClosedDownloadClassifyTips() {
        // Defaults to false until the closed state is saved with
        // saveIsUserClosedDownloadClassifyTips.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_DOWNLOAD_CLASSIFY_TIPS, false);
    }

    public static void saveIsUserClosedDownloadClassifyTips(boolean isClose) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_DOWNLOAD_CLASSIFY_TIPS, isClose);
    }

    public static boolean isUserClosedPurchaseClassifyTips() {
        // Same pattern as the download tips, under a separate key, so closing one does not close
        // the other.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_PURCHASE_CLASSIFY_TIPS, false);
    }

    public static void saveIsUserClosedPurchaseClassifyTips(boolean isClose) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_PURCHASE_CLASSIFY_TIPS, isClose);
    }

    public static boolean isFirstSyncShowDownloadToast() {
        // Defaults to true, like the first-download-tip flag; the other boolean flags here default
        // to false.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_FIRST_SHOW_DOWNLOAD_TOAST, true);
    }

    public static void setFirstShowSyncDownloadToast(boolean isFirstSyncShowDownloadToast) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_FIRST_SHOW_DOWNLOAD_TOAST,
            isFirstSyncShowDownloadToast);
    }

    public static String getFirstFullSyncTime() {
        // The time is kept as a string; an empty string means no full sync time has been saved.
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_FIRST_FULL_SYNC, "");
    }

    public static void setFirstFullSyncTime(String firstFullSyncTime) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_FIRST_FULL_SYNC, firstFullSyncTime);
    }

    public static String getIncreaseUpdateTime() {
        // Also a string; an empty string means no incremental update time is stored yet.
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_INCREASE_UPDATE_TIME, "");
    }

    public static void saveIncreaseUpdateTime(String increaseUpdateTime) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_INCREASE_UPDATE_TIME, increaseUpdateTime);
    }

    public static int getRecyclerManagerTypeInSp() {
        // No default is passed, so a missing value comes from SpUtils.getInt's own fallback.
        return SpUtils.getInt(BOOKSHELF_SP, SHELF_RECYCLER_MANAGER_TYPE);
    }

    public static void saveRecyclerManagerType(int type) {
        SpUtils.put(BOOKSHELF_SP, SHELF_RECYCLER_MANAGER_TYPE, type);
    }

    public static boolean isShowFirstSyncTip() {
        // Reads false until saveShowFirstSyncTip(true) has been stored.
        return SpUtils.getBoolean(BOOKSHELF_SP, BOOKSHELF_KEY_SHOW_SYNC_TIP, false);
    }

    public static void saveShowFirstSyncTip(boolean isFirstShowSyncTip) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_SHOW_SYNC_TIP, isFirstShowSyncTip);
    }

    public static String getFrom() {
        // This and the following string getters pass no default and rely on SpUtils.getString's
        // two-argument form.
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_FROM);
    }

    public static void setFrom(String from) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_FROM, from);
    }

    public static String getFilePath() {
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_PATH);
    }

    public static void setFilePath(String path) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_PATH, path);
    }

    public static String getTheme() {
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_THEME);
    }

    public static void setTheme(String theme) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_THEME, theme);
    }

    public static String getType() {
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_TYPE);
    }

    public static void setType(String type) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_TYPE, type);
    }

    public static String getEncryptUserId() {
        // Returns the string exactly as passed to setEncryptUserId; nothing is encrypted or
        // decoded here.
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_USER_ID);
    }

    public static void setEncryptUserId(String userId) {
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_USER_ID, userId);
    }

    /**
     * 获取当前用户已兑换权益卡列表
     *
     * @return 权益卡列表
     */
    public static String getRedeemAwardList() {
        // The whole list is kept as one string; turning it into items is up to the caller.
        return SpUtils.getString(BOOKSHELF_SP, BOOKSHELF_KEY_REDEEM_AWARD);
    }

    /**
     * 缓存当前用户已兑换权益卡列表
     *
     * @param redeemAward 权益卡list
     */
    public static void setRedeemAwardList(String redeemAward) {
        // Replaces any previously stored list rather than adding to it.
        SpUtils.put(BOOKSHELF_SP, BOOKSHELF_KEY_REDEEM_AWARD, redeemAward);
    }
    // </editor-fold>
}
