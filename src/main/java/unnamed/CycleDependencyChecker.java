/*
 * Records which current component registered each name and checks names against the current
 * component later. registerComponent stores the current component as the name's owner and keeps
 * the first owner when a name repeats. isCurrentComponent compares a name's owner with the current
 * component. setCurrentComponent refuses, with a warning, any component that is already registered
 * as a name.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class CycleDependencyChecker {

    public static String TAG = "CycleDepChecker";

    /**
     * Stays null until setCurrentComponent accepts a component; while it is null,
     * registerComponent records nothing.
     */
    public String currentComponent;

    public ConcurrentHashMap<String, String> registeredComponents = new ConcurrentHashMap<>();

    /**
     * Unregistered names give false, without comparing against the current component.
     */
    public boolean isCurrentComponent(String component) {
        String registeredFrom = this.registeredComponents.get(component);

        if (registeredFrom == null) {
            return false;
        }

        return StringUtils3.isEqual(registeredFrom, this.currentComponent);
    }

    public String getCurrentComponent() {
        return this.currentComponent;
    }

    public void registerComponent(String component) {
        String owner = currentComponent;
        if (owner == null) {
            return;
        }
        registeredComponents.putIfAbsent(component, owner);
    }

    public void setCurrentComponent(String component) {
        if (this.registeredComponents.get(component) != null) {
            AppLog2.w(TAG, "found redundant component register");
        } else {
            this.currentComponent = component;
        }
    }
}
