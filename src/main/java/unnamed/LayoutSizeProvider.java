package unnamed;

/**
 * 控件尺寸提供者接口
 */
public interface LayoutSizeProvider {
    /**
     * 获取控件宽度
     */
    int getLayoutWidth();

    /**
     * 获取控件高度
     */
    int getLayoutHeight();
}
