/*
 * Backs the list of downloaded programs, with swipe-to-delete in normal mode and checkbox
 * selection in edit mode. Outside edit mode, tapping the content opens the program through
 * BookNavigator, and tapping the delete area makes that single item the selection and reports it
 * with isEdit false. In edit mode, taps toggle items in selectedHistories and report with isEdit
 * true. selectAll and deleteSelected work on the same list, so the listener always sees the
 * current selection.
 */
package fm.qingting.customize.huaweireader.module.download.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookNavigator;
import unnamed.DataSizeFormatter;
import unnamed.SwipeManager;
import unnamed.TimeFormatter2;

public class DownloadProgramAdapter extends BaseQuickAdapter<DownloadHistory, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public boolean editMode;
    public DownloadProgramDeleteListener deleteListener;
    public SwipeManager swipeItemManager = new SwipeManager();
    /**
     * Membership is tested with contains, so matching relies on DownloadHistory equality.
     */
    public List<DownloadHistory> selectedHistories = new ArrayList<>();

    public DownloadProgramAdapter() {
        super(R.layout.qt_adapter_download_program);
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, DownloadHistory item) {
        helper.a(R.id.tv_program_title, item.getAudioName())
                .a(R.id.tv_program_duration, TimeFormatter2.formatPlayDuration(item.getPlayDuration(), 0))
                .a(R.id.tv_program_size, DataSizeFormatter.format((long) item.getAudioSize()));

        SwipeLayout swipeLayout = helper.e(R.id.swipe_layout);
        ImageView checkBx = helper.e(R.id.iv_edit_checkbox);
        // Swiping is turned off in edit mode, so a row cannot be swiped open while checkboxes are
        // in use.
        swipeLayout.setSwipeEnabled(!editMode);
        swipeLayout.a(swipeItemManager);
        if (editMode) {
            helper.b(R.id.iv_edit_checkbox, true).b(R.id.rl_content);
            // The checkbox state is only set in edit mode, from whether the item is in the
            // selection.
            checkBx.setSelected(selectedHistories.contains(item));
        } else {
            helper.a(R.id.iv_edit_checkbox, false).b(R.id.rl_content)
                    .d(R.id.rl_content).b(R.id.fl_delete);
        }
    }

    /**
     * Each mode switch drops the selection and redraws every row, without calling the listener.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedHistories.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!editMode) {
            if (view.getId() == R.id.rl_content) {
                DownloadHistory history = getItem(position);
                BookNavigator.openProgram(view.getContext(), history.getAlbumId(), history.getAudioId(), "2", "8");
            } else if (view.getId() == R.id.fl_delete) {
                // The swiped item replaces any earlier selection, so the listener receives exactly
                // one item.
                selectedHistories.clear();
                selectedHistories.add(getItem(position));
                if (deleteListener != null) {
                    deleteListener.onSelectionChanged(selectedHistories, false);
                }
            }
        } else {
            //编辑状态
            if (selectedHistories.contains(getItem(position))) {
                selectedHistories.remove(getItem(position));
            } else {
                selectedHistories.add(getItem(position));
            }
            notifyItemChanged(position);
            if (deleteListener != null) {
                deleteListener.onSelectionChanged(selectedHistories, true);
            }
        }
    }

    public void setOnDeleteListener(DownloadProgramDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Selecting all copies every current data item; false empties the selection. Either way all
     * rows redraw.
     */
    public void selectAll(boolean value) {
        if (value) {
            selectedHistories.clear();
            selectedHistories.addAll(getData());
        } else {
            selectedHistories.clear();
        }
        notifyDataSetChanged();
        if (deleteListener != null) {
            deleteListener.onSelectionChanged(selectedHistories, true);
        }
    }

    /**
     * Does nothing when the selection is empty. Otherwise it removes the selected items from the
     * data and clears the selection, so the listener receives the same, now empty, list together
     * with the current edit mode.
     */
    public void deleteSelected() {
        if (selectedHistories.size() > 0) {
            getData().removeAll(selectedHistories);
            selectedHistories.clear();
            notifyDataSetChanged();
            //通知去判断删除
            if (deleteListener != null) {
                deleteListener.onSelectionChanged(selectedHistories, editMode);
            }
        }
    }

    public interface DownloadProgramDeleteListener {
        void onSelectionChanged(List<DownloadHistory> selectedHistories, boolean isEdit);
    }
}
