/*
 * Backs a RecyclerView of downloaded items, voice albums and cartoons, held in dataList, and runs
 * a multi-select mode used for deleting them. Each item carries its own check status, set here to
 * 0 or 1. selectedBookIds keeps the ids of checked items so checks can be restored when
 * updateDataSet swaps in a new list. Row listeners installed in onBindViewHolder send checkbox and
 * item taps back through the static helpers, which recount checked items, refresh the select-all
 * button and update the id set. Results, deletions and navigation are all handed to the
 * DownloadedAdapterListener callback.
 */
package com.torbedor.iReader.batch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.CartoonDownload;
import unnamed.CartoonViewHolder;
import unnamed.DownloadTracker;
import unnamed.DownloadViewHolder;
import unnamed.DownloadedAdapterListener;
import unnamed.StringUtil;
import unnamed.VoiceAlbumViewHolder;

/**
 * The view type of each row follows the runtime class of its item, so one list may mix
 * VoiceAlbumInfo and CartoonDownload entries.
 */
public class DownloadedAdapter<T extends DownloadData> extends RecyclerView.Adapter<DownloadViewHolder> {
    public static final int VIEW_TYPE_VOICE_ALBUM = 1;
    public static final int VIEW_TYPE_CARTOON = 2;
    /**
     * Null until the first updateDataSet. While it is null, getItemCount reports 0 and most public
     * methods return early.
     */
    public List<T> dataList;
    public boolean multiMode = false;
    /**
     * Only selectAll and multiModeOn set this, and clearSelectCount resets it. Per-row taps leave
     * it alone, so the live count comes from getDelCount.
     */
    public int selectedCount;
    /**
     * Survives data refreshes; updateDataSet matches against it ignoring case. If it is null,
     * updateSelectedBook creates a new set.
     */
    public HashSet<String> selectedBookIds = new HashSet<>();
    public Context context;
    /**
     * Receives delete counts, select-all state, delete and navigation requests, and supplies the
     * RecyclerView for updateView. multiModeOn, selectAll and updateView call it without a null
     * check.
     */
    public DownloadedAdapterListener callback;

    public DownloadedAdapter(Context activity, DownloadedAdapterListener adapterListener) {
        this.context = activity;
        this.callback = adapterListener;
    }

    /**
     * Reports the recount from getDelCount rather than selectedCount, so single-row toggles are
     * included. A null callback skips the report.
     */
    private void dispatchDelCount() {
        if (callback != null) {
            callback.updateDelCount(this.getDelCount());
        }
    }


