package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * View side of a book detail chapter tab that ChapterPresenter drives: loading, empty, error and
 * loaded states, the user's rights on the book, and the activity it runs in.
 */
public interface ChapterView {
    void showLoadingView();

    void hideLoadingView();

    void showDataEmpty();

    void showNetworkErrorView();

    void showDataErrorView();

    FragmentActivity getViewActivity();

    void getDataSuccess(GetBookChaptersEvent event, GetBookChaptersResp response);

    void getDataFailed(GetBookChaptersEvent event, int errorCode, String errorMsg);

    void setUserBookRight(UserBookRight userBookRight);

    void onPurchased(UserBookRight userBookRight);
}
