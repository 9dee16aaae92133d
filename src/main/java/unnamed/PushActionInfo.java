/*
 * JSON-mapped bean holding a push message's action: a PushAction parameter object, a tab string
 * and an integer type. The fields are public as well, so the setters are not the only way they
 * change.
 */
package unnamed;

import com.huawei.reader.common.push.bean.PushAction;

public class PushActionInfo implements JsonBean {
    public PushAction actionParam;
    public String actionTab;
    public int actionType;

    public PushAction getActionParam() {
        return this.actionParam;
    }

    public String getActionTab() {
        return this.actionTab;
    }

    public int getActionType() {
        return this.actionType;
    }

    public void setActionParam(PushAction actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionTab(String actionTab) {
        this.actionTab = actionTab;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
