package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * A program's buy button on the QingTing detail page's program list (posted under the name given): the
 * program to buy is kept and the order dialog opens on it.
 */
public class ProgramBuyListener2 extends FunctionHasParamNoResult<ProgramBuyData> {
    private final BookDetailActivity activity;

    public ProgramBuyListener2(BookDetailActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(ProgramBuyData data) {
        activity.programBuyData = data;
        activity.showBuyDialog(data);
    }
}
