package unnamed;

import com.torbedor.iReader.ui.fragment.ThemeDetailFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * The presenter of a theme's detail page (ThemeDetailFragment): the page loads its pictures and applies the theme
 * itself, so it holds only the view.
 */
public class ThemeDetailPresenter extends FragmentPresenter<ThemeDetailFragment> {
    public ThemeDetailPresenter(ThemeDetailFragment view) {
        super(view);
    }
}
