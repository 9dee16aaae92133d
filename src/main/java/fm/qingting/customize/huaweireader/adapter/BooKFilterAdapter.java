/*
 * Shows a list of filter groups, each with a nested attribute list laid out by FlowLayoutManager.
 * One BookFilterAttrsAdapter is kept per adapter position in attrsAdapters; it is built on the
 * first bind and preselects the entries whose ids appear in filterIds. Attribute choices come back
 * through onAttrsSelected. Position 0 is forwarded to the listener as a list, while every other
 * position is recorded in selectedModels and the whole map is forwarded. Tapping a group row
 * clears that group's choices, which reaches onAttrsSelected through clearSelection, and the row
 * is then rebound so the "全部" title shows as selected.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceFilter;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceModel;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.FlowLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选分类
 */
public class BooKFilterAdapter extends BaseQuickAdapter<SingleChoiceFilter, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener,
            BookFilterAttrsAdapter.OnAttrsSelectListener{

    public OnFilterSelectListener itemSelectListener;

    /**
     * Maps a filter position to its one chosen model; onAttrsSelected removes the key when that
     * group has no choice and never stores position 0.
     */
    public Map<Integer, SingleChoiceModel> selectedModels = new HashMap<>();
    /**
     * Keyed by adapter position, so a rebound row gets back the same nested adapter and its
     * selection instead of a fresh one.
     */
    public Map<Integer, BookFilterAttrsAdapter> attrsAdapters = new HashMap<>();
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public List<String> filterIds;

    public BooKFilterAdapter(List<String> filterIds) {
        super(R.layout.qt_adapter_book_filter);
        this.filterIds = filterIds;
        setOnItemClickListener(this);
    }


    public void bindFilter(BaseViewHolder helper, SingleChoiceFilter item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        helper.setText(R.id.tv_title, "全部");


        RecyclerView recycler_attrs = helper.getView(R.id.recycler_attrs);
        recycler_attrs.setLayoutManager(new FlowLayoutManager());
        recycler_attrs.setHasFixedSize(false);
        // The nested adapter is reused when it exists, so setNewData, and with it the preselection
        // from filterIds, runs only when the adapter is first created.
        BookFilterAttrsAdapter attrsAdapter = attrsAdapters.get(helper.getAdapterPosition());
        if (attrsAdapter == null) {
            attrsAdapter = new BookFilterAttrsAdapter(helper.getAdapterPosition(), filterIds);
            attrsAdapters.put(helper.getAdapterPosition(), attrsAdapter);
            attrsAdapter.setOnInnerItemClickListener(this);
            attrsAdapter.setNewData(item.getValues());
        }
        recycler_attrs.setAdapter(attrsAdapter);
        // "全部" is highlighted only while the group has no selected attribute.
        tvTitle.setSelected(attrsAdapter.getSelectedModels().size() == 0);

        if (helper.getAdapterPosition() % 2 != 0) {
            helper.getAdapterPosition();
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SingleChoiceFilter singleChoiceFilter) {
        bindFilter(baseViewHolder, singleChoiceFilter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // clearSelection does nothing when the group has no selection, so tapping an already empty
        // group fires no callback.
        if (attrsAdapters.get(position) != null) {
            attrsAdapters.get(position).clearSelection();
        }
    }

    public void setOnItemSelectListener(OnFilterSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public void onAttrsSelected(List<SingleChoiceModel> attrs, int filterPosition) {
        // Position 0 bypasses the map; for other groups only the first entry of attrs is kept, for
        // example a group at position 2 with [B] stores 2→B.
        if (filterPosition == 0) {
            if (itemSelectListener != null) {
                itemSelectListener.onFilterSelected(attrs, filterPosition);
            }
        } else {
            if (attrs.size() == 0) {
                selectedModels.remove(filterPosition);
            } else {
                selectedModels.put(filterPosition, attrs.get(0));
            }
            if (itemSelectListener != null) {
                itemSelectListener.onFilterMapChanged(selectedModels, filterPosition);
            }
        }
        // Rebinding the row refreshes the title highlight to match the new selection.
        notifyItemChanged(filterPosition);
    }

    public void putSelected(int position, SingleChoiceModel filter) {
        selectedModels.put(position, filter);
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(List<SingleChoiceModel> attrs, int filterPosition);

        void onFilterMapChanged(Map<Integer, SingleChoiceModel> selectedAttrsMap, int changedPosition);
    }
}
