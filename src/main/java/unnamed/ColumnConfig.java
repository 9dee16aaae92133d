/*
 * Holds the settings of one column as a plain mutable bean: a type set at construction, text
 * fields for id, name, template, route and route type, tab id, a configured ranking, a selected
 * ranking wrapped in a DataHolder2, and a theme filter group. Every field is public and also has a
 * getter; all but type have setters, so callers may use either path. No method validates or
 * combines values; each accessor only reads or replaces one field.
 */
package unnamed;

import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.http.bean.ThemeFilterGroup;

public class ColumnConfig {

    /**
     * 栏目类型
     */
    public String type;

    /**
     * 栏目ID
     */
    public String columnId;

    /**
     * 栏目名称
     */
    public String columnName;

    /**
     * 栏目模板
     */
    public String columnTemplate;

    /**
     * 栏目路由
     */
    public String action;

    /**
     * 栏目路由类型
     */
    public String actionType;

    /**
     * tabID
     */
    public String tabId;

    /**
     * 为栏目配置的榜单
     */
    public Ranking ranking;

    /**
     * 栏目中选中的榜单
     */
    public DataHolder2<Ranking> selectedRanking;

    /**
     * 主题筛选组
     */
    public ThemeFilterGroup themeFilterGroup;


    /**
     * Only type is set here; every other field starts as null until a setter or a direct field
     * write fills it. Type has no setter, but the public field can still be reassigned.
     */
    public ColumnConfig(String type) {
        this.type = type;
    }

    public ThemeFilterGroup getThemeFilterGroup() {
        return themeFilterGroup;
    }

    public void setThemeFilterGroup(ThemeFilterGroup themeFilterGroup) {
        this.themeFilterGroup = themeFilterGroup;
    }

    public String getType() {
        return type;
    }

    public Ranking getRanking() {
        return ranking;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    /**
     * Returns the holder object itself, not the ranking inside it, so callers must unwrap it and
     * handle a null holder when nothing was set.
     */
    public DataHolder2<Ranking> getSelectedRanking() {
        return selectedRanking;
    }

    /**
     * Stores the given reference as is, with no null check or copy, so later changes to that
     * holder show through this column.
     */
    public void setSelectedRanking(DataHolder2<Ranking> selectedRanking) {
        this.selectedRanking = selectedRanking;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnTemplate() {
        return columnTemplate;
    }

    public void setColumnTemplate(String columnTemplate) {
        this.columnTemplate = columnTemplate;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
