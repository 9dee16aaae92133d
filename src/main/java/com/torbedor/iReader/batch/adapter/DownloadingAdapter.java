/*
 * Shows in-progress download tasks in a RecyclerView, keeping its own copy of the task list in
 * dataList. Progress and state updates arrive through updateDataSet with a book id, a chapter id
 * and a flag. The matching row is either removed or given a new downloadStatus and redrawn. Each
 * row view is inflated from item_downloading with its DownloadingHolder stored as the tag, which
 * lets the updateView methods reach visible holders directly. Taps go to the
 * DownloadingItemListener that was set when each holder was created.
 */
package com.torbedor.iReader.batch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadingItemListener;
import unnamed.DownloadingPresenter;

public class DownloadingAdapter<T extends DownloadData> extends RecyclerView.Adapter<DownloadingHolder> {
    public static final String TAG = "DownloadingAdapter";
    public List<T> dataList = new ArrayList<>();
    public DownloadingPresenter callback;
    public DownloadingItemListener listener;

    public DownloadingAdapter(DownloadingPresenter callback) {
        this.callback = callback;
    }

    /**
     * Copies the items into the existing list instead of keeping the caller's list. A null or
     * empty input is ignored, so this cannot empty the adapter; clearAllTask does that.
     */
    public void updateDataSet(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        dataList.clear();
        for (int i = 0; i < data.size(); i++) {
            dataList.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    public void clearAllTask() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item that checkEquals matches. It uses an item-level notification so
     * the other rows keep their views.
     */
    public void clearTask(DownloadData data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            T listData = dataList.get(i);
            if (listData.checkEquals(data)) {
                dataList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void updateDataSet(String bookId, int chapterId, int flag, int type) {
        if (dataList.isEmpty()) {
            return;
        }
        // Flag 4 removes the first row matching the book and chapter, then returns.
        if (4 == flag) {
            int count = dataList.size();
            for (int i = 0; i < count; i++) {
                if (dataList.get(i).checkEquals(bookId, chapterId)) {
                    dataList.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            T data = dataList.get(i);
            if (!dataList.get(i).checkEquals(bookId, chapterId)) {
                continue;
            }
            // Any other flag becomes the row's downloadStatus, except that 1 is stored as 2 when
            // BatchDownloaderManager reports the task as stopped. For example, flag 1 for a
            // stopped chapter stores 2. The visible holder is refreshed at once, then
            // notifyItemChanged is issued.
            boolean isStopStatus = BatchDownloaderManager.instance().isStopTask(bookId, chapterId, dataList.get(i).getType());
            if (flag == 1 && isStopStatus) {
                data.downloadStatus = 2;
            } else {
                data.downloadStatus = flag;
            }
            updateView(data);
            notifyItemChanged(i);
            break;
        }
    }

    /**
     * Refreshes only the first attached holder whose boundData checkEquals the item. Nothing
     * happens if that row is off screen.
     */
    public void updateView(T data) {
        RecyclerView rv = callback.getRecyclerView();
        if (null == rv) {
            return;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View view = rv.getChildAt(i);
            if (null == view || null == view.getTag() || !(view.getTag() instanceof DownloadingHolder)) {
                continue;
            }
            DownloadingHolder item = (DownloadingHolder) view.getTag();
            if (item.boundData.checkEquals(data)) {
                item.updateView(data, item);
                return;
            }
        }
    }

    /**
     * 更新未下载item
     */
    public void updateView() {
        RecyclerView rv = callback.getRecyclerView();
        if (null == rv) {
            return;
        }
        // Rebinds each attached holder with the item at its layout position and skips positions
        // past the end of the list. Without a layout manager, it falls back to a full rebind.
        if (rv.getLayoutManager() != null) {
            for (int i = 0; i < rv.getChildCount() && dataList != null; i++) {
                View view = rv.getChildAt(i);
                if (null == view || null == view.getTag() || !(view.getTag() instanceof DownloadingHolder)) {
                    continue;
                }
                DownloadingHolder autoBuyViewHolder = (DownloadingHolder) view.getTag();
                int position = rv.getLayoutManager().getPosition(view);
                if (position < dataList.size()) {
                    autoBuyViewHolder.updateView(dataList.get(position), autoBuyViewHolder);
                }
            }
        } else {
            notifyDataSetChanged();
        }
    }

    private void bindItem(DownloadingHolder holder, int position) {
        DownloadData data = dataList.get(position);
        holder.updateView(data, holder);
        // The last row's divider is hidden and all others are shown.
        if (getItemCount() - 1 == position) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    private DownloadingHolder createItemHolder(Context context) {
        // Inflated without a parent. The tag links the view back to its holder for the updateView
        // scans.
        View v = View.inflate(context, R.layout.item_downloading, null);
        DownloadingHolder item = new DownloadingHolder(v);
        v.setTag(item);
        // The holder keeps the listener current at creation; a later setListener does not reach
        // existing holders.
        item.updateListener(listener);
        return item;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final DownloadingHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public DownloadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent.getContext());
    }

    public void setListener(DownloadingItemListener listener) {
        this.listener = listener;
    }


}
