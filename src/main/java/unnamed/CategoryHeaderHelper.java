/*
 * Builds the top bar of the category page and handles its clicks: getTopUtilView lazily creates
 * one TopUtilView with this helper as its listener, and setCurrentLanguage later refreshes its
 * language label. Only the search click does any work.
 */
package unnamed;

import android.view.View;

import com.huawei.reader.common.view.TopUtilView;
import com.huawei.reader.content.impl.category.CategoryFragment;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ILanguageService;
import com.huawei.hvi.ability.component.log.Logger;

public class CategoryHeaderHelper implements TopUtilView.TopClickListener {
    public CategoryFragment categoryFragment;

    public TopUtilView mTopView;

    public CategoryHeaderHelper(CategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    public TopUtilView getTopUtilView() {
        if (categoryFragment == null) {
            Logger.e("Content_CategoryHeaderHelper", "getTopUtilView error categoryFragment == null");
            return null;
        }

        // Built once and cached, so the listener and big title are set only on the first call.
        if (mTopView == null) {
            mTopView = new TopUtilView(categoryFragment.getContext());
            mTopView.setOnTopClickListener(this);
            mTopView.setBigTitle(ResUtils.getString(R.string.book_category));
        }

        // These steps repeat on every call: the more button is hidden again and, when a language
        // service is found, the language text is reapplied even to the cached view.
        mTopView.setUtilMoreVisibility(View.GONE);

        ILanguageService languageService = ComponentManager.getService(ILanguageService.class);
        if (languageService != null) {
            languageService.setLanguageTextView(mTopView);
        }
        return mTopView;
    }

    @Override
    public void onSearch() {
        // 搜索
        boolean isPhone = !AppSignatureChecker.isPhonePadVersion();
        SearchHintInfo searchHintInfo = new SearchHintInfo();
        // fromType is 1 when isPhonePadVersion() is false and 0 when it is true; the search opens
        // with an empty SearchHintInfo.
        int fromType = isPhone ? 1 : 0;
        SearchContentActivity.launchSubCategoryActivity(categoryFragment.getContext(), searchHintInfo, fromType);
    }

    @Override
    public void onMore() {
    }

    @Override
    public void onNotServiceCountry() {
    }

    @Override
    public void onNoviceEntrance(AdvertAction advertAction) {
    }

    public void setCurrentLanguage() {
        // Does nothing until getTopUtilView has created the view; the stored short language name
        // falls back to the current country code.
        if (mTopView != null) {
            mTopView.setLanguageText(SpUtils.getString("user_sp", "language_display_short_name",
                CountryManager.getInstance().getCountryCode()));
        }
    }
}
