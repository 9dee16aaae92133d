/*
 * Fills the paged column screen with the books of one column. The column id and name, and
 * optionally origin information, arrive as intent extras. initView builds the presenter parameters
 * and the book adapter. initData creates a BookColumnPresenter as the data provider, sets the
 * title and the column fields, and prepares and reports analytics events. Page results are
 * appended to the adapter's items or replace them, and on resume or a configuration change the
 * adapter is put back at the head of the list with a layout helper chosen by screen type.
 */
package com.huawei.reader.content.impl.columnmore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.AutoExpandHelper;
import unnamed.BookColumnPresenter;
import unnamed.BookTrialListener;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.ChannelConstants;
import unnamed.ColumnBookClickListener;
import unnamed.ContentAdapterParams;
import unnamed.FromInfoParams;
import unnamed.RecommendEventValue;
import unnamed.SimpleItem;
import unnamed.StringUtils4;
import unnamed.TabItem3;
import unnamed.TabListCache;
import unnamed.V022EventReporter;

/**
 * 书籍分类columns详情页面，即“更多”页面。
 */
public class BookColumnMoreActivity extends BaseMoreActivity {
    /**
     * Helper used only on screen type 2; its auto-expand is switched off before it is attached.
     */
    public AutoExpandHelper autoExpandHelper = new AutoExpandHelper(2);

    public BookColumnsAdapter bookColumnsAdapter;

