package fm.qingting.customize.huaweireader.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of the program filter popup on the book detail page: "全部" (all programs, in the
 * chosen sort order) followed by one range per page of PAGE_SIZE programs ("1-30", "31-60" ...).
 * Choice i (from 0) stands for page i + 1; "全部" for ALL_INDEX. The chosen row is drawn selected.
 */
public class ProgramSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder>
    implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Programs per page of the program list request.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * Index of the "全部" choice.
     */
    public static final int ALL_INDEX = -1;

    public static final String ALL_TEXT = "全部";

    /**
     * Told the chosen index (ALL_INDEX or a page from 0) and the text of the choice, which the
     * fragment shows as the filter name.
     */
    public interface OnSelectListener {
        void onSelect(int selectIndex, String text);
    }

    public int totalPages;

    public int selectIndex;

    public OnSelectListener onSelectListener;

    public ProgramSelectAdapter(int totalPages, int selectIndex) {
        super(R.layout.qt_adapter_book_filter_attrs, buildChoices(totalPages));
        this.totalPages = Math.max(0, totalPages);
        this.selectIndex = selectIndex;
        setOnItemClickListener(this);
    }

    private static List<String> buildChoices(int totalPages) {
        List<String> choices = new ArrayList<>();
        choices.add(ALL_TEXT);
        for (int page = 0; page < totalPages; page++) {
            choices.add(getRangeText(page));
        }
        return choices;
    }

    /**
     * Text of page index (from 0), e.g. 1 gives "31-60".
     */
    public static String getRangeText(int index) {
        return (index * PAGE_SIZE + 1) + "-" + ((index + 1) * PAGE_SIZE);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_attrs);
        textView.setText(item);
        int index = helper.getAdapterPosition() - getHeaderLayoutCount() - 1;
        textView.setSelected(index == selectIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectIndex = position - 1;
        notifyDataSetChanged();
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectIndex, getItem(position));
        }
    }
}
