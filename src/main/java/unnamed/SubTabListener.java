/*
 * Callbacks for a sub tab being selected, reselected or unselected, each receiving the tab and a
 * FragmentTransaction.
 */
package unnamed;

import androidx.fragment.app.FragmentTransaction;

public interface SubTabListener {
    void onSubTabUnselected(SubTab subTab, FragmentTransaction transaction);

    void onSubTabReselected(SubTab tab, FragmentTransaction transaction);

    void onSubTabSelected(SubTab subTab, FragmentTransaction transaction);
}
