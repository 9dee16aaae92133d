/*
 * Callback with a single method that asks the listener to close navigation.
 */
package unnamed;

public interface NavigationCloseListener {
    void closeNavigation();
}
