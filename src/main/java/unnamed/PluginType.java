/*
 * Enumerates plugin kinds, each tied to a numeric string code from "0" to "9" in declaration
 * order.
 */
package unnamed;

/**
 * 插件类型
 */

public enum PluginType {

    /**
     * 其他类型的插件
     */
    OTHER_PLUGIN("0"),
    /**
     * PDF插件
     */
    PDF_PLUGIN("1"),
    /**
     * JS插件
     */
    JS_PLUGIN("2"),
    /**
     * 热修复
     */
    HOT_FIX_PLUGIN("3"),
    /**
     * 字体插件
     */
    FONT_PLUGIN("4"),
    /**
     * TTS插件
     */
    TTS_PLUGIN("5"),
    /**
     * TTS语音合成的语音包
     */
    TTS_VOICE_PACKAGE("6"),

    PPS_PLUGIN("7"),

    DYNAMIC_LAYOUT_PLUGIN("8"),

    /**
     * 快游戏
     */
    FAST_GAME_PLUGIN("9");

    /**
     * The string code given in each constant and returned by getType.
     */
    public String type;

    PluginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
