/*
 * Groups three contracts for a book-detail screen. ContentView switches the shown state among
 * loading, error, offline and unavailable pages. BookInfoProvider fetches book data by id and
 * picks a page view by template. ReaderActivityCallbacks receives forwarded activity lifecycle and
 * navigation events.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ReaderViewContract {
    interface ContentView extends ViewHost {
        void initContentView();
        boolean isFinishing();
        void showDataErrorView();
        void showOffline();
        void showNetworkErrorView();
        void showInvalidTemplatePage();
        void showDataRegionUnavailable();
        void showLoadingView();
    }
    interface BookInfoProvider {
        /**
         * The template string decides which BookDetailPageView implementation is built for the
         * given host.
         */
        BookDetailPageView selectLoaderByTemplate(ActivityHost host, String template);
        void getBookInfo(String bookId, BookDetailCallback callback);
    }
    interface ReaderActivityCallbacks {
        String getCurrentBookId();
        boolean getNeedScrollToTop();
        BookDetailPageView getUsedLoader();
        void scrollToTop();

        void onConfigurationChanged(Configuration newConfig);
        void onMultiWindowModeChanged(boolean isInMultiWindowMode);
        void onBackPressed();
        void onNewIntent(Intent intent);
        void onSaveInstanceState(@NonNull Bundle outState);
        void onRestoreInstanceState(@NonNull Bundle savedInstanceState);
        String getActivityUniqueTag();

        void reloadBookInfo();

        void onSwipeBack(Runnable backAction);
    }

}
