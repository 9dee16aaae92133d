/*
 * Presenter for BookListDetailFragment. It only hands the fragment to the FragmentPresenter base
 * and adds no behavior.
 */
package unnamed;

import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class BookListDetailPresenter extends FragmentPresenter<BookListDetailFragment> {
    public BookListDetailPresenter(BookListDetailFragment fragment) {
        super(fragment);
    }

}
