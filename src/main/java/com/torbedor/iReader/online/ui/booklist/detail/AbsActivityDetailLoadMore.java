/*
 * Generic paged list activity. onCreate runs initContentView, then init, which sets up the list,
 * footer and adapter and sends the first request, then setListener. Each request goes through the
 * subclass's requestData with responseListener. A type-5 response goes to parseResponse, which is
 * expected to call appendItems and onPageLoaded. A type-0 message turns the footer into a
 * tap-to-retry error row. canLoad is the single gate: it is cleared while a request runs, after a
 * failure and when all items are loaded.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import java.util.ArrayList;

import unnamed.BaseBookListAdapter;
import unnamed.HttpEventListener2;

/**
 * 分页加载的详情列表基类
 */
public abstract class AbsActivityDetailLoadMore<T> extends ActivityBase {
    public String bookListId;

    public ArrayList<T> items;

    public ListView listView;
    public int page = 1;
    public int loadedCount = 0;
    public int totalCount;
    public BaseBookListAdapter<T> adapter;
    public View emptyView;
    public PlayTrendsView playTrendsView;

    public boolean canLoad = true;
    public HttpEventListener2 responseListener = new HttpEventListener2() {
        @Override
        public void onHttpEvent(int msgType, Object obj) {

            switch (msgType) {
                case 5:
                    parseResponse(obj);
                    break;
                case 0:
                    // 没网
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Enables the footer so that a tap can retry, and keeps scroll loading
                            // off until then.
                            footerView.setEnabled(true);
                            canLoad = false;
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText(getResources().getString(R.string.cloud_note_error));
                        }
                    });

                    break;
            }
        }
    };
    public View footerView;
    public View footerProgress;
    public TextView footerText;

    private void addFooter() {
        footerView = View.inflate(this, R.layout.booklist_channel_footerview, null);
        footerProgress = footerView.findViewById(R.id.load_more_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more_text);
        // 默认不可点击，加载失败后点击重试
        footerView.setEnabled(false);
        footerView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                footerView.setEnabled(false);
                canLoad = true;
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.dealing_tip));
                loadMore();
            }
        });
        listView.addFooterView(footerView);
    }

    private void loadMore() {
        if (canLoad) {
            // Cleared before the request so that repeated scroll events send only one request.
            canLoad = false;
            requestData(page, responseListener);
        }
    }

    private void init() {
        listView = (ListView) findViewById(R.id.booklist_lv);
        listView.setDrawingCacheEnabled(true);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        addFooter();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // 第一次加载
        loadMore();
    }

    public abstract void parseResponse(Object obj);

    public abstract void requestData(int page, HttpEventListener2 listener);

    public abstract BaseBookListAdapter<T> createAdapter();

    /**
     * For example, with totalCount 25 and pages of 10, counts of 10 and 20 allow loading again,
     * and 30 ends the list. A totalCount of 0 ends it after the first page.
     */
    public void onPageLoaded(final int count) {
        runOnUiThread(new Runnable() {
            public void run() {
                loadedCount += count;
                if (loadedCount < totalCount) {
                    canLoad = true;
                } else {
                    canLoad = false;
                    // 加载完毕
                    showEndOfList();
                }
            }
        });
    }

    /**
     * items holds only the latest page. The adapter receives each page through addItems, and page
     * is incremented after that.
     */
    public void appendItems(final ArrayList<T> newItems) {
        getHandler().post(new Runnable() {
            public void run() {
                items = newItems;
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
                page++;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @SuppressLint("SetTextI18n")
    public void showEndOfList() {
        canLoad = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("END");
    }
    
    @Override
    public boolean isChangeNavigationBarColor() {
    	return Utils.needHandleNavigationBarColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is told about the configuration change only in multi-window mode.
        if (APP.isInMultiWindowMode) {
            if (adapter != null) {
                adapter.onConfigurationChanged(newConfig);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        init();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);
    }

    public abstract void initContentView();

    public void setListener() {
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LOG.I("LOG", "onScrollStateChanged:" + scrollState);
                // The extra -1 in onScroll leaves out the footer row. For example,
                // firstVisibleItem 5 and visibleItemCount 6 give 9, which matches an adapter count
                // of 10 and triggers loadMore once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() - 1) {
                    if (listView.getFooterViewsCount() > 0)
                        loadMore();
                }
            }

            int lastVisibleIndex;

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - (1);
            }
        });
        listView.setOnItemClickListener(null);
    }
}
