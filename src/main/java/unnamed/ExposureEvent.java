package unnamed;

/**
 * One exposure of a recommended book on the shelf: where it was shown (column, position, area), the
 * book, when the exposure started, and how long it lasted in whole seconds (as text).
 */
public class ExposureEvent {

    private String startExportTime;

    private long startTime;

    private String pos;

    private String contentId;

    private String contentName;

    private String columnid;

    private String area;

    private String time;

    /** The start as "yyyy-MM-dd HH:mm". */
    public String getStartExportTime() {
        return startExportTime;
    }

    public void setStartExportTime(String startExportTime) {
        this.startExportTime = startExportTime;
    }

    /** The start in epoch milliseconds. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The 1-based position in the column. */
    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    /** The visible share of the item, "1.0" for fully shown. */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /** The exposure time in whole seconds, at least "1". */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
