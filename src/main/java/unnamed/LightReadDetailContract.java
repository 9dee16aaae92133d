package unnamed;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.http.response.QueryContentListResponse;

import java.util.List;

/**
 * The light-read (article) detail screen: its view, its presenter, and the source of the
 * recommendations shown under the article.
 */
public interface LightReadDetailContract {

    interface View2 extends ViewHost {
        Context getContext();

        void showLoadingPage();

        void showErrorPage();

        void showAdapters(List<? extends DelegateAdapter.Adapter<?>> adapterList);
    }

    interface Presenter {
        /**
         * Builds the article and recommendation adapters and hands them to the view.
         */
        void formatAdapters();

        String getMediaName();

        void onDestroy();
    }

    interface RecommendModel {
        /**
         * Loads the recommended contents; the returned handle cancels the request.
         */
        Cancelable getRecommendData(ResultCallback11<QueryContentListResponse> callback);
    }
}
