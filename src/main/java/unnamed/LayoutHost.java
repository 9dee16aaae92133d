package unnamed;

import android.content.Context;
import android.graphics.Point;

/**
 * 提供布局所需的上下文与参数
 */
public interface LayoutHost
{
    /**
     * Layout区域
     */
    Point getLayoutSize();

    /**
     * 获取边距
     */
    int getEdgePadding();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 屏幕类型
     */
    int getScreenType();

    /**
     * 通知参数变化
     */
    void notifyParamsChanged();
}
