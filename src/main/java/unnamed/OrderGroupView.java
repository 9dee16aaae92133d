/*
 * Contract for a view of OrderGroup lists: two setters take lists, hasData reports held data,
 * getAdapter exposes the RecyclerView adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public interface OrderGroupView {
    boolean hasData();
    void setDataSource(List<OrderGroup> orderGroupList);
    void setDataSourceMore(List<OrderGroup> orderGroups);
    RecyclerView.Adapter getAdapter();
}
