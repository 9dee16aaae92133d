/*
 * Registers components by name, keeps named orderings of them, and dispatches events to them in
 * those orderings. Components enter componentMap through register, registerRemote or
 * loadComponent, and each newly registered or successfully loaded name is appended to every
 * ordering listed in orderKeys, starting with the original-order list. getComponentEventSorter
 * creates an event's ordering as a copy of the original order and lets callers move names within
 * it. triggerEvent walks the event's ordering, or the original order when none exists, and calls
 * onInnerEvent on each component that accepts the event. The holder's monitor serializes the
 * creation of orderings against appends, while each ComponentOrder guards its list with its own
 * read-write lock.
 */
package unnamed;

import com.huawei.xcom.scheduler.RemoteComponentProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Component manager, inner component schedule<br>
 * Load, sort and trigger components<br>
 */
public class ComponentHolder implements DependentComponentRegistrar {

    public static final String LOG_TAG = "XC:ComponentHolder";

    public static final String ORIGINAL_ORDER_TAG = "original_order";

    public static final String ON_CREATE_EVENT = "onCreate";

    public static final String ON_ACTIVE_EVENT = "onActive";

    public static final List<String> DEFAULT_EVENTS = Arrays.asList(ON_CREATE_EVENT, ON_ACTIVE_EVENT);

    /**
     * Maps a component name to its instance; putIfAbsent on this map decides which of two racing
     * registrations wins.
     */
    public ConcurrentHashMap<String, ComponentInfo> componentMap = new ConcurrentHashMap<>();

    /**
     * Maps an ordering key, either ORIGINAL_ORDER_TAG or an event name, to its list of component
     * names.
     */
    public ConcurrentHashMap<String, ComponentOrder> orderMap = new ConcurrentHashMap<>();

    /**
     * Keys of the orderings created by this class, guarded by the set's own monitor;
     * appendToAllOrders iterates over a copy of it.
     */
    public final Set<String> orderKeys = new HashSet<>();


    /**
     * register records each new name here and asks it whether a repeated name is the current
     * component, so that a cycle is logged instead of an ordinary duplicate.
     */
    public CycleDependencyChecker dependencyChain = new CycleDependencyChecker();

    public List<ComponentInfo> getDefaultComponents() {
        return getOrderedComponents(ORIGINAL_ORDER_TAG);
    }

    // Sort strategy
    public class ComponentEventSorter implements PlaylistReorderer {

        public final String orderKey;
        public final ComponentOrder order;

        /**
         * Resolving the order in the constructor creates the event's ordering if it is absent, so
         * asking for a sorter fixes that event's list as a copy of the current original order;
         * later registrations are still appended to it.
         */
        public ComponentEventSorter(String orderKey) {
            this.orderKey = orderKey;
            order = getOrderForTag(orderKey);
        }

        /**
         * Each move method edits the shared ComponentOrder in place and returns this, so moves can
         * be chained; unknown names leave the order unchanged.
         */
        @Override
        public PlaylistReorderer moveAfter(String moveComponent, String baseComponent) {
            order.moveComponent(moveComponent, baseComponent, true);
            if (AppLog2.isDebuggable()) {
                AppLog2.d(LOG_TAG, "modify order:" + orderKey + ", move " + moveComponent + " after " + baseComponent
                        + ", new order is: " + ComponentOrder.describe(order));
            }
            return this;
        }

        @Override
        public PlaylistReorderer moveBefore(String moveComponent, String baseComponent) {
            order.moveComponent(moveComponent, baseComponent, false);
            if (AppLog2.isDebuggable()) {
                AppLog2.d(LOG_TAG, "modify order:" + orderKey + ", move " + moveComponent + " before " + baseComponent
                        + ", new order is: " + ComponentOrder.describe(order));
            }
            return this;
        }

        /**
         * A null base makes moveComponent use index 0, so the name is inserted at the front.
         */
        @Override
        public PlaylistReorderer moveToHead(String moveComponent) {
            order.moveComponent(moveComponent, null, false);
            if (AppLog2.isDebuggable()) {
                AppLog2.d(LOG_TAG, "modify order:" + orderKey + ", move " + moveComponent + " to head, new order is: " + ComponentOrder.describe(order));
            }
            return this;
        }
    }

    /**
     * Logs a warning and returns null when the trimmed name does not load as a class, the class is
     * not a ComponentInfo subtype, or no instance can be created.
     */
    private ComponentInfo createComponent(String clazz) {
        final String className = StringUtils4.trimAndToString(clazz);

        Class<?> componentClass = ReflectUtils2.getClass(className);
        if (componentClass == null) {
            AppLog2.w(LOG_TAG, "register component failed, invalid component: " + className);
            return null;
        }

        if (!ReflectUtils2.isSubClassOf(componentClass, ComponentInfo.class)) {
            AppLog2.w(LOG_TAG, "register component failed, clazz: " + componentClass + " invalid.");
            return null;
        }

        ComponentInfo componentInfo = (ComponentInfo) ReflectUtils2.newInstance(componentClass);
        if (componentInfo == null) {
            AppLog2.w(LOG_TAG, "register component failed, can't gen instance: " + componentClass);
            return null;
        }
        return componentInfo;
    }

