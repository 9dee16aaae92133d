package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.view.bookdetail.AudioBookDetailTopView;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.content.view.bookdetail.EBookDetailTopView;
import com.huawei.reader.content.view.bookdetail.NarratorOrCartoonDetailTopView;
import com.huawei.reader.http.bean.BookInfo;

/**
 * Picks the type-specific parts of the book detail screen from the book type (see
 * BookDetailGenerator); a type the screen cannot show gives none.
 */
public class BookDetailProvider {
    private static final String TAG = "Content_BDetail_BookDetailProvider";

    /**
     * @return the generator for the book's type, null when the type is not shown by this screen
     */
    public BookDetailGenerator getBookDetail(FragmentActivity activity, BookInfo bookInfo, BaseBookDetailUI detailUI) {
        String bookType = bookInfo == null ? null : bookInfo.getBookType();
        if (activity == null || !BookDetailGenerator.isSupported(bookType)) {
            Logger.w(TAG, "getBookDetail unsupported book type: " + bookType);
            return null;
        }
        return new BookDetailGenerator(activity, bookInfo, detailUI, bookType);
    }

    /**
     * The header of the detail screen for a template (the book type): audio and e-books show the
     * cover header, cartoons and narrated books the wide picture header.
     *
     * @return the header, null for an unknown template
     */
    public static BaseDetailTopView getDetailTopView(Context context, String template) {
        if (StringUtils.isEqual(template, BookDetailGenerator.TYPE_AUDIO)) {
            return new AudioBookDetailTopView(context);
        } else if (StringUtils.isEqual(template, BookDetailGenerator.TYPE_EBOOK)) {
            return new EBookDetailTopView(context, template);
        } else if (StringUtils.isEqual(template, BookDetailGenerator.TYPE_CARTOON)
                || StringUtils.isEqual(template, BookDetailGenerator.TYPE_NARRATOR)) {
            return new NarratorOrCartoonDetailTopView(context, template);
        }
        Logger.w(TAG, "getDetailTopView unknown template: " + template);
        return null;
    }
}
