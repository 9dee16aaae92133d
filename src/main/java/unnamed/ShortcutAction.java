/*
 * Enumerates shortcut actions; SHORTCUT_CREATE carries the action type code "1".
 */
package unnamed;

public enum ShortcutAction {
    /**
     * 创建快捷方式
     */
    SHORTCUT_CREATE("1");

    public String actionType;

    ShortcutAction(String type) {
        this.actionType = type;
    }

    public String getActionType() {
        return this.actionType;
    }

}
