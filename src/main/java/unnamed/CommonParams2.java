package unnamed;

import android.content.Intent;

/**
 * The page ids that analytics events carry: the page on screen and the page the user came from.
 * Each screen sets them when it shows (setCommonParamBundle) and a dialog puts back the ones it
 * saved when it closes.
 */
public class CommonParams2 {

    /** Intent extra with the page id of the screen that started an activity. */
    public static final String KEY_MEM_PAGE_ID = "memPageId";

    private static volatile String memPageId = "";

    private static volatile String memReferId = "";

    CommonParams2() {
    }

    /**
     * @param pageId the page now on screen
     * @param referId the page the user came from
     */
    public static void setCommonParamBundle(String pageId, String referId) {
        memPageId = pageId == null ? "" : pageId;
        memReferId = referId == null ? "" : referId;
    }

    /**
     * @return the page now on screen, "" before any was set
     */
    public static String getMemPageId() {
        return memPageId;
    }

    /**
     * @return the page the user came from, "" before any was set
     */
    public static String getMemReferId() {
        return memReferId;
    }

    /**
     * @param intent the intent that started an activity
     * @return the page id it carries, else the page that was on screen when it started
     */
    public static String getMemPageId(Intent intent) {
        String fromIntent = null;
        if (intent != null) {
            try {
                fromIntent = intent.getStringExtra(KEY_MEM_PAGE_ID);
            } catch (RuntimeException e) {
                fromIntent = null;
            }
        }
        return fromIntent != null ? fromIntent : memPageId;
    }
}
