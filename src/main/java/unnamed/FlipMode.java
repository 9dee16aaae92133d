/*
 * Page flip styles, each with a fixed string code from "0" to "3" that getModeValue returns.
 */
package unnamed;

public enum FlipMode {

    FLIP_COVER("0"), // 翻页样式-覆盖
    FLIP_UP_DOWN("1"), // 翻页样式-上下
    FLIP_DOUBLE("2"),
    FLIP_OTHER("3");//定义其他

    public String flipMode;

    FlipMode(String flipMode) {
        this.flipMode = flipMode;
    }

    public String getModeValue() {
        return flipMode;
    }
}
