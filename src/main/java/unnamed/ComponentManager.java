package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 组件管理类
 * 提供创建不同服务对象
 * 监听服务连接状态
 * 设置重连策略与重连权限
 * 管理授信权限
 */
public class ComponentManager {
    /**
     * Every static method below delegates to this one shared hub, so reassigning it changes the
     * registry for all callers.
     */
    public static ComponentManager2 componentHub = new ComponentManager2();

    /**
     * 添加自定义服务
     *
     * @param serviceClass 服务接口Class
     * @param impl         服务实现者
     */
    public static void registerService(Class<? extends BaseService> serviceClass, BaseService impl) {
        componentHub.putComponent(serviceClass, impl);
    }

    /**
     * 设置自定义服务锁优先使用的服务
     *
     * @param oldClass 原服务接口Class
     * @param newClass 新的服务接口Class
     */
    public static void registerServiceAlias(Class<? extends BaseService> oldClass,
                                            Class<? extends BaseService> newClass) {
        componentHub.replaceComponent(oldClass, newClass);
    }

    /**
     * 获取服务对象
     *
     * @param serviceClass 服务接口Class
     * @param <S>          服务接口类型
     * @return 服务对象
     */
    public static <S extends BaseService> S getService(Class<S> serviceClass) {
        // This is an unchecked cast. If the registered object is not of type S, a
        // ClassCastException is raised where the caller uses the result.
        return (S) componentHub.findComponent(serviceClass);
    }

    /**
     * 获取服务对象
     *
     * @param serviceName 服务名字
     * @return 服务对象
     */
    public static BaseService getService(String serviceName) {
        return componentHub.findComponentByName(serviceName);
    }

    @Deprecated
    public static void registerComponent(String name, String implName) {
        componentHub.registerComponent(name, implName);
    }

    public static void loadComponent(Class<? extends BaseService> type, LoadListener listener) {
        componentHub.loadComponent(type, listener);
    }

    public static void setServiceCreator(ImplFactory creator) {
        componentHub.unregisterComponent(creator);
    }

    public static List<ComponentInfo> getAllComponents() {
        return componentHub.getComponents();
    }

    public static ComponentInfo getComponent(String name) {
        return componentHub.getComponent(name);
    }

    /**
     * 获取服务连接状态
     *
     * @param name 服务名
     * @return 服务连接状态
     */
    public static ComponentStatus getRemoteServiceConnStatus(String name) {
        return componentHub.getComponentStatus(name);
    }

    /**
     * 注册远程服务连接状态监听
     *
     * @param name     服务名
     * @param listener 监听器
     */
    public static void registerRemoteConnectionListener(String name,
                                                        ConnectionListener listener) {
        componentHub.addListener(name, listener);
    }

    /**
     * 移除远程服务连接状态监听
     *
     * @param name     服务名
     * @param listener 监听器
     */
    public static void removeRemoteConnectionListener(String name, ConnectionListener listener) {
        componentHub.removeListener(name, listener);
    }

    /**
     * 开启服务
     *
     * @param name 服务名
     */
    public static void connectRemoteComponent(String name) {
        componentHub.startComponent(name);
    }

    /**
     * 关闭服务
     *
     * @param name 服务名
     */
    public static void closeRemoteComponent(String name) {
        componentHub.stopComponent(name);
    }

    public static void triggerEvent(String name, Map<String, Object> data) {
        componentHub.broadcastEvent(name, data);
    }

    /**
     * 获取组件的版本号信息
     *
     * @return 版本号信息
     */
    public static String getVersion() {
        // Returns a fixed string, whatever component is registered.
        return "2.0.1.300";
    }

    /**
     * 设置重连策略
     *
     * @param condition 重连条件
     */
    public static void setReconnectCondition(AllowChecker condition) {
        // Stored in the ReconnectPolicy singleton rather than the hub, so it applies to every
        // component.
        ReconnectPolicy.getInstance().setReconnectCondition(condition);
    }

    /**
     * 设置授信策略
     *
     * @param visitorVerifier 授信策略
     */
    public static void setRemoteVisitorVerifier(PermissionChecker2 visitorVerifier) {
        // Kept in the VisitorVerifier singleton (AidlInvoker asks it), not in the hub.
        VisitorVerifier.getInstance().setVerifier(visitorVerifier);
    }

    /**
     * 初始化组件
     */
    public static void boot(BootListener listener) {
        componentHub.boot(listener);
    }

    /**
     * 监听组件事件
     */
    public static void setComponentEventListener(EventListener7 listener) {
        componentHub.setEventListener(listener);
    }

}
