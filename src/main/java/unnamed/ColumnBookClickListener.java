package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.lang.ref.WeakReference;

/**
 * Book click of a column's "more" page (series list, required books): opens the book's detail page,
 * passing on where the page itself was opened from ({@link FromInfoParams}: tab, page, column,
 * algorithm), and reports the click (V023).
 */
public class ColumnBookClickListener extends TaggedClickHandler {
    private static final String TAG = "Content_ColumnBookClickListener";

    /**
     * Held weakly so that the listener does not keep the page alive.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Where the page was opened from; null when unknown.
     */
    public final FromInfoParams fromInfoParams;

    public ColumnBookClickListener(Activity activity, FromInfoParams fromInfoParams) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.fromInfoParams = fromInfoParams;
    }

    @Override
    public void onItemClick(@NonNull View view, @NonNull Object data, @NonNull Object param) {
        if (!(data instanceof ColumnCard) || !(param instanceof SimpleItem)) {
            AppLog2.w(TAG, "onItemClick, not a book of a column");
            return;
        }
        onBookClick(view, (ColumnCard) data, (SimpleItem) param);
    }

    public void onBookClick(@NonNull View view, @NonNull ColumnCard columnCard, @NonNull SimpleItem item) {
        BookBriefInfo info = item.getBookBriefInfo();
        Activity activity = activityRef.get();
        if (info == null || activity == null) {
            AppLog2.w(TAG, "onBookClick, book or activity is null");
            return;
        }
        BookOpenParams openParams = new BookOpenParams(info);
        if (fromInfoParams != null) {
            openParams.setFromInfoParams(fromInfoParams);
        }
        JumpToTargetDetailUtils.launchToDetailActivity(activity, openParams);
        // "3": the click opened a detail page
        RecommendColumnUtils.reportV023Event(item, "3");
    }
}
