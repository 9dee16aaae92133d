/*
 * Helpers that make an activity's status bar transparent with content drawn beneath it, choose
 * dark or light bar icons while honouring the dark theme, set the bar colour, and read the bar's
 * height from system resources.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.theme.loader.ThemeManager;

@SuppressLint("InlinedApi")
public class StatusBarUtil
{
    public static boolean setStatusBarLightMode(Window window, boolean dark)
    {
        // The Window overload forces light icons whenever the dark theme is on, whatever the
        // caller asks.
        if (ThemeManager
                .getInstance().isDarkTheme())
        {
            dark = false;
        }
        if (window != null)
        {
            if (dark)
            {
                // setSystemUiVisibility replaces all flags; LIGHT_STATUS_BAR gives dark icons, and
                // LAYOUT_FULLSCREEN is kept in both branches so content stays under the bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            else
            {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Returns true even when window is null and nothing changed.
        return true;
    }


    public static boolean setStatusBarLightMode(View view, boolean dark)
    {
        // Stricter than the Window overload: light icons are forced only when the dark theme and
        // the new night mode are both on.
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

    /**
     * Lets the page draw under a transparent status bar (its own status bar view takes the bar's place).
     */
    public static void setupStatusBar(Activity activity)
    {
        setTransparent(activity);
    }

    public static void setTransparent(Activity activity)
    {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent flag cleared for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replacing the flags also drops any light-status-bar flag set earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void setColor(Activity activity, int color)
    {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status bar icons when dark is true (a light bar), light ones otherwise.
     */
    public static void setStatusBarMode(Activity activity, boolean dark)
    {
        // Under a dark theme the Window overload ignores dark and keeps light icons.
        setStatusBarLightMode(activity.getWindow(), dark);
    }

    public static int getStatusBarHeight(Context context)
    {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, giving a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