    // Components in the order kept for the given key
    private List<ComponentInfo> getOrderedComponents(String orderKey) {
        ComponentOrder order = orderMap.get(orderKey);
        // A missing key falls back to the original order without creating an entry for that key,
        // so events that nobody sorted run in registration order.
        if (order == null) {
            order = getOrCreateDefaultOrder(ORIGINAL_ORDER_TAG);
        }
        // Iterating a copy means the order's read lock is not held while componentMap is consulted
        // or while callers use the result.
        List<String> snapshot = order.snapshot();
        List<ComponentInfo> orderedComponents = new ArrayList<>();
        // Names with no entry in componentMap are skipped, so the result can be shorter than the
        // snapshot.
        for (String clazz : snapshot) {
            ComponentInfo componentInfo = componentMap.get(clazz);
            if (componentInfo != null) {
                orderedComponents.add(componentInfo);
            }
        }
        return orderedComponents;
    }

    /**
     * Called from the ComponentEventSorter constructor. The copy is taken from the original order
     * as it stands, so components registered earlier keep their registration order until they are
     * moved.
     */
    private synchronized ComponentOrder getOrderForTag(String tag) {
        ComponentOrder order = orderMap.get(tag);
        if (order == null) {
            order = getOrCreateDefaultOrder(ORIGINAL_ORDER_TAG).copy();
            // The holder's lock lets one thread at a time create an order, so putIfAbsent stores
            // this copy and its key is recorded.
            ComponentOrder oldOrder = orderMap.putIfAbsent(tag, order);
            if (oldOrder == null) {
                synchronized (orderKeys) {
                    orderKeys.add(tag);
                }
            } else {
                order = oldOrder;
            }
        }
        return order;
    }

    /**
     * Used here only with ORIGINAL_ORDER_TAG; it creates an empty order on first use and records
     * its key.
     */
    private synchronized ComponentOrder getOrCreateDefaultOrder(String orderKey) {
        ComponentOrder order = orderMap.get(orderKey);
        if (order == null) {
            order = new ComponentOrder();
            ComponentOrder existing = orderMap.putIfAbsent(orderKey, order);
            if (existing != null) {
                order = existing;
            } else {
                synchronized (orderKeys) {
                    orderKeys.add(orderKey);
                }
            }
        }
        return order;
    }

    private synchronized void appendToAllOrders(ComponentInfo component) {
        // Ensures the original order exists, so the very first component also lands in it.
        getOrCreateDefaultOrder(ORIGINAL_ORDER_TAG);
        // Keys are copied under the set lock and the orders are updated outside it. The set lock
        // is never held while taking an order's write lock. The holder's lock keeps an order from
        // being created between the copy of the keys and the appends.
        List<String> keys = new ArrayList<>();
        synchronized (orderKeys) {
            keys.addAll(orderKeys);
        }
        for (String key : keys) {
            ComponentOrder order = orderMap.get(key);
            if (order != null) {
                order.addComponent(component);
            }
        }
    }

    /**
     * On a duplicate name the existing instance is returned and nothing else happens; callers
     * compare the result with their own instance to tell whether they won. With signTask set, the
     * component first gets onRegisterDependentComponent(this), so any component it registers from
     * there is appended to the orders ahead of it.
     */
    private ComponentInfo registerComponent(ComponentInfo component, boolean signTask) {
        ComponentInfo oldComponent = componentMap.putIfAbsent(component.getComponentName(), component);
        if (oldComponent != null) {
            AppLog2.i(LOG_TAG, "register redundant component:" + component.getComponentName());
            return oldComponent;
        }
        if (signTask) {
            component.onRegisterDependentComponent(this);

            appendToAllOrders(component);
        }
        return component;
    }

