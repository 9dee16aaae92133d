/*
 * Registry and event dispatcher for components: it maps names to BaseComponent instances, keeps
 * per-event orderings of those names, and delivers events to components in that order. Components
 * enter through register (reflective creation plus dependency registration), registerRemote (a
 * remote proxy), or loadComponent (creation, onCreate, then onLoad, whose wrapping listener adds
 * the component to the orders on success or removes it on failure). ORIGINAL_ORDER keeps the order
 * in which components joined; an event gets its own EventOrderMeta, cloned from the original, the
 * first time a ComponentEventSorter is made for it, and the sorter's moves rearrange only that
 * copy. triggerEvent walks the event's order, or the original one when the event has none, and
 * skips onCreate or onActive for components that already handled them.
 */
package com.huawei.xcom.scheduler;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.xcom.scheduler.remote.client.IRemoteConnectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// sub component of xcom
public class ComponentHolder implements IComponentRegister {
    /**
     * Keyed by component name; registerInner's putIfAbsent keeps one instance per name even when
     * registrations race.
     */
    public ConcurrentHashMap<String, BaseComponent> mComponentMap = new ConcurrentHashMap<>();

    /**
     * Keys are event names or ORIGINAL_ORDER. Values hold names, not components, so each dispatch
     * resolves them against mComponentMap.
     */
    public ConcurrentHashMap<String, EventOrderMeta> mComponentsOrders = new ConcurrentHashMap<>();

    public static final String CREATE_ORDER = "onCreate";

    public static final String ACTIVE_ORDER = "onActive";

    public static final String ORIGINAL_ORDER = "original_order";

    public static final String TAG = "XC:ComponentHolder";

    /**
     * BaseComponent checks this list to decide which events are recorded and gated as one-time.
     */
    public static final List<String> ONE_TIME_EVENTS = Arrays.asList(CREATE_ORDER, ACTIVE_ORDER);

    /**
     * A plain HashSet, so every access synchronizes on the set itself; the two create-when-absent
     * methods add each key they store in mComponentsOrders.
     */
    public final Set<String> customizedOrderKeys = new HashSet<>();

    /**
     * register records each newly created name here and, for a name already in the map, asks the
     * checker whether it closes a cycle.
     */
    public CycleDepChecker cycleChecker = new CycleDepChecker();

    /**
     * Every order key, ORIGINAL_ORDER included once it exists, is in customizedOrderKeys, so the
     * loop also appends to the original order. Keys are copied under the lock so that no order's
     * write lock is taken while it is held. The holder's lock keeps an order from being created
     * between the copy of the keys and the appends, so no new order misses this component.
     */
    private synchronized void addCustomizedEventOrder(BaseComponent component) {
        // 确保原始顺序存在
        getComponentsOrderMetaAndCreateWhenAbsent(ORIGINAL_ORDER);

        // 已经生成了排序的map，也需要加上这个组件
        List<String> customizedOrdersList = new ArrayList<>();
        synchronized (customizedOrderKeys) {
            customizedOrdersList.addAll(customizedOrderKeys);
        }
        for (String key : customizedOrdersList) {
            EventOrderMeta orderMeta = mComponentsOrders.get(key);
            if (orderMeta != null) {
                // Appending puts a newly joined component last in every existing order, e.g. [A,
                // B] becomes [A, B, C] until a sorter moves C.
                orderMeta.addOrder(component);
            }
        }
    }

    /**
     * 通过class name获得实例
     *
     * @param clazzName 待获取实例的原始类名
     * @return clazzName所对应的实例
     */
    private BaseComponent createComponentInstance(String clazzName) {
        // 判断能不能注册
        String originClazzName = StringUtils.trimAndToString(clazzName);
        // The name is trimmed first. Each of the three failure checks logs and returns null, and
        // callers treat null as failure.
        Class<?> clazz = ReflectionUtils.getClass(originClazzName);
        if (clazz == null) {
            Logger.w(TAG, "register component failed, invalid component: " + originClazzName);
            return null;
        }

        if (!ReflectionUtils.isSubClassOf(clazz, BaseComponent.class)) {
            Logger.w(TAG, "register component failed, clazz: " + clazz + " invalid.");
            return null;
        }

        // 生成component
        BaseComponent existComponent = (BaseComponent) ReflectionUtils.newInstance(clazz);
        if (existComponent == null) {
            Logger.w(TAG, "register component failed, can't gen instance: " + clazz);
            return null;
        }

        return existComponent;
    }

