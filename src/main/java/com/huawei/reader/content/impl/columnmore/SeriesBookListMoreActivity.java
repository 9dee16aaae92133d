/*
 * Shows the books of one book series beneath a top view with a cover, book count and summary.
 * startActivity passes the series id and name, optionally with the series brief info and source
 * details. initView builds the click and exposure parameters, finds the top view and adds a
 * BookSeriesAdapter to delegateAdapter. initData fills the count and summary from seriesBookInfo,
 * makes a SeriesPurchaseBookListMorePresenter the presenter and reports the page events. Pages
 * arrive through loadSuccess and refreshComplete, and the first refreshed item supplies the cover;
 * loadFail and networkError fall back to a default cover.
 */
package com.huawei.reader.content.impl.columnmore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.columnmore.adapter.BookSeriesAdapter;
import com.huawei.reader.content.impl.columnmore.view.SeriesBookListTopView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AutoExpandHelper;
import unnamed.BookTrialListener;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.CatalogListView;
import unnamed.ChannelConstants;
import unnamed.ColumnBookClickListener;
import unnamed.ContentAdapterParams;
import unnamed.DeviceUtils;
import unnamed.FromInfoParams;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NumberUtils;
import unnamed.RecommendEventValue;
import unnamed.ResUtils;
import unnamed.SeriesPurchaseBookListMorePresenter;
import unnamed.SimpleItem;
import unnamed.StringUtils;
import unnamed.TabItem3;
import unnamed.TabListCache;
import unnamed.V022EventReporter;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SeriesBookListMoreActivity extends SeriesMoreActivity {
    private static final String TAG = "Content_SeriesBookListMoreActivity";
    /**
     * Given to the adapter only on screen type 2, and there with auto expand switched off; on
     * other screen types the adapter gets no helper.
     */
    public AutoExpandHelper expandHelper = new AutoExpandHelper(2);
    public BookSeriesAdapter seriesAdapter;
    public SeriesBookListTopView topView;

    private void updatePaddingForScreen() {
        // The adapter is removed and added back at position 0 so that it stays first in
        // delegateAdapter after its helper changes, then it is re-bound.
        delegateAdapter.removeAdapter(seriesAdapter);
        BookSeriesAdapter bookSeriesAdapter = this.seriesAdapter;
        boolean isFoldDevice = CatalogLayoutUtils.getScreenType() == 2;
        AutoExpandHelper autoExpandHelper = this.expandHelper;
        if (isFoldDevice) {
            autoExpandHelper.setAutoExpand(false);
        } else {
            autoExpandHelper = null;
        }
        bookSeriesAdapter.setHelper(autoExpandHelper);
        delegateAdapter.addAdapter(0, seriesAdapter);
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * 启动
     *
     * @param context          Context
     * @param columnName       columnName
     * @param bookSeriesNameId bookSeriesNameId
     */
    public static void startActivity(Context context, String columnName, String bookSeriesNameId) {
        if (context == null) {
            Logger.e(TAG, "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, SeriesBookListMoreActivity.class);
        // An empty name or id leaves that extra out, so initData reads null for it.
        if (StringUtils.isNotEmpty(columnName)) {
            intent.putExtra("columnName", columnName);
        }

        if (StringUtils.isNotEmpty(bookSeriesNameId)) {
            intent.putExtra("columnId", bookSeriesNameId);
        }
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * 直接传参获取详情
     *
     * @param context             Context
     * @param columnId            系列编号
     * @param columnName          系列名称
     * @param fromInfoParams      上报事件详情
     * @param bookSeriesBriefInfo 系列详情
     */
    public static void startActivity(Context context, String columnId, String columnName, FromInfoParams fromInfoParams,
                                     BookSeriesBriefInfo bookSeriesBriefInfo) {
        if (context == null) {
            Logger.e(TAG, "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, SeriesBookListMoreActivity.class);
        intent.putExtra("fromInfoDetail", fromInfoParams);
        intent.putExtra("BookSeriesBriefInfo", bookSeriesBriefInfo);
        // The series name from the brief info takes precedence; columnName is used only when no
        // brief info is passed.
        intent.putExtra("columnName", bookSeriesBriefInfo != null ? bookSeriesBriefInfo.getSeriesName() : columnName);
        intent.putExtra("columnId", columnId);
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * Runs after a failed load or a network error. If no cover picture is ready yet and
     * isInAllRange holds, the operator layout is disabled and the cover and top view get empty
     * content.
     */
    private void showDefaultCover() {
        CatalogListView catalogPresenter = this.presenter;
        if (catalogPresenter != null && !catalogPresenter.isPictureReady() && isInAllRange()) {
            ViewUtils.setViewEnabled(operatorLayout, false);
            presenter.refreshBackground(null, topView.getSeriesBookCoverLayout().getBigBookIv());
            topView.fillData(new ArrayList<SimpleItem>());
        }
    }

    @Override
    public int getItemCount() {
        return seriesAdapter.getItemCount();
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String columnId = safeIntent.getStringExtra("columnId");
        String columnName = safeIntent.getStringExtra("columnName");
        FromInfoParams fromInfoDetail = CastUtils.cast(safeIntent.getSerializableExtra("fromInfoDetail"), FromInfoParams.class);
        titleBarView.setTitle(columnName);
        // When seriesBookInfo is null, bookProvider gets no series code, and the count and summary
        // views are left untouched.
        SeriesPurchaseBookListMorePresenter bookProvider = new SeriesPurchaseBookListMorePresenter(this);
        if (seriesBookInfo != null) {
            topView.setBookSeriesBriefInfo(seriesBookInfo);
        }
        if (seriesBookInfo != null) {
            bookProvider.setSeriesCode(seriesBookInfo.getSeriesCode());
            // The count arrives as a string, and text that cannot be parsed gives 0. For example,
            // "12" shows the plural text for 12, while "0" or "abc" ends initData here, so the
            // presenter is not replaced and the second super.initData call, the column id and the
            // V022 report are all skipped.
            int seriesBookSize = NumberUtils.parseInt(seriesBookInfo.getBookCountBe(), 0);
            if (seriesBookSize <= 0) {
                Logger.e(TAG, "initData: bookSeriesNum <= 0");
                return;
            }
            totalNumView.setText(ResUtils.getQuantityString(getContext(), R.plurals.bookshelf_linear_group_book_size,
                    seriesBookSize, seriesBookSize));
            // A blank summary hides the intro text.
            if (StringUtils.isBlank(seriesBookInfo.getSummary())) {
                ViewUtils.setVisibility(introTextView, View.GONE);
            } else {
                ViewUtils.setVisibility(introTextView, View.VISIBLE);
                setDesc(seriesBookInfo.getSummary());
            }
        }
        // presenter is assigned before the second super.initData call, so that call runs with
        // bookProvider in presenter.
        presenter = bookProvider;
        super.initData();
        columnInfo.setId(columnId);
        // fromInfoDetail may be null; reportV022Event then reports with an empty algorithm id and
        // experiment.
        reportV022Event(fromInfoDetail, columnId);
    }

    @Override
    public void initView() {
        super.initView();
        FromInfoParams from = CastUtils.cast(new Intent(getIntent())
                .getSerializableExtra("fromInfoDetail"), FromInfoParams.class);
        // columnAdapterHelper must exist before initData, since reportV022Event sets its base
        // event.
        columnAdapterHelper = new ContentAdapterParams(exposureHelper, columnInfo, Collections.<SimpleItem>emptyList(),
                new ColumnBookClickListener(this, from));

        // initData, showDefaultCover and refreshComplete all dereference topView.
        SeriesBookListTopView topView = findViewById(R.id.series_book_top_view);
        this.topView = topView;

        if (from != null) {
            columnInfo.setAlgId(from.getAlgId());
            columnInfo.setExperiment(from.getExperiment());
        }

        columnAdapterHelper.setTrialListener(new BookTrialListener(V011AndV016EventBase.EntryPoint.BOOK_STORE));
        seriesAdapter = new BookSeriesAdapter(getContext(), columnAdapterHelper);
        delegateAdapter.addAdapter(seriesAdapter);
    }

    @Override
    public void loadFail() {
        super.loadFail();
        showDefaultCover();
    }

    @Override
    public void loadSuccess(List<SimpleItem> list) {
        super.loadSuccess(list);
        if (seriesAdapter != null) {
            // When isInAllRange holds, the page is appended; otherwise it replaces the shown items
            // and the list scrolls to the top.
            if (isInAllRange()) {
                seriesAdapter.addItems(list);
            } else {
                seriesAdapter.clear();
                seriesAdapter.addItems(list);
                scrollToTop();
            }
        }

    }

    @Override
    public void networkError() {
        super.networkError();
        showDefaultCover();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-attaches the adapter with the helper that matches the new screen type before
        // re-binding.
        updatePaddingForScreen();
        seriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the adapter's helper for the current screen type each time the page resumes.
        updatePaddingForScreen();
    }

    @Override
    public void refreshComplete(@NonNull List<SimpleItem> list) {
        super.refreshComplete(list);
        if (seriesAdapter != null) {
            seriesAdapter.clear();
            seriesAdapter.addItems(list);
            scrollToTop();
            // The cover is taken from the first item only while no picture is ready and
            // isInAllRange holds. This step also re-enables the operator layout that
            // showDefaultCover disables.
            if (!presenter.isPictureReady() && list.get(0) != null && list.get(0).getBookBriefInfo() != null && isInAllRange()) {
                ViewUtils.setViewEnabled(operatorLayout, true);
                presenter.refreshBackground(list.get(0).getBookBriefInfo().getPicture(),
                        topView.getSeriesBookCoverLayout().getBigBookIv());
                topView.fillData(list);
            }
        }
    }

    /**
     * Sets the V032 base event on columnAdapterHelper and sends the V022 column-more event. On
     * phone/pad versions, the model becomes "M17" when the source tab matches a cached tab whose
     * method is "Sound" (which also sets isVoice), or when the source book type is "2". For
     * example, with fromInfoParams null, algId and experiment stay empty, isVoice stays false and
     * no model is set.
     */
    public void reportV022Event(FromInfoParams fromInfoParams, String columnId) {
        V032Event v032Event = new V032Event();
        v032Event.setFromType("2");
        String bookType = "";
        String algId = "";
        String experiment = "";
        boolean isVoice = false;
        if (fromInfoParams != null) {
            BookBriefInfo info = fromInfoParams.getBookInfo();
            algId = fromInfoParams.getAlgId();
            experiment = fromInfoParams.getExperiment();
            // These values overwrite what initView copied into columnInfo from the same extra.
            columnInfo.setAlgId(algId);
            columnInfo.setExperiment(experiment);
            if (info != null) {
                bookType = info.getBookType();
            }
            if (DeviceUtils.isPhonePadVersion()) {
                for (TabItem3 itemTabInfo : TabListCache.getTabListCache()) {
                    if (itemTabInfo != null && StringUtils.isEqual(itemTabInfo.getTabId(), fromInfoParams.getFromTabID()) && StringUtils.isEqual(itemTabInfo.getMethod(), "Sound")) {
                        v032Event.setModel("M17");
                        isVoice = true;
                        // The first matching tab is enough, so the loop stops there.
                        break;
                    }
                }
            }
        }
        v032Event.setPageId(columnId);
        if (DeviceUtils.isPhonePadVersion() && StringUtils.isEqual(bookType, "2")) {
            v032Event.setModel("M17");
        }
        columnAdapterHelper.setBaseEvent(v032Event);
        RecommendEventValue recommendEventValue = new RecommendEventValue();
        recommendEventValue.setColumnAid(algId);
        recommendEventValue.setExptId(experiment);

        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, columnId, isVoice, recommendEventValue, null);
    }
}
