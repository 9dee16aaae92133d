/*
 * Single-choice attribute list for one filter group. selectedModels holds the chosen items, and
 * each bind marks a row selected when its model is in that list. A tap either replaces the choice
 * or clears it, and each change is reported to the listener together with the group's position.
 * setNewData preselects the models whose ids match valueIds before handing the data to the base
 * adapter.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceModel;

import java.util.ArrayList;
import java.util.List;

public class BookFilterAttrsAdapter extends BaseQuickAdapter<SingleChoiceModel, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Membership is tested with contains, so it depends on SingleChoiceModel equality; clicks
     * leave at most one entry, while preselection can add one entry per matching id.
     */
    public List<SingleChoiceModel> selectedModels = new ArrayList<>();
    public OnAttrsSelectListener listener;
    /**
     * The parent's adapter position for this group, reported back as filterPosition; onItemClick's
     * parameter of the same name shadows it.
     */
    public int position;

    public List<String> valueIds;

    public BookFilterAttrsAdapter(int position, List<String> valueIds) {
        super(R.layout.qt_adapter_book_filter_attrs);
        this.position = position;
        this.valueIds = valueIds;
        setOnItemClickListener(this);
    }

    public void bindAttr(BaseViewHolder helper, SingleChoiceModel item) {
        TextView tvAttrs = helper.getView(R.id.tv_attrs);
        helper.setText(R.id.tv_attrs, item.getName());

        tvAttrs.setSelected(selectedModels.contains(item));
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SingleChoiceModel singleChoiceModel) {
        bindAttr(baseViewHolder, singleChoiceModel);
    }


    /**
     * The callback and redraw only happen when something was selected.
     */
    public void clearSelection() {
        if (selectedModels.size() > 0) {
            selectedModels.clear();
            if (listener != null) {
                // The listener receives this live list, which is now empty.
                listener.onAttrsSelected(selectedModels, position);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: with [A] selected, tapping A leaves [], and tapping B leaves [B].
        if (selectedModels.contains(getItem(position))) {
            selectedModels.clear();
        } else {
            selectedModels.clear();
            selectedModels.add(getItem(position));
        }

        // A full refresh is needed because the row that was selected before must lose its
        // highlight too.
        notifyDataSetChanged();
        if (listener != null) {
            // Reports the group position (this.position), not the tapped row index.
            listener.onAttrsSelected(selectedModels, this.position);
        }
    }

    @Override
    public void setNewData(@Nullable List<SingleChoiceModel> data) {
        // 根据valueIds决定选中哪一个选项
        if (valueIds != null && valueIds.size() > 0) {
            // For each wanted id, only the first model with that id is added; ids with no match
            // are ignored.
            for (String valueId : valueIds) {
                for (SingleChoiceModel model : data) {
                    if (TextUtils.equals(model.getId(), valueId)) {
                        selectedModels.add(model);
                        break;
                    }
                }
            }
        }
        // The selection is filled in before the base adapter binds, so the first rows already show
        // it.
        super.setNewData(data);
    }

    public void setOnInnerItemClickListener(OnAttrsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; BooKFilterAdapter reads its size to set the title state.
     */
    public List<SingleChoiceModel> getSelectedModels() {
        return selectedModels;
    }

    public interface OnAttrsSelectListener {
        void onAttrsSelected(List<SingleChoiceModel> attrs, int filterPosition);
    }
}
