package unnamed;

/**
 * The office-document plugin ("plugin_office"): downloaded, installed, loaded and removed like the
 * other downloadable plugins (PluginInstaller2); it has no steps of its own.
 */
public class OfficePlugin extends PluginInstaller2 {

    public OfficePlugin(String pluginName) {
        super(pluginName);
    }
}
