package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * A QingTing page's silent sign-in answer: the detail page asks what the account bought of the album; the
 * batch download page asks which programs the account may download.
 */
public class LoginResultObserver implements Observer<Integer> {
    private final BookDetailActivity activity;
    private final DownloadChoiceActivity choice;

    public LoginResultObserver(BookDetailActivity activity) {
        this.activity = activity;
        this.choice = null;
    }

    public LoginResultObserver(DownloadChoiceActivity choice) {
        this.activity = null;
        this.choice = choice;
    }

    @Override
    public void onChanged(Integer state) {
        if (choice != null) {
            choice.loadNextPage();
            return;
        }
        activity.queryPurchaseState();
    }
}
