/*
 * After a downward pull is released, adds a bookmark to the current page or removes the ones on
 * it, then clears the animating flag, redraws the page and schedules the slogan views to hide. All
 * state comes through the listener's controller: the book data, the core and the highlighter's
 * bookmark list, which is kept in step with the stored marks.
 */
package unnamed;

import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class BookMarkToggleTask implements Runnable{
    public final BookMarkAnimEndListener listener;

    public BookMarkToggleTask(BookMarkAnimEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.controller.bookData != null && listener.controller.core != null && listener.controller.highLighter != null) {
            // Only a release past bookmarkThresholdPx toggles; otherwise just the reset steps
            // below run.
            if (listener.translationY > 0 && listener.translationY > BookViewPullController.bookmarkThresholdPx) {//加删书签
                BookMark bookMark = null;
                // Only whether any mark lies on the current page matters here.
                for (BookMark bookMark1 : listener.controller.highLighter.getBookMarks()) {
                    if (listener.controller.core.isPositionInCurPage(bookMark1.mPositon)) {
                        bookMark = bookMark1;
                    }
                }
                if (bookMark == null) {
                    listener.controller.bookData.addBookMark(null, 0, 0);
                    Util.accessibilityToast(listener.controller.markText, "书签已添加");
                    listener.controller.highLighter.setBookMarks(listener.controller.bookData.getBookMarkList());
                } else {
                    // Collects every mark on the page, so all of them are removed.
                    ArrayList<BookMark> delMarks = new ArrayList<>();
                    for (BookMark bookMark1 : listener.controller.highLighter.getBookMarks()) {
                        if (listener.controller.core.isPositionInCurPage(bookMark1.mPositon)) {
                            delMarks.add(bookMark1);
                        }
                    }
                    if (delMarks.size() > 0) {
                        boolean ret = listener.controller.bookData.delBookMarks(delMarks);
                        // On success the local list drops them and their cloud copies are deleted;
                        // on failure the list is reloaded from the book data.
                        if (ret) {
                            listener.controller.highLighter.getBookMarks().removeAll(delMarks);
                            listener.controller.deleteCloudMarks(delMarks);
                            Util.accessibilityToast(listener.controller.markText, "书签已删除");
                        }else{
                            listener.controller.highLighter.setBookMarks(listener.controller.bookData.getBookMarkList());
                        }
                    }
                }
            }
        }
        // Runs whether or not a toggle happened, clearing the flag set when the downward pull
        // began.
        if (listener.controller.highLighter != null && listener.controller.highLighter.getBookMarkAniming()) {
            listener.controller.highLighter.setBookMarkAniming(false);
        }
        if (listener.controller.core != null) {
            listener.controller.core.onRefreshPage(false);
        }
        listener.controller.activity.mHandler.postDelayed(new HideSloganTask(this), 100);
    }
}