    @Override
    public void register(String componentName, String componentClass) {
        if (componentName == null) {
            AppLog2.w(LOG_TAG, "register component failed, no component name...");
            return;
        }

        // An existing name is never replaced. When it is the dependency chain's current component,
        // the repeat is logged as a cycle.
        ComponentInfo component = componentMap.get(componentName);
        if (component != null) {
            if (dependencyChain.isCurrentComponent(componentName)) {
                AppLog2.e(LOG_TAG, "found incorrect cycle dependency:" + componentName
                        + " in chain:" + dependencyChain.getCurrentComponent());
            } else {
                AppLog2.i(LOG_TAG, "component already registered:" + componentName);
            }
            return;
        }

        component = createComponent(componentClass);
        if (component == null) {
            AppLog2.w(LOG_TAG, "create component failed");
            return;
        }

        component.setComponentName(componentName);

        // The name is recorded before registerComponent, so the chain already holds it while its
        // dependencies register.
        dependencyChain.registerComponent(componentName);

        if (registerComponent(component, true) == component) {
            AppLog2.d(LOG_TAG, "component mapping:" + componentName + "->" + componentClass);
        }
    }

    public ComponentInfo findComponent(String componentName) {
        if (componentName == null) {
            return null;
        }
        return componentMap.get(componentName);
    }

    /**
     * Remote components skip class loading and the dependency chain: a RemoteComponentProxy is
     * built from the app and service ids and then registered like a local component.
     */
    @Override
    public void registerRemote(String componentName, String appId, String serviceId, RegistrationListener remoteCallback) {
        if (componentName == null) {
            AppLog2.w(LOG_TAG, "register remote component failed, no component name...");
            return;
        }

        ComponentInfo component = componentMap.get(componentName);
        if (component != null) {
            AppLog2.i(LOG_TAG, "remote already registered:" + componentName);
            return;
        }

        component = new RemoteComponentProxy(appId, serviceId, remoteCallback);
        component.setComponentName(componentName);
        if (registerComponent(component, true) == component) {
            AppLog2.d(LOG_TAG, "component mapping:" + componentName + "->" + appId + "(" + serviceId + ")");
        }
    }

    /**
     * Returns null unless the name is registered, reports isRemoteComponent, and is a
     * RemoteComponentProxy instance. The four connection helpers below share this check and only
     * log when it fails.
     */
    public RemoteComponentProxy getValidRemoteComponent(String componentName) {
        ComponentInfo info = findComponent(componentName);
        if (info == null) {
            AppLog2.w(LOG_TAG, "remote component not registered:" + componentName);
            return null;
        }
        if (!info.isRemoteComponent() || !(info instanceof RemoteComponentProxy)) {
            AppLog2.w(LOG_TAG, "component not remote:" + componentName);
            return null;
        }
        return (RemoteComponentProxy) info;
    }

    public void closeRemoteComponent(String component) {
        RemoteComponentProxy proxy = getValidRemoteComponent(component);
        if (proxy == null) {
            AppLog2.w(LOG_TAG, "close failed, component invalid:" + component);
            return;
        }
        proxy.close();
    }

    public void connectRemoteComponent(String component) {
        RemoteComponentProxy proxy = getValidRemoteComponent(component);
        if (proxy == null) {
            AppLog2.w(LOG_TAG, "connect failed, component invalid:" + component);
            return;
        }
        proxy.connect();
    }

    public void registerConnListener(String component, ConnectionListener listener) {
        RemoteComponentProxy proxy = getValidRemoteComponent(component);
        if (proxy == null) {
            AppLog2.w(LOG_TAG, "register listener failed, component invalid:" + component);
            return;
        }
        proxy.registerConnListener(listener);

    }

    public void removeConnListener(String component, ConnectionListener listener) {
        RemoteComponentProxy proxy = getValidRemoteComponent(component);
        if (proxy == null) {
            AppLog2.w(LOG_TAG, "remove listener failed, component invalid:" + component);
            return;
        }
        proxy.removeConnListener(listener);
    }

    /**
     * A name that is already present is not loaded again; the caller's listener goes to the
     * existing component's processRedundantLoad. Because the listener is called directly when
     * creation fails, it must not be null.
     */
    public void loadComponent(String componentName, String componentClass, LoadListener listener, Class<? extends BaseService> callerService) {
        ComponentInfo exist = componentMap.get(componentName);
        if (exist != null) {
            AppLog2.i(LOG_TAG, "component already loaded:" + componentName);
            exist.processRedundantLoad(listener);
            return;
        }

        ComponentInfo component = createComponent(componentClass);
        if (component == null) {
            AppLog2.w(LOG_TAG, "create component failed");
            listener.onLoadFinish(false, "X00003");
            return;
        }

        component.setComponentName(componentName);
        component.setLWCEntryClass(callerService);

        // register without dependencies; orders are updated once loading succeeds
        ComponentInfo registered = registerComponent(component, false);

        // Only the winner of putIfAbsent runs onCreate and onLoad; a second loader in a race falls
        // through to processRedundantLoad below.
        if (registered == component) {
            registered.onCreate();
            registered.onLoad(new LoadCallbackWrapper(listener, registered));
            return;
        }

        AppLog2.i(LOG_TAG, "component already loaded in race condition:" + componentName);

        registered.processRedundantLoad(listener);
    }

