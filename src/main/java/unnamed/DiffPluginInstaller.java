/*
 * Installs a plugin from assets through the parent installer and, only when that succeeds, loads
 * it as a diff plugin; the install result is returned unchanged.
 */
package unnamed;

import com.torbedor.iReader.plugin.PluginManager;

/**
 * DiffPluginInstaller.java的功能: 差分包的installer
 */
public class DiffPluginInstaller extends PluginInstaller2{

    public DiffPluginInstaller(String pluginName) {
        super(pluginName);
    }

    @Override
    public boolean installAssetPlugin() {
        boolean result = super.installAssetPlugin();
        if(result){
            PluginManager.loadDiffPlugin(pluginName);
        }
        return result;
    }
}