    /**
     * 获取事件对应的组件顺序副本，无该事件的顺序时使用原始顺序
     */
    private List<BaseComponent> getComponentsOrderCopy(String type) {
        // Events without their own order fall back to ORIGINAL_ORDER, creating it if needed, so a
        // dispatch before any registration yields an empty list.
        EventOrderMeta orderMeta = mComponentsOrders.get(type);
        if (orderMeta == null) {
            orderMeta = getComponentsOrderMetaAndCreateWhenAbsent(ORIGINAL_ORDER);
        }

        // Working on a copy means the read lock is not held while components run their handlers,
        // and moves made during dispatch do not affect the current pass.
        List<String> componentNames = orderMeta.getOrderCopy();

        List<BaseComponent> ret = new ArrayList<>();
        for (String componentName : componentNames) {
            BaseComponent component = mComponentMap.get(componentName);
            // Names whose component has left the map, such as after a failed load, are skipped.
            if (component != null) {
                ret.add(component);
            }
        }

        return ret;
    }

    /**
     * 确保有初始的顺序
     */
    private synchronized EventOrderMeta getComponentsOrderMetaAndCopyOriginalWhenAbsent(String type) {
        // The first sorter for an event clones the original order, e.g. [A, B, C] becomes that
        // event's own [A, B, C]; later moves change only the copy, and components that join
        // afterwards are appended to both.
        EventOrderMeta listOrder = mComponentsOrders.get(type);
        if (listOrder == null) {
            EventOrderMeta originalOrders = getComponentsOrderMetaAndCreateWhenAbsent(ORIGINAL_ORDER);
            listOrder = originalOrders.cloneOrderMeta();
            // The holder's lock lets one thread at a time create an order, so this copy is stored
            // and every move for one event lands in that one list.
            EventOrderMeta oldMeta = mComponentsOrders.putIfAbsent(type, listOrder);
            if (oldMeta == null) {
                // 标记为自定义顺序
                synchronized (customizedOrderKeys) {
                    customizedOrderKeys.add(type);
                }
            } else {
                listOrder = oldMeta;
            }
        }

        return listOrder;
    }

    private synchronized EventOrderMeta getComponentsOrderMetaAndCreateWhenAbsent(String type) {
        EventOrderMeta listOrder = mComponentsOrders.get(type);
        if (listOrder == null) {
            // In this class, callers pass ORIGINAL_ORDER here, so this is where the registration
            // order starts out empty.
            listOrder = new EventOrderMeta();
            // As above, one thread at a time gets here, so this meta is stored and its key
            // recorded.
            EventOrderMeta oldMeta = mComponentsOrders.putIfAbsent(type, listOrder);
            if (oldMeta == null) {
                synchronized (customizedOrderKeys) {
                    customizedOrderKeys.add(type);
                }
            } else {
                listOrder = oldMeta;
            }
        }

        return listOrder;
    }

    private BaseComponent registerInner(BaseComponent component, boolean onRegMode) {
        // putIfAbsent makes check-and-insert atomic; a race loser gets the existing instance back,
        // and callers spot that by comparing identity with their own instance.
        BaseComponent existComponent = mComponentMap.putIfAbsent(component.getComponentName(), component);
        if (existComponent != null) {
            Logger.i(TAG, "register redundant component:" + component.getComponentName());
            return existComponent;
        }

        // register new component dependencies
        if (onRegMode) {
            // The component is already in the map but joins the orders only after its dependencies
            // do. If A registers B here, B is appended first, then A, giving [B, A]; B registering
            // A again finds A in the map and goes to the cycle check.
            component.onRegisterDependentComponent(this);

            // 把组件加入各事件的顺序中
            addCustomizedEventOrder(component);
        }

        return component;
    }

    public void closeRemote(String componentName) {
        // Unknown and non-remote names both come back as null and are only logged.
        RemoteBaseComponentProxy remoteComponent = getValidRemoteComponent(componentName);
        if (remoteComponent == null) {
            Logger.w(TAG, "close failed, component invalid:" + componentName);
            return;
        }

        remoteComponent.close();
    }

