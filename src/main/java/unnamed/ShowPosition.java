/*
 * Lists the places where a message can be shown. Each is tied to a code string from "1" to "6", in
 * the order declared.
 */
package unnamed;

public enum ShowPosition {
    /**
     * 通知栏
     */
    NOTIFICATION_BAR("1"),
    /**
     * 桌面红点
     */
    DESKTOP_RED_DOT("2"),
    /**
     * 消息中心
     */
    MSG("3"),
    /**
     * 配饰
     */
    PENDENT("4"),
    /**
     * 其他
     */
    OTHER("5"),
    /**
     * 运营位
     */
    OPERA("6");

    ShowPosition(String showPos) {
        this.showPos = showPos;
    }

    public String showPos;

    public String getShowPos() {
        return showPos;
    }
}
