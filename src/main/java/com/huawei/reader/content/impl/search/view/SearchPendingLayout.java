/*
 * A status layout that hosts a RecyclerView with two keyword columns before a search starts: hot
 * keywords first, then search history. A tap on a keyword in either column goes through
 * onKeywordClick to keywordCallback. A tap on a column's action icon goes to actionCallback with a
 * TextItemPosition naming the column: refresh for hot keys, delete for history. Both callbacks
 * stay null until setKeywordCallback is called, and every forward checks for null. A
 * VisibilitySource attached to this layout goes only to the hot-key adapter, and it is updated on
 * setVisibility and on page pause and resume.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.search.adapter.PendingFlowColumnAdapter;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseView3;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentUtils;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.TextItem;
import unnamed.TextItem.TextItemPosition;

public class SearchPendingLayout extends DataStatusLayout implements BaseView3 {
    public final PendingFlowColumnAdapter hotKeyAdapter;

    public final PendingFlowColumnAdapter historyAdapter;

    /**
     * Created once in the constructor so that fillSearchHistory can attach the same delete handler
     * again each time the history becomes non-empty.
     */
    public final ResultCallback11<Void> historyDeleteCallback;

    public ResultCallback12<Pair<Integer, TextItem>> keywordCallback;

    public ResultCallback11<TextItemPosition> actionCallback;

    public ExposureUtil.VisibilitySource visibilityTracker;

    public SearchPendingLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchPendingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hotKeyAdapter = new PendingFlowColumnAdapter(
                ResUtils.getString(AppContext.getContext(), R.string.content_search_hot_titile));
        historyAdapter = new PendingFlowColumnAdapter(
                ResUtils.getString(AppContext.getContext(), R.string.content_search_histroy_titile));
        historyDeleteCallback = this::onHistoryAction;
        visibilityTracker = new ExposureUtil.VisibilitySource();

        RecyclerView recyclerView = new RecyclerView(context);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter adapter = new DelegateAdapter(layoutManager);
        adapter.addAdapter(hotKeyAdapter);
        adapter.addAdapter(historyAdapter);

        // One handler serves both columns, and it passes the adapter's Pair of Integer and
        // TextItem on to keywordCallback unchanged.
        ResultCallback12<Pair<Integer, TextItem>> phrasePendingLeftCallback2 = this::onKeywordClick;
        visibilityTracker.attachTargetView(this, null, null);

        hotKeyAdapter.setVisibilitySource(visibilityTracker);
        hotKeyAdapter.setListener(phrasePendingLeftCallback2);
        historyAdapter.setListener(phrasePendingLeftCallback2);

        recyclerView.setAdapter(adapter);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the list fills this layout in both
        // directions.
        addView(recyclerView, -1, -1);

        hotKeyAdapter.setHideActionIfCountNotEnough();
        hotKeyAdapter.setAction(R.drawable.content_ic_search_refresh, this::onHotKeyAction);
        historyAdapter.setNeedShow(true, null);
    }

    /**
     * Both action handlers ignore their Void payload and do nothing until actionCallback has been
     * supplied.
     */
    private void onHistoryAction(Void event) {
        if (actionCallback != null) {
            actionCallback.callback(TextItemPosition.POSITION_HISTORY);
        }
    }

    private void onHotKeyAction(Void event) {
        if (actionCallback != null) {
            actionCallback.callback(TextItemPosition.POSITION_HOTKEY);
        }
    }

    private void onKeywordClick(Pair<Integer, TextItem> list) {
        if (keywordCallback != null) {
            keywordCallback.callback(list);
        }
    }

    /**
     * A null or empty list makes no adapter call at all, so the hot-key column keeps whatever it
     * was last given.
     */
    public void fillHotKeys(List<TextItem> hotKeywords, int interval) {
        if (CollectionUtils.isNotEmpty(hotKeywords)) {
            hotKeyAdapter.setNeedShow(true, 3);
            hotKeyAdapter.setAllColumnDataCount(interval);
            hotKeyAdapter.setData(hotKeywords);
        }
    }

    /**
     * An empty or null history removes the column's action by passing 0 and null, then shows a
     * status text resolved from a fixed code through ContentUtils. A non-empty history attaches
     * the delete icon with historyDeleteCallback and sets the list.
     */
    public void fillSearchHistory(List<TextItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            historyAdapter.setAction(0, null);
            String codeUniNO;
            codeUniNO = ResUtils.getString(getContext(),
                    ContentUtils.getExceptionStringRes(40050101));
            historyAdapter.setStatus(codeUniNO);
        } else {
            historyAdapter.setAction(R.drawable.content_ic_search_title_delete,
                    historyDeleteCallback);
            historyAdapter.setData(list);
        }
    }

    /**
     * The tracker is touched only while this layout is visible, so resuming the page leaves a
     * hidden layout marked as not visible.
     */
    @Override
    public void onPagePaused() {
        if (getVisibility() == View.VISIBLE) {
            visibilityTracker.setVisible(false);
        }
    }

    @Override
    public void onPageResumed() {
        if (getVisibility() == View.VISIBLE) {
            visibilityTracker.setVisible(true);
        }
    }

    /**
     * Either argument may be null; the null checks in the handlers then drop those taps.
     */
    public void setKeywordCallback(ResultCallback12<Pair<Integer, TextItem>> locallistener,
                                   ResultCallback11<TextItemPosition> onActionListener) {
        this.keywordCallback = locallistener;
        this.actionCallback = onActionListener;
    }

    /**
     * Every call is forwarded to the tracker, so it follows each visibility change made through
     * this method.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visibilityTracker.setVisible(visibility == View.VISIBLE);
    }

}
