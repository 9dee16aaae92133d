package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * The QingTing book list's sign-in answer (signed in or not, the list is open to both): the list loads
 * from its first page, starting with the category's recommended link or its filters.
 */
public class LoginObserver implements Observer<Integer> {
    private final BookListActivity activity;

    public LoginObserver(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        activity.pageIndex = 1;
        activity.getRecommendlink();
    }
}
