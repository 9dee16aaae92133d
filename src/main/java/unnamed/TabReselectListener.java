/*
 * Single no-argument callback, onTabReSelected, for tab reselection notifications.
 */
package unnamed;

public interface TabReselectListener
{
    void onTabReSelected();
}
