/*
 * Callbacks a view implements to show or hide the sign-in entry, report whether it is shown and
 * refresh it.
 */
package unnamed;

public interface SignBlockView {

    /**
     * 展示签到入口
     */
    void showSignBlock();

    /**
     * 屏蔽展示签到入口
     */
    void dismissSignBlock();

    /**
     * 是否展示了签到入口
     */
    boolean isShowingSignBlock();

    /**
     * 刷新数据的Listener
     */
    void onDataChanged();
}
