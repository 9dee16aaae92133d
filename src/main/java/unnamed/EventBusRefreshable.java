/*
 * Joins two view interfaces and adds a flag for event-bus-triggered refreshes.
 */
package unnamed;

public interface EventBusRefreshable extends BaseView, BaseView2 {

    void setFromEventBusRefresh(boolean isFromEventBusRefresh);
}
