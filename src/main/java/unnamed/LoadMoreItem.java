/*
 * Holds the state of a load-more row: the current LoadState, whether more data exists, a function
 * deciding whether the row shows when nothing more can load, a click callback and optional bottom
 * tips. Callers change the state and the more-data flag through the setters.
 */
package unnamed;

import com.huawei.reader.utils.tools.Function;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;

import java.util.Collections;

/**
 * 加载更多的Item
 */
public class LoadMoreItem extends ColumnContentItem2 {
    public final Function<Boolean> canShowIfNoMoreData;
    public final ResultCallback11<Void> clickCallback;
    public final String bottomTips;
    /**
     * A new item starts in RESET, with hasMoreData false until setHasMore is called.
     */
    public LoadState state = LoadState.RESET;
    public boolean hasMoreData;

    public LoadMoreItem(@NonNull Function<Boolean> canShowIfNoMoreData,
                        @NonNull ResultCallback11<Void> clickCallback,
                        @Nullable String bottomTips) {
        // The parent gets an empty Column with the UNSPECIFIED template, an empty Content at
        // position 0 and empty click listeners, so the row carries no column data of its own.
        super(new ColumnState(new ExposureUtil.VisibilitySource(),
                new ColumnWrapper(ColumnTemplate.UNSPECIFIED, new Column(), 0, Collections.emptyList()),
                ViewTagClickListener.empty(),
                ViewTagClickListener.empty()), new ContentWrapper("", new Content(), 0));
        this.canShowIfNoMoreData = canShowIfNoMoreData;
        this.clickCallback = clickCallback;
        this.bottomTips = bottomTips;
    }

    public String getBottomTips() {
        return bottomTips;
    }


    @NonNull
    public Function<Boolean> getCanShowIfNoMoreDataFunc() {
        return canShowIfNoMoreData;
    }

    @NonNull
    public ResultCallback11<Void> getClickCallback() {
        return clickCallback;
    }

    @NonNull
    public LoadState getState() {
        return state;
    }

    public boolean hasMore() {
        return hasMoreData;
    }

    public void setHasMore(boolean hasMore) {
        hasMoreData = hasMore;
    }

    public void setState(LoadState state) {
        this.state = state;
    }

    public enum LoadState {
        RESET,
        LOADING,
        LOAD_FAIL
    }

}
