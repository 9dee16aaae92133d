/*
 * Provides an abstract RecyclerView adapter base for a list of downloaded chapters with a
 * multi-select edit mode. The adapter owns dataSet and the editMode flag, and copies that flag
 * into each DownLoadChapter's inEditMode and checked fields. The shared listeners read their item
 * from the view's tag. Entering, toggling and leaving edit mode are all reported to the
 * EditModeCallback from getCallback, which may be null and is checked before each use. Selection
 * counts are recomputed by scanning dataSet, not kept in a counter.
 */
package com.huawei.reader.user.impl.download.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditModeCallback;
import unnamed.EditModeController;
import unnamed.AppLog;
import unnamed.RecycleListListener;
import unnamed.SafeClickListener;

public abstract class DownLoadChapterAdapter<VH extends RecyclerView.ViewHolder> extends BaseUserAdapter<VH> implements EditModeController {
    public RecycleListListener recycleListListener;
    /**
     * setDataSet clears and refills this list in place, so the reference returned by getDataSet
     * stays the same object across reloads.
     */
    public List<DownLoadChapter> dataSet = new ArrayList();
    /**
     * setInEditMode and setDataSet copy this flag into each item's inEditMode, which the listeners
     * then read per row.
     */
    public boolean editMode;

    /**
     * Returns false for an untagged view or an item already in edit mode, so the press is not
     * consumed. Otherwise the item is checked before edit mode starts. Entering does not clear
     * checks, so the count that follows reports 1 after setInEditMode's callback has reported 0.
     * With an empty dataSet, edit mode is refused and the count call only logs.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            DownLoadChapter downLoadChapter = (DownLoadChapter) view.getTag();
            if (downLoadChapter == null) {
                AppLog.i("User_DownLoadChapterAdapter", "longClickListener onLongClick, item == null");
                return false;
            } else if (downLoadChapter.isInEditMode()) {
                return false;
            } else {
                downLoadChapter.setChecked(true);
                DownLoadChapterAdapter.this.setInEditMode(true);
                DownLoadChapterAdapter.this.notifyCheckItemCountChanged();
                return true;
            }
        }
    };

    /**
     * This runs for programmatic setChecked calls as well as for taps. The count is recomputed
     * even when the button has no tagged item.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            DownLoadChapter downLoadChapter = (DownLoadChapter) compoundButton.getTag();
            if (downLoadChapter != null) {
                downLoadChapter.setChecked(isChecked);
            }
            DownLoadChapterAdapter.this.notifyCheckItemCountChanged();
        }
    };

    /**
     * Outside edit mode, a tap goes to onItemClick. Inside it, a row holding an album_check
     * CheckBox is toggled through the box, which leaves the item update to the box's change
     * listener. A row without the box flips the item itself, rebinds that row by its stored
     * position and recomputes the count.
     */
    public View.OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            DownLoadChapter downLoadChapter = (DownLoadChapter) view.getTag();
            if (downLoadChapter != null) {
                if (downLoadChapter.isInEditMode()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.album_check);
                    if (checkBox != null) {
                        checkBox.setChecked(!downLoadChapter.isChecked());
                    } else {
                        downLoadChapter.setChecked(!downLoadChapter.isChecked());
                        DownLoadChapterAdapter.this.notifyItemChanged(downLoadChapter.getPosition());
                        DownLoadChapterAdapter.this.notifyCheckItemCountChanged();
                    }
                } else {
                    DownLoadChapterAdapter.this.onItemClick(downLoadChapter);
                }
            } else {
                AppLog.i("User_DownLoadChapterAdapter", "clickListener onClick, item == null");
            }
        }
    };

    /**
     * Called again at each notification; when it returns null, the callbacks are skipped.
     */
    public abstract EditModeCallback getCallback();

    public abstract void onItemClick(DownLoadChapter downLoadChapter);

    public DownLoadChapterAdapter(Context context, RecycleListListener recycleListListener) {
        super(context);
        this.recycleListListener = recycleListListener;
    }

    /**
     * Unlike setInEditMode(false), this resets even when editMode is already false and always
     * unchecks every item. It reports the exit with the current item count but sends no
     * selection-count update.
     */
    @Override
    public void clearEditMode() {
        this.editMode = false;
        for (DownLoadChapter downLoadChapter : this.dataSet) {
            downLoadChapter.setInEditMode(false);
            downLoadChapter.setChecked(false);
        }
        if (getCallback() != null) {
            getCallback().onEnterEditMode(false, this.dataSet.size());
        }
        notifyDataSetChanged();
    }

    /**
     * For example, 2 of 5 checked reports (true, 2, false), and 5 of 5 reports (true, 5, true).
     * Outside edit mode, or without a callback, it only logs.
     */
    public void notifyCheckItemCountChanged() {
        if (getCallback() != null && this.editMode) {
            int checkedCount = 0;
            for (DownLoadChapter downLoadChapter : this.dataSet) {
                if (downLoadChapter.isChecked()) {
                    checkedCount++;
                }
            }
            getCallback().onItemCountSelectChanged(this.editMode, checkedCount, checkedCount == this.dataSet.size());
            return;
        }
        AppLog.e("User_DownLoadChapterAdapter", "notifyCheckItemCountChanged, getCallback() == null or inEditMode == false");
    }

    public List<DownLoadChapter> getDataSet() {
        return this.dataSet;
    }

    /**
     * Returns a new list of the checked items in dataSet order, so removing entries from it leaves
     * the adapter unchanged.
     */
    public List<DownLoadChapter> getSelectDatas() {
        ArrayList arrayList = new ArrayList();
        for (DownLoadChapter downLoadChapter : this.dataSet) {
            if (downLoadChapter.isChecked()) {
                arrayList.add(downLoadChapter);
            }
        }
        return arrayList;
    }

    @Override
    public boolean isInEditMode() {
        return this.editMode;
    }

    /**
     * Items are marked only in edit mode, but onSelectAll fires either way; the count call that
     * follows just logs when edit mode is off.
     */
    @Override
    public void setAllChecked(boolean isChecked) {
        if (this.editMode) {
            for (DownLoadChapter downLoadChapter : this.dataSet) {
                downLoadChapter.setChecked(isChecked);
            }
            notifyDataSetChanged();
        }
        notifySelectAll(isChecked);
        notifyCheckItemCountChanged();
    }

    /**
     * The old items are cleared first in every case. A null list, or an empty list while editing,
     * leaves edit mode and reports count 0 only when a callback exists; otherwise editMode stays
     * as it was. Items added in edit mode are marked inEditMode, and the callback gets a selection
     * count of 0 whatever their checked flags are.
     */
    public void setDataSet(List<DownLoadChapter> list) {
        this.dataSet.clear();
        if (list == null) {
            if (getCallback() != null && this.editMode) {
                this.editMode = false;
                getCallback().onEnterEditMode(false, 0);
            }
            notifyDataSetChanged();
            return;
        }
        AppLog.i("User_DownLoadChapterAdapter", "setDataSet, newSet != null.");
        if (this.editMode) {
            if (list.isEmpty()) {
                if (getCallback() != null) {
                    this.editMode = false;
                    getCallback().onEnterEditMode(false, 0);
                }
            } else {
                for (DownLoadChapter downLoadChapter : list) {
                    downLoadChapter.setInEditMode(true);
                }
                this.dataSet.addAll(list);
            }
            EditModeCallback callback = getCallback();
            if (callback != null) {
                callback.onItemCountSelectChanged(this.editMode, 0, false);
            }
        } else {
            this.dataSet.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setInEditMode(boolean inEditMode) {
        // Edit mode cannot start with no items; leaving it always works.
        if (inEditMode && (this.dataSet == null || this.dataSet.size() == 0)) {
            AppLog.i("User_DownLoadChapterAdapter", "setInEditMode data size = null");
        } else if (this.editMode == inEditMode) {
            AppLog.i("User_DownLoadChapterAdapter", "setInEditMode has set, skip");
        } else {
            // Leaving clears every check, while entering keeps existing ones, which is how the
            // long-press path keeps the pressed item selected.
            this.editMode = inEditMode;
            for (DownLoadChapter downLoadChapter : this.dataSet) {
                downLoadChapter.setInEditMode(inEditMode);
                if (!inEditMode) {
                    downLoadChapter.setChecked(false);
                }
            }
            // The callback hears of the mode change with the item count, then gets a selection
            // count of 0 even if some items were already checked.
            EditModeCallback callback = getCallback();
            if (callback != null) {
                callback.onEnterEditMode(inEditMode, this.dataSet.size());
                callback.onItemCountSelectChanged(this.editMode, 0, false);
            }
            notifyDataSetChanged();
        }
    }

    private void notifySelectAll(boolean isAllSelected) {
        if (getCallback() != null) {
            getCallback().onSelectAll(isAllSelected);
        }
    }
}
