/*
 * Lists where a popup came from, each constant carrying a numeric string code from "1" to "12"
 * that getFromType returns.
 */
package unnamed;

public enum PopupFromType {
    PUSH_MESSAGE("1"),

    DESK_RED("2"),

    DIALOG("3"),

    BANNER("4"),

    OPERATE("5"),

    OTHER("6"),

    FLOATING("7"),

    VIP("8"),

    NEW_USER_TASK("9"),

    USER_TASK_AD("10"),

    READ_SDK_REWARD("11"),

    LAUNCHER_SHORTCUT("12");

    public String fromType;

    PopupFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }
}
