/*
 * Presenter for a BookSoundLibraryFragment that only hands the fragment to the FragmentPresenter
 * base and adds no behavior.
 */
package unnamed;

import com.torbedor.iReader.ui.fragment.BookSoundLibraryFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class BookSoundLibraryPresenter extends FragmentPresenter<BookSoundLibraryFragment> {
    public BookSoundLibraryPresenter(BookSoundLibraryFragment fragment) {
        super(fragment);
    }
}