    public void connectRemote(String componentName) {
        RemoteBaseComponentProxy remoteComponent = getValidRemoteComponent(componentName);
        if (remoteComponent == null) {
            Logger.w(TAG, "connect failed, component invalid:" + componentName);
            return;
        }

        remoteComponent.connect();
    }

    /**
     * 获取所有的组件
     *
     * @return 所有的组件
     */
    public List<BaseComponent> getAllComponents() {
        // Registration order of components still in the map.
        return getComponentsOrderCopy(ORIGINAL_ORDER);
    }

    public BaseComponent getComponent(String componentName) {
        if (componentName == null) {
            return null;
        }

        return mComponentMap.get(componentName);
    }

    @Override
    public IComponentEventSorter getComponentEventSorter(String eventType) {
        // Each call builds a new sorter, but all sorters for one event share that event's
        // EventOrderMeta, created on the first call.
        return new ComponentEventSorter(eventType);
    }

    public CycleDepChecker getCycleChecker() {
        return cycleChecker;
    }

    public RemoteBaseComponentProxy getValidRemoteComponent(String componentName) {
        BaseComponent component = getComponent(componentName);
        if (component == null) {
            Logger.w(TAG, "remote component not registered:" + componentName);
            return null;
        }

        // Both the flag and the proxy type are required before the cast.
        if (!component.isRemoteComponent() || !(component instanceof RemoteBaseComponentProxy)) {
            Logger.w(TAG, "component not remote:" + componentName);
            return null;
        }

        return (RemoteBaseComponentProxy) component;
    }

    /**
     * 加载组件
     *
     * @param componentName 组件名字
     * @param className 组件类名
     * @param listener 加载完成的监听器
     * @param mClazz LWC 组件入口类
     */
    public void loadComponent(final String componentName, final String className,
            final IComponentLoadListener listener, Class<? extends IService> mClazz) {
        // 判断是否已经存在
        BaseComponent existComponent = mComponentMap.get(componentName);
        // Fast path only; a load racing past this check is caught by the identity test after
        // registerInner.
        if (existComponent != null) {
            Logger.i(TAG, "component already loaded:" + componentName);
            existComponent.processRedundantLoad(listener);
            return;
        }

        // 生成component
        BaseComponent component = createComponentInstance(className);
        if (component == null) {
            Logger.w(TAG, "create component failed");
            // Nothing is put in the map on this failure, so the same name can be loaded again.
            listener.onLoadFinish(false, "X00003");
            return;
        }

        component.setComponentName(componentName);
        component.setLWCEntryClass(mClazz);

        // 仅加载，不需要注册依赖
        BaseComponent registeredComp = registerInner(component, false);
        // The winner runs onCreate directly, then onLoad with a wrapper that finishes registration
        // and answers both this listener and any queued ones.
        if (registeredComp == component) {
            // 首次加载
            registeredComp.onCreate();
            // 加载成功后更新排序
            registeredComp.onLoad(new InnerComponentLoadListener(listener, registeredComp));
        } else {
            // The race loser waits or is answered like any repeated load of an existing component.
            Logger.i(TAG, "component already loaded in race condition:" + componentName);
            registeredComp.processRedundantLoad(listener);
        }
    }

    @Override
    public void register(String componentName, String className) {
        // 检查组件名字
        if (componentName == null) {
            Logger.w(TAG, "register component failed, no component name...");
            return;
        }

        // 判断是否已经存在
        BaseComponent component = mComponentMap.get(componentName);
        if (component != null) {
            // 判断当前依赖链是否有错误
            if (cycleChecker.checkCycle(componentName)) {
                Logger.e(TAG, "found incorrect cycle dependency:" + componentName + " in chain:"
                        + cycleChecker.getCurrentDepChainName());
            } else {
                Logger.i(TAG, "component already registered:" + componentName);
            }
            return;
        }

        // 生成component
        component = createComponentInstance(className);
        if (component == null) {
            Logger.w(TAG, "create component failed");
            return;
        }

        component.setComponentName(componentName);

        // 更新依赖Check
        cycleChecker.recordDepChain(componentName);

        // The name went into the dependency chain just before this call, so register calls made
        // from this component's onRegisterDependentComponent already find it there.
        BaseComponent registeredComp = registerInner(component, true);
        // If another thread won the race, the instance made here is dropped without a log line.
        if (registeredComp == component) {
            Logger.d(TAG, "component mapping:" + componentName + "->" + className);
        }
    }

