package unnamed;

import com.huawei.reader.content.entity.RankingParam;

/**
 * The RankingParam that a column or an advert opens the ranking page with, plus where the user
 * came from: the tab name, the page position and the column (id, name, position).
 */
public class RankingParams extends RankingParam {
    private static final long serialVersionUID = 1L;

    private String tabName;

    private String fromPagePos;

    private String fromColumnId;

    private String fromColumnName;

    private String fromColumnPos;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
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
}
