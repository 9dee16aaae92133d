package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;

import java.util.List;

/**
 * Column content与 columnWrapper/contentWrapper 的转换接口
 */
public interface ColumnContentConverter {
    /**
     * column结构转换接口
     *
     * @param data column 二级结构数据源列表
     * @return columnWrapper列表
     */
    @NonNull
    List<ColumnWrapper> convertColumns(List<Column> data);

    /**
     * column & content 混合转换接口
     *
     * @param column   column 二级结构数据源
     * @param position 位置
     * @return columnWrapper
     */
    @Nullable
    ColumnWrapper convertColumn(Column column, int position);

    /**
     * content转换接口
     *
     * @param content content
     * @param position 归属三级父位置
     * @return  contentWrapper
     */
    @Nullable
    ContentWrapper convertContent(Content content, int position);

}
