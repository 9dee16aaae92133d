package unnamed;

/**
 * Over Scroll Listener
 *
 */
public interface OverScrollListener2 {
    /**
     * 滚动超过第一页
     */
    void overScrollFirstPage();
    /**
     * 滚动超过最后一页
     */
    void overScrollLastPage();
}
