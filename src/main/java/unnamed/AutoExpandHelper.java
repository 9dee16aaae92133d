package unnamed;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * The grid layout of the bookstore column adapters: a vlayout {@link GridLayoutHelper} (span count,
 * gaps, paddings, auto-expanding the last row, span size lookup).
 */
public class AutoExpandHelper extends GridLayoutHelper {

    public AutoExpandHelper(int spanCount) {
        super(spanCount);
    }
}
