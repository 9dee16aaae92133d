/*
 * Presenter bound to the teenager-mode guide page fragment; it adds nothing beyond passing the
 * view to its base presenter.
 */
package unnamed;

import com.torbedor.iReader.setting.ui.teenagersmode.FragmentTeenagerModeGuidePage;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class TeenagerModeGuidePresenter extends FragmentPresenter<FragmentTeenagerModeGuidePage> {
    public TeenagerModeGuidePresenter(FragmentTeenagerModeGuidePage view) {
        super(view);
    }
}
