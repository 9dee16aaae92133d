package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;

/**
 * Asks on leaving a player page whether the book goes to the bookshelf.
 */
public final class BookShelfDialogUtils {
    private static final String TAG = "Content_BookShelfDialogUtils";

    private BookShelfDialogUtils() {
    }

    /**
     * A book already on the shelf gets false at once without a dialog; otherwise the dialog shows the cover and
     * the callback gets true when the user adds the book, false when he declines or cancels.
     *
     * @param activity the page
     * @param isInBookshelf whether the book is on the shelf already
     * @param coverUrl the cover, may be blank
     * @param defaultCoverRes the cover shown when there is no url
     * @param from the page type asking ("1" read aloud, "2" audio book)
     * @param callback gets the answer
     */
    public static void showBookShelfDialog(Activity activity, boolean isInBookshelf, String coverUrl,
        int defaultCoverRes, String from, ResultCallback11<Boolean> callback) {
        if (isInBookshelf || activity == null || activity.isFinishing()) {
            callback.callback(Boolean.FALSE);
            return;
        }
        Logger.i(TAG, "showBookShelfDialog from " + from);
        CustomImageView cover = new CustomImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cover.setAdjustViewBounds(true);
        cover.setImageResId(defaultCoverRes);
        if (StringUtils4.isNotBlank(coverUrl)) {
            cover.setImageUrl(coverUrl);
        }
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
            .setTitle(R.string.content_detail_add_to_bookshelf)
            .setView(cover)
            .setPositiveButton(R.string.content_detail_add_to_bookshelf, (dialog, which) -> {
                answered[0] = true;
                callback.callback(Boolean.TRUE);
            })
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                answered[0] = true;
                callback.callback(Boolean.FALSE);
            })
            .setOnDismissListener(dialog -> {
                if (!answered[0]) {
                    callback.callback(Boolean.FALSE);
                }
            })
            .show();
    }
}
