package unnamed;

/**
 * Item消失监听
 *
 */
public interface OnItemDismissListener {
    /**
     * 点击View
     *
     * @param popupItem 选项
     */
    void onItemClick(PopupItem popupItem);

    /**
     * 消失
     */
    void onDismissClass();
}
