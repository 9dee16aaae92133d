/*
 * Links each page action to the short code string sent for it, readable through getActionType.
 */
package unnamed;

/**
 * Page action type
 *
 */
public enum PageActionType {
    /**
     * Access page
     */
    ACCESS_PAGE("action0"),

    /**
     * Exchange page
     */
    REDEEM_PAGE("exchg");

    public String actionType;

    PageActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}
