/*
 * Opens a category page from an external link that carries tabId, categoryId and theme query
 * parameters. The constructor reads all three. checkParams folds which of them are present into a
 * bit mask and uses it to accept or reject the link. doJump copies the three values unchanged into
 * a CategoryFilterInfo and hands it to IContentLaunchService.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IContentLaunchService;
import unnamed.CategoryFilterInfo;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 分类页面外链
 */
public class CategoryJumper extends BaseJumper {

    public String tabId;

    public String categoryId;

    public String theme;

    /**
     * Marks are bit masks: theme is bit 1, categoryId is bit 2 and tabId is bit 4. Each constant
     * names one combination of present parameters, so the eight constants cover every value from 0
     * to 7; a name such as TABID_EMPTY means only tabId is missing.
     */
    public enum CateoryParamsEnum {
        NONE(0),
        THEME_ONLY(1),
        CATEGORYID_ONLY(2),
        TABID_EMPTY(3),
        TABID_ONLY(4),
        CATEGORYID_EMPTY(5),
        THEME_EMPTY(6),
        NONE_EMPTY(7);
        public int mark;

        CateoryParamsEnum(int mark) {
            this.mark = mark;
        }

        /**
         * Linear search over all constants; a mark with no matching constant maps to NONE.
         */
        public static CateoryParamsEnum getEnum(int mark) {
            for (CateoryParamsEnum enumTmp : CateoryParamsEnum.values()) {
                if (enumTmp.mark == mark) {
                    return enumTmp;
                }
            }
            return NONE;
        }

        public int getMark() {
            return mark;
        }
    }

    public CategoryJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
        tabId = HRIntentUtils.getQueryParameter(mUri, "tabId");
        categoryId = HRIntentUtils.getQueryParameter(mUri, "categoryId");
        theme = HRIntentUtils.getQueryParameter(mUri, "theme");
    }

    @Override
    public void doJump() {
        IContentLaunchService iContentLaunchService = ComponentManager.getService(IContentLaunchService.class);
        if (iContentLaunchService == null) {
            Logger.w("Launch_CategoryJumper", "service is null");
            finishActivity();
            return;
        }
        CategoryFilterInfo info = new CategoryFilterInfo();
        info.setTabId(tabId);
        info.setCatalogId(categoryId);
        info.setThemeId(theme);
        iContentLaunchService.launchCategoryActivity(mActivity, info);
        Logger.d("Launch_CategoryJumper", "tabId:" + tabId + "categoryId:" + categoryId + "theme:" + theme);
    }

    @Override
    public boolean checkParams() {
        Logger.i("Launch_CategoryJumper", "getAndCheckSpecialParams");
        // Each non-empty parameter contributes its bit, and the OR gives the combination. For
        // example, tabId and categoryId present with theme empty gives 4 | 2 = 6, which is
        // THEME_EMPTY.
        CateoryParamsEnum mark = CateoryParamsEnum.getEnum((StringUtils.isEmpty(tabId) ? CateoryParamsEnum.NONE : CateoryParamsEnum.TABID_ONLY).getMark()
            | (StringUtils.isEmpty(categoryId) ? CateoryParamsEnum.NONE.getMark() : CateoryParamsEnum.CATEGORYID_ONLY.getMark()) | (
            StringUtils.isEmpty(theme) ? CateoryParamsEnum.NONE : CateoryParamsEnum.THEME_ONLY).getMark());
        // The link is accepted when tabId is present, or when both categoryId and theme are
        // present; each of the other combinations returns false.
        switch (mark) {
            case TABID_EMPTY:
            case CATEGORYID_EMPTY:
            case NONE_EMPTY:
                Logger.i("Launch_CategoryJumper", "go to default second level Category page.");
                return true;
            case THEME_EMPTY: // 当themeId为NULL时外链跳转至一级分类页面。
                Logger.i("Launch_CategoryJumper", "go to first Category page.");
                return true;
            case TABID_ONLY:
                Logger.i("Launch_CategoryJumper", "go to default first level Category page.");
                return true;
            case NONE:
                Logger.w("Launch_CategoryJumper", "goto Category home page,tabId、categoryId、theme must not be empty");
                return false;
            case THEME_ONLY:
                Logger.w("Launch_CategoryJumper", "goto Category home page,tabId、categoryId must not be empty");
                return false;
            case CATEGORYID_ONLY:
                Logger.w("Launch_CategoryJumper", "goto Category home page,tabId、theme must not be empty");
                return false;
            default:
                Logger.i("Launch_CategoryJumper", "default break");
                return true;
        }
    }
}
