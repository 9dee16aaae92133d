package unnamed;

import android.view.View;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;

/**
 * getItemIndex gives the position that convert takes, mapping a child view to its column content.
 */
public interface ColumnConverter {
    /**
     * 根据子view获取对应的位置
     *
     * @param childView 布局子view
     * @return 当前子view显示的位置
     */
    int getItemIndex(View childView);

    /**
     * 根据位置获取对应的栏目内容
     *
     * @param itemIndex 当前位置
     * @return 对应的栏目内容
     */
    ColumnContent convert(int itemIndex);
}
