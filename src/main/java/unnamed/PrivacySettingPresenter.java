package unnamed;

import com.torbedor.iReader.setting.ui.FragmentPrivacySetting;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * The presenter of the privacy settings list (FragmentPrivacySetting): its entries open their own settings pages,
 * so it holds only the view.
 */
public class PrivacySettingPresenter extends FragmentPresenter<FragmentPrivacySetting> {
    public PrivacySettingPresenter(FragmentPrivacySetting view) {
        super(view);
    }
}
