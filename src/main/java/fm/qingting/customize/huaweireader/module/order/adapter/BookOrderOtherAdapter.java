/*
 * Shows programs as rows with a check box and lets the user toggle any number of them. A click
 * adds or removes the tapped program from selectedPrograms, redraws that row so its check box
 * matches, and passes the same list to the listener.
 */
package fm.qingting.customize.huaweireader.module.order.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;

import java.util.ArrayList;
import java.util.List;

import unnamed.DurationFormatter;
import unnamed.TimeFormatter2;

/**
 * @Title: BookOrderOtherAdapter
 * @Package fm.qingting.customize.huaweireader.module.order.adapter
 */
public class BookOrderOtherAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Membership is tested with contains and remove, so matching relies on ProgramData equality; a
     * program equal to one already selected counts as selected.
     */
    public List<ProgramData> selectedPrograms = new ArrayList<>();
    public OnOrderSelectionListener listener;

    public BookOrderOtherAdapter() {
        super(R.layout.qt_adapter_book_order_other);
        setOnItemClickListener(this);
    }

    public void convertProgram(BaseViewHolder helper, ProgramData item) {
        helper.setText(R.id.tv_program_title, item.getTitle())
                .setText(R.id.tv_program_duration, TimeFormatter2.formatDuration(item.getDuration()))
                .setText(R.id.tv_program_size, DurationFormatter.formatSize(item.getDuration()));
        ImageView imageView = helper.getView(R.id.iv_check_box);
        // Selected state is read from the list at bind time, so any row rebound after a change
        // picks up the new state.
        imageView.setSelected(selectedPrograms.contains(item));
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertProgram(helper, (ProgramData) item);
    }

    public void setListener(OnOrderSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectedPrograms.contains(getItem(position))) {
            selectedPrograms.remove(getItem(position));
        } else {
            selectedPrograms.add((ProgramData) getItem(position));
        }
        notifyItemChanged(position);
        if (listener != null) {
            // The listener gets the adapter's own list, not a snapshot, so later clicks change
            // what it holds.
            listener.onSelectionChanged(selectedPrograms);
        }
    }

    public interface OnOrderSelectionListener {
        void onSelectionChanged(List<ProgramData> programs);

    }
}