    /**
     * Takes the name before the id, the reverse of the overload below; a blank name or id is left
     * out of the intent.
     */
    public static void startActivity(Context context, String columName, String columId) {
        if (context == null) {
            AppLog2.e("Content_BookColumnMoreActivity", "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, BookColumnMoreActivity.class);
        if (StringUtils4.isNotEmpty(columName)) {
            intent.putExtra("columnName", columName);
        }
        if (StringUtils4.isNotEmpty(columId)) {
            intent.putExtra("columnId", columId);
        }
        ActivityUtils2.safeStartActivity(context, intent);
    }

    /**
     * Puts all three extras as given, including null values; the origin info travels as a
     * serializable extra that initView and initData read back.
     */
    public static void startActivity(Context context, String columnId, String columnName, FromInfoParams fromInfo) {
        if (context == null) {
            AppLog2.e("Content_BookColumnMoreActivity", "startActivity, context is null ");
            return;
        }
        Intent intent = new Intent(context, BookColumnMoreActivity.class);
        intent.putExtra("fromInfoDetail", fromInfo);
        intent.putExtra("columnName", columnName);
        intent.putExtra("columnId", columnId);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void initView() {
        super.initView();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        FromInfoParams fromInfo = CastUtils.cast(safeIntent.getSerializableExtra("fromInfoDetail"),
            FromInfoParams.class);
        columnPresenter = new ContentAdapterParams(scrollHelper, columnInfo, Collections.emptyList(),
            new ColumnBookClickListener(this, fromInfo));

        // The algorithm and experiment ids from the origin info go into columnInfo; initData later
        // sets them again, to empty strings when there is no origin info.
        if (fromInfo != null) {
            columnInfo.setAlgId(fromInfo.getAlgId());
            columnInfo.setExperiment(fromInfo.getExperiment());
        }

        columnPresenter.setTrialListener(new BookTrialListener(V011AndV016EventBase.EntryPoint.BOOK_STORE));
        bookColumnsAdapter = new BookColumnsAdapter(columnPresenter);
        delegateAdapter.addAdapter(bookColumnsAdapter);
    }

    /**
     * The adapter is removed and added back at index 0 so that it stays ahead of the footer while
     * the helper is swapped. Screen type 2 gets autoExpandHelper with auto-expand off; any other
     * type uses no helper.
     */
    private void updateAdapterHelper() {
        delegateAdapter.removeAdapter(bookColumnsAdapter);
        if (CatalogLayoutUtils.getScreenType() == 2) {
            autoExpandHelper.setAutoExpand(false);
            bookColumnsAdapter.setHelper(autoExpandHelper);
        } else {
            bookColumnsAdapter.setHelper(null);
        }
        delegateAdapter.addAdapter(0, bookColumnsAdapter);
        bookColumnsAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());

        String columnId = safeIntent.getStringExtra("columnId");
        String columnName = safeIntent.getStringExtra("columnName");

        FromInfoParams fromInfo = CastUtils.cast(safeIntent.getSerializableExtra("fromInfoDetail"),
            FromInfoParams.class);
        titleBarView.setTitle(columnName);
        BookColumnPresenter bookColumnPresenter = new BookColumnPresenter(this, columnId);
        // These empty defaults stay in place when no origin info was passed.
        String algId = "";
        String exptId = "";
        boolean isFromSoundTab = false;
        String columnStyle = "";
        V032Event v032Event = new V032Event();
        v032Event.setFromType("2");
        if (fromInfo != null) {
            BookBriefInfo bookBriefInfo = fromInfo.getBookInfo();
            algId = fromInfo.getAlgId();
            exptId = fromInfo.getExperiment();
            if (null != bookBriefInfo) {
                bookColumnPresenter.setBookId(bookBriefInfo.getBookId());
                columnStyle = bookBriefInfo.getBookType();
            }

            // When isPhonePadVersion holds, the origin tab is looked up in the cached tab list; a
            // match whose method is Sound marks the visit as coming from the sound tab and sets
            // the event model to M17.
            if (AppSignatureChecker.isPhonePadVersion()) {
                List<TabItem3> tabItemList = TabListCache.getTabListCache();
                for (TabItem3 item : tabItemList) {
                    if (item != null && StringUtils4.isEqual(item.getTabId(), fromInfo.getFromTabID())
                        && StringUtils4.isEqual(item.getMethod(), "Sound")) {
                        isFromSoundTab = true;
                        v032Event.setModel("M17");
                    }
                }
            }
        }

        // From here on, the base class's refresh, load-more and offset checks use this presenter.
        dataProvider = bookColumnPresenter;

        columnInfo.setId(columnId);
        columnInfo.setTitle(columnName);
        columnInfo.setAlgId(algId);
        columnInfo.setExperiment(exptId);
        v032Event.setPageId(columnId);
        v032Event.setPageName(columnName);
        if (AppSignatureChecker.isPhonePadVersion()) {
            // A book type of 2 also sets model M17, independently of the tab match.
            if (StringUtils4.isEqual(columnStyle, "2")) {
                v032Event.setModel("M17");
            }
        }

        columnPresenter.setBaseEvent(v032Event);

        RecommendEventValue recommendEventValue = new RecommendEventValue();
        recommendEventValue.setColumnAid(algId);
        recommendEventValue.setExptId(exptId);

        // Reports the page view with the column id, the sound-tab flag and the recommendation ids.
        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, columnId, isFromSoundTab, recommendEventValue,
            null);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdapterHelper();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-applies the screen-type helper for the new configuration.
        updateAdapterHelper();
        bookColumnsAdapter.notifyDataSetChanged();
    }

    @Override
    public void networkError() {
        // On a network error on the first page, the list is emptied and the footer is detached
        // before the base class shows the error. A later page keeps the list and its footer.
        if (dataProvider != null && dataProvider.getOffset() != 0) {
            super.networkError();
            return;
        }
        if (bookColumnsAdapter != null) {
            bookColumnsAdapter.clear();
        }
        if (delegateAdapter != null) {
            delegateAdapter.removeAdapter(bottomLoadingAdapter);
        }

        super.networkError();
    }

    @Override
    public void loadSuccess(List<SimpleItem> list) {
        // The base class re-enables load-more first, then the new page is appended after the
        // existing items.
        super.loadSuccess(list);

        if (bookColumnsAdapter != null) {
            bookColumnsAdapter.addItems(list);
        }
    }

    @Override
    public void refreshComplete(List<SimpleItem> list) {
        // The base class has already stopped the refresh and moved the footer to the end; the
        // items are then replaced by the first page.
        super.refreshComplete(list);

        if (bookColumnsAdapter != null) {
            bookColumnsAdapter.clear();
            bookColumnsAdapter.addItems(list);
        }
    }

    @Override
    public int getItemCount() {
        // Requires initView to have run, since the adapter is created there.
        return bookColumnsAdapter.getItemCount();
    }
}
