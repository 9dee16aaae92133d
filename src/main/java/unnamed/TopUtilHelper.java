package unnamed;

import android.view.View;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.view.TopUtilView;
import com.huawei.reader.content.impl.bookstore.cataloglist.BookStoreFragment;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ILanguageService;

/**
 * The bookstore's top bar (title, search, language, new-user entrance), as CategoryHeaderHelper is
 * the category tab's.
 */
public class TopUtilHelper implements TopUtilView.TopClickListener {
    public BookStoreFragment fragment;

    public TopUtilView topUtilView;

    public TopUtilHelper(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Created once, on the first call, with the fragment's context.
     */
    public TopUtilView getTopUtilView() {
        if (topUtilView == null) {
            topUtilView = new TopUtilView(fragment.getContext());
            topUtilView.setOnTopClickListener(this);
            topUtilView.setBigTitle(ResUtils.getString(R.string.book_store));
            topUtilView.setUtilMoreVisibility(View.GONE);
            ILanguageService languageService = ComponentManager.getService(ILanguageService.class);
            if (languageService != null) {
                languageService.setLanguageTextView(topUtilView);
            }
        }
        return topUtilView;
    }

    /**
     * Shows the short name of the chosen language; nothing before the bar exists.
     */
    public void setLanguageText(String languageText) {
        if (topUtilView != null) {
            topUtilView.setLanguageText(languageText);
        }
    }

    @Override
    public void onSearch() {
        int fromType = AppSignatureChecker.isPhonePadVersion() ? 0 : 1;
        SearchContentActivity.launchSubCategoryActivity(fragment.getContext(), new SearchHintInfo(), fromType);
    }

    @Override
    public void onMore() {
        Logger.i("Content_TopUtilHelper", "onMore, the bookstore bar has no more menu");
    }

    @Override
    public void onNoviceEntrance(AdvertAction advertAction) {
        AdvertJumpUtils.jumpCampaign(fragment.getContext(), null, advertAction);
    }

    @Override
    public void onNotServiceCountry() {
        Logger.i("Content_TopUtilHelper", "onNotServiceCountry");
    }
}
