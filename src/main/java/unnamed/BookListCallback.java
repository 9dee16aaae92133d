package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.ui.BookListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A page of the QingTing book list from the server: it fills (first page) or extends the list, and the
 * request is reported with its outcome (interface report OM101 on the map the request began). A failed
 * page goes back one and, with nothing listed, shows the error or no-network message.
 */
public class BookListCallback implements HttpConfigManager.Callback<BookBean> {
    private final BookListActivity activity;
    private final LinkedHashMap<String, String> analytics;

    public BookListCallback(BookListActivity activity, LinkedHashMap<String, String> analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void onSuccess(BookBean result) {
        HiAnaUtil.getInstance().setType1(analytics, "0", "OM101");
        if (activity.isFinishing()) {
            return;
        }
        activity.checkLoadComplete();
        activity.showNoNetwork(false);
        activity.updateBookList(result.data == null ? new ArrayList<BookDetail>() : result.data);
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType1(analytics, String.valueOf(code), "OM101");
        if (activity.isFinishing()) {
            return;
        }
        activity.checkLoadComplete();
        if (activity.pageIndex > 1) {
            activity.pageIndex--;
        } else if (activity.bookListAdapter.getData().isEmpty()) {
            activity.showNoNetwork(true);
        }
    }
}
