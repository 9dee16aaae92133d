package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.setting.ui.teenagersmode.FragmentTeenagerModeSettingPage;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * Presenter of the teenager-mode setting page: stores the mode switch and hands the page its
 * default available hours (rests on the names and the page's call sites).
 */
public class TeenagerModeSettingPresenter extends FragmentPresenter<FragmentTeenagerModeSettingPage> {

    public TeenagerModeSettingPresenter(FragmentTeenagerModeSettingPage view) {
        super(view);
    }

    /**
     * The page sets its switch back before it calls this; the page shows the mode once it is stored.
     */
    public void initTeenagerMode(boolean isTeenagerMode) {
        TeenagerModeManager.getInstance().setTeenagerMode(isTeenagerMode);
        getView().refreshStatus(isTeenagerMode);
    }

    /**
     * No endpoint for the default is named in the code, so the stored default (hours) is handed on,
     * as TeenagerModeManager.getAvailableTimePerDay reads it.
     */
    public void checkAvailableTimeSetting(DefaultTimeListener listener) {
        if (listener != null) {
            listener.updateDefaultTime(SPHelperTemp.getInstance().getInt("key_teenager_mode_default_available_time",
                    TeenagerModeManager.DEFAULT_AVAILABLE_HOURS));
        }
    }

    public interface DefaultTimeListener {
        void updateDefaultTime(int availableTime);
    }
}