    /**
     * Turning multi-select off clears every item's flag and the selected ids and reports zero.
     * Turning it on keeps existing flags. With no data, multiMode is left unchanged.
     */
    public void multiModeOn(boolean on) {
        if (dataList == null) {
            return;
        }
        // onBindViewHolder passes multiMode to each bind, so the notifyDataSetChanged below
        // rebinds every row in the new mode.
        this.multiMode = on;
        if (!on) {
            for (T data : dataList) {
                data.setCheckStatus(0);
            }
            selectedCount = 0;
            if (null != selectedBookIds) {
                selectedBookIds.clear();
            }
            callback.updateDelCount(selectedCount);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the id set is pruned; the deleted items stay in dataList until the caller supplies a
     * new list. An empty set makes this a no-op. In the single-delete case, a bookId that
     * StringUtil.isEmptyNull rejects leaves the set untouched.
     */
    public void notifyDeleteSuccess(boolean isDeleteAll, String bookId) {
        if (selectedBookIds == null || selectedBookIds.isEmpty()) {
            return;
        }

        if (isDeleteAll) {
            selectedBookIds.clear();
        } else {
            if (!StringUtil.isEmptyNull(bookId)) {
                selectedBookIds.remove(bookId);
            }
        }
    }

    /**
     * Sets every item's flag to 1 or 0 and mirrors that in the id set. For example, three items
     * with isChecked true end with selectedCount 3, and the callback receives 3. No notify call is
     * made, so visible checkboxes change only when the caller rebinds.
     */
    public void selectAll(boolean isChecked) {
        // Reset before the null check, so a null list leaves the count at 0 and nothing is
        // reported.
        selectedCount = 0;
        if (null == dataList) {
            return;
        }
        for (T data : dataList) {
            data.setCheckStatus(isChecked ? 1 : 0);
            if (isChecked) {
                selectedCount++;
            }
            if (null != selectedBookIds) {
                if (isChecked) {
                    selectedBookIds.add(data.getBookId());
                } else {
                    selectedBookIds.remove(data.getBookId());
                }
            }
        }
        callback.updateDelCount(selectedCount);
    }

    /**
     * Mirrors one row's status into the id set: 0 removes the id and any other value adds it.
     * index is the adapter position captured when the row was bound.
     */
    private void updateSelectedBook(int index, int mCheckStatus) {
        if (null == selectedBookIds) {
            selectedBookIds = new HashSet<>();
        }
        String bookId = dataList.get(index).getBookId();
        if (mCheckStatus == 0) {
            selectedBookIds.remove(bookId);
        } else {
            selectedBookIds.add(bookId);
        }
    }

    /**
     * With no current list, the new one is taken as is and no checks are restored. Otherwise, each
     * incoming item whose id matches a selected id, ignoring case, gets status 1. For example,
     * selected "ab1" re-checks an incoming "AB1". Items that don't match keep the status they
     * arrived with. No notify call is made here.
     */
    public void updateDataSet(List<T> data, boolean isRefresh) {
        if (dataList == null || dataList.isEmpty()) {
            dataList = data;
            return;
        }

        for (DownloadData download : data) {
            for (String id : selectedBookIds) {
                if (download.getBookId().equalsIgnoreCase(id)) {
                    download.setCheckStatus(1);
                    break;
                }
            }
        }
        dataList = data;
    }

    public void clearSelectCount() {
        selectedCount = 0;
    }

    /**
     * 刷新可见条目的主题显示
     */
    public void updateView() {
        RecyclerView rv = callback.getRecyclerView();
        if (null == rv) {
            return;
        }
        // Only attached children are refreshed, each found through the holder that
        // onCreateViewHolder stored as the view's tag. Without a layout manager, it falls back to
        // a full rebind.
        if (rv.getLayoutManager() != null) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View view = rv.getChildAt(i);
                if (null == view || null == view.getTag() || !(view.getTag() instanceof DownloadViewHolder)) {
                    continue;
                }
                DownloadViewHolder autoBuyViewHolder = (DownloadViewHolder) view.getTag();
                // A holder whose item view is not a DownloadItemLayout is skipped rather than
                // cast.
                if (! (autoBuyViewHolder.itemView instanceof DownloadItemLayout)) {
                    continue;
                }
                DownloadItemLayout layout = (DownloadItemLayout) autoBuyViewHolder.itemView;
                layout.onThemeChanged(true);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, final int position) {
        // onCreateViewHolder always builds a DownloadItemLayout, so the cast holds.
        // getItemViewType pairs VoiceAlbumInfo with VoiceAlbumViewHolder and CartoonDownload with
        // CartoonViewHolder, which keeps the casts below valid. Items of any other class get a
        // VoiceAlbumViewHolder, and nothing beyond the theme is bound for them.
        final DownloadData data = dataList.get(position);
        DownloadItemLayout layout = (DownloadItemLayout) holder.itemView;
        layout.onThemeChanged(true);
        if (data instanceof VoiceAlbumInfo) {
            VoiceAlbumViewHolder viewHolder = (VoiceAlbumViewHolder) holder;
            viewHolder.bind(holder, (VoiceAlbumInfo) data, multiMode);
            // Only the last row hides its contentView. INVISIBLE keeps the view's space in the
            // layout.
            if (getItemCount() - 1 == position) {
                viewHolder.contentView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's position and holder. A checkbox tap, or an item
            // tap in multi-select, runs three steps: recount from item flags, recheck select-all,
            // then store holder.checkBox's current status in the id set.
            holder.setListener(new DownloadViewHolder.DownloadItemListener<VoiceAlbumInfo>() {
                @Override
                public void onCheckBoxClicked() {
                    notifyDelCount(DownloadedAdapter.this);
                    notifySelectAllState(DownloadedAdapter.this);
                    updateSelectedBookStatic(DownloadedAdapter.this, position, holder.checkBox.getCheckedStatus());
                }

                @Override
                public void onBookDeleted(VoiceAlbumInfo data) {
                    if (null == data) {
                        return;
                    }
                    if (null != getCallback(DownloadedAdapter.this)) {
                        getCallback(DownloadedAdapter.this).deleteBook(data);
                    }
                }

                @Override
                public void onItemClicked(VoiceAlbumInfo data) {
                    if (isMultiMode(DownloadedAdapter.this)) {
                        notifyDelCount(DownloadedAdapter.this);
                        notifySelectAllState(DownloadedAdapter.this);
                        updateSelectedBookStatic(DownloadedAdapter.this, position, holder.checkBox.getCheckedStatus());
                    } else {
                        if (null == data) {
                            return;
                        }
                        // An empty album type ends the tap. A non-numeric one makes parseInt
                        // throw, which is caught and also ends it without navigating. For example,
                        // "3" is passed on as type 3.
                        if (StringUtil.isEmpty(data.mAlbumType)) {
                            return;
                        }
                        try {
                            int type = Integer.parseInt(data.mAlbumType);
                            if (null != getCallback(DownloadedAdapter.this)) {
                                getCallback(DownloadedAdapter.this).jumpAlbumDetailFragment(String.valueOf(data.mVoiceAlbumId), data.mAlbumName, type, false);
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });

        } else if (data instanceof CartoonDownload) {
            CartoonViewHolder viewHolder = (CartoonViewHolder) holder;
            viewHolder.bind(holder, (CartoonDownload) data, multiMode);
            if (getItemCount() - 1 == position) {
                viewHolder.contentView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
            holder.setListener(new DownloadViewHolder.DownloadItemListener<CartoonDownload>() {
                @Override
                public void onCheckBoxClicked() {
                    notifyDelCount(DownloadedAdapter.this);
                    notifySelectAllState(DownloadedAdapter.this);
                    updateSelectedBookStatic(DownloadedAdapter.this, position, holder.checkBox.getCheckedStatus());
                }

                @Override
                public void onBookDeleted(CartoonDownload data) {
                    if (null == data) {
                        return;
                    }
                    if (null != getCallback(DownloadedAdapter.this)) {
                        getCallback(DownloadedAdapter.this).deleteBook(data);
                    }
                    // Tracked after the delete request, whether or not a callback was present.
                    DownloadTracker.clickDelete();
                }

                @Override
                public void onItemClicked(CartoonDownload data) {
                    if (isMultiMode(DownloadedAdapter.this)) {
                        notifyDelCount(DownloadedAdapter.this);
                        notifySelectAllState(DownloadedAdapter.this);
                        updateSelectedBookStatic(DownloadedAdapter.this, position, holder.checkBox.getCheckedStatus());
                    } else {
                        if (null == data) {
                            return;
                        }
                        // Tracking happens before navigation, and cartoons pass the fixed type 28
                        // instead of parsing one.
                        DownloadTracker.clickBook(data.mCartoonId, data.mCartoonName);
                        if (null != getCallback(DownloadedAdapter.this)) {
                            getCallback(DownloadedAdapter.this).jumpAlbumDetailFragment(data.mCartoonId, data.mCartoonName, 28, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * These static bridges let the anonymous listeners reach private methods through an explicit
     * adapter reference.
     */
    public static void updateSelectedBookStatic(DownloadedAdapter adapter, int position, int checkedStatus) {
        adapter.updateSelectedBook(position, checkedStatus);
    }

    public static void notifySelectAllState(DownloadedAdapter adapter) {
        adapter.updateSelectAllState();
    }

    public static void notifyDelCount(DownloadedAdapter adapter) {
        adapter.dispatchDelCount();
    }

    /**
     * Select-all is true only when no item has status 0, so an empty list reports true.
     */
    private void updateSelectAllState() {
        if (null == dataList) {
            return;
        }

        boolean isSelectAll = true;
        for (T data : dataList) {
            if (data.getCheckedStatus() == 0) {
                isSelectAll = false;
                break;
            }
        }
        if (null != callback) {
            callback.updateSelectAllButton(isSelectAll);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Unknown item classes fall back to VIEW_TYPE_VOICE_ALBUM, which matches
        // onCreateViewHolder's default case.
        if (dataList.get(position) instanceof VoiceAlbumInfo) {
            itemViewType = VIEW_TYPE_VOICE_ALBUM;
        } else if (dataList.get(position) instanceof CartoonDownload) {
            itemViewType = VIEW_TYPE_CARTOON;
        } else {
            itemViewType = VIEW_TYPE_VOICE_ALBUM;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DownloadViewHolder viewHolder;
        DownloadItemLayout itemLayout = new DownloadItemLayout(context);

        switch (viewType) {
            case VIEW_TYPE_VOICE_ALBUM:
                viewHolder = new VoiceAlbumViewHolder(context, itemLayout);
                break;
            case VIEW_TYPE_CARTOON:
                viewHolder = new CartoonViewHolder(context, itemLayout);
                break;
            default:
                viewHolder = new VoiceAlbumViewHolder(context, itemLayout);
                break;
        }
        // The tag lets updateView get from a child view back to its holder.
        itemLayout.setTag(viewHolder);
        return viewHolder;
    }

    public List<T> getList() {
        return dataList;
    }

    /**
     * Always returns a new list, never null, holding items whose status is exactly 1. It is empty
     * when dataList is null.
     */
    public List<T> getSelectedList() {
        List<T> list = new ArrayList<>();
        if (null == dataList) {
            return list;
        }
        for (T data : dataList) {
            if (data.getCheckedStatus() == 1) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Recounts on every call by walking the whole list; this is the value dispatchDelCount
     * reports.
     */
    public int getDelCount() {
        if (null == dataList) {
            return 0;
        }
        int selected = 0;
        for (T data : dataList) {
            if (data.getCheckedStatus() == 1) {
                selected++;
            }
        }
        return selected;
    }

    /**
     * Static accessors for the anonymous row listeners in onBindViewHolder.
     */
    public static DownloadedAdapterListener getCallback(DownloadedAdapter adapter) {
        return adapter.callback;
    }

    public static boolean isMultiMode(DownloadedAdapter adapter) {
        return adapter.multiMode;
    }
}
