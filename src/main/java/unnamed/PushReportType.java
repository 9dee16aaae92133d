package unnamed;

/**
 * What happened to a push message, as the V024 event reports it.
 */
public enum PushReportType {
    /**
     * 收到
     */
    PUSH_RECEIVE("1"),
    /**
     * 展示
     */
    PUSH_SHOW("2"),
    /**
     * 点击
     */
    PUSH_CLICK("3"),
    /**
     * 取消（过期、被替换或被清除）
     */
    PUSH_CANCEL("4");

    public final String actionType;

    PushReportType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}
