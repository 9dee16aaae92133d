/*
 * A RecyclerView adapter for a download-detail list that shows downloaded chapter and cartoon rows
 * and supports a multi-select mode for batch deletion. updateDataSet supplies the rows. Each row's
 * view type comes from the item's runtime class. onCreateViewHolder builds a DownloadItemLayout
 * with a matching holder, and onBindViewHolder binds the data and installs per-row click
 * callbacks. Selection is held in two places: each item's check status (0 or 1), and selectedKeys,
 * a set of "bookId_chapterId" strings that updateDataSet uses to re-check items in a replacement
 * list. Counts, select-all state, deletion and navigation are all pushed to the
 * DownloadDetailPresenter listener.
 */
package com.torbedor.iReader.batch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.CartoonPaintDownloadData;
import unnamed.ChapterViewHolder;
import unnamed.DownloadDetailPresenter;
import unnamed.DownloadItemBinder;
import unnamed.DownloadTracker;
import unnamed.DownloadViewHolder;
import unnamed.StringUtil;

/**
 * T is only the element type of the list; rows are dispatched on each item's concrete class, not
 * on T.
 */
public class DownloadDetailAdapter<T extends DownloadData>
        extends RecyclerView.Adapter<DownloadViewHolder> {

    /**
     * Also the fallback type for any item that is not CartoonPaintDownloadData.
     */
    public static final int TYPE_CHAPTER = 1;
    public static final int TYPE_CARTOON = 2;  // 漫画的类型

    public Context  context;
    /**
     * Written by selectAll and reset by multiModeOn and clearSelectCount. getDelCount does not
     * read it; it recounts from the items.
     */
    public int      delCount;
    /**
     * Holds keys built by getKey; being a set, selecting the same item twice keeps one key.
     */
    public HashSet<String>     selectedKeys = new HashSet<>();
    //多选模式
    public boolean multiMode = false;

    /**
     * Null until the first updateDataSet; getItemCount and multiModeOn treat null as an empty
     * list.
     */
    public List<T>                  items;
    //章节点击事件监听
    public DownloadDetailPresenter listener;

    public DownloadDetailAdapter(Context context, @NonNull DownloadDetailPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Joins book id and chapter id with an underscore, e.g. book 12 and chapter 3 give "12_3"; a
     * null item gives null.
     */
    private String getKey(T t) {
        if (t == null) {
            return null;
        }
        return t.getBookId() + "_" + t.getChapterId();
    }

    /**
     * Status 0 removes the item's key and any other value adds it; the set is re-created if it was
     * nulled.
     */
    private void updateSelectedKey(int position, int checkStatus) {
        if (selectedKeys == null) {
            selectedKeys = new HashSet<>();
        }
        String key = getKey(items.get(position));
        if (checkStatus == 0) {
            selectedKeys.remove(key);
        } else {
            selectedKeys.add(key);
        }
    }

    /**
     * Reports all-checked only when no item has status 0, so an empty list reports true.
     */
    private void refreshSelectAll() {
        boolean isAllChecked = true;
        for (T t : items) {
            if (t.getCheckedStatus() == 0) {
                isAllChecked = false;
                break;
            }
        }
        listener.updateSelectAllButton(isAllChecked);
    }

    private void refreshDelCount() {
        listener.updateDelCount(getDelCount());
    }

    public void clearSelectCount() {
        delCount = 0;
    }

    /**
     * Counts only items whose status is exactly 1.
     */
    public int getDelCount() {
        int count = 0;
        for (T t : items) {
            if (t.getCheckedStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Voice albums and any unknown class both get the chapter type, so only cartoon data gets
        // TYPE_CARTOON.
        if (items.get(position) instanceof VoiceAlbumInfo) {
            return TYPE_CHAPTER;
        }
        if (items.get(position) instanceof CartoonPaintDownloadData) {
            return TYPE_CARTOON;
        }
        return TYPE_CHAPTER;
    }

    /**
     * 获取已选择项
     */
    public List<DownloadData> getSelectedList() {
        // Builds a new list on each call, keeping the adapter's item order.
        List<DownloadData> list = new ArrayList<>();
        int len = items.size();
        T item;
        for (int i = 0; i < len; i++) {
            item = items.get(i);
            if (item.getCheckedStatus() == 1) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 批量编辑模式实现
     */
    public void multiModeOn(boolean multiMode) {
        // Turning the mode off clears every item's status, the counter and the saved keys, then
        // tells the listener the count is 0. Turning it on only sets the flag. Both paths rebind
        // all rows so the checkboxes show or hide.
        if (items == null) {
            return;
        }
        this.multiMode = multiMode;
        if (multiMode == false) {
            for (T t : items) {
                t.setCheckStatus(0);
            }
            delCount = 0;
            removeSelectAllItem();
            listener.updateDelCount(delCount);
        }
        notifyDataSetChanged();
    }

    /**
     * Only updates the saved keys; the item list itself is left as it is. A null or empty key is
     * skipped.
     */
    public void notifyDeleteSuccess(boolean deleteAll, T deleteItem) {
        if (selectedKeys != null && !selectedKeys.isEmpty()) {
            if (deleteAll) {
                selectedKeys.clear();
            } else {
                String key = getKey(deleteItem);
                if (!StringUtil.isEmptyNull(key)) {
                    selectedKeys.remove(key);
                }
            }
        }
    }

    public void removeSelectAllItem() {
        if (selectedKeys == null) {
            return;
        }
        selectedKeys.clear();
    }

    /**
     * 全选
     */
    public void selectAll(boolean isChecked) {
        // Checking marks each non-null item 1, saves its key and counts it, e.g. 5 items give
        // delCount 5. Unchecking clears the keys and leaves the count at 0. The listener gets the
        // count, but rows are not rebound here.
        if (items != null && items.size() > 0) {
            delCount = 0;
            int len = items.size();
            for (int i = 0; i < len; i++) {
                T item = items.get(i);
                if (item != null) {
                    item.setCheckStatus(isChecked ? 1 : 0);
                    if (isChecked) {
                        updateSelectedKey(i, 1);
                        ++delCount;
                    } else {
                        removeSelectAllItem();
                    }
                }
            }
            listener.updateDelCount(delCount);
        }
    }

    /**
     * When the current list is null or empty, the new list is stored as is, with no check
     * handling. Otherwise checkAll marks every non-null item, or items whose key matches a saved
     * key are set to 1. Unmatched items keep whatever status they already had. The adapter is not
     * notified here.
     */
    public void updateDataSet(List<T> items, boolean checkAll) {
        if (this.items == null || this.items.isEmpty()) {
            this.items = items;
            return;
        }
        this.items = items;
        if (checkAll) {
            for (int i = 0; i < this.items.size(); i++) {
                T t = this.items.get(i);
                if (t != null) {
                    updateSelectedKey(i, 1);
                    t.setCheckStatus(1);
                }
            }
        } else {
            for (T t : items) {
                for (String key : selectedKeys) {
                    // The comparison ignores case, so "A_1" matches "a_1".
                    if (getKey(t).equalsIgnoreCase(key)) {
                        t.setCheckStatus(1);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 主题适配更新每一项View的颜色
     **/
    public void updateView() {
        // Re-themes only the children currently attached, finding each holder through the tag set
        // in onCreateViewHolder. Without a layout manager it falls back to a full rebind.
        RecyclerView recyclerView = listener.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View viewContainer = recyclerView.getChildAt(i);
                if (viewContainer != null && viewContainer.getTag() instanceof DownloadViewHolder) {
                    DownloadViewHolder holder = (DownloadViewHolder) viewContainer.getTag();
                    if (holder.itemView instanceof DownloadItemLayout) {
                        ((DownloadItemLayout) holder.itemView).onThemeChanged(true);
                    }
                }
            }
        } else {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        // The theme is reapplied on every bind, and the row callbacks are replaced each time,
        // capturing this bind's position.
        T data = items.get(position);
        DownloadItemLayout itemLayout = (DownloadItemLayout) holder.itemView;
        itemLayout.onThemeChanged(true);
        if (data instanceof ChapterBean) {
            ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
            chapterHolder.bind(holder, (ChapterBean) data, multiMode);
            // 设置divider的显示
            if (getItemCount() - 1 == position) {
                chapterHolder.contentView.setVisibility(View.INVISIBLE);
            } else {
                chapterHolder.contentView.setVisibility(View.VISIBLE);
            }
            holder.setListener(new DownloadViewHolder.DownloadItemListener<ChapterBean>() {
                @Override
                public void onCheckBoxClicked() {
                    // The count and select-all state are computed from the items' statuses, and
                    // the key is then taken from the checkbox state at click time.
                    refreshDelCount();
                    refreshSelectAll();
                    updateSelectedKey(position, holder.checkBox.getCheckedStatus());
                }

                @Override
                public void onBookDeleted(ChapterBean bean) {
                    if (bean != null) {
                        listener.deleteChapter(bean);
                    }
                }

                @Override
                public void onItemClicked(ChapterBean bean) {
                    if (multiMode == false) {
                        if (bean == null) {
                            return;
                        }
                        // 收集全部章节id传给播放页
                        JSONArray chapterIds = new JSONArray();
                        // Casts every item to ChapterBean, so this path expects a list made only
                        // of chapters. The ids go to the player as a JSON array string such as
                        // [1,2,3].
                        for (T item : items) {
                            chapterIds.add(Integer.valueOf(((ChapterBean) item).mChapterId));
                        }
                        listener.jumpPlayerFragment(bean.mChapterId, chapterIds.toString());
                    } else {
                        refreshDelCount();
                        refreshSelectAll();
                        updateSelectedKey(position, holder.checkBox.getCheckedStatus());
                    }
                }
            });
        } else if (data instanceof CartoonPaintDownloadData) {
            DownloadItemBinder itemBinder = (DownloadItemBinder) holder;
            itemBinder.bind(holder, (CartoonPaintDownloadData) data, multiMode);
            // 设置divider的显示
            if (getItemCount() - 1 == position) {
                itemBinder.contentView.setVisibility(View.INVISIBLE);
            } else {
                itemBinder.contentView.setVisibility(View.VISIBLE);
            }
            holder.setListener(new DownloadViewHolder.DownloadItemListener<CartoonPaintDownloadData>() {
                @Override
                public void onItemClicked(CartoonPaintDownloadData data) {
                    if (multiMode == false) {
                        if (data == null) {
                            return;
                        }
                        if (!StringUtil.isEmptyNull(data.mCartoonId)) {
                            // The cartoon id is parsed as an int, the last argument is always 1,
                            // and the open is tracked only after the jump.
                            listener.jumpCartoonPage(Integer.parseInt(data.mCartoonId), data.mPaintId, 1);
                            DownloadTracker.clickOpenChapter(data.mCartoonId, data.mPaintId);
                        }
                    } else {
                        refreshDelCount();
                        refreshSelectAll();
                        updateSelectedKey(position, holder.checkBox.getCheckedStatus());
                    }
                }

                @Override
                public void onBookDeleted(CartoonPaintDownloadData data) {
                    if (data != null) {
                        listener.deleteChapter(data);
                        // The delete is tracked by book id after the presenter has been asked to
                        // delete.
                        DownloadTracker.clickDelete(data.getBookId());
                    }
                }

                @Override
                public void onCheckBoxClicked() {
                    refreshDelCount();
                    refreshSelectAll();
                    updateSelectedKey(position, holder.checkBox.getCheckedStatus());
                }
            });
        }
        
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DownloadViewHolder holder;
        // Each holder gets its own new layout; tagging the layout with its holder lets updateView
        // recover the holder from a child view.
        DownloadItemLayout itemLayout = new DownloadItemLayout(context);
        switch (viewType) {
            case TYPE_CARTOON:
                holder = new DownloadItemBinder(context, itemLayout);
                break;
            case TYPE_CHAPTER:
            default:
                holder = new ChapterViewHolder(context, itemLayout);
                break;
        }
        itemLayout.setTag(holder);
        return holder;
    }
}
