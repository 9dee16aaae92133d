package unnamed;

/**
 * 青少年模式切换回调
 */
public interface KidModeListener {
    /**
     * 状态更新回调
     *
     * @param isOpen 是否开启青少年模式
     */
    void onKidModeChanged(boolean isOpen);
}
