/*
 * Base frame for a detail-page bottom sheet: it keeps a template type and an exposure visibility
 * source, and declares hooks for loading, errors, offline state, page data and activity results
 * whose bodies here do nothing. Calling those hooks on this class changes no state; only the
 * template setter and the getters have effect.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookBriefInfo;

import unnamed.ExposureUtil;
import unnamed.FromInfoParams;

public class BookDetailBottomSheetLayout extends FrameLayout {
    public BookBriefInfo.TemplateType template;

    /**
     * Created once per instance and never replaced here, so getVisibilitySource returns the same
     * object each time.
     */
    public ExposureUtil.VisibilitySource visibilitySource = new ExposureUtil.VisibilitySource();

    public BookDetailBottomSheetLayout(Context context) {
        this(context, null);
    }

    public BookDetailBottomSheetLayout(Context context, AttributeSet attrs) {
        // The one-argument constructor delegates here, so init runs exactly once per instance,
        // during construction.
        super(context, attrs);
        init(context);
    }

    /**
     * Empty here; because the constructor calls it, an override runs before the subclass's own
     * field initializers.
     */
    public void init(Context context) {
    }

    public void setTemplate(BookBriefInfo.TemplateType templateType) {
        this.template = templateType;
    }

    public BookBriefInfo.TemplateType getTemplate() {
        return template;
    }

    public void setEmptyLayoutViewPaddingBottom(int height) {}

    public void showLoading() {}

    public void hideLoading() {}

    public void showDataRegionUnavailable() {}

    public void gotoTargetPage(int type) {}

    public void showDataGetError() {}

    public void isShowSubTabWidget(boolean isShowSubTabWidget) {}

    public void isShowArrow(boolean isShowArrow) {}

    public void showNetworkError() {}

    public void setNetworkRefreshListener(EmptyLayoutView.RefreshListener listener) {}

    public void refreshLayout() {}

    public void showOffline() {}

    public void onReceiveDetailPageData(FromInfoParams fromInfoParams, @NonNull BookDetailPageWrapper detailPageWrapper) {}

    /**
     * Returns false unconditionally in this class.
     */
    public boolean isTouchable() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public ExposureUtil.VisibilitySource getVisibilitySource() {
        return visibilitySource;
    }
}
