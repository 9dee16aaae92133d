package unnamed;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * ScreenParamUpdateListener
 */
public interface ScreenParamUpdateListener {
    /**
     * On screen param update.
     *
     * @param screenParam screen param
     * @param adapter     adapter
     * @return ret
     */
    boolean onScreenParamUpdate(ColumnData screenParam, DelegateAdapter.Adapter<?> adapter);
}