    @Override
    public void registerRemote(String componentName, String entryClassName, String hostPackageName,
            IOnRegisterListener listener) {
        // 检查组件名字，entryClassName和hostPackageName不做检查
        if (componentName == null) {
            Logger.w(TAG, "register remote component failed, no component name...");
            return;
        }

        // 判断是否已经存在
        BaseComponent component = mComponentMap.get(componentName);
        // Unlike register, an existing remote name is not cycle-checked.
        if (component != null) {
            Logger.i(TAG, "remote already registered:" + componentName);
            return;
        }

        // 生成component
        RemoteBaseComponentProxy remoteComp = new RemoteBaseComponentProxy(entryClassName, hostPackageName, listener);

        remoteComp.setComponentName(componentName);

        BaseComponent registeredComp = registerInner(remoteComp, true);
        if (registeredComp == remoteComp) {
            Logger.d(TAG, "component mapping:" + componentName + "->" + entryClassName + "(" + hostPackageName + ")");
        }
    }

    public void registerRemoteListener(String componentName, IRemoteConnectionListener listener) {
        RemoteBaseComponentProxy remoteComponent = getValidRemoteComponent(componentName);
        if (remoteComponent == null) {
            Logger.w(TAG, "register listener failed, component invalid:" + componentName);
            return;
        }

        remoteComponent.registerConnListener(listener);
    }

    public void removeRemoteListener(String componentName, IRemoteConnectionListener listener) {
        RemoteBaseComponentProxy remoteComponent = getValidRemoteComponent(componentName);
        if (remoteComponent == null) {
            Logger.w(TAG, "remove listener failed, component invalid:" + componentName);
            return;
        }

        remoteComponent.removeConnListener(listener);
    }

    public void triggerEvent(String eventType, Map<String, Object> params) {
        if (eventType == null) {
            Logger.w(TAG, "trigger null event.");
            return;
        }

        Logger.i(TAG, "trigger all components event[" + eventType + "] start...");

        // For example, with orders [A, B], calling triggerEvent("onActive") twice runs onActive on
        // A then B the first time and skips both the second time; other event names are delivered
        // on every call.
        List<BaseComponent> components = getComponentsOrderCopy(eventType);

        // onCreate和onActive只能分发一次
        for (BaseComponent component : components) {
            if (!component.canProcessEvent(eventType)) {
                Logger.d(TAG,
                        "event[" + eventType + "] can NOT be processed by component[" + component.getComponentName()
                                + "]");
                continue;
            }
            component.onInnerEvent(eventType, params);
        }
    }

    public class ComponentEventSorter implements IComponentEventSorter {
        public final String eventType;

        public final EventOrderMeta order;

        public ComponentEventSorter(String eventType) {
            this.eventType = eventType;
            // Creating the sorter fixes which order it edits: the event's own order, cloned from
            // the original if it did not exist yet.
            order = getComponentsOrderMetaAndCopyOriginalWhenAbsent(eventType);
        }

        @Override
        public IComponentEventSorter moveAfter(String componentToEnd, String anchorComponent) {
            // With [A, B, C, D], moveAfter("A", "C") removes A, shifts C's index from 2 to 1, and
            // inserts at 2, giving [B, C, A, D].
            order.move(componentToEnd, anchorComponent, true);
            if (Logger.isDebuggable()) {
                Logger.d(TAG, "modify order:" + eventType + ", move " + componentToEnd + " after " + anchorComponent
                        + ", new order is: " + order.getCurrentOrderString());
            }

            return this;
        }

        @Override
        public IComponentEventSorter moveBefore(String componentToEnd, String anchorComponent) {
            order.move(componentToEnd, anchorComponent, false);
            if (Logger.isDebuggable()) {
                Logger.d(TAG, "modify order:" + eventType + ", move " + componentToEnd + " before " + anchorComponent
                        + ", new order is: " + order.getCurrentOrderString());
            }

            return this;
        }

        @Override
        public IComponentEventSorter moveToHead(String componentToFront) {
            // A null anchor means index 0, so with [A, B, C], moving C removes it and inserts it
            // at 0, giving [C, A, B].
            order.move(componentToFront, null, false);
            if (Logger.isDebuggable()) {
                Logger.d(TAG, "modify order:" + eventType + ", move " + componentToFront + " to head, new order is: "
                        + order.getCurrentOrderString());
            }

            return this;
        }
    }

