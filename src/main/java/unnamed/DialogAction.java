/*
 * Three dialog actions, show, sure and cancel, each tagged with a string code.
 */
package unnamed;

public enum DialogAction {
    SHOW("1"),
    SURE("2"),
    CANCEL("3");

    DialogAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String action;
}
