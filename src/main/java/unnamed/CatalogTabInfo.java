/*
 * Serializable record for one tab inside a catalog: names, ids and positions of the catalog and
 * the tab, the Column behind it, and two analysis event objects. Every field is public and has a
 * plain getter and setter with no validation.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.http.bean.Column;

import java.io.Serializable;

public class CatalogTabInfo implements Serializable {
    /**
     * Pinned so serialization doesn't derive a value from the class shape; stored or passed
     * instances keep deserializing while this value stays and the fields remain compatible.
     */
    public static final long serialVersionUID = -4578434002534129871L;
    public String catalogId;
    public String catalogName;
    /**
     * An unset position reads as 0, which can't be told apart from a real first position.
     */
    public int catalogPosition;
    /**
     * Column and both event types are serialized with this object, so any non-null one that isn't
     * Serializable makes writing fail with NotSerializableException.
     */
    public Column column;
    public String tabId;
    public String tabMethod;
    public String tabName;
    public int tabPosition;
    public V023Event v023Event;
    public V032Event v032Event;

    public String getCatalogId() {
        return this.catalogId;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public int getCatalogPosition() {
        return this.catalogPosition;
    }

    public Column getColumn() {
        return this.column;
    }

    public String getTabId() {
        return this.tabId;
    }

    public String getTabMethod() {
        return this.tabMethod;
    }

    public String getTabName() {
        return this.tabName;
    }

    public int getTabPosition() {
        return this.tabPosition;
    }

    public V023Event getV023Event() {
        return this.v023Event;
    }

    public V032Event getV032Event() {
        return this.v032Event;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogPosition(int catalogPosition) {
        this.catalogPosition = catalogPosition;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabMethod(String tabMethod) {
        this.tabMethod = tabMethod;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setV023Event(V023Event v023Event) {
        this.v023Event = v023Event;
    }

    public void setV032Event(V032Event v032Event) {
        this.v032Event = v032Event;
    }
}
