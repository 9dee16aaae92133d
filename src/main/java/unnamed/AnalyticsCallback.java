package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.LinkedHashMap;

/**
 * The QingTing detail page's visit report (IF2): the album's name joins the map the visit began and the
 * request is reported with its outcome (OM101).
 */
public class AnalyticsCallback implements HttpConfigManager.Callback<BookDetailBean> {
    private final BookDetailActivity activity;
    private final LinkedHashMap<String, String> analytics;

    public AnalyticsCallback(BookDetailActivity activity, LinkedHashMap<String, String> analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        String name = result.data != null ? result.data.getTitle() : activity.channelName;
        HiAnaUtil.getInstance().setDetailname(analytics, name).setType1(analytics, "0", "OM101");
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType1(analytics, String.valueOf(code), "OM101");
    }
}
