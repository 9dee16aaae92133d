/*
 * Hosts the audio book detail sheet's sub tabs and view pager, and switches among its loading,
 * error and content states. After init inflates the layout and finds its views,
 * onReceiveDetailPageData asks the FragmentProvider (set through setFragmentProvider beforehand)
 * for intro, chapter and, when comments are enabled, comment fragments. It registers each one that
 * exists as a tab and opens the page at index 1. The comment fragment reports its count back
 * through callback, which retitles the comment tab. The error states store a blockingMessage that
 * isTouchable toasts while refusing touches, and showLoading and hideLoading clear it.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.reader.content.impl.detail.base.BaseCommentFragment;
import com.huawei.reader.content.impl.detail.base.BaseIntroFragment;
import com.huawei.reader.content.impl.detail.base.adapter.BookDetailPagerAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CastUtils;
import unnamed.CommentCountFormatter;
import unnamed.FeatureToggles;
import unnamed.FromInfoParams;
import unnamed.GsonUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioDetailBottomSheetLayout extends BookDetailBottomSheetLayout
        implements ResultCallback11<Integer> {
    private static final String TAG = "Hr_Content_AudioDetailBottomSheetLayout";

    /**
     * Message toasted by isTouchable while the sheet shows an error or offline state; null or
     * blank means touches are allowed.
     */
    public String blockingMessage;

    /**
     * Position of the comment tab, set right after that tab is added; callback checks it against
     * the current tab count before using it.
     */
    public int commentTabIndex;

    /**
     * Last value passed to isShowArrow, reapplied by hideLoading because showLoading always hides
     * the arrow.
     */
    public boolean showArrow;

    public BaseIntroFragment introFragment;

    public BaseCommentFragment commentFragment;

    /**
     * Supplies the page fragments; onReceiveDetailPageData logs and returns without building tabs
     * while this is null.
     */
    public FragmentProvider fragmentProvider;

    public EmptyLayoutView emptyLayoutView;

    public BaseSwipeBackViewPager viewPager;

    public HwSubTabWidget subTabWidget;

    public View loadingView;

    public ImageView arrowView;

    public AudioDetailBottomSheetLayout(Context context) {
        super(context);
    }

    public AudioDetailBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a count of 0 or below gives just the comment title, while a count of 25 appends
     * "(", the count as formatted by CommentCountFormatter, and ")", with the US locale used for
     * the format call.
     */
    private String getCommentTabTitle(int commentNum) {
        return commentNum <= 0 ? ResUtils.getString(getContext(), R.string.content_audio_detail_tab_title_comment)
                : ResUtils.getString(getContext(), R.string.content_audio_detail_tab_title_comment)
                        + StringUtils.formatByUSLocale("(%s)", CommentCountFormatter.formatCommentTimes(commentNum));
    }

    /**
     * With the sub tab row shown the arrow is removed from layout (GONE); without it the arrow
     * keeps its space (INVISIBLE), the same rule isShowSubTabWidget applies.
     */
    private int getArrowHideType() {
        return subTabWidget.getVisibility() == View.VISIBLE ? View.GONE : View.INVISIBLE;
    }

    @Override
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_view_sub_tab_view_pager, this, true);
        setBackgroundResource(R.drawable.content_head_sub_tab_while_bg);
        this.emptyLayoutView = findViewById(R.id.empty_layout_view);
        this.emptyLayoutView.setNestedScrollingEnabled(false);
        this.loadingView = findViewById(R.id.v_loading);
        this.loadingView.setBackgroundResource(R.drawable.content_head_sub_tab_while_bg);
        this.viewPager = findViewById(R.id.view_pager);
        this.subTabWidget = findViewById(R.id.hw_subtab_widget);
        this.arrowView = findViewById(R.id.iv_arrow);
    }

    public String getDetailTabTitle() {
        return ResUtils.getString(getContext(), R.string.content_audio_detail_tab_title_detail);
    }

    @Override
    public void callback(Integer commentNum) {
        if (commentNum == null || commentFragment == null || viewPager == null) {
            return;
        }
        if (subTabWidget.getSubTabCount() > commentTabIndex) {
            subTabWidget.getSubTabAt(commentTabIndex).setText(getCommentTabTitle(commentNum.intValue()));
        }
    }

    public String getChapterTabTitle() {
        return ResUtils.getString(getContext(), R.string.content_audio_detail_tab_title_chapter);
    }

    @Override
    public void gotoTargetPage(int pageIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
            subTabWidget.setSubTabSelected(pageIndex);
        }
    }

    @Override
    public void hideLoading() {
        // Clearing the message lets touches through again once content is shown.
        this.blockingMessage = null;
        ViewUtils.setVisibility(arrowView, showArrow ? View.VISIBLE : getArrowHideType());
        ViewUtils.setVisibility(emptyLayoutView, false);
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void isShowArrow(boolean isShowArrow) {
        showArrow = isShowArrow;
        ViewUtils.setVisibility(arrowView, isShowArrow);
    }

    @Override
    public void isShowSubTabWidget(boolean isShow) {
        ViewUtils.setVisibility(subTabWidget, isShow);
        // Only an arrow that is not currently shown is switched between GONE and INVISIBLE; a
        // visible arrow is left as it is.
        if (arrowView.getVisibility() != View.VISIBLE) {
            arrowView.setVisibility(isShow ? View.GONE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isTouchable() {
        // Any non-blank message blocks the touch and is shown as a short toast instead.
        if (StringUtils.isNotBlank(blockingMessage)) {
            ToastUtils.toastShortMsg(blockingMessage);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the comment fragment receives results, and nothing is forwarded before it has been
        // created.
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReceiveDetailPageData(FromInfoParams fromInfoParams, @NonNull BookDetailPageWrapper wrapper) {
        // Needs init and setFragmentProvider to have run first; otherwise the call is logged and
        // ignored.
        if (subTabWidget == null || viewPager == null || fragmentProvider == null) {
            Logger.e(TAG, "createFragment params is null");
            return;
        }
        if (wrapper.getBookDetail() == null) {
            Logger.e(TAG, "createFragment bookInfo is null");
            return;
        }

        // Fragments are added through a FragmentActivity's fragment manager; a context that does
        // not lead to one ends the call silently.
        FragmentActivity activity = CastUtils.cast(ActivityUtils.findActivity(getContext()), FragmentActivity.class);
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Existing tabs are removed so a repeated data delivery rebuilds the set instead of
        // appending duplicates.
        this.subTabWidget.removeAllSubTabs();
        BookDetailPagerAdapter pagerAdapter = new BookDetailPagerAdapter(fragmentManager, this.subTabWidget,
                this.viewPager);
        // The same Bundle, holding the wrapper as JSON and the tracking params, is given to both
        // the intro and the comment fragments.
        this.introFragment = fragmentProvider.generateBaseDetailFragment(wrapper);
        // 设置fragment参数
        Bundle bundle = new Bundle();
        // 书籍详情数据
        bundle.putString("FragmentDetailData", GsonUtils.toJson(wrapper));
        // 承载详情页获取的埋点参数
        bundle.putSerializable("fromInfoDetail", fromInfoParams);
        if (this.introFragment != null) {
            this.introFragment.setArguments(bundle);
            pagerAdapter.addSubTab(getDetailTabTitle(), this.introFragment);
        }
        Fragment chapterFragment = fragmentProvider.createChapterFragment(wrapper);
        if (chapterFragment != null) {
            pagerAdapter.addSubTab(getChapterTabTitle(), chapterFragment);
        }
        if (FeatureToggles.enableComment()) {
            commentFragment = fragmentProvider.generateBaseDetailCommentFragment(wrapper);
            if (commentFragment != null) {
                commentFragment.setNumUpdateCallBack(this);
                commentFragment.setArguments(bundle);
                pagerAdapter.addSubTab(getCommentTabTitle(0), commentFragment);
                // Tabs are appended in the order intro, chapter, comment, so the comment tab is
                // the last one added; with all three present it sits at index 2.
                this.commentTabIndex = this.subTabWidget.getSubTabCount() - 1;
            }
        }
        // The tab row is shown only when there are at least two tabs.
        isShowSubTabWidget(this.subTabWidget.getSubTabCount() > 1);
        // 左右边预加载的fragment的个数
        this.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // With the offscreen limit set to the page count just above, every page is kept alive
        // rather than recreated when swiped away.
        this.viewPager.setAdapter(pagerAdapter);
        // Opens at index 1, which is the chapter tab when both the intro and the chapter fragments
        // were created.
        gotoTargetPage(1);
    }

    @Override
    public void setEmptyLayoutViewPaddingBottom(int paddingBottom) {
        // Padding is only reset when the bottom value actually changes, and the other three sides
        // keep their values.
        if (emptyLayoutView != null && emptyLayoutView.getPaddingBottom() != paddingBottom) {
            emptyLayoutView.setPadding(emptyLayoutView.getPaddingLeft(), emptyLayoutView.getPaddingTop(),
                    emptyLayoutView.getPaddingRight(), paddingBottom);
        }
    }

    public void setFragmentProvider(FragmentProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public void setNetworkRefreshListener(EmptyLayoutView.RefreshListener refreshListener) {
        emptyLayoutView.setNetworkRefreshListener(refreshListener);
    }

    @Override
    public void showDataGetError() {
        // Each error state stores its message so that isTouchable can refuse touches with it.
        this.blockingMessage = ResUtils.getString(R.string.no_result_data_error);
        emptyLayoutView.showDataGetError();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showDataRegionUnavailable() {
        this.blockingMessage = ResUtils.getString(R.string.overseas_book_unavailable_this_region);
        emptyLayoutView.showDataRegionUnavailable();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showLoading() {
        this.blockingMessage = null;
        ViewUtils.setVisibility(loadingView, true);
        ViewUtils.setVisibility(emptyLayoutView, false);
        ViewUtils.setVisibility(arrowView, false);
    }

    @Override
    public void showNetworkError() {
        // Unlike the other error states, this leaves blockingMessage unchanged, so touches stay
        // allowed unless an earlier state set a message.
        emptyLayoutView.showNetworkError();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showOffline() {
        this.blockingMessage = ResUtils.getString(R.string.overseas_hrwidget_book_is_offline);
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo,
                R.string.overseas_hrwidget_book_is_offline);
        ViewUtils.setVisibility(loadingView, false);
    }

    /**
     * 音频书详情页面提供器
     */
    public interface FragmentProvider {

        /**
         * Each factory may return null, in which case onReceiveDetailPageData skips that tab.
         */
        BaseIntroFragment generateBaseDetailFragment(@NonNull BookDetailPageWrapper wrapper);

        BaseCommentFragment generateBaseDetailCommentFragment(@NonNull BookDetailPageWrapper wrapper);

        Fragment createChapterFragment(@NonNull BookDetailPageWrapper wrapper);
    }
}
