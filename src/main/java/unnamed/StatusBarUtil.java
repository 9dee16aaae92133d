package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

import com.torbedor.iReader.theme.loader.ThemeManager;

@SuppressLint("InlinedApi")
public class StatusBarUtil
{
    public static boolean setStatusBarLightMode(Window window, boolean dark)
    {
        // A dark theme always forces the non-light flags, whatever the caller passed.
        if (ThemeManager
                .getInstance().isDarkTheme())
        {
            dark = false;
        }
        if (window != null)
        {
            if (dark)
            {
                // setSystemUiVisibility replaces all flags. LAYOUT_FULLSCREEN is kept in both
                // branches.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            else
            {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Returns true even when window is null and nothing was set.
        return true;
    }


    public static boolean setStatusBarLightMode(View view, boolean dark)
    {
        // Unlike the Window variant, this variant only forces non-light flags when the new night
        // mode is also on.
        if (ThemeManager
                .getInstance().isDarkTheme() && ThemeManager.getInstance().isNewNightMode())
        {
            dark = false;
        }
        if (dark)
        {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        else
        {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return true;
    }
}
