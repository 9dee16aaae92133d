package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * A purchase paid in the QingTing module (has_pay_success, with the album id): the program list of that
 * album asks again which programs may be played.
 */
public class PaySuccessCallback extends FunctionHasParamNoResult<Object> {
    private final BookDetailProgromFragment fragment;

    public PaySuccessCallback(BookDetailProgromFragment fragment, String functionName) {
        super(functionName);
        this.fragment = fragment;
    }

    @Override
    public void function(Object albumId) {
        if (albumId == null || String.valueOf(albumId).equals(BookDetailProgromFragment.getChannelId(fragment))) {
            BookDetailProgromFragment.callLoadAccess(fragment);
        }
    }
}
