package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The function the order pages call with the result of a purchase (name "programBuyResultClick"). Started on
 * the full-screen player: bought, the page asks again what the user may play (which plays the program when
 * the purchase came from the play button); in any case the page stops loading. On the detail page's program
 * list: bought, the list asks again which programs may be played.
 */
public class BuyResultCallback extends FunctionHasParamNoResult<Boolean> {
    private final FullscreenPlayActivity activity;
    private final BookDetailProgromFragment programs;

    public BuyResultCallback(FullscreenPlayActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
        this.programs = null;
    }

    public BuyResultCallback(BookDetailProgromFragment programs, String functionName) {
        super(functionName);
        this.activity = null;
        this.programs = programs;
    }

    @Override
    public void function(Boolean bought) {
        if (programs != null) {
            if (Boolean.TRUE.equals(bought)) {
                BookDetailProgromFragment.callLoadAccess(programs);
            }
            return;
        }
        activity.loading = false;
        if (Boolean.TRUE.equals(bought) && activity.presenter != null) {
            activity.presenter.refreshBuyPermission();
        }
    }
}
