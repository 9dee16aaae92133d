/*
 * Builds the purchase-quantity options for a book: fixed tiers, all remaining episodes, and a
 * custom count. It tracks one selected option, whose discount comes from the PayDiscount tiers.
 * The selected row is highlighted and reported to the listener when it is bound and when another
 * option is tapped. The last option never becomes selected; tapping it only reports it.
 */
package fm.qingting.customize.huaweireader.module.order.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChoiceItem;
import unnamed.DiscountCalculator;

/**
 * @Title: OrderChice1Adapter
 * @Package fm.qingting.customize.huaweireader.module.order.adapter
 */
public class OrderChice1Adapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    public List<ChoiceItem> choices = new ArrayList<>();
    public List<PayDiscount.DiscountEntity> discounts;
    /**
     * Number of episodes from startCount through amount inclusive; for amount 120 and startCount 1
     * this is 120.
     */
    public int totalCount;
    /**
     * Starts at 0, the first option in the list, so the first bind reports that option as the
     * default choice.
     */
    public int selectedPosition = 0;
    /**
     * Raised while the previously selected row is invalidated in onItemClick; convertChoice
     * neither marks nor reports a row while it is true.
     */
    public boolean skipSelectNotify;
    public DecimalFormat df = new DecimalFormat("0.0");
    public OnChoiceSelectedListener listener;

    public OrderChice1Adapter(int amount, int startCount, PayDiscount discount) {
        super(R.layout.qt_adapter_order_choice);
        if (discount != null)
            discounts = discount.data;
        totalCount = amount - startCount + 1;
        buildChoices(totalCount);
        setOnItemClickListener(this);
    }


    /**
     * A tier is added only when amount reaches it, and each later tier is inserted at index 0, so
     * the tiers end up ascending. For amount 120, 100 is added first, then 50 and 30 go in front,
     * giving 30, 50, 100, all, other. Type 2 marks a tier, 1 the all option and 0 the custom
     * option.
     */
    public final void buildChoices(int amount) {
        choices.clear();
        if (amount >= 200) {
            ChoiceItem choice200 = new ChoiceItem("200集", 200, 2);
            applyDiscount(200, choice200);
            choices.add(choice200);
        }
        if (amount >= 100) {
            ChoiceItem choice100 = new ChoiceItem("100集", 100, 2);
            applyDiscount(100, choice100);
            choices.add(0, choice100);
        }
        if (amount >= 50) {
            ChoiceItem choice50 = new ChoiceItem("50集", 50, 2);
            applyDiscount(50, choice50);
            choices.add(0, choice50);
        }
        if (amount >= 30) {
            ChoiceItem choice30 = new ChoiceItem("30集", 30, 2);
            applyDiscount(30, choice30);
            choices.add(0, choice30);
        }
        ChoiceItem choiceAll = new ChoiceItem("全部", totalCount, 1);
        applyDiscount(amount, choiceAll);
        choices.add(choiceAll);
        // The custom option has count 0 and stays last, which onItemClick relies on to recognise
        // it.
        choices.add(new ChoiceItem("其他集数", 0, 0));
        setNewData(choices);
    }


    public void convertChoice(BaseViewHolder helper, ChoiceItem item) {
        TextView tvChoice = helper.getView(R.id.tv_choice);
        TextView tvDiscount = helper.getView(R.id.tv_discount);

        tvChoice.setText(item.getTitle());
        if (item.getDiscount() > 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            // The stored discount is a fraction shown as tenths: 0.85 times 10 formats as 8.5
            // followed by 折.
            tvDiscount.setText(String.format("%s折", df.format(item.getDiscount() * 10)));
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // Binding the selected row is itself a selection event: the listener hears count, type and
        // position each time that row is rebound.
        if (helper.getAdapterPosition() == selectedPosition && !skipSelectNotify) {
            tvChoice.setSelected(true);

            if (listener != null) {
                ChoiceItem choiceItem = (ChoiceItem) getItem(selectedPosition);
                if (choiceItem != null)
                    listener.onChoiceSelected(choiceItem.getCount(), choiceItem.getType(), selectedPosition);
            }
        } else {
            tvChoice.setSelected(false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertChoice(helper, (ChoiceItem) item);
    }

    public void setOnChoiceListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == getData().size() - 1) {
            if (listener != null) {
                ChoiceItem item = (ChoiceItem) getItem(position);
                listener.onChoiceSelected(item.getCount(), item.getType(), position);
            }
        } else {
            // Tapping the row that is already selected does nothing.
            if (position != selectedPosition) {
                skipSelectNotify = true;
                notifyItemChanged(selectedPosition);
                skipSelectNotify = false;
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                if (listener != null) {
                    ChoiceItem item = (ChoiceItem) getItem(position);
                    listener.onChoiceSelected(item.getCount(), item.getType(), position);
                }
            }

        }
    }

    public final void applyDiscount(int amount, ChoiceItem choice) {
        double discount = DiscountCalculator.getDiscount(amount, discounts);
        // A result of zero or less is not stored, so the item keeps the discount it was built
        // with.
        if (discount > 0) {
            choice.setDiscount(discount);
        }

    }

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int count, int tag, int position);
    }
}
