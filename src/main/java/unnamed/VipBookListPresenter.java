/*
 * Loads the columns for a VIP book list and passes them to the view. fetchColumns asks
 * ColumnsFetcher for the data. On success the list goes to the view's fetchRecommendDataSuccess; a
 * failure is only logged and the view is not told.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * VIP书籍列表Presenter
 */
public class VipBookListPresenter extends BasePresenter3<VipBookListContract.RecommendContractView>
    implements VipBookListContract.RecommendPresenter {
    private static final String TAG = "Content_VipBookListPresenter";

    /**
     * Constructor
     *
     * @param view view
     */
    public VipBookListPresenter(VipBookListContract.RecommendContractView view) {
        super(view);
    }

    @Override
    public void fetchColumns() {
        ColumnsFetcher.fetchColumnsData(new ColumnsFetcher.ColumnsListener() {
            @Override
            public void onSuccess(@NonNull List<Column> columns) {
                AppLog2.info3(TAG, "fetchColumnsData onSuccess");
                getView().fetchRecommendDataSuccess(columns);
            }

            @Override
            public void onFailure() {
                AppLog2.error5(TAG, "fetchColumnsData onFailure");
            }
        });
    }
}
