package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * A purchase paid anywhere in the QingTing module (has_pay_success, with the album id): the detail page of
 * that album refreshes what is bought.
 */
public class PaySuccessListener extends FunctionHasParamNoResult<Object> {
    private final BookDetailActivity activity;

    public PaySuccessListener(BookDetailActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(Object albumId) {
        if (albumId == null || String.valueOf(albumId).equals(activity.channelId)) {
            BookDetailPurchaseRefresh.refresh(activity);
        }
    }
}
