package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;

/**
 * 栏目详情实体统一接口
 *
 */
public interface ColumnContentItem4 extends ColumnItem {
    /**
     * 获取contentWrapper类型
     * @return 返回contentWrapper
     */
    @NonNull
    ContentWrapper getContentWrapper();

    /**
     * 获取名称
     * @return 名称
     */
    CharSequence getName();

    /**
     * 获取封面地址
     * @return 封面地址
     */
    String getCoverUrl();

    /**
     * 设置未成年是否可播 不可播为true
     * @param childrenLocked 未成年是否可播标识
     */
    void setChildrenLocked(boolean childrenLocked);

    /**
     * 获取未成年是否可播 不可播为true
     * @return 返回未成年是否可播
     */
    boolean isChildrenLocked();

    /**
     * 获取Item的数量
     * @return 返回Item的数量
     */
    int getListSize();

    /**
     * 获取栏目所需的实体
     * @return ColumnState
     */
    @NonNull
    ColumnState getColumnParams();

    /**
     * 获取在列表中的位置
     * @return 在列表中的位置
     */
    int getPositionInList();
}
