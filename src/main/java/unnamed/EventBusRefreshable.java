package unnamed;

public interface EventBusRefreshable extends BaseView {

    void setFromEventBusRefresh(boolean isFromEventBusRefresh);
}
