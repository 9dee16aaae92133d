/*
 * Presenter for an activate-button view that adds nothing to VipPresenter beyond passing the view
 * to its constructor.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ListPresenter extends VipPresenter<ActivateContract.ActivateButtonContract>
        implements ActivateContract.ActivateBaseView {
    /**
     * 构造方法
     *
     * @param button 管理View
     */
    public ListPresenter(@NonNull ActivateContract.ActivateButtonContract button) {
        super(button);
    }
}
