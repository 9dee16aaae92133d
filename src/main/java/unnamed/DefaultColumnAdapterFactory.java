/*
 * Chooses the vlayout adapters that render a column, keyed on the current column's template.
 * createContentAdapter returns the body adapter. It uses the previous column only to tell lantern
 * adapters whether a lantern column comes right before. createTitleAdapter returns a title
 * adapter, or null for templates shown without a title row.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.hrcontent.column.adapter.BannerAdapter;
import com.huawei.reader.hrcontent.column.adapter.ColumnTitleAdapter;
import com.huawei.reader.hrcontent.column.adapter.GridHorizontalAdapter;
import com.huawei.reader.hrcontent.column.adapter.GridStyleAdapter;
import com.huawei.reader.hrcontent.column.adapter.LanternHAdapter;
import com.huawei.reader.hrcontent.column.adapter.LanternVAdapter;
import com.huawei.reader.hrcontent.column.adapter.ListStyleAdapter;
import com.huawei.reader.hrcontent.column.adapter.VipStatusAdapter;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;

/**
 * 默认 adapter 工厂
 */
public class DefaultColumnAdapterFactory implements ColumnAdapterFactory {

    @Override
    public DelegateAdapter.Adapter<?> createContentAdapter(@Nullable ColumnWrapper preColumnWrapper,
                                                           @NonNull ColumnWrapper currentColumnWrapper,
                                                           @NonNull ColumnState columnParent) {
        ColumnTemplate template = currentColumnWrapper.getTemplates();
        switch (template) {
            case LANTERN_H:
            case LANTERN_V:
                // True only when a previous column exists and is itself LANTERN_H or LANTERN_V.
                // For example, LANTERN_H followed by LANTERN_V gives a LanternVAdapter with
                // lastIsLantern true, while a first column gives false.
                boolean lastIsLantern = preColumnWrapper != null
                        && (preColumnWrapper.getTemplates() == ColumnTemplate.LANTERN_V
                        || preColumnWrapper.getTemplates() == ColumnTemplate.LANTERN_H);
                return (template == ColumnTemplate.LANTERN_V
                        ? (new LanternVAdapter(columnParent)).setLastIsLantern(lastIsLantern)
                        : (new LanternHAdapter(columnParent)).setLastIsLantern(lastIsLantern));
            case BANNER:
            case BANNER_2:
                // BANNER passes ratio 1.7 to BannerAdapter and BANNER_2 passes 2.33.
                float ratio = template == ColumnTemplate.BANNER ? 1.7f : 2.33f;
                return new BannerAdapter(columnParent, ratio);
            case LIST_1:
            case LIST_2:
                return new ListStyleAdapter(columnParent);
            case VIP_STATUS:
                return new VipStatusAdapter(columnParent);
            case GRID_1_SCROLLABLE:
            case GRID_2_SCROLLABLE:
                return new GridHorizontalAdapter(columnParent);
            // Every template not listed above falls back to the grid style adapter.
            default:
                return new GridStyleAdapter(columnParent);
        }
    }

    @Override
    public DelegateAdapter.Adapter<?> createTitleAdapter(@Nullable ColumnWrapper preColumnWrapper,
                                                         @NonNull ColumnWrapper currentColumnWrapper,
                                                         @NonNull ColumnState columnParent) {
        ColumnTemplate template = currentColumnWrapper.getTemplates();
        // Lantern, banner and VIP status columns return null here; every other template gets a
        // ColumnTitleAdapter.
        switch (template) {
            case LANTERN_H:
            case LANTERN_V:
            case BANNER:
            case BANNER_2:
            case VIP_STATUS:
                return null;
            default:
                return new ColumnTitleAdapter(columnParent);
        }
    }
}
