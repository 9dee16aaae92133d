/*
 * Renders one row of a search suggestion list in one of three modes, chosen by which fillData
 * overload is called: a shelf entry with a Read or Play button, a store book with no button, or a
 * plain keyword with an icon in place of a cover. Each overload records the list position and its
 * source object, then builds a JSON search query string from the typed text and an experiment
 * value. The click listener reads that state back to route taps to the callbacks given to
 * setClickCallbacks. onExposure reads it to report a V032 event when the exposure helper calls it.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Locale;

import unnamed.AnalysisReporter;
import unnamed.AdDisplayConfig;
import unnamed.ExposureUtil.ExposureRecord;
import unnamed.ExposureUtil.ExposureSupport;
import unnamed.FloatUtils;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.ComponentManager;
import unnamed.ResultCallback12;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.NonNullPair;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.SearchContext;
import unnamed.StringUtils4;
import unnamed.JsonUtil2;
import unnamed.GsonUtils;

/**
 * Search suggestion item showing a matched book or keyword.
 */
public class MatchedItemView extends FrameLayout implements ExposureSupport {
    public BookCoverView coverView;

    public View keywordIcon;

    public View divider;

    public TextView titleView;

    public HwButton actionButton;

    public View audioIcon;

    /**
     * Set by the shelf overload of fillData. When non-null it takes priority over bookBriefInfo
     * and keyword, both in click routing and in exposure reporting.
     */
    public BookshelfEntity bookshelfEntity;

    public BookBriefInfo bookBriefInfo;

    /**
     * Set only by the keyword overload. A row tap reaches keywordCallback only when this is
     * non-empty and neither book field is set.
     */
    public String keyword;

    /**
     * Zero-based index in the list. Exposure events report it as position + 1, so index 0 is sent
     * as 1.
     */
    public int position;

    public ResultCallback12<NonNullPair<BookshelfEntity, Integer>> itemCallback;

    public ResultCallback12<NonNullPair<BookshelfEntity, Integer>> buttonCallback;

    public ResultCallback12<NonNullPair<BookBriefInfo, Integer>> bookCallback;

    public ResultCallback12<NonNullPair<String, Integer>> keywordCallback;

    /**
     * JSON of a SearchQuery, rebuilt by every fillData call through setSearchQuery. It is attached
     * to exposure events only when non-empty.
     */
    public String searchQuery;

