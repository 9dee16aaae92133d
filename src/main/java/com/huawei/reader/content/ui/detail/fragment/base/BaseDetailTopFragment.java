/*
 * Hosts the top section of a book detail page. That section is a BaseDetailTopView chosen by a
 * template string, which newInstance stores in the arguments and BookDetailProvider builds. Book
 * and price data may arrive before the view exists, so setBookInfo and setPrice store them in
 * fields. onActivityCreated then binds the stored book and replays the stored price. setListeners
 * passes this fragment to a BaseBookDetailActivity host's notifyBookInfo and notifyUserBookRight.
 * Configuration and locale changes rebind from the stored fields.
 */
package com.huawei.reader.content.ui.detail.fragment.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.BaseBookDetailActivity;
import com.huawei.reader.content.view.bookdetail.AudioOrEBookDetailTopView;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Promotion;

import java.util.Locale;

import unnamed.BookDetailProvider;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;

/**
 * 详情顶部——各类型书籍的方图、书名等
 */
public class BaseDetailTopFragment extends BaseFragment {
    private static final String TAG = "Content_BaseDetailTopFragment";

    private static final String TAG_TEMPLATE = "template";

    /**
     * Stays -1 until setPrice is called; it is replayed unchanged in onActivityCreated and
     * onLocaleChange.
     */
    public int priceIndex = -1;

    public BaseDetailTopView detailTopView;

    public BookInfo bookInfo;

    public Promotion promotion;

    public int priceMode;

    /**
     * 获取新实例
     * 
     * @param template template
     * @return 新实例
     */
    public static BaseDetailTopFragment newInstance(String template) {
        BaseDetailTopFragment fragment = new BaseDetailTopFragment();
        Bundle bundle = new Bundle();
        // Kept in the fragment arguments, which Android restores when it recreates the fragment,
        // so inflate can read it again.
        bundle.putString(TAG_TEMPLATE, template);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 返回详情顶部视图
     *
     * @return 详情顶部视图
     */
    public BaseDetailTopView getDetailTopView() {
        return detailTopView;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_fragment_detail_top, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.content_top);
        Bundle bundle = getArguments();
        String template = new SafeBundle(bundle).getString(TAG_TEMPLATE);

        // With a blank template no top view is created, and the empty frame is returned.
        if (StringUtils.isNotBlank(template)) {
            // The top view is created once per fragment instance. When the layout is inflated
            // again, the existing view is detached from its old parent first, because adding a
            // View that still has a parent throws IllegalStateException.
            if (detailTopView == null) {
                detailTopView = BookDetailProvider.getDetailTopView(getContext(), template);
                if (detailTopView != null) {
                    frameLayout.addView(detailTopView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    // The frame stays empty; later calls are guarded by null checks on
                    // detailTopView.
                    Logger.e(TAG, "detailTopView is null");
                }
            } else {
                if (detailTopView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) detailTopView.getParent()).removeView(detailTopView);
                }
                frameLayout.addView(detailTopView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (detailTopView != null) {
            // Binds whatever book was stored, and replays the stored promotion, index and mode.
            // priceStr is not kept, so the replay passes null.
            detailTopView.bindData(bookInfo);
            setPrice(promotion, priceIndex, null, priceMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A config change rebinds only when both the view and the book are present.
        if (detailTopView != null && bookInfo != null) {
            detailTopView.bindData(bookInfo);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocaleChange(Locale nowLocale) {
        super.onLocaleChange(nowLocale);

        // Repeats the stored price after a language change, again with a null price string.
        setPrice(promotion, priceIndex, null, priceMode);
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void setListeners(View view) {
        FragmentActivity activity = getActivity();
        // Under any other host nothing is pushed, and setBookInfo and setPrice must be called
        // directly.
        if (activity instanceof BaseBookDetailActivity) {
            ((BaseBookDetailActivity) activity).notifyBookInfo(this);
            ((BaseBookDetailActivity) activity).notifyUserBookRight(this);
        }
    }

    @Override
    public void scrollToTop() {

    }

    /**
     * 设置书籍数据
     * 
     * @param bookInfo 书籍数据
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * 设置是否显示大图PlaceHolderView的背景
     * 
     * @param visibility 是否显示
     */
    public void setPlaceHolderViewBg(int visibility) {
        // Only AudioOrEBookDetailTopView supports this; other top views ignore the call.
        if (detailTopView instanceof AudioOrEBookDetailTopView) {
            ((AudioOrEBookDetailTopView) detailTopView).setPlaceHolderViewBg(visibility);
        }
    }

    /**
     * 设置价格展示相关配置
     * 
     * @param promotion 促销信息
     * @param priceIndex 价格索引
     * @param priceStr 价格字符串
     * @param mode 价格模式
     */
    public void setPrice(Promotion promotion, int priceIndex, String priceStr, int mode) {
        // The values are stored even when the view is null, so onActivityCreated and
        // onLocaleChange can apply them later.
        this.promotion = promotion;
        this.priceIndex = priceIndex;
        this.priceMode = mode;
        if (detailTopView != null) {
            detailTopView.setPrice(promotion, priceIndex, priceStr, mode);
        }
    }
}
