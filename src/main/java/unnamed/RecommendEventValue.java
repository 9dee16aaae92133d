package unnamed;

/**
 * The recommendation that led to the page the user opened from a column: the column id, the
 * algorithm ids of the content and the column, and the experiment id. ContentCacheManager keeps
 * the last one per account for the analytics events that follow.
 */
public class RecommendEventValue {
    private String id;

    private String aid;

    private String columnAid;

    private String exptId;

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getColumnAid() {
        return columnAid;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public String getExptId() {
        return exptId;
    }

    public void setExptId(String exptId) {
        this.exptId = exptId;
    }
}
