/*
 * Declares operations on plugin downloads: cancel, pause, resume or restart them, install or
 * uninstall a PluginEntity, and read an entity or a request code from an EventMessage. Adding a
 * listener returns an ActionRegistry, and the remove method takes that value back.
 */
package unnamed;

import com.huawei.reader.user.api.download.bean.PluginEntity;

public interface PluginDownloadManager
{

    ActionRegistry addPluginDownloadEventListener(EventListener6 eventListener);

    PluginEntity getEventExtra(EventMessage eventMessage);

    int getRequestCode(EventMessage eventMessage);

    void installPlugin(PluginEntity pluginEntity);

    void onDownloadCancel(PluginEntity... pluginEntities);

    boolean onDownloadPause(PluginEntity pluginEntity);

    void onDownloadRestart(PluginEntity pluginEntity);

    void onDownloadResume(PluginEntity pluginEntity);

    void pauseAll();

    void removePluginDownloadEventListener(ActionRegistry actionRegistry);

    void unInstallPlugin(PluginEntity pluginEntity);
}
