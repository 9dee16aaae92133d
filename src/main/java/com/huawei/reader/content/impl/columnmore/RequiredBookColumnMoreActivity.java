/*
 * Shows all books of a column opened from an advert, with a button that pushes the listed books to
 * a wearable. startActivity passes the advert name as the title and the first advert action as the
 * column id. initView builds columnPresenter and a BookColumnsAdapter, reading an optional
 * fromInfoDetail extra for the algorithm id and experiment. initData then reads the extras, makes
 * a BookColumnPresenter the dataProvider, sets a V032 base event and reports a V022 event.
 * refreshComplete replaces the shown items and rebuilds bookIds, which the push button's click
 * handler hands to the wearable service.
 */
package com.huawei.reader.content.impl.columnmore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.api.IPushWearsPurchaseMsgService;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BookColumnPresenter;
import unnamed.CastUtils;
import unnamed.ChannelConstants;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnBookClickListener;
import unnamed.ComponentManager;
import unnamed.ContentAdapterParams;
import unnamed.FromInfoParams;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SafeClickListener;
import unnamed.SimpleItem;
import unnamed.V022EventReporter;

public class RequiredBookColumnMoreActivity extends BaseMoreActivity {
    private static final String TAG = "Content_RequiredBookColumnMoreActivity";
    /**
     * Both are read from the intent in initData and are null if the extra was absent. They serve
     * as the title, the column info, the event page id and name, and the name in the push message.
     */
    public String columnId;
    public String columnName;
    public BookColumnsAdapter bookAdapter;
    /**
     * Read by the push button through getBookIds; an empty list makes the click only log a
     * warning.
     */
    public List<String> bookIds = new ArrayList<>();

    /**
     * Static accessors that take the activity, used by the anonymous click listener in setListener
     * to read the current fields.
     */
    public static List<String> getBookIds(RequiredBookColumnMoreActivity activity) {
        return activity.bookIds;
    }

    public static String getColumnId(RequiredBookColumnMoreActivity activity) {
        return activity.columnId;
    }

    public static String getColumnName(RequiredBookColumnMoreActivity activity) {
        return activity.columnName;
    }


    /**
     * 启动RequiredBookColumnMoreActivity
     *
     * @param activity 上下文
     * @param advert   栏目广告
     */
    public static void startActivity(Activity activity, Advert advert) {
        if (activity == null || advert == null) {
            Logger.e(TAG, "startActivity, activity or advert is null");
            return;
        }
        Intent intent = new Intent(activity, RequiredBookColumnMoreActivity.class);
        intent.putExtra("columnName", advert.getAdvertName());
        // Only the first action counts. When getListElement yields no action, the column id extra
        // is an empty string rather than absent.
        AdvertAction advertAction = CollectionUtils.getListElement(advert.getActionInfo(), 0);
        intent.putExtra("columnId", advertAction == null ? "" : advertAction.getAction());
        ActivityUtils.safeStartActivity(activity, intent);
    }

    @Override
    public int getItemCount() {
        return bookAdapter.getItemCount();
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        columnId = safeIntent.getStringExtra("columnId");
        columnName = safeIntent.getStringExtra("columnName");
        // startActivity here sets no fromInfoDetail extra, so it is present only when the
        // launching intent carries it.
        FromInfoParams fromInfoParams = CastUtils.cast(safeIntent.getSerializableExtra("fromInfoDetail"), FromInfoParams.class);
        titleBarView.setTitle(columnName);
        // The presenter is given columnId; when the source carried a book, that book's id is
        // passed on as well.
        BookColumnPresenter presenter = new BookColumnPresenter(this, columnId, true);
        if (fromInfoParams != null) {
            BookBriefInfo bookBriefInfo = fromInfoParams.getBookInfo();
            if (bookBriefInfo != null) {
                presenter.setBookId(bookBriefInfo.getBookId());
            }
        }
        dataProvider = presenter;
        columnInfo.setId(columnId);
        columnInfo.setTitle(columnName);
        V032Event v032Event = new V032Event();
        v032Event.setFromType("2");
        v032Event.setPageId(columnId);
        v032Event.setPageName(columnName);
        // columnPresenter is created in initView, so this line needs initView to have run first.
        columnPresenter.setBaseEvent(v032Event);
        V022EventReporter.reportV022Event(ChannelConstants.COLUMN_MORE, columnId);
    }

    @Override
    public void initView() {
        super.initView();
        // Makes the push-all button visible; setListener attaches its click handler.
        setPushAllBooksVisible(true);
        FromInfoParams fromInfoDetail = CastUtils.cast(new SafeIntent(getIntent())
                .getSerializableExtra("fromInfoDetail"), FromInfoParams.class);
        columnPresenter = new ContentAdapterParams(scrollHelper, columnInfo, Collections.<SimpleItem>emptyList(),
                new ColumnBookClickListener(this, fromInfoDetail));

        // Copies the source's algorithm id and experiment into columnInfo when the launching
        // intent had a FromInfoParams.
        if (fromInfoDetail != null) {
            columnInfo.setAlgId(fromInfoDetail.getAlgId());
            columnInfo.setExperiment(fromInfoDetail.getExperiment());
        }

        bookAdapter = new BookColumnsAdapter(columnPresenter, true);
        delegateAdapter.addAdapter(bookAdapter);
    }

    @Override
    public void loadSuccess(List<SimpleItem> list) {
        super.loadSuccess(list);
        if (bookAdapter != null) {
            bookAdapter.addItems(list);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-binds all items after a configuration change; it relies on bookAdapter having been
        // set by initView.
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * bookIds is filled only here, and only from items with brief info. Pages appended by
     * loadSuccess add no ids, and the list is cleared before adding.
     */
    @Override
    public void refreshComplete(List<SimpleItem> list) {
        super.refreshComplete(list);
        if (bookAdapter != null) {
            bookAdapter.clear();
            // Both are cleared together so that bookIds matches the refreshed page. For example,
            // three items where one has no brief info leave two ids.
            bookIds.clear();
            bookAdapter.addItems(list);
            for (SimpleItem simpleItem : list) {
                if (simpleItem != null && simpleItem.getBookBriefInfo() != null) {
                    bookIds.add(simpleItem.getBookBriefInfo().getBookId());
                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The click only logs when the wear-purchase service is unavailable or bookIds is empty,
        // so pushing works only after a refresh that had at least one item with brief info.
        pushAllBooksButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                IPushWearsPurchaseMsgService iPushWearsPurchaseMsgService =
                        ComponentManager.getService(IPushWearsPurchaseMsgService.class);
                if (iPushWearsPurchaseMsgService == null) {
                    Logger.w(TAG, "showPush2WearDialog, service is null");
                } else {
                    if (CollectionUtils.isEmpty(getBookIds(RequiredBookColumnMoreActivity.this))) {
                        Logger.w(TAG, "showPush2WearDialog, bookList is null");
                    } else {
                        // The V027 event describes the push, with action type "3" and the column
                        // id and name as its content. It goes to the service together with the ids
                        // and the column name.
                        V027Event v027Event = new V027Event();
                        v027Event.setActionType("3");
                        v027Event.setContentId(getColumnId(RequiredBookColumnMoreActivity.this));
                        v027Event.setContentName(getColumnName(RequiredBookColumnMoreActivity.this));
                        iPushWearsPurchaseMsgService.pushBookListMsg2Wear(RequiredBookColumnMoreActivity.this,
                                getBookIds(RequiredBookColumnMoreActivity.this),
                                getColumnName(RequiredBookColumnMoreActivity.this), v027Event);
                    }
                }
            }
        });
    }
}
