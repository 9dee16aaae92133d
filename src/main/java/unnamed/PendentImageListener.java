package unnamed;

/**
 * 用于处理各种事件的监听器。
 */
public interface PendentImageListener {
    /**
     * 当浮动图片视图被点击时调用。
     */
    void onClickPendentImageView();
    /**
     * 用于处理关闭事件的回调方法。
     */
    void close();
}
