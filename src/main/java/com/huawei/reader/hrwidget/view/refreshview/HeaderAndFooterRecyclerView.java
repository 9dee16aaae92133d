/*
 * Wraps whatever adapter the list is given in a HeaderAndFooterAdapter so header and footer views
 * can sit around its items, and ties the list's visibility to whether there is anything to show.
 * setAdapter keeps the caller's adapter as realAdapter and hands the wrapper to the base
 * RecyclerView, reusing the adapter itself if it already is a wrapper. It then registers
 * dataObserver on realAdapter and runs it once. The observer relays realAdapter's changes to the
 * wrapper, shifting positions past the headers, and makes the list INVISIBLE when headers, items
 * and footers total zero. Single add or remove calls go to the wrapper and throw if no adapter has
 * been set yet.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.log.Logger;

public class HeaderAndFooterRecyclerView extends RecyclerView {
    private static final String TAG = "HRWidget_HeaderAndFooterRecycler";

    /**
     * The adapter passed to setAdapter; dataObserver listens on it and reads its item count.
     */
    public Adapter realAdapter;

    /**
     * The adapter actually installed in the RecyclerView: the same object as realAdapter when the
     * caller passed a HeaderAndFooterAdapter, otherwise a wrapper built around it.
     */
    public HeaderAndFooterAdapter headerFooterAdapter;

    /**
     * One instance is reused across setAdapter calls, which lets setAdapter unregister it from the
     * previous adapter.
     */
    public final DataObserver dataObserver = new DataObserver();

    /**
     * Registered on the caller's adapter. It relays that adapter's change notifications to the
     * wrapper and recomputes visibility after a full change; inserts, removals and moves are
     * relayed as a full change.
     */
    public class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (headerFooterAdapter != null && realAdapter != null) {
                // 判断Adapter对象是否是HeaderAndFooterAdapter
                if (realAdapter != headerFooterAdapter) {
                    // Skipped when both fields hold the same object: the observer is registered on
                    // that object, so notifying it here would call onChanged again without end.
                    headerFooterAdapter.notifyDataSetChanged();
                }

                int headerCount = 0;
                int footerCount = 0;
                // After setAdapter this is headerFooterAdapter; if it is not a wrapper, both
                // counts stay zero.
                Adapter adapter = getAdapter();
                // 判断是否有Header或Footer View
                if (adapter instanceof HeaderAndFooterAdapter) {
                    HeaderAndFooterAdapter headerAdapter = (HeaderAndFooterAdapter) adapter;
                    headerCount = headerAdapter.getHeadersCount();
                    footerCount = headerAdapter.getFootersCount();
                }
                // 数据为空时隐藏列表
                if (headerCount + realAdapter.getItemCount() + footerCount == 0) {
                    // Visibility is set only when it differs, so repeated notifications with the
                    // same data cause no extra calls.
                    if (getVisibility() != View.INVISIBLE) {
                        setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Logger.i(TAG, "onItemRangeChanged:" + positionStart);
            if (headerFooterAdapter != null && realAdapter != null) {
                // 判断Adapter对象是否是HeaderAndFooterAdapter
                if (realAdapter != headerFooterAdapter) {
                    // Positions from realAdapter do not count headers. With 2 headers, a change
                    // starting at item 3 is reported as position 5 in the wrapper.
                    headerFooterAdapter.notifyItemRangeChanged(
                            headerFooterAdapter.getHeadersCount() + positionStart, itemCount);
                }
            } else {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            Logger.i(TAG, "onItemRangeChanged---positionStart:" + positionStart + ",itemCount:" + itemCount);
            if (headerFooterAdapter != null && realAdapter != null) {
                // 判断Adapter对象是否是HeaderAndFooterAdapter
                if (realAdapter != headerFooterAdapter) {
                    // Same header shift as above; the payload is passed on unchanged so partial
                    // rebinds still receive it.
                    headerFooterAdapter.notifyItemRangeChanged(
                            headerFooterAdapter.getHeadersCount() + positionStart, itemCount, payload);
                }
            } else {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserted ranges are not shifted position by position; a full change goes to the
            // wrapper instead, which also rechecks visibility.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null view fails first, then a missing adapter; only after both checks does the wrapper
     * receive the view.
     */
    public void addFooterView(View view) {
        if (view == null) {
            Logger.i(TAG, "view is null");
            throw new IllegalArgumentException("the view to add must not be null !");
        }
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "mAdapter is null");
            throw new IllegalStateException("you must set a adapter !");
        }
        headerFooterAdapter.addFooterView(view);
    }

    public void addHeaderView(View view) {
        if (view == null) {
            Logger.i(TAG, "view is null");
            throw new IllegalArgumentException("the view to add must not be null !");
        }
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "mAdapter is null");
            throw new IllegalStateException("you must set a adapter !");
        }
        headerFooterAdapter.addHeaderView(view);
    }

    /**
     * Returns 0 before any adapter is set, where the add and remove methods throw instead.
     */
    public int getHeaderSize() {
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "getHeaderSize mAdapter is null");
            return 0;
        }
        return headerFooterAdapter.getHeadersCount();
    }

    /**
     * Does nothing before an adapter is set, unlike removeFooterView, which throws.
     */
    public void removeAllFooterAllView() {
        if (headerFooterAdapter != null) {
            headerFooterAdapter.removeAllFooterView();
        }
    }

    public void removeAllHeaderView() {
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "mAdapter is null");
            return;
        }
        headerFooterAdapter.removeAllHeaderView();
    }

    public void removeFooterView(View view) {
        if (view == null) {
            Logger.i(TAG, "removeFooterView view is null");
            throw new IllegalArgumentException("the view to remove must not be null !");
        }
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "mAdapter is null");
            throw new IllegalStateException("you must set a adapter !");
        }
        headerFooterAdapter.removeFooterView(view);
    }

    public void removeHeaderView(View view) {
        if (view == null) {
            Logger.i(TAG, "removeHeaderView view is null");
            throw new IllegalArgumentException("the view to remove must not be null !");
        }
        if (headerFooterAdapter == null) {
            Logger.i(TAG, "mAdapter view is null");
            throw new IllegalStateException("you must set a adapter  !");
        }
        headerFooterAdapter.removeHeaderView(view);
    }

    @Override
    public void setAdapter(@NonNull Adapter adapter) {
        // The wrapper is installed before the observer is registered on the caller's adapter.
        // The observer is first removed from any previously set adapter, so setting an adapter
        // again, including the same one, registers it only once.
        if (this.realAdapter != null) {
            this.realAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.realAdapter = adapter;
        if (adapter instanceof HeaderAndFooterAdapter) {
            this.headerFooterAdapter = (HeaderAndFooterAdapter) adapter;
        } else{
            // Any other adapter gets a new wrapper, so each setAdapter call with a plain adapter
            // builds a fresh one.
            this.headerFooterAdapter = new HeaderAndFooterAdapter(adapter);
        }
        // The base RecyclerView always receives the wrapper, never the caller's plain adapter.
        super.setAdapter(headerFooterAdapter);
        if (this.realAdapter != null) {
            this.realAdapter.registerAdapterDataObserver(dataObserver);
        } else {
            Logger.i(TAG, "setAdapter mRealAdapter is null");
        }
        // Runs once at once so visibility matches the new data without waiting for a notification;
        // an empty adapter with no headers or footers makes the list INVISIBLE right away.
        dataObserver.onChanged();
    }
}
