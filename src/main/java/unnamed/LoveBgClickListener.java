package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.listensdk.callback.HwCallbackHandler;
import fm.qingting.customize.huaweireader.listensdk.model.AudioBookInfo;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.ArrayList;

/**
 * The QingTing detail page's "add to bookshelf" button: the album goes onto the host reader's bookshelf
 * (once its details are known and while it is not there yet) and the button shows it is added.
 */
public class LoveBgClickListener implements View.OnClickListener {
    private final BookDetailActivity activity;

    public LoveBgClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HwCallbackHandler handler = FmHelper.hwCallbackHandler;
        if (activity.bookDetail == null || handler == null || activity.loveIcon.isSelected()) {
            return;
        }
        BookBean one = new BookBean();
        one.data = new ArrayList<>();
        one.data.add(activity.bookDetail);
        AudioBookInfo[] books = AudioBookListCallback.toBooks(one);
        if (handler.addBookShelf(books[0]) == 0) {
            activity.updateLoveView(true);
        }
    }
}
