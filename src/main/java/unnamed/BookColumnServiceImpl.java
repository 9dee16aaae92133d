/*
 * Implements IBookColumnService by logging each launch under one tag and passing the context and
 * column arguments to the static startActivity of the matching screen: column-more,
 * preview-history or recommended-book.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.content.impl.columnmore.BookColumnMoreActivity;
import com.huawei.reader.content.impl.columnmore.RecommendBookMoreActivity;
import com.huawei.reader.content.impl.columnmore.activity.PreviewHistoryMoreActivity;
import com.huawei.hvi.ability.component.log.Logger;

/***
 * 图书栏目接口服务
 */
public class BookColumnServiceImpl implements IBookColumnService {

    /**
     * Shared log tag for all three launch methods.
     */
    private static final String TAG = "Content_BookColumnService";

    @Override
    public void launchBookColumnMoreActivity(Context context, String columnType, String title) {
        Logger.i(TAG, "launchBookColumnMoreActivity");
        BookColumnMoreActivity.startActivity(context, columnType, title);
    }

    /**
     * The column type is an int here, while the column-more launch takes a string type and a
     * title.
     */
    @Override
    public void launchPreviewHistoryMoreActivity(Context context, int columnType) {
        Logger.i(TAG, "launchPreviewHistoryMoreActivity");
        PreviewHistoryMoreActivity.startActivity(context, columnType);
    }

    @Override
    public void launchRecommendBookMoreActivity(Context context, int columnType) {
        Logger.i(TAG, "launchRecommendBookMoreActivity");
        RecommendBookMoreActivity.startActivity(context, columnType);
    }
}
