/*
 * Turns a BookInfo into one BookIntroInfo item and shows it as a web page, rich text or plain
 * text. If the rich description is an https URL whose host is on the book-detail whitelist, it
 * becomes the web URL. Below Android M a server check request is also sent, and the holder shows
 * loading until it completes. An error clears the URL, and the callbacks then rebind item 0. The
 * holder checks loading first, then the web URL, then rich text, then plain text.
 */
package com.huawei.reader.content.impl.detail.loader.subadpter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.impl.detail.base.view.BookIntroductionLayout;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.response.CheckUrlResp;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import unnamed.BookIntroInfo;
import unnamed.CheckUrlRequest;
import unnamed.ColumnData;
import unnamed.UrlWhitelistUtil;
import unnamed.InnerEventListener;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import com.huawei.hvi.ability.util.UrlUtils;
import unnamed.WhiteListManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 图书简介
 */
public class ContentDetailIntroductionAdapter extends ContentRecyclerViewAdapter<BookIntroInfo, LayoutHelper> {

    /**
     * One final instance is both the list item and the object the request callbacks change, so
     * notifyItemChanged(0) redraws the changed data.
     */
    public final BookIntroInfo introData = new BookIntroInfo();

    public ContentDetailIntroductionAdapter(@NonNull BookInfo bookInfo) {
        introData.setTxtIntro(bookInfo.getBookDes());
        introData.setRichIntro(bookInfo.getRichDescription());
        introData.setQTResource(StringUtils4.isEqual(String.valueOf(6), bookInfo.getSpId()));
        introData.setLanguage(bookInfo.getAudioLanguage());
        // Only a whitelisted https rich description sets a web URL; any other keeps the rich or
        // plain text path.
        if (isUrlInWhiteList(bookInfo.getRichDescription())) {
            introData.setWebUrl(bookInfo.getRichDescription());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // requestCheckUrl sets the checking flag before the request is sent and before
                // addItem, so the first bind already shows loading.
                requestCheckUrl(bookInfo.getRichDescription());
            }
        }
        addItem(introData);
    }

    private void requestCheckUrl(@NonNull String url) {
        introData.setCheckingUrl(true);
        new CheckUrlRequest(new InnerEventListener<BaseInnerEvent, CheckUrlResp>() {
            @Override
            public void onComplete(BaseInnerEvent event, CheckUrlResp result) {
                // Success keeps the web URL and only ends loading, so the rebind shows the web
                // page.
                introData.setCheckingUrl(false);
                notifyItemChanged(0);
            }

            @Override
            public void onError(BaseInnerEvent event, String errorCode, String errMsg) {
                // Error drops the web URL, so the rebind falls through to the rich-text or
                // plain-text branch.
                introData.setWebUrl(null);
                introData.setCheckingUrl(false);
                notifyItemChanged(0);
            }
        }, url).sendRequest();
    }

    /**
     * Non-https URLs and a null whitelist both give false; otherwise the URL's host is matched
     * against the whitelist entries.
     */
    private boolean isUrlInWhiteList(String url) {
        String tag = "Content_ContentDetailIntroductionAdapter";
        if (!UrlUtils.isHttpsUrl(url)) {
            AppLog2.e(tag, "isUrlInWhiteList url is not https");
            return false;
        }
        List<String> whiteList = WhiteListManager.getBookDetailWhiteList();
        if (whiteList != null) {
            return UrlWhitelistUtil.isUrlHostInWhitelist(url, whiteList.toArray(new String[0]));
        } else {
            AppLog2.e(tag, "isUrlInWhiteList white list is null return");
            return false;
        }
    }

    @NonNull
    @Override
    public AbsItemHolder<BookIntroInfo> createItemHolder(Context context, int viewType) {
        return new IntroHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createLinearLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newestColumnData) {
        // Same edge-padding side margins as the other detail sections, with an ms bottom margin.
        LinearLayoutHelper helper = (LinearLayoutHelper) getLayoutHelper();
        helper.setMarginLeft(newestColumnData.getEdgePadding());
        helper.setMarginRight(newestColumnData.getEdgePadding());
        helper.setMarginBottom(ResUtils.getDimensionPixelSize(newestColumnData.getContext(),
                R.dimen.reader_margin_ms));
        return true;
    }

    public LinearLayoutHelper createLinearLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public static class IntroHolder extends AbsItemHolder<BookIntroInfo> {
        public BookIntroductionLayout introLayout;

        public IntroHolder(Context context) {
            super(context);
        }

        /**
         * Reached from the layout's HTTP error listener, this hides the web view and its loading
         * state.
         */
        private void hideWebAndLoading() {
            if (null != introLayout) {
                introLayout.hideWebAndLoading();
            }
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            introLayout = new BookIntroductionLayout(parent.getContext());
            // The title is hidden, presumably because another adapter supplies section titles.
            introLayout.hideTitle();
            introLayout.setIHttpErrorListener(() -> hideWebAndLoading());
            return introLayout;
        }

        @Override
        public void fillData(BookIntroInfo data, int position, @NonNull ColumnData columnData) {
            // A bind before createView or with no data does nothing.
            if (introLayout == null || data == null) {
                return;
            }
            // A pending URL check wins over every other state, even when a web URL is already set.
            if (data.isCheckingUrl()) {
                introLayout.showLoadingWhenCheckUrl();
            } else {
                if (StringUtils4.isNotBlank(data.getWebUrl())) {
                    introLayout.setQTResource(data.isQTResource());
                    introLayout.setLanguage(data.getLanguage());
                    introLayout.showWeb(data.getWebUrl());
                } else {
                    // A rich intro goes before the plain description, which shows only when both
                    // the web URL and rich intro are blank.
                    if (StringUtils4.isNotBlank(data.getRichIntro())) {
                        introLayout.showContentXM(data.getRichIntro());
                    } else {
                        introLayout.setDesc(data.getTxtIntro(), 20);
                    }
                }
            }
        }
    }
}
