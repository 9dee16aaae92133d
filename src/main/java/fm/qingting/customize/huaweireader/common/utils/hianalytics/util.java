package fm.qingting.customize.huaweireader.common.utils.hianalytics;

/**
 * Where the user is in the audio module, shared by the pages that report analytics events: the
 * category tab, the column and its template (sub type) last opened.
 */
public final class util {
    /**
     * Category tab id; "0" is the home tab.
     */
    public static volatile String catagoryId = "0";

    public static volatile String columeID = "0";

    public static volatile String columeName = "";

    public static volatile String subType = "";

    private util() {
    }

    public static String getCatagoryId() {
        return catagoryId;
    }
}
