/*
 * Keeps a set of vlayout child adapters in step with screen parameters, such as screen type and
 * layout size, read from a LayoutHost. setAdapterList takes a ColumnData snapshot from the host
 * and gives it, with the exposure source, to each BaseRecyclerViewAdapter before it registers the
 * non-null adapters. notifyScreenParamsChanged debounces change requests by posting
 * notifyScreenParamRunnable to the main thread 500 ms later. That runnable refreshes the host,
 * builds a new snapshot and, only when it differs from screenState, pushes it to every child
 * adapter. View attach, detach and recycle callbacks are forwarded to the child adapter that owns
 * the holder's position.
 */
package com.huawei.reader.common.vlayout;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ThreadPoolUtil;
import unnamed.ExposureUtil;
import unnamed.LayoutHost;
import unnamed.AppLog2;
import unnamed.ScreenParamUpdateListener;
import unnamed.ColumnData;
import unnamed.CancelableTask;

public class ContentContainerAdapter extends DelegateAdapter {
    private static final String TAG = "Hr_Content_ContentContainerAdapter";

    /**
     * Runs on the main thread once the 500 ms delay from notifyScreenParamsChanged has passed, and
     * applies at most one new screen state per run.
     */
    public final Runnable notifyScreenParamRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // With no child adapters there is nothing to update, so screenState is left unchanged
            // and the host is not refreshed.
            if (ContentContainerAdapter.this.getAdaptersCount() <= 0) {
                AppLog2.w(ContentContainerAdapter.TAG, "notifyScreenParamRunnable . adapters is empty");
                return;
            }
            LayoutHost layoutHost = ContentContainerAdapter.this.getContentScreenHelper();
            // The host must re-read its parameters before the snapshot is built, or
            // createScreenState would copy the old values and the comparison below would see no
            // change.
            layoutHost.notifyParamsChanged();
            ColumnData newState = ContentContainerAdapter.this.createScreenState(layoutHost);
            // The new snapshot is compared with the last applied state; when no update is
            // reported, no adapter is touched.
            if (!newState.isNeedUpdate(ContentContainerAdapter.this.screenState)) {
                AppLog2.w(ContentContainerAdapter.TAG, "notifyScreenParamRunnable . don't need refresh");
                return;
            }
            // Stored before the loop so that the next run compares against this state even if an
            // adapter callback posts another request.
            ContentContainerAdapter.this.screenState = newState;
            AppLog2.i(ContentContainerAdapter.TAG, "notifyScreenParamRunnable . current ScreenType = "
                    + newState.getScreenType());
            for (int i = 0; i < ContentContainerAdapter.this.getAdaptersCount(); i++) {
                DelegateAdapter.Adapter<RecyclerView.ViewHolder> adapter = ContentContainerAdapter.this
                        .findAdapterByIndex(i);
                // Content adapters get the new state and refresh only if they report being
                // affected. Other base adapters also get the new state. Any other adapter goes to
                // the listener, and with no listener, or when it returns false, its whole range is
                // redrawn.
                if (adapter instanceof BaseRecyclerViewAdapter && !(adapter instanceof ContentRecyclerViewAdapter)) {
                    ((BaseRecyclerViewAdapter) adapter).setScreenHelper(newState);
                }
                if (adapter instanceof ContentRecyclerViewAdapter) {
                    // With notify set to true, a content adapter is redrawn only when its own
                    // onScreenParamsChanged returns true; it is never redrawn in full
                    // unconditionally.
                    ContentContainerAdapter.this
                            .applyScreenParams(true, (BaseRecyclerViewAdapter) adapter, newState);
                } else if (ContentContainerAdapter.this.screenParamUpdateListener == null
                        || !ContentContainerAdapter.this.screenParamUpdateListener
                                .onScreenParamUpdate(newState, adapter)) {
                    // Redraws every item of this adapter, from position 0 to its current item
                    // count.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        }
    };

    public final Context context;

    /**
     * Given to every BaseRecyclerViewAdapter in setAdapterList; it is null when the two-argument
     * constructor is used.
     */
    public final ExposureUtil.VisibilitySource exposureSource;

    /**
     * Created lazily by getContentScreenHelper when it is still null.
     */
    public LayoutHost contentScreenHelper;

    public ScreenParamUpdateListener screenParamUpdateListener;

    /**
     * The most recently posted delayed run, kept so that a newer request can cancel it before it
     * fires.
     */
    public CancelableTask pendingNotifyTask;

    /**
     * Last snapshot pushed to the child adapters; it stays null until setAdapterList gets a
     * non-empty list.
     */
    public ColumnData screenState;

    public ContentContainerAdapter(Context context, @NonNull VirtualLayoutManager layoutManager) {
        this(context, layoutManager, null);
    }

    public ContentContainerAdapter(Context context, @NonNull VirtualLayoutManager layoutManager,
            ExposureUtil.VisibilitySource visibilitySource) {
        // Passing true tells vlayout that view types are consistent across child adapters, so the
        // types the adapters return are used as they are. This is why ContentRecyclerViewAdapter
        // takes its types from a shared registry.
        super(layoutManager, true);
        this.context = context;
        this.exposureSource = visibilitySource;
    }

    private DefaultContentScreenHelperImpl createDefaultScreenHelper() {
        return new DefaultContentScreenHelperImpl(this.context);
    }

    @NonNull
    private ColumnData createScreenState(@NonNull LayoutHost layoutHost) {
        return ColumnData.createMirrorBackUp(layoutHost);
    }

    /**
     * Hands the new screen state to the adapter and, if asked to notify, refreshes its items
     * when the adapter reports that the change affects it.
     */
    private void applyScreenParams(boolean notify, @NonNull BaseRecyclerViewAdapter baseRecyclerViewAdapter,
            @NonNull ColumnData columnData) {
        // The old state is read before it is replaced so that the adapter can compare the two.
        ColumnData oldState = baseRecyclerViewAdapter.getScreenHelper();
        baseRecyclerViewAdapter.setScreenHelper(columnData);
        // The checks stop at the first false. onScreenParamsChanged is called only for content
        // adapters whose state really changed. notify is checked last, so during setAdapterList
        // (notify false) the callback still runs but nothing is redrawn.
        if ((baseRecyclerViewAdapter instanceof ContentRecyclerViewAdapter) && columnData.isNeedUpdate(oldState)
                && ((ContentRecyclerViewAdapter) baseRecyclerViewAdapter).onScreenParamsChanged(oldState,
                        columnData) && notify) {
            baseRecyclerViewAdapter.notifyItemRangeChanged(0, baseRecyclerViewAdapter.getItemCount());
        }
    }

    @NonNull
    public LayoutHost getContentScreenHelper() {
        // Falls back to a default host built from the adapter's context.
        if (this.contentScreenHelper == null) {
            this.contentScreenHelper = createDefaultScreenHelper();
        }
        return this.contentScreenHelper;
    }

    public VirtualLayoutManager getLayoutManager() {
        return this.mLayoutManager;
    }

    public ScreenParamUpdateListener getScreenParamUpdateListener() {
        return this.screenParamUpdateListener;
    }

    /**
     * Calls that come within 500 ms of each other collapse into one run. For example, calls at 0
     * ms and 300 ms cancel the first task, and the runnable runs once at about 800 ms.
     */
    public void notifyScreenParamsChanged() {
        CancelableTask pendingTask = this.pendingNotifyTask;
        if (pendingTask != null && !pendingTask.isCanceled()) {
            this.pendingNotifyTask.cancel();
        }
        this.pendingNotifyTask = ThreadPoolUtil.postToMainDelayed(this.notifyScreenParamRunnable, 500L);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // A holder that has no layout position reports a negative value and is skipped.
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition >= 0) {
            Pair<DelegateAdapter.AdapterDataObserver, DelegateAdapter.Adapter> findAdapterByPosition = findAdapterByPosition(
                    layoutPosition);
            if (findAdapterByPosition != null) {
                // The child adapter is used as a raw type, so a holder of another type can raise
                // ClassCastException; it is logged rather than thrown.
                try {
                    findAdapterByPosition.second.onViewAttachedToWindow(viewHolder);
                } catch (ClassCastException e) {
                    AppLog2.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition >= 0) {
            Pair<DelegateAdapter.AdapterDataObserver, DelegateAdapter.Adapter> findAdapterByPosition = findAdapterByPosition(
                    layoutPosition);
            if (findAdapterByPosition != null) {
                try {
                    findAdapterByPosition.second.onViewDetachedFromWindow(viewHolder);
                } catch (ClassCastException e) {
                    AppLog2.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition >= 0) {
            Pair<DelegateAdapter.AdapterDataObserver, DelegateAdapter.Adapter> findAdapterByPosition = findAdapterByPosition(
                    layoutPosition);
            if (findAdapterByPosition != null) {
                try {
                    findAdapterByPosition.second.onViewRecycled(viewHolder);
                } catch (ClassCastException e) {
                    AppLog2.e(TAG, e);
                }
            }
        }
    }

    /**
     * A null or empty list clears the adapters without taking a snapshot. Otherwise a fresh
     * snapshot is applied with notify false, because notifyDataSetChanged below redraws everything
     * once. Null entries are neither configured nor added.
     */
    public void setAdapterList(@Nullable List<? extends DelegateAdapter.Adapter> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            ArrayList arrayList = new ArrayList();
            ColumnData columnData = createScreenState(getContentScreenHelper());
            this.screenState = columnData;
            for (DelegateAdapter.Adapter adapter : list) {
                if (adapter instanceof BaseRecyclerViewAdapter) {
                    BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
                    baseRecyclerViewAdapter.setExposureSource(this.exposureSource);
                    applyScreenParams(false, baseRecyclerViewAdapter, columnData);
                }
                if (adapter != null) {
                    arrayList.add(adapter);
                }
            }
            super.setAdapters(arrayList);
            notifyDataSetChanged();
            return;
        }
        super.setAdapters(null);
    }

    @Override
    @Deprecated
    public void setAdapters(@Nullable List<DelegateAdapter.Adapter> list) {
        // Routes the base API through setAdapterList so that adapters set this way also get the
        // exposure source and screen state.
        setAdapterList(list);
    }

    public void setContentScreenHelper(LayoutHost layoutHost) {
        // Compares references, so setting the same host again schedules nothing. A null host makes
        // getContentScreenHelper create the default one again.
        boolean changed = this.contentScreenHelper != layoutHost;
        this.contentScreenHelper = layoutHost;
        if (changed) {
            notifyScreenParamsChanged();
        }
    }

    public void setScreenParamUpdateListener(ScreenParamUpdateListener screenParamUpdateListener) {
        this.screenParamUpdateListener = screenParamUpdateListener;
    }
}
