/*
 * Picks purchase-screen text resources by content type. Type 0 selects the episode wording and any
 * other value selects the chapter wording. getBookUnit converts a book type into that type value.
 * The other methods either return a resource ID or resolve it through ResUtils, using the given
 * numbers as format arguments.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

public class PurchaseStringUtil {

    /**
     * plural id for how many chapters.(多少话，多少集)
     * @param type 0 for Audiobook, others for Ebook
     */
    public static int getHowManyPluralId(int type) {
        return type == 0 ? R.plurals.purchase_how_many_episodes : R.plurals.purchase_how_many_chapters;
    }

    public static String getQuantityStringHowMany(int quantity, int type) {
        // The quantity is passed twice, once to pick the plural form and once as the format
        // argument. For example, 3 with type 0 gives the episodes plural filled in with 3.
        return ResUtils.getQuantityString(getHowManyPluralId(type), quantity, quantity);
    }

    public static String getStringFromStartToEnd(int startIdx, int endIdx, int type) {
        return ResUtils.getString(type == 0
                ? R.string.purchase_index_of_episode_section
                : R.string.purchase_index_of_chapter_section, startIdx, endIdx);
    }

    public static String getStringWithIndex(int index, int type) {
        return ResUtils.getString(type == 0
                ? R.string.common_index_of_episodes
                : R.string.common_index_of_Chapters, index);
    }

    public static String getStringWithStart(int start, int type) {
        return ResUtils.getString(type == 0
                ? R.string.common_index_of_episodes
                : R.string.common_index_of_Chapters, start);
    }

    /**
     * Returns only the resource ID; type 0 gets the audio wording for the remaining chapters.
     */
    public static int getStringIdForAll(int type) {
        return type == 0
                ? R.string.overseas_purchase_audio_remaining_chapters
                : R.string.overseas_purchase_all_remaining_chapters;
    }

    public static int getStringIdUnselected(int type) {
        return type == 0
                ? R.string.purchase_unselected_chapter
                : R.string.purchase_ebook_unselected_chapter;
    }

    public static int getStringIdOther(int type) {
        return type == 0
                ? R.string.purchase_other_chapter
                : R.string.purchase_ebook_other_chapter;
    }

    public static int getStringIdList(int type) {
        return type == 0
                ? R.string.purchase_chapter_list
                : R.string.purchase_ebook_chapter_list;
    }

    /**
     * Returns a plural resource ID rather than a string, so the caller must resolve it with a
     * quantity. List pages use their own wording.
     */
    public static int getShoppingGradeNotAllReminderString(boolean isListPage, int type) {
        if (isListPage) {
            return type == 0
                    ? R.plurals.purchase_list_page_grade_reminder
                    : R.plurals.purchase_ebook_list_page_grade_reminder;
        }
        return type == 0
                ? R.plurals.purchase_grade_reminder
                : R.plurals.purchase_ebook_grade_reminder;
    }

    public static String getShoppingGradeAllReminderString(boolean isListPage, int type) {
        if (isListPage) {
            return ResUtils.getString(type == 0
                    ? R.string.purchase_list_page_grade_all_reminder
                    : R.string.purchase_ebook_list_page_grade_all_reminder);
        }
        return ResUtils.getString(
                type == 0
                        ? R.string.purchase_grade_all_reminder
                        : R.string.purchase_ebook_grade_all_reminder);
    }

    public static int getBookUnit(String bookType) {
        // Book type "2" maps to 0, the episode wording; any other value, null included, maps to 1.
        return "2".equals(bookType) ? 0 : 1;
    }

    public static int getBookUnit(@Nullable PurchaseInfo purchaseInfo) {
        // A null purchaseInfo is treated as an empty book type, so it maps to 1.
        String bookType = purchaseInfo == null ? "" : purchaseInfo.getBookInfo().getBookType();
        return getBookUnit(bookType);
    }
}
