/*
 * Fans application lifecycle callbacks out to registered listeners. The dispatcher is itself an
 * IApplicationLifeListener, and each of its four callbacks is passed, with the same argument, to
 * every listener in the shared list in registration order. INSTANCE is the shared dispatcher that
 * getInstance returns, so a listener must be added to that object to receive events.
 */
package unnamed;

import android.app.Application;

import com.huawei.reader.common.life.IApplicationLifeListener;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * life cycle dispatcher
 */
public final class AppLifeCycleDispatcher implements IApplicationLifeListener {

    public static final AppLifeCycleDispatcher INSTANCE = new AppLifeCycleDispatcher();

    /**
     * Shared, mutable list of receivers. The add and remove methods keep it free of null and
     * duplicate entries, but the list is public and can also be changed directly.
     */
    public List<IApplicationLifeListener> listeners = new ArrayList<>();

    public static AppLifeCycleDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * add app's lifecycle listener
     */
    public void addApplicationLifeListener(IApplicationLifeListener appLifeCycleListener) {
        // Null listeners and listeners already present (compared with equals) are ignored, so
        // registering the same listener twice still gives one callback per event.
        if (appLifeCycleListener != null && !listeners.contains(appLifeCycleListener)) {
            listeners.add(appLifeCycleListener);
        }
    }

    /**
     * remove app's lifecycle listener from dispatcher
     */
    public void removeApplicationLifeListener(IApplicationLifeListener appLifeCycleListener) {
        if (appLifeCycleListener != null && listeners.contains(appLifeCycleListener)) {
            listeners.remove(appLifeCycleListener);
        }
    }

    @Override
    public void onAppCreated(Application app) {
        // With no listeners the call does nothing; every dispatch method below uses the same
        // guard.
        if (!CollectionUtils.isEmpty(listeners)) {
            for (IApplicationLifeListener listener : listeners) {
                listener.onAppCreated(app);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (IApplicationLifeListener listener : listeners) {
                listener.onTrimMemory(level);
            }
        }
    }

    @Override
    public void onLowMemory() {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (IApplicationLifeListener listener : listeners) {
                listener.onLowMemory();
            }
        }
    }

    @Override
    public void onQuitApp() {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (IApplicationLifeListener listener : listeners) {
                listener.onQuitApp();
            }
        }
    }
}
