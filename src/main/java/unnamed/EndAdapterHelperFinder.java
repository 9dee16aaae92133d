package unnamed;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RangeLayoutHelperFinder;
import com.huawei.reader.common.turnpage.EndEmptyAdapter;

import java.util.List;

/**
 * Layout helper finder of a turn-page list that watches the trailing EndEmptyAdapter: whenever the
 * delegate adapter hands over its layouts, the callback hears when the end adapter's helper is
 * missing or is not the last one, so the owner can add it back or move it to the end.
 */
public class EndAdapterHelperFinder extends RangeLayoutHelperFinder {
    /**
     * Told what the owner has to fix about the end adapter.
     */
    public interface EndAdapterCallback {
        void onEndAdapterAbsence();

        void onEndAdapterNotAtEnd();
    }

    private final EndAdapterCallback callback;

    public EndAdapterHelperFinder(EndAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLayouts(List<LayoutHelper> layouts) {
        super.setLayouts(layouts);
        int endIndex = -1;
        int size = layouts == null ? 0 : layouts.size();
        for (int i = 0; i < size; i++) {
            if (layouts.get(i) instanceof EndEmptyAdapter.EndLayoutHelper) {
                endIndex = i;
            }
        }
        if (endIndex < 0) {
            callback.onEndAdapterAbsence();
        } else if (endIndex != size - 1) {
            callback.onEndAdapterNotAtEnd();
        }
    }
}
