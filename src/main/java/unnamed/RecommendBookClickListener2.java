/*
 * Handles clicks on a book in a recommendation column. It opens the reader or the detail page for
 * the clicked item, then reports the click. The activity is held weakly, so a click after the
 * activity is gone only logs a warning. fromType, set through setFromType, decides which report
 * call is made.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.lang.ref.WeakReference;

/**
 * 推荐栏目 - 书籍点击事件
 *
 */
public class RecommendBookClickListener2 extends TaggedClickHandler {

    public WeakReference<Activity> activityRef;

    public SearchResultSource fromType;

    /**
     * 构造方法
     *
     * @param activity 要实现点击效果的Activity
     */
    public RecommendBookClickListener2(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(@NonNull View view, @NonNull Object data, @NonNull Object param) {
        // The arguments are cast to ColumnCard and SimpleItem; other types throw
        // ClassCastException.
        onBookClick(view, (ColumnCard) data, (SimpleItem) param);
    }

    public void onBookClick(@NonNull View view, @NonNull ColumnCard columnCard,
        @NonNull SimpleItem item) {
        BookBriefInfo info = item.getBookBriefInfo();
        Activity activity = activityRef.get();
        if (info == null || activity == null) {
            AppLog2.warn3("Content_RecommendBookColumnClickListener", "book or activity is null");
            return;
        }

        BookOpenParams openParams = new BookOpenParams(info);
        String reportType;

        // 试读电子书跳转至阅读页面
        if ("1".equals(info.getBookType()) && item.getColumn() != null && item.getColumn().enterReader()) {
            // 电子书
            JumpToTargetDetailUtils.launchToReaderActivity(activity, openParams);
            // Report code for the reader path; the detail path below uses "3".
            reportType = "62";
        } else {
            // 其他情况一律跳详情
            JumpToTargetDetailUtils.launchToDetailActivity(activity, openParams);
            reportType = "3";
        }

        // 上报
        if (fromType == SearchResultSource.THIRD_BOOK_WISH_RECOMMEND) {
            // The wish-recommend source reports with the extra "103" argument and returns,
            // skipping the plain report.
            RecommendColumnUtils.reportV023Event(item, "103", reportType);
            return;
        }
        RecommendColumnUtils.reportV023Event(item, reportType);
    }


    public void setFromType(SearchResultSource fromType) {
        this.fromType = fromType;
    }
}
