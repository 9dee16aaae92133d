package unnamed;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.ui.fragment.DgViewFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.Map;

/**
 * Fills the plugin information page: one item per installed plugin, with its configuration.
 */
public class DgViewPresenter extends FragmentPresenter<DgViewFragment> {

    public DgViewPresenter(DgViewFragment view) {
        super(view);
    }

    public void setData() {
        if (!isViewAttached()) {
            return;
        }
        Map<String, PluginConfig2> installed = PluginManager.getInstalledPlugin();
        if (installed == null) {
            return;
        }
        for (PluginConfig2 config : installed.values()) {
            if (config != null) {
                getView().addPlugItemView(config);
            }
        }
    }
}
