/*
 * JSON bean for a plugin manifest, where the "files" list maps to plugins and "scc" maps to
 * certChain.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.utils.plugin.Plugin;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 插件Manifest
 */
public class PluginManifest implements JsonBean {
    @SerializedName("files")
    public List<Plugin> plugins;

    @SerializedName("scc")
    public List<String> certChain;

    public List<String> getCertChain() {
        return certChain;
    }

    /**
     * Returns the first entry of the plugin list through CollectionUtils.getListElement; later
     * entries are reached only through getPluginList.
     */
    public Plugin getPlugin() {
        return CollectionUtils.getListElement(plugins, 0);
    }

    public List<Plugin> getPluginList() {
        return plugins;
    }

    public void setCertChain(List<String> certChain) {
        this.certChain = certChain;
    }

    public void setPluginList(List<Plugin> plugins) {
        this.plugins = plugins;
    }
}
