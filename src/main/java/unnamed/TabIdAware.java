package unnamed;

/**
 * A tab fragment of the main screen that takes its tab's id and name (given when the tab data
 * arrives or changes).
 */
public interface TabIdAware {
    void setTabId(String tabId, String tabName);
}
