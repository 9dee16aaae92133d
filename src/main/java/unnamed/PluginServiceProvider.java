package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 插件服务提供者接口，用于初始化并返回插件服务。
 */
public interface PluginServiceProvider {


    /**
     * 初始化插件服务提供者。
     *
     * @param pluginApiContext 上下文
     */
    void initialize(Context pluginApiContext);

    /**
     * 获取该提供者所提供的服务列表。
     *
     * @param hostContext 上下文
     * @return PluginService 列表
     */
    List<PluginService> getServices(Context hostContext);
}
