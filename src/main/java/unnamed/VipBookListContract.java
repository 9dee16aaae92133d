package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * Contract between the VIP book list page (VipBookListFragment) and its presenter (VipBookListPresenter).
 */
public interface VipBookListContract {
    interface RecommendContractView extends ViewHost {
        /**
         * The VIP columns were fetched.
         */
        void fetchRecommendDataSuccess(@NonNull List<Column> columns);
    }

    interface RecommendPresenter {
        /**
         * Fetches the VIP columns and hands them to the view.
         */
        void fetchColumns();
    }
}
