package unnamed;

import android.app.Activity;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

/**
 * Finds the title bar of a screen (view id toolbar_layout_id), lets the screen fill it
 * (assembleToolbar) and sends its back button to the screen (onNavigationClick).
 */
public class FragmentToolbarHelper {
    private TitleBar toolbar;
    private IToolbar host;

    /**
     * @return the page's title bar, null when the layout has none
     */
    public TitleBar createFragmentToolbar(IToolbar host, View rootView) {
        View view = rootView == null ? null : rootView.findViewById(R.id.toolbar_layout_id);
        return attach(host, view);
    }

    /**
     * @return the activity's title bar, null when its layout has none
     */
    public TitleBar createActivityToolbar(Activity activity, IToolbar host) {
        View view = activity == null ? null : activity.findViewById(R.id.toolbar_layout_id);
        return attach(host, view);
    }

    private TitleBar attach(final IToolbar host, View view) {
        if (!(view instanceof TitleBar)) {
            toolbar = null;
            return null;
        }
        toolbar = (TitleBar) view;
        if (host != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onNavigationClick(v);
                }
            });
        }
        this.host = host;
        return toolbar;
    }

    /**
     * Whether the title bar draws under the status bar (immersive screens).
     */
    public void initToolbar(boolean isImmersive) {
        if (toolbar != null) {
            toolbar.setImmersive(isImmersive);
            // after the screen holds the bar (its field set from createFragmentToolbar's return)
            if (host != null) {
                host.assembleToolbar();
            }
        }
    }
}
