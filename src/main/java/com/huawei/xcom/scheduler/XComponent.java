package com.huawei.xcom.scheduler;

import com.huawei.xcom.scheduler.remote.client.IRemoteConnectionListener;
import unnamed.ComponentStatus;

import java.util.List;
import java.util.Map;

/**
 * x-component 调度中心入口
 * <p>
 * 在入口处统一注册组件、配置服务映射关系
 * </p>
 */
public class XComponent {

    /**
     * The single process-wide manager. Every static method here delegates to it.
     */
    public static ComponentMgr componentMgr = new ComponentMgr();

    /**
     * 启动组件
     * 
     * @param bootLsnr 启动监听器，{@link IBootListener}用于外部扩展处理启动流程
     */
    public static void boot(IBootListener bootLsnr) {
        // A null listener is only logged, and nothing boots. Components get onActive only after
        // the listener calls onBootFinish.
        componentMgr.boot(bootLsnr);
    }

    /**
     * 关闭远程组件
     * 
     * @param componentMark 组件唯一标识
     */
    public static void closeRemoteComponent(String componentMark) {
        componentMgr.closeRemoteComponent(componentMark);
    }

    /**
     * 强制连接指定远程组件
     * 
     * @param componentMark 组件唯一标识
     */
    public static void connectRemoteComponent(String componentMark) {
        componentMgr.connectRemoteComponent(componentMark);
    }

    /**
     * 获取所有已创建的组件
     */
    public static List<BaseComponent> getAllComponents() {
        return componentMgr.getAllComponents();
    }

    /**
     * 获取指定组件
     */
    public static BaseComponent getComponent(String componentMark) {
        return componentMgr.getComponent(componentMark);
    }

    /**
     * 获取远程组件的服务连接状态
     *
     * @param componentMark
     *            目标组件唯一标识
     * @return
     *            符合条件的远程组件服务连接状态
     */
    public static ComponentStatus getRemoteServiceConnStatus(String componentMark) {
        // UNAVAILABLE when no valid remote proxy is held for the mark.
        return componentMgr.getRemoteComponentStatus(componentMark);
    }

    /**
     * 查询接口映射的实现类实例
     *
     * @param api
     *            API class
     * @return instance of
     *            {@link IService}
     */
    public static <S extends IService> S getService(Class<S> api) {
        // Returns null when nothing is registered for api and no creator produces an instance.
        return (S) componentMgr.getService(api);
    }

    /**
     * 弱耦合方式加载一个组件
     * 
     * <p>
     * 组件功能入口类须标有{@link LWComponentEntry}注解。
     * </p>
     * 
     * @param entryClz  entry class, such as MyComponentEntry.class
     * @param loadLsnr  load result listener
     */
    public static void loadComponent(Class<? extends IService> entryClz, IComponentLoadListener loadLsnr) {
        // Failures are reported to the listener as X00001 or X00002. A null listener gets no
        // report at all.
        componentMgr.loadComponent(entryClz, loadLsnr);
    }

    /**
     * 注册一个组件
     * 
     * @param componentMark
     *            组件唯一标识
     * @param impl
     *            组件实现类全路径
     */
    @Deprecated
    public static void registerComponent(String componentMark, String impl) {
        // Goes through the dependency-checking register. A repeated mark only logs a warning.
        componentMgr.registerComponent(componentMark, impl);
    }

    /**
     * 注册指定组件的组件连接事件监听器
     *
     * @param componentMark 组件标识
     * @param remoteLsnr 远端组件连接事件监听器{@link IRemoteConnectionListener}
     */
    public static void registerRemoteConnectionListener(String componentMark, IRemoteConnectionListener remoteLsnr) {
        componentMgr.registerRemoteConnectionListener(componentMark, remoteLsnr);
    }

    /**
     * 配置API接口与其默认实现类的映射关系
     * 
     * @param api
     *            API class
     * @param impl
     *            实现类，须存在无参数的构造函数
     */
    public static void registerService(Class<? extends IService> api, Class<? extends IService> impl) {
        // impl is instantiated at once. A null impl uses the service creator, so set the creator
        // first.
        componentMgr.registerService(api, impl);
    }

    /**
     * 移除指定组件的组件连接事件监听器
     *
     * @param componentMark 组件标识
     * @param remoteLsnr    远端组件连接事件监听器{@link IRemoteConnectionListener}
     */
    public static void removeRemoteConnectionListener(String componentMark, IRemoteConnectionListener remoteLsnr) {
        componentMgr.removeRemoteConnectionListener(componentMark, remoteLsnr);
    }

    /**
     * 设置组件事件监听器，开发者可监听组件间事件
     * 
     * @param lsnr 组件事件监听器{@link IComponentEventListener}
     */
    public static void setComponentEventListener(IComponentEventListener lsnr) {
        // Receives events passed to triggerEvent after the components do, but not the boot-time
        // onCreate and onActive.
        componentMgr.setComponentEventListener(lsnr);
    }

    /**
     * 设置远程服务重连条件接口实例
     * 
     * @param ccdn reconnect condition or null.
     *            解除{@link IReconnectCondition}的配置只需要令ccdn参数为null
     */
    public static void setReconnectCondition(IReconnectCondition ccdn) {
        ServiceReconnectMgr.getInstance().setReconnectCondition(ccdn);
    }

    /**
     * 设置远程服务访问校验器
     * 
     * <p>
     * 校验器用于检查发起方是否有权访问。运行方可自定义检查逻辑，防止访问到一些权限要求较高的接口。
     * </p>
     *
     * @param vis verify interface instance
     */
    public static void setRemoteVisitorVerifier(IVisitorVerifier vis) {
        ServiceVerifyMgr.getInstance().setVerifier(vis);
    }

    /**
     * 配置IService实现类构造器
     *
     * @param creator IService实现类构造器
     */
    public static void setServiceCreator(IServiceCreator creator) {
        componentMgr.setServiceCreator(creator);
    }

    /**
     * 触发一个事件，发送给所有组件
     * 
     * @param event 事件名称
     * @param args  参数格式:<key, value> 如 <type, "typename">
     */
    public static void triggerEvent(String event, Map<String, Object> args) {
        componentMgr.triggerEvent(event, args);
    }

    /**
     * 获取指定接口类的实现类实例
     *
     * @param api
     *            接口类名
     * @return 组件实现某个API接口的对象实例{@link IService}
     */
    public static IService getService(String api) {
        // The name is resolved with Class.forName, so it must be fully qualified. An unknown name
        // returns null.
        return componentMgr.getService(api);
    }

    /**
     * 注册接口与实现类实例的映射关系
     *
     * @param api
     *            API class of {@link IService}
     * @param instance
     *            实例对象
     */
    public static void registerService(Class<? extends IService> api, IService instance) {
        // Replaces any existing mapping for the same api.
        componentMgr.registerService(api, instance);
    }

    public static String getVersion() {
        return "2.0.1.300";
    }
}