    /**
     * Finishes a load. On success the component joins every order; on failure its name is removed
     * from componentMap so a later loadComponent can create it again. Only after that is the
     * caller told, followed by component.notifyPendingLoadListener with the same result.
     */
    public class LoadCallbackWrapper implements LoadListener {

        public final LoadListener callback;
        public final ComponentInfo component;

        public LoadCallbackWrapper(LoadListener callback, ComponentInfo component) {
            this.callback = callback;
            this.component = component;
        }

        @Override
        public void onLoadFinish(boolean success, String errorCode) {
            if (success) {
                appendToAllOrders(component);

                AppLog2.d(LOG_TAG, "component mapping:" + component.getComponentName() + "->" + component.getClass().getCanonicalName());
            } else {
                AppLog2.w(LOG_TAG, "load component failed:" + component.getComponentName() + ", error:" + errorCode);

                componentMap.remove(component.getComponentName());
            }

            callback.onLoadFinish(success, errorCode);

            component.notifyPendingLoadListener(success, errorCode);
        }
    }

    // Inner event trigger entry
    public void triggerEvent(String event, Map<String, Object> extras) {
        if (event == null) {
            AppLog2.w(LOG_TAG, "trigger null event.");
            return;
        }
        // The event name is also the order key, so an order shaped through
        // getComponentEventSorter(event) decides which component runs first.
        List<ComponentInfo> participants = getOrderedComponents(event);

        AppLog2.i(LOG_TAG, "trigger all components event[" + event + "] start...");
        for (ComponentInfo component : participants) {
            if (!component.canProcessEvent(event)) {
                AppLog2.d(LOG_TAG, "event[" + event + "] can NOT be processed by component[" + component.getComponentName() + "]");

                continue;
            }
            component.onInnerEvent(event, extras);
        }
    }

    /**
     * A new sorter object is created on each call, but all sorters for one event share the same
     * ComponentOrder.
     */
    @Override
    public PlaylistReorderer getComponentEventSorter(String event) {
        return new ComponentEventSorter(event);
    }

    public CycleDependencyChecker getDependencyChain() {
        return dependencyChain;
    }

    /**
     * Names in one ordering. Every read copies the list under the read lock, and every change
     * holds the write lock.
     */
    public static class ComponentOrder {

        public List<String> componentNames;

        public final ReadWriteLock lock;

        public ComponentOrder() {
            componentNames = new ArrayList<>();
            lock = new ReentrantReadWriteLock();
        }

        public static String describe(ComponentOrder order) {
            return order.format();
        }

        /**
         * Each name is followed by "; ", so A and B give "A; B; ".
         */
        private String format() {
            lock.readLock().lock();
            try {
                StringBuilder builder = new StringBuilder("");
                for (String component : componentNames) {
                    builder.append(component).append("; ");
                }
                return builder.toString();
            } finally {
                lock.readLock().unlock();
            }
        }

        public void addComponent(ComponentInfo component) {
            lock.writeLock().lock();
            try {
                componentNames.add(component.getComponentName());
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * The copy has its own list and lock, so later edits to either order do not affect the
         * other.
         */
        public ComponentOrder copy() {
            ComponentOrder order = new ComponentOrder();
            lock.readLock().lock();
            try {
                order.componentNames.addAll(componentNames);
            } finally {
                lock.readLock().unlock();
            }
            return order;
        }

        public List<String> snapshot() {
            lock.readLock().lock();
            try {
                return new ArrayList<>(componentNames);
            } finally {
                lock.readLock().unlock();
            }
        }

        /**
         * When the moved name sits before the base, the base index is decreased by one, because
         * removing the moved name shifts the base down one place. For example, in [A, B, C, D],
         * moving A after C gives moveIndex 0 and baseIndex 2, which becomes 1; removal gives [B,
         * C, D], and insertion at 2 gives [B, C, A, D]. Moving D before B: removal gives [A, B,
         * C], and insertion at 1 gives [A, D, B, C]. Unknown names, or moving a name onto itself,
         * change nothing.
         */
        public void moveComponent(String moveComponent, String baseComponent, boolean after) {
            lock.writeLock().lock();
            try {
                int moveIndex = componentNames.indexOf(moveComponent);
                int baseIndex = baseComponent == null ? 0 : componentNames.indexOf(baseComponent);
                if (moveIndex == -1 || baseIndex == -1 || moveIndex == baseIndex) {
                    return;
                }
                if (moveIndex < baseIndex) {
                    baseIndex--;
                }
                String moved = componentNames.remove(moveIndex);

                int insertIndex = after ? baseIndex + 1 : baseIndex;
                componentNames.add(insertIndex, moved);
            } finally {
                lock.writeLock().unlock();
            }
        }

    }

}