    public class EventOrderMeta {
        /**
         * Guards orderComponentNames; reads take the read lock and add and move take the write
         * lock.
         */
        public final ReadWriteLock orderLock = new ReentrantReadWriteLock();

        // 存储该事件的组件顺序，由读写锁保护
        public List<String> orderComponentNames = new ArrayList<>();

        /**
         * Private, so metas are created only through this holder.
         */
        private EventOrderMeta() {
        }

        private String getCurrentOrderString() {
            try {
                orderLock.readLock().lock();

                StringBuilder oderNamesBuilder = new StringBuilder("");
                for (String componentName : orderComponentNames) {
                    oderNamesBuilder.append(componentName).append("; ");
                }

                return oderNamesBuilder.toString();
            } finally {
                orderLock.readLock().unlock();
            }
        }

        public void addOrder(BaseComponent component) {
            try {
                orderLock.writeLock().lock();
                orderComponentNames.add(component.getComponentName());
            } finally {
                orderLock.writeLock().unlock();
            }
        }

        /**
         * The clone gets its own list and lock; names are copied under this meta's read lock.
         */
        public EventOrderMeta cloneOrderMeta() {
            EventOrderMeta newOrder = new EventOrderMeta();
            try {
                orderLock.readLock().lock();

                newOrder.orderComponentNames.addAll(this.orderComponentNames);
            } finally {
                orderLock.readLock().unlock();
            }

            return newOrder;
        }

        public List<String> getOrderCopy() {
            try {
                orderLock.readLock().lock();
                return new ArrayList<>(orderComponentNames);
            } finally {
                orderLock.readLock().unlock();
            }
        }

        public void move(String componentToEnd, String anchorComponent, boolean isAfter) {
            try {
                orderLock.writeLock().lock();
                int endComponentIndex = orderComponentNames.indexOf(componentToEnd);
                // 如果没有指定anchorComponent，则视他为首位，如想放到尾部需要明确指出anchorComponent
                int anchorComponentIndex = anchorComponent == null ? 0 : orderComponentNames.indexOf(anchorComponent);
                // A name missing from the list leaves the order unchanged without any log.
                if (endComponentIndex == -1 || anchorComponentIndex == -1) {
                    return;
                }

                // Moving a component relative to itself, or moving the head to the head, changes
                // nothing.
                if (endComponentIndex == anchorComponentIndex) {
                    return;
                }

                // 如果需要移动的index小于锚点的index，首先要移除前者的话，后者的index要减一
                if (endComponentIndex < anchorComponentIndex) {
                    anchorComponentIndex--;
                }

                String movedComponent = orderComponentNames.remove(endComponentIndex);
                // Before lands at the adjusted anchor index and after lands one past it, measured
                // in the list with the moved name already removed.
                int newIndex = isAfter ? anchorComponentIndex + 1 : anchorComponentIndex;
                orderComponentNames.add(newIndex, movedComponent);
            } finally {
                orderLock.writeLock().unlock();
            }
        }
    }

    public class InnerComponentLoadListener implements IComponentLoadListener {
        public final IComponentLoadListener originalListener;

        public final BaseComponent loadedComponent;

        public InnerComponentLoadListener(IComponentLoadListener originalListener, BaseComponent loadedComponent) {
            this.originalListener = originalListener;
            this.loadedComponent = loadedComponent;
        }

        @Override
        public void onLoadFinish(boolean success, String errCode) {
            if (success) {
                // Joining the orders only on success keeps components that failed to load out of
                // every dispatch.
                addCustomizedEventOrder(loadedComponent);
                Logger.d(TAG, "component mapping:" + loadedComponent.getComponentName() + "->"
                        + loadedComponent.getClass().getCanonicalName());
            } else {
                Logger.w(TAG, "load component failed:" + loadedComponent.getComponentName() + ", error:" + errCode);
                // Removing the name lets a later loadComponent make a fresh instance; queued
                // callers still learn of the failure through notifyPendingLoadListener below,
                // after this load's own listener.
                mComponentMap.remove(loadedComponent.getComponentName());
            }

            // 通知本次加载的监听器
            originalListener.onLoadFinish(success, errCode);
            // 通知pending状态链表的数据
            loadedComponent.notifyPendingLoadListener(success, errCode);
        }
    }
}
