/*
 * Base for column item holders that always take part in exposure tracking and identify an item by
 * its content name. When an item's view disappears, the exposure record goes to the column's
 * reporter together with the column and content wrappers.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class BaseColumnHolder2<V extends View, D extends ColumnContentItem4>
        extends BaseColumnHolder<V, D> {
    
    public BaseColumnHolder2(@NonNull Context context, @NonNull V itemView) {
        super(context, itemView);
    }

    @Override
    public final boolean isNeedExposure() {
        return true;
    }

    @Override
    public CharSequence buildIdentification(@NonNull D contentItem) {
        return contentItem.getContentWrapper().getContentName();
    }

    /**
     * Binding does nothing by default; subclasses override it when the view needs filling.
     */
    @Override
    public void onBind(@NonNull V view, @NonNull ColumnData data, @NonNull ColumnState columnParams) {}

    @Override
    public final void handleViewDisappeared(@NonNull V view, @NonNull D contentItem,
            @NonNull ExposureUtil.ExposureRecord exposureRecord) {
        ColumnState columnParams = contentItem.getColumnParams();
        ExposureReporter exposureReporter = columnParams.getExposureReporter();
        // The reporter is optional per column; when none is set, the exposure record is dropped.
        if (exposureReporter != null) {
            exposureReporter.reportExposure(exposureRecord, columnParams.getColumnWrapper(),
                    contentItem.getContentWrapper());
        }
    }

}
