/*
 * Handles an in-app link to the category hall. The constructor reads the tabId, categoryId and
 * theme query parameters from the URI, and isJumpAllowed decides from which of them are present
 * whether to jump. executeJump then passes them in a CategoryFilterInfo to the content launch
 * service. The launcher is finished when the service is missing or the launch reports failure.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IContentLaunchService;

/**
 * 分类大厅应用内跳转链接
 */
public class CategoryJumper extends BaseJumper {
    private static final String TAG = "Launch_CategoryJumper";

    public String tabId;
    public String categoryId;
    public String theme;

    /**
     * Marks are bit sets: tabId is 4, categoryId 2 and theme 1, so each of the eight values names
     * one combination of present parameters.
     */
    public enum CategoryParamState {
        NONE(0), THEME_ONLY(1), CATEGORYID_ONLY(2), TABID_EMPTY(3),
        TABID_ONLY(4), CATEGORYID_EMPTY(5), THEME_EMPTY(6), NONE_EMPTY(7);

        public int mark;

        CategoryParamState(int mark) {
            this.mark = mark;
        }

        /**
         * Returns NONE for a mark that matches no value.
         */
        public static CategoryParamState getEnum(int mark) {
            for (CategoryParamState state : CategoryParamState.values()) {
                if (state.mark == mark) {
                    return state;
                }
            }
            return NONE;
        }

        public int getMark() {
            return mark;
        }
    }


    public CategoryJumper(Activity activity, IJumpInterface.OutCallback jumperParams, boolean isPreview,
                          @NonNull Uri uri) {
        super(activity, jumperParams, isPreview, uri);
        tabId = ReaderIntentUtils.getQueryParameter(this.uri, "tabId");
        categoryId = ReaderIntentUtils.getQueryParameter(this.uri, "categoryId");
        theme = ReaderIntentUtils.getQueryParameter(this.uri, "theme");
    }


    @Override
    public void executeJump() {
        IContentLaunchService contentLaunchService = ComponentManager.getService(IContentLaunchService.class);
        // Without the service nothing can be launched, so the launcher is closed and the jump
        // ends.
        if (contentLaunchService == null) {
            AppLog2.warn3(TAG, "service is null");
            finishLauncher();
            return;
        }
        CategoryFilterInfo categoryFilterInfo = new CategoryFilterInfo();
        categoryFilterInfo.setTabId(tabId);
        categoryFilterInfo.setCatalogId(categoryId);
        categoryFilterInfo.setThemeId(theme);
        // On success the launcher is not finished here.
        boolean isSuccess = contentLaunchService.launchCategoryActivity(activity, categoryFilterInfo);
        if (!isSuccess) {
            finishLauncher();
        }
        AppLog2.debug3(TAG, "tabId:" + tabId + "categoryId:" + categoryId + "theme:" + theme);
    }

    @Override
    public boolean isJumpAllowed() {
        // Example: with tabId and theme present and categoryId empty, the mark is 4 | 1 = 5, which
        // is CATEGORYID_EMPTY and is allowed.
        int mark = 0;
        mark |= StringUtils4.isEmpty(tabId) ? 0 : CategoryParamState.TABID_ONLY.getMark();
        mark |= StringUtils4.isEmpty(categoryId) ? 0 : CategoryParamState.CATEGORYID_ONLY.getMark();
        mark |= StringUtils4.isEmpty(theme) ? 0 : CategoryParamState.THEME_ONLY.getMark();
        CategoryParamState categoryParamState = CategoryParamState.getEnum(mark);
        String logStr;
        // The jump is allowed when tabId is present, or when categoryId and theme are both
        // present. It is rejected when nothing is present or only one of categoryId and theme is.
        switch (categoryParamState) {
            case NONE:
                logStr = "goto Category home page,tabId、categoryId、theme must not be empty";
                AppLog2.warn3(TAG, logStr);
                return false;
            case TABID_ONLY:
                logStr = "go to default first level Category page.";
                AppLog2.info3(TAG, logStr);
                return true;
            case CATEGORYID_ONLY:
                logStr = "goto Category home page,tabId、theme must not be empty";
                AppLog2.warn3(TAG, logStr);
                return false;
            case THEME_ONLY:
                logStr = "goto Category home page,tabId、categoryId must not be empty";
                AppLog2.warn3(TAG, logStr);
                return false;
            // Mark 3 is categoryId with theme, 5 is tabId with theme and 7 is all three; each
            // opens the second-level page.
            case TABID_EMPTY:
            case CATEGORYID_EMPTY:
            case NONE_EMPTY:
                logStr = "go to default second level Category page.";
                AppLog2.info3(TAG, logStr);
                return true;
            case THEME_EMPTY:
                logStr = "go to first Category page.";
                AppLog2.info3(TAG, logStr);
                return true;
            default:
                logStr = "default break";
                AppLog2.info3(TAG, logStr);
                return true;
        }
    }
}
