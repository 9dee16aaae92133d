/*
 * Share outcomes, each mapped to the action type string that getActionType returns.
 */
package unnamed;

public enum ShareResult {

    CLICK_SHARE_BUTTON("1"),
    SHARE_SUCCESS("2"),
    SHARE_CANCEL("3"),
    SHARE_FAILED("-1");

    public String actionType;

    private ShareResult(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return this.actionType;
    }
}
