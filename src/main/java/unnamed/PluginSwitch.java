package unnamed;

public class PluginSwitch {
    // 获取是否加载已安装插件, true 为加载.
    static public boolean isLoadIntalledPlugins() {
        // A constant with no runtime condition, so every caller sees true.
        return true;
    }
}
