/*
 * A list with a footer that triggers load-more, either when scrolling stops with the last position
 * visible or when the footer is tapped in its error state. The footer can show progress, an error
 * or END. onScroll records the last visible position, and onScrollStateChanged compares it with
 * the adapter count. Scroll events are also forwarded to optional listeners. The footer is built
 * and added in every constructor, and currentFooter tracks the footer added last.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.view.CustomListView;

/**
 * 加载更多view
 */
public class ViewLoadMore extends CustomListView implements AbsListView.OnScrollListener {

    /**
     * 加载更多
     */
    public View footerView;
    public View footerProgress;
    public TextView footerText;
    public LoadMoreListener loadMoreListener;//加载更多
    public int lastVisibleItem;
    public ScrollListener scrollListener;
    public View currentFooter;
    public boolean hasAddBooksFootView;

    public ScrollIdleListener scrollIdleListener;


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // scrollIdleListener fires while flinging or touch-scrolling, not when the list stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (scrollIdleListener != null) {
                scrollIdleListener.OnScrollIdle();
            }
        }
        // Loading starts only when scrolling stops with the last adapter position visible. For
        // example, a count of 21 needs lastVisibleItem to be 20.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getAdapter() != null && lastVisibleItem == getAdapter().getCount() - 1) {
            // Once every footer has been removed, reaching the end no longer loads.
            if (getFooterViewsCount() > 0) {
                onLoadMore();
            }
        }
    }


    public void setIOnScrollIdleListener(ScrollIdleListener scrollIdleListener) {
        this.scrollIdleListener = scrollIdleListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 15 with 6 visible gives position 20.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (scrollListener != null) {
            scrollListener.OnScroll();
        }
    }


    public void setIOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ViewLoadMore(Context context) {
        super(context);
        initView(context);
    }

    public ViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化加载更多
     */
    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.booklist_channel_footerview, null);

        footerProgress = footerView.findViewById(R.id.load_more_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more_text);
        // A disabled footer ignores taps; only setNoNet enables it for retry.
        footerView.setEnabled(false);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap shows progress and the in-progress text, then asks for more data. The
                // footer stays enabled until showEnd disables it.
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.dealing_tip));
                onLoadMore();
            }
        });
        addFooterView(footerView);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        // Records the latest footer so that showEnd and removeCurrentFooter act on it.
        currentFooter = v;
    }

    public void removeFooter() {
        // currentFooter still points to footerView afterwards.
        removeFooterView(footerView);
    }

    /**
     * 设置视图显示END
     */
    @SuppressLint("SetTextI18n")
    public void showEnd() {


        footerView.setEnabled(false);
        footerProgress.setVisibility(View.GONE);
        if (currentFooter != null) {
            // If another footer replaced the load-more footer, it is swapped back so END can show.
            if (currentFooter != footerView) {
                removeCurrentFooter();
                addFooterView(footerView);
            }
        }
        // isShown also returns false when an ancestor is hidden; only this text view's own
        // visibility is changed.
        if (!footerText.isShown()) {
            footerText.setVisibility(View.VISIBLE);
        }
        footerText.setText("END");
    }

    public void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    /**
     * 初始化ListView，设置滑动监听
     */
    public void initView(Context context) {
        initFooter();
        // This list is passed as the scroll listener; the scroll callbacks above depend on that
        // registration.
        APP.setPauseOnScrollListener(this, this);
    }


    /**
     * 设置加载更多数据的接口
     */
    public void setILoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void onLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void setNoNet() {
        // Enabling the footer lets a tap retry the load.
        footerView.setEnabled(true);
        footerProgress.setVisibility(View.GONE);
        if (!footerText.isShown()) {
            footerText.setVisibility(View.VISIBLE);
        }
        footerText.setText(getResources().getString(R.string.cloud_note_error));
    }

    public void removeCurrentFooter() {
        // This removes the footer added last and leaves currentFooter pointing at it.
        if (currentFooter != null) {
            super.removeFooterView(currentFooter);
        }
    }

    public void setHasAddBooksFootView(boolean hasAddBooksFootView) {
        this.hasAddBooksFootView = hasAddBooksFootView;
    }

    /**
     * 滑动监听器
     */
    public interface ScrollListener {
        void OnScroll();
    }

    public interface ScrollIdleListener {
        void OnScrollIdle();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
