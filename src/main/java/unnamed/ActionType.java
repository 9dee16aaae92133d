/*
 * Enumerates exposure, click and close actions, each mapped to the string code returned by
 * getActionType.
 */
package unnamed;

public enum ActionType {

    /**
     * 展示
     */
    EXPOSURE("1"),

    /**
     * 点击
     */
    CLICK("2"),

    /**
     * 关闭
     */
    CLOSE("0");

    ActionType(String actionType) {
        this.actionType = actionType;
    }

    public String actionType;

    public String getActionType() {
        return actionType;
    }
}
