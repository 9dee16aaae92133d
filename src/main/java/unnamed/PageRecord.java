package unnamed;

/**
 * One page (activity) the user opened, and when its view first showed (ActivityShowTimer stamps it).
 */
public class PageRecord {
    public final String pageName;
    public long viewShowTime;

    public PageRecord(String pageName) {
        this.pageName = pageName;
    }
}
