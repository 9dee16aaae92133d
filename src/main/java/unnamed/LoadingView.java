package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * <pre>
 *      desc   : 加载视图接口
 * </pre>
 */
public interface LoadingView {
    /**
     * 添加加载视图
     */
    void addLoading(@NonNull Context context);

    /**
     * 清除加载视图
     */
    void clearLoading();
}
