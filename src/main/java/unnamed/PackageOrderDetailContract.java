package unnamed;

import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

/**
 * Declares the model and view roles of a package order detail screen. The model pages a sub-list
 * of books and reports whether more data exists. The view shows those books, a title, an empty
 * state, loading and toasts.
 */
public interface PackageOrderDetailContract {
    interface Model {
        void getOrderDetailSubList(boolean isFirst);

        boolean hasMoreData();

        boolean getLoadStatus();
    }

    interface View2 extends ViewHost {
        void updatePackageOrderDetailSubListView(List<BookInfo> list, boolean hasMoreListData);

        void setTitleBarName(String name);

        void showEmptyView();

        void cancelLoading();

        void showToast(String content);

        void showLoading();
    }
}
