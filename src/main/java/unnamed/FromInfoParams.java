package unnamed;

import com.huawei.reader.http.bean.BookInfo;

import java.io.Serializable;

/**
 * Where a book was opened from (tab, page, column, position, recommendation and search ids), handed
 * through intents to the detail and list pages for their analysis events.
 */
public class FromInfoParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fromTabID;

    private String fromTabName;

    private String fromTabPos;

    private String fromPageID;

    private String fromPageName;

    private String fromPagePos;

    private String fromColumnId;

    private String fromColumnName;

    private String fromColumnPos;

    private String algId;

    private String experiment;

    private String searchQueryId;

    private boolean fromBookDetail;

    private BookInfo bookInfo;

    public String getFromTabID() {
        return fromTabID;
    }

    public void setFromTabID(String fromTabID) {
        this.fromTabID = fromTabID;
    }

    public String getFromTabName() {
        return fromTabName;
    }

    public void setFromTabName(String fromTabName) {
        this.fromTabName = fromTabName;
    }

    public String getFromTabPos() {
        return fromTabPos;
    }

    public void setFromTabPos(String fromTabPos) {
        this.fromTabPos = fromTabPos;
    }

    public String getFromPageID() {
        return fromPageID;
    }

    public void setFromPageID(String fromPageID) {
        this.fromPageID = fromPageID;
    }

    public String getFromPageName() {
        return fromPageName;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public String getFromPagePos() {
        return fromPagePos;
    }

    public void setFromPagePos(String fromPagePos) {
        this.fromPagePos = fromPagePos;
    }

    public String getFromColumnId() {
        return fromColumnId;
    }

    public void setFromColumnId(String fromColumnId) {
        this.fromColumnId = fromColumnId;
    }

    public String getFromColumnName() {
        return fromColumnName;
    }

    public void setFromColumnName(String fromColumnName) {
        this.fromColumnName = fromColumnName;
    }

    public String getFromColumnPos() {
        return fromColumnPos;
    }

    public void setFromColumnPos(String fromColumnPos) {
        this.fromColumnPos = fromColumnPos;
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public String getSearchQueryId() {
        return searchQueryId;
    }

    public void setSearchQueryId(String searchQueryId) {
        this.searchQueryId = searchQueryId;
    }

    public boolean isFromBookDetail() {
        return fromBookDetail;
    }

    public void setFromBookDetail(boolean fromBookDetail) {
        this.fromBookDetail = fromBookDetail;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
