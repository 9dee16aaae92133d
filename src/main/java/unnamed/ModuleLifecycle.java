/*
 * Lifecycle hooks for a module: create, load with listener, activate.
 */
package unnamed;

public interface ModuleLifecycle {

    void onCreate();

    void onLoad(LoadListener loadListener);

    void onActive();
}
