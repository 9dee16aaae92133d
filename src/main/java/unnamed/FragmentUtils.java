package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment utils
 */
public final class FragmentUtils {
    /**
     * Get child fragments
     *
     * @param parent fragment
     * @return child fragments
     */
    public static List<Fragment> getChildFragments(Fragment parent) {
        FragmentManager childFraManager = getChildManager(parent);
        if (childFraManager == null) {
            // Returns null rather than an empty list when there is no child manager.
            return null;
        }
        return childFraManager.getFragments();
    }

    /**
     * Obtains the own fragment manager.
     *
     * @param fragment fragment
     * @return FragmentManager to which the fragment belongs
     */
    public static FragmentManager getChildManager(Fragment fragment) {
        if (fragment == null) {
            return null;
        }

        try {
            return fragment.getChildFragmentManager();
        } catch (IllegalStateException e) {
            AppLog2.warn3("HRWidget_FragmentUtils", "can not get FragmentManager");
            return null;
        }
    }
}
