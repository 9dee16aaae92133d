/*
 * Keeps the current search keyword and a search event ID in static fields shared by the whole
 * process. creatSchEventId stores the keyword and builds the ID by encrypting one string: a fixed
 * tag, a function ID, the current time in milliseconds and the keyword. The two getters read both
 * values back, so they hold the last call's values until the next one.
 */
package unnamed;

/**
 * 管理搜索关键字及搜索事件ID
 *
 */
public final class SearchKeyHelper {

    public final static String searchTag = "search";
    public final static String logTag = "SearchKeyUtils";

    public static String schEventId = "";
    public static String schKey = "";

    public static void creatSchEventId(String key, String funId, String inFunId) {
        AppLog2.debug3(logTag, "searchKey = " + key);
        // An empty funId falls back to inFunId, and when both are empty an empty string goes into
        // the ID, so the tag is followed directly by the timestamp.
        funId = firstNonEmpty(funId, inFunId);
        StringBuffer sb = new StringBuffer();
        sb.append(searchTag)
                .append(funId)
                .append(System.currentTimeMillis())
                .append(key);
        setSchKey(key);
        schEventId = CryptoManager.getInstance().encrypt(sb.toString());
    }

    public static String getSchEventId() {
        return schEventId;
    }

    public static String getSchKey() {
        return schKey;
    }

    public static void setSchKey(String schKey) {
        SearchKeyHelper.schKey = schKey;
    }

    /**
     * 说明:若第一个非空，返回第一个，否则判断第二个
     */
    public static String firstNonEmpty(String firStr, String secStr) {
        if (StringUtils4.isEmpty(firStr)) {
            return StringUtils4.isEmpty(secStr) ? "" : secStr;
        }
        return firStr;
    }
}
