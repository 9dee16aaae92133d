package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * View生成接口，用于接口返回view
 */
public interface ViewFactory {
    /**
     * 用于接口返回view
     * @param context 上下文内容
     */
    View generateLayoutView(@NonNull Context context);
}
