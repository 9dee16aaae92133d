package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.order.adapter.BookOrderOtherAdapter;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

import java.util.List;

/**
 * The programs ticked on the QingTing page of episodes still to buy: they are what the order dialog buys,
 * and the count and price under the list follow them.
 */
public class OtherSelectionListener implements BookOrderOtherAdapter.OnOrderSelectionListener {
    private final BookOrderOtherActivity activity;

    public OtherSelectionListener(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<ProgramData> programs) {
        activity.selectedPrograms = programs;
        activity.updateSelectionPrice();
    }
}
