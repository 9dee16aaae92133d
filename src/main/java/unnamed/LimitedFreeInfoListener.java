/*
 * Callback telling its implementer whether something is currently free for a limited time.
 */
package unnamed;

public interface LimitedFreeInfoListener {
    /**
     *@param isLimitedFree 是否限时免费
     */
    void onGetLimitedFreeInfo(boolean isLimitedFree);
}
