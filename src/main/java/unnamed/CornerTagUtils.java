package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverView;
import com.huawei.reader.hrwidget.view.cornerview.SwallowtailCornerView;
import com.huawei.reader.http.bean.CornerTag;

/**
 * Shows a book's corner tag on a cover. A missing tag, or one without text, clears the mark left by
 * an earlier bind.
 */
public final class CornerTagUtils {
    private CornerTagUtils() {
    }

    public static void setCornerTag(@Nullable CornerTag cornerTag, SwallowtailCornerView cornerView) {
        if (cornerView == null) {
            return;
        }
        CornerMark cornerMark = CornerMark.fromCornerTag(cornerTag);
        if (cornerMark == null) {
            cornerView.setCornerMark(0, null);
        } else {
            cornerView.setCornerMark(cornerMark.getBgResId(), cornerMark.getText());
        }
    }

    public static void setCornerTag(@Nullable CornerTag cornerTag, BookCoverView coverView) {
        if (coverView == null) {
            return;
        }
        CornerMark cornerMark = CornerMark.fromCornerTag(cornerTag);
        coverView.setCornerTagText(cornerMark == null ? null : cornerMark.getText());
    }
}