    /**
     * MatchedItemView
     *
     * @param context context
     */
    public MatchedItemView(@NonNull Context context) {
        super(context);
        // The inflated layout must contain every id looked up below, because the setup calls that
        // follow use the found views directly.
        LayoutInflater.from(context).inflate(R.layout.content_search_relevance_item, this);

        coverView = findViewById(R.id.iv_search_book_cover);
        keywordIcon = findViewById(R.id.iv_search_keyword);
        titleView = findViewById(R.id.tv_search_book_title);
        actionButton = findViewById(R.id.hw_button);
        divider = findViewById(R.id.v_search_line);
        audioIcon = findViewById(R.id.iv_search_audio);

        coverView.setBasedWidth(true);
        coverView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_m));

        // One listener instance serves both the whole row and the action button; onSafeClick tells
        // them apart by comparing the clicked view.
        ItemClickListener itemClickListener = new ItemClickListener();
        actionButton.setOnClickListener(itemClickListener);
        setOnClickListener(itemClickListener);
    }

    /**
     * Shared by both book overloads of fillData to set the cover shape and image, the lock badge,
     * the highlighted title and the divider. It never changes keywordIcon or the cover's
     * visibility; only the keyword overload does that.
     */
    private void bindItem(int defaultCoverId, AdDisplayConfig picture, String title, String highLight,
        boolean showDivider, int isChildrenLock, boolean isAudio) {
        ViewUtils.setVisibility(audioIcon, isAudio);

        // Audio covers are square, and all other covers get a 0.7 ratio.
        coverView.setAspectRatio(isAudio ? 1.0f : 0.7f);
        PosterPicture picInfo = PictureUtils.getPosterInfo(picture, isAudio);

        // The local resource is used only when the resolved poster has no URL and a positive id
        // was given. The store overload passes 0, so it always takes the URL branch, even with an
        // empty URL.
        if (StringUtils4.isEmpty(picInfo.getPicUrl()) && defaultCoverId > 0) {
            coverView.setImageResId(defaultCoverId);
        } else {
            coverView.setImageUrl(picInfo.getPicUrl());
        }

        coverView.setChildrenLock(isChildrenLock);
        titleView.setText(highlightKeyword(title, highLight));
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    /**
     * Marks the first case-insensitive match of key in text with the highlight color and a medium
     * typeface. It returns null when either string is empty, which leaves the title blank, and it
     * returns the plain text when there is no match.
     */
    private CharSequence highlightKeyword(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            AppLog2.w("Content_Search_MatchedItemView", "highLightSearchKey str or key is empty");
            return null;
        }

        // Matching runs on lower-cased copies, but the index is applied to the original text.
        // Example: text "Harry Potter" and key "pot" give start 6 and end 9, so "Pot" is styled.
        int startIndex = text.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
        if (startIndex == -1) {
            AppLog2.w("Content_Search_MatchedItemView", "highLightSearchKey str not contain key");
            return text;
        }

        int endIndex = startIndex + key.length();
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        TextViewUtils.setStringSpan(result, new ForegroundColorSpan(ResUtils.getColor(R.color.content_high_light)),
            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(result, new TypefaceSpan("HwChinese-medium"), startIndex, endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * Shelf entry variant. The experiment comes from the entity's stored search query JSON when
     * that parses to an object. Otherwise setSearchQuery receives null and falls back to
     * SearchContext.
     */
    public void fillData(int searchPosition, @NonNull String highLight, @NonNull BookshelfEntity entity,
        boolean showDivider) {
        position = searchPosition;
        bookshelfEntity = entity;

        SearchQuery searchQueryObj = GsonUtils.fromJson(entity.getSearchQuery(), SearchQuery.class);
        String experiment = searchQueryObj == null ? null : searchQueryObj.getExperiment();
        setSearchQuery(highLight, experiment);

        // A local default cover is looked up only for bookSource 0 and only when the reader
        // service is registered. Otherwise 0 keeps bindItem on the URL path.
        int defaultCover = 0;
        if (entity.getBookSource() == 0) {
            IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
            if (readerOpenService != null) {
                defaultCover = readerOpenService.getLocalBookCoverResId(entity.getType());
            }
        }

        // Type "2" selects the square cover, the audio icon and, below, the Play label. The
        // children-lock string is parsed with 0 as the fallback value.
        bindItem(defaultCover, JsonUtil2.fromJson(entity.getPicture(), AdDisplayConfig.class), entity.getName(),
            highLight, showDivider, FloatUtils.parseInt(entity.getChildrenLock(), 0),
            "2".equals(entity.getType()));

        actionButton.setVisibility(VISIBLE);
        actionButton.setTextColor(ResUtils.getColor(R.color.content_high_light));
        if ("2".equals(entity.getType())) {
            actionButton.setText(R.string.reader_common_play);
        } else {
            actionButton.setText(R.string.reader_common_read);
        }
    }

    /**
     * Store book variant. It passes no local cover and hides the action button, so only row taps
     * reach bookCallback.
     */
    public void fillData(int searchPosition, @NonNull String highLight, @NonNull BookBriefInfo entity,
        boolean showDivider) {
        position = searchPosition;
        bookBriefInfo = entity;

        setSearchQuery(highLight, entity.getExperiment());
        bindItem(0, entity.getPicture(), entity.getBookName(), highLight, showDivider, entity.getChildrenLock(),
            "2".equals(entity.getBookType()));

        actionButton.setVisibility(GONE);
    }

    /**
     * Keyword variant. It hides the cover and the button and shows the keyword icon instead. The
     * title is the keyword with the typed text highlighted.
     */
    public void fillData(int searchPosition, String itemKey, String highLight, boolean showDivider) {
        position = searchPosition;
        keyword = itemKey;

        setSearchQuery(highLight, null);
        titleView.setText(highlightKeyword(itemKey, highLight));
        coverView.setVisibility(GONE);
        keywordIcon.setVisibility(VISIBLE);
        actionButton.setVisibility(GONE);
        ViewUtils.setVisibility(divider, showDivider);
    }

    /**
     * A null or empty experiment is replaced by the value from SearchContext's helper before the
     * query is serialized into searchQuery.
     */
    public void setSearchQuery(String highLight, @Nullable String experiment) {
        SearchQuery searchQueryObj = new SearchQuery();
        searchQueryObj.setSearchKey(highLight);
        if (StringUtils4.isNotEmpty(experiment)) {
            searchQueryObj.setExperiment(experiment);
        } else {
            searchQueryObj.setExperiment(SearchContext.getHelper().getExperiment());
        }
        searchQuery = JsonUtil2.toJson(searchQueryObj);
    }

    /**
     * Any of these may be null; a tap on a row whose callback is missing is then dropped.
     */
    public void setClickCallbacks(ResultCallback12<NonNullPair<BookshelfEntity, Integer>> itemCallbacks,
        ResultCallback12<NonNullPair<BookshelfEntity, Integer>> buttonCallbacks,
        ResultCallback12<NonNullPair<BookBriefInfo, Integer>> bookCallbacks,
        ResultCallback12<NonNullPair<String, Integer>> keywordCallbacks) {
        itemCallback = itemCallbacks;
        buttonCallback = buttonCallbacks;
        bookCallback = bookCallbacks;
        keywordCallback = keywordCallbacks;
    }

    @Override
    public Long getValidDurationInMillis() {
        return ExposureSupport.super.getValidDurationInMillis();
    }

    @Override
    public Float getValidRatio() {
        return ExposureSupport.super.getValidRatio();
    }

    @Override
    @Deprecated
    @Nullable
    public Object onGetV020Event() {
        return ExposureSupport.super.onGetV020Event();
    }

    /**
     * Keyword rows yield null here, because only the two book fields are checked.
     */
    @Override
    public CharSequence onGetIdentification() {
        if (bookshelfEntity != null) {
            return bookshelfEntity.getName();
        } else if (bookBriefInfo != null) {
            return bookBriefInfo.getBookName();
        }
        return null;
    }

    /**
     * Builds one V032 event for each exposure. The timing fields are copied only when a record is
     * given; the duration is end minus start, so a start of 1200 and an end of 3700 give 2500.
     */
    @Override
    public void onExposure(ExposureRecord exposureRecord) {
        V032Event v032Event = new V032Event();
        v032Event.setFromType("5");
        if (exposureRecord != null) {
            v032Event.setScreenType(exposureRecord.isScreenPortrait());
            v032Event.setExposureTime(exposureRecord.getStartTime());
            v032Event.setArea(exposureRecord.getStartArea());
            v032Event.setTime(exposureRecord.getEndTime() - exposureRecord.getStartTime());
        }
        v032Event.setPos(position + 1);
        String contentName;
        // Same priority as click routing: shelf entry first, then store book, then the keyword
        // with the fixed id "relevancekey".
        if (bookshelfEntity != null) {
            v032Event.setContentId(String.valueOf(bookshelfEntity.getOwnId()));
            contentName = bookshelfEntity.getName();
        } else if (bookBriefInfo != null) {
            v032Event.setContentId(String.valueOf(bookBriefInfo.getBookId()));
            contentName = bookBriefInfo.getBookName();
        } else {
            v032Event.setContentId("relevancekey");
            contentName = keyword;
        }
        v032Event.setContentName(contentName);
        if (StringUtils4.isNotEmpty(searchQuery)) {
            v032Event.setSearchKey(searchQuery);
        }

        AnalysisReporter.onReportV032(v032Event);
    }

    public class ItemClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            // Row taps pick the callback by the first source that is set. A shelf entry with no
            // itemCallback returns there. A store book whose bookCallback is null falls through to
            // the keyword check.
            if (view == MatchedItemView.this) {
                if (bookshelfEntity != null) {
                    if (itemCallback == null) {
                        return;
                    }
                    itemCallback.callback(new NonNullPair<>(bookshelfEntity, position));
                } else if (bookBriefInfo != null && bookCallback != null) {
                    bookCallback.callback(new NonNullPair<>(bookBriefInfo, position));
                } else if (StringUtils4.isNotEmpty(keyword)) {
                    if (keywordCallback == null) {
                        return;
                    }
                    keywordCallback.callback(new NonNullPair<>(keyword, position));
                }
            } else if (view == actionButton) {
                if (bookshelfEntity == null || buttonCallback == null) {
                    return;
                }
                buttonCallback.callback(new NonNullPair<>(bookshelfEntity, position));
            }
        }
    }
}
