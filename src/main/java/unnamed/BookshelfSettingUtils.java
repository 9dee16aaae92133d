package unnamed;

/**
 * Store of the user's add-to-bookshelf setting in the bookshelf preferences, from its callers: read where a played
 * or opened book may go to the shelf by itself, cleared when the account is removed (HwidBroadcastReceiver). The
 * settings page that sets it is not in this tree (like "key_continue_read_setting", read in MainActivity only).
 */
public final class BookshelfSettingUtils {
    private static final String TAG = "Bookshelf_BookshelfSettingUtils";

    private static final String BOOKSHELF_SP = "bookshelf_sp";

    private static final String KEY_ADD_BOOKSHELF_SETTING = "add_bookshelf_setting";

    private BookshelfSettingUtils() {
    }

    /**
     * @return the stored choice, null when there is none
     */
    public static AddBookshelfMode getAddBookshelfSetting() {
        String mode = SpUtils.getString(BOOKSHELF_SP, KEY_ADD_BOOKSHELF_SETTING, "");
        if (StringUtils.isEmpty(mode)) {
            return null;
        }
        try {
            return AddBookshelfMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            AppLog.w(TAG, "getAddBookshelfSetting, unknown mode " + mode);
            return null;
        }
    }

    public static void clearAddBookshelfSetting() {
        SpUtils.remove(BOOKSHELF_SP, KEY_ADD_BOOKSHELF_SETTING);
    }
}
