/*
 * Lists the user-message actions that can be reported, each paired with a fixed string code that
 * getActionType returns.
 */
package unnamed;

/**
 * 用户行为上报类型
 */
public enum UserActionType {
    /**
     * 收到消息
     */
    RECEIVED_USER_MSG("1"),
    /**
     * 点击消息
     */
    CLICK("2"),
    /**
     * 取消消息
     */
    CANCEL_USER_MSG("3");

    public String actionType;

    UserActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return this.actionType;
    }
}
