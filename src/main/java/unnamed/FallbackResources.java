/*
 * Resources subclass that answers each lookup from its own assets first. When that throws
 * Resources.NotFoundException, it repeats the same call with the same arguments on the
 * application's configResources. The application singleton is fetched again on every miss, so
 * configResources must already be set by the time any lookup misses. Only NotFoundException leads
 * to the fallback, and other exceptions from the base call pass through. If configResources misses
 * too, its own exception reaches the caller. getColorStateList, getDrawable(int) and
 * getString(int) answer id 0 with an empty value instead of a lookup. getDisplayMetrics rebuilds
 * metrics from the window manager when the base call fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.AnimRes;
import androidx.annotation.AnyRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FractionRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.RawRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.annotation.XmlRes;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import java.io.InputStream;

public class FallbackResources extends Resources {
    /**
     * Arguments go straight to Resources, and the class adds no fields of its own.
     */
    public FallbackResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public XmlResourceParser getAnimation(@AnimRes int id) throws Resources.NotFoundException {
        try {
            return super.getAnimation(id);
        } catch (Resources.NotFoundException e) {
            // The id is passed unchanged, so the fallback finds something only if configResources
            // knows the same integer id.
            return IreaderApplication.getInstance().configResources.getAnimation(id);
        }
    }

    @Override
    public boolean getBoolean(@BoolRes int id) throws Resources.NotFoundException {
        try {
            return super.getBoolean(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getBoolean(id);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public int getColor(@ColorRes int id, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        try {
            // Needs API 23, and the theme is forwarded to the fallback, so themed color references
            // resolve against the same theme in both lookups.
            return super.getColor(id, theme);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getColor(id, theme);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public ColorStateList getColorStateList(int id, Resources.Theme theme) throws Resources.NotFoundException {
        try {
            // Id 0 never names a resource, so it gets a transparent single-color list at once
            // instead of a lookup that would throw.
            if (id == 0) {
                return ColorStateList.valueOf(Color.TRANSPARENT);
            }
            return super.getColorStateList(id, theme);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getColorStateList(id, theme);
        }
    }

    @Override
    public float getDimension(@DimenRes int id) throws Resources.NotFoundException {
        try {
            return super.getDimension(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws Resources.NotFoundException {
        try {
            // Like getDimensionPixelSize below, the pixel conversion uses the display metrics of
            // whichever Resources answers.
            return super.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(@DimenRes int id) throws Resources.NotFoundException {
        try {
            return super.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDimensionPixelSize(id);
        }
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        try {
            return super.getDisplayMetrics();
        } catch (Throwable e) {
            // Starts from a fresh DisplayMetrics. If the display query below fails or finds no
            // display, this object is returned with its unfilled defaults.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            try {
                // The metrics come from the default display of the window service, obtained
                // through the application context rather than through these resources.
                WindowManager wm = (WindowManager) APP.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm.getDefaultDisplay() != null) {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                }
            } catch (Throwable e2) {
                // The failure is logged by its message only and not rethrown, so the caller still
                // gets a DisplayMetrics object.
                LOG.E("getDisplayMetrics", e2.getMessage());
            }

            return displayMetrics;
        }
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        try {
            // Id 0 yields a new transparent ColorDrawable. The themed getDrawable further down has
            // no such check and looks 0 up like any other id.
            if (id == 0) {
                return new ColorDrawable(Color.TRANSPARENT);
            }
            return super.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDrawable(id);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawableForDensity(@DrawableRes int id, int density, @Nullable Theme theme) {
        try {
            // Needs API 21. Density and theme are forwarded as given to both lookups, so the
            // fallback drawable is chosen for the same density.
            return super.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public float getFraction(@FractionRes int id, int base, int pbase) {
        try {
            // base and pbase carry through unchanged, so a fraction from configResources is scaled
            // the same way as one from these resources.
            return super.getFraction(id, base, pbase);
        } catch (NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getFraction(id, base, pbase);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            return super.getIdentifier(name, defType, defPackage);
        } catch (NotFoundException e) {
            // The name, type and package are forwarded unchanged to configResources.
            return IreaderApplication.getInstance().configResources.getIdentifier(name, defType, defPackage);
        }
    }

    @NonNull
    @Override
    public int[] getIntArray(@ArrayRes int id) throws Resources.NotFoundException {
        try {
            return super.getIntArray(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getIntArray(id);
        }
    }

    @Override
    public int getInteger(@IntegerRes int id) throws Resources.NotFoundException {
        try {
            return super.getInteger(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws Resources.NotFoundException {
        try {
            // The caller owns the returned parser and should close it, whichever Resources
            // produced it.
            return super.getLayout(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getLayout(id);
        }
    }

    @Override
    public android.graphics.Movie getMovie(@RawRes int id) throws Resources.NotFoundException {
        try {
            return super.getMovie(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getMovie(id);
        }
    }

    @NonNull
    @Override
    public String getQuantityString(@PluralsRes int id, int quantity) throws Resources.NotFoundException {
        try {
            // The plural form for quantity is chosen by the locale of whichever Resources answers,
            // so a fallback hit follows the configuration of configResources.
            return super.getQuantityString(id, quantity);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getQuantityString(id, quantity);
        }
    }

    @NonNull
    @Override
    public CharSequence getQuantityText(@PluralsRes int id, int quantity) throws Resources.NotFoundException {
        try {
            return super.getQuantityText(id, quantity);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getQuantityText(id, quantity);
        }
    }

    @Override
    public String getResourceEntryName(@AnyRes int id) throws Resources.NotFoundException {
        try {
            return super.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getResourceEntryName(id);
        }
    }

    @Override
    public String getResourceName(int id) throws Resources.NotFoundException {
        try {
            return super.getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getResourceName(id);
        }
    }

    @Override
    public String getResourcePackageName(@AnyRes int id) throws Resources.NotFoundException {
        try {
            return super.getResourcePackageName(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getResourcePackageName(id);
        }
    }

    @Override
    public String getResourceTypeName(@AnyRes int id) throws Resources.NotFoundException {
        try {
            return super.getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getResourceTypeName(id);
        }
    }

    @Override
    public String getString(int id) throws Resources.NotFoundException {
        try {
            // Id 0 returns an empty string without a lookup. The formatArgs overload of getString
            // below has no such check.
            if (id == 0)
                return "";

            return super.getString(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getString(id);
        }
    }

    @NonNull
    @Override
    public String[] getStringArray(@ArrayRes int id) throws Resources.NotFoundException {
        try {
            return super.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getStringArray(id);
        }
    }

    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        try {
            return super.getText(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getText(id);
        }
    }

    @NonNull
    @Override
    public CharSequence[] getTextArray(@ArrayRes int id) throws Resources.NotFoundException {
        try {
            return super.getTextArray(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getTextArray(id);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        try {
            // outValue is filled in place by whichever lookup succeeds, and nothing is returned.
            super.getValue(id, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            IreaderApplication.getInstance().configResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(@XmlRes int id) throws Resources.NotFoundException {
        try {
            return super.getXml(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getXml(id);
        }
    }

    @Override
    public InputStream openRawResource(@RawRes int id) throws Resources.NotFoundException {
        try {
            // The caller must close the returned stream, which reads from the assets of whichever
            // Resources found the id.
            return super.openRawResource(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.openRawResource(id);
        }
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(@RawRes int id) throws Resources.NotFoundException {
        try {
            return super.openRawResourceFd(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.openRawResourceFd(id);
        }
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // This only delegates: configResources is not updated here, so a configuration change
        // reaches these resources alone.
        super.updateConfiguration(config, metrics);
    }

    @Override
    public int getColor(@ColorRes int id) throws Resources.NotFoundException {
        try {
            return super.getColor(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getColor(id);
        }
    }

    @NonNull
    @Override
    public String getQuantityString(@PluralsRes int id, int quantity, Object... formatArgs) throws Resources.NotFoundException {
        try {
            // The format arguments are applied by whichever Resources supplies the plural pattern.
            return super.getQuantityString(id, quantity, formatArgs);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getQuantityString(id, quantity, formatArgs);
        }
    }

    @NonNull
    @Override
    public String getString(@StringRes int id, Object... formatArgs) throws Resources.NotFoundException {
        try {
            return super.getString(id, formatArgs);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getString(id, formatArgs);
        }
    }

    @Override
    public CharSequence getText(@StringRes int id, CharSequence def) {
        try {
            // def is passed to both lookups unchanged.
            return super.getText(id, def);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getText(id, def);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        try {
            // The lookup is by resource name, and the same name string is forwarded to
            // configResources on a miss.
            super.getValue(name, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            IreaderApplication.getInstance().configResources.getValue(name, outValue, resolveRefs);
        }
    }

    @Override
    public InputStream openRawResource(@RawRes int id, TypedValue value) throws Resources.NotFoundException {
        try {
            // value receives the resource's TypedValue from whichever lookup opens the stream, and
            // the caller must close the stream.
            return super.openRawResource(id, value);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.openRawResource(id, value);
        }
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            // This deprecated single-argument form keeps the same id-0 rule as the themed overload
            // above.
            if (id == 0) {
                return ColorStateList.valueOf(Color.TRANSPARENT);
            }
            return super.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getColorStateList(id);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawable(@DrawableRes int id, @Nullable Theme theme) throws NotFoundException {
        try {
            // Needs API 21, and the theme goes to both lookups. Id 0 is not special here.
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return IreaderApplication.getInstance().configResources.getDrawable(id, theme);
        }
    }
}
