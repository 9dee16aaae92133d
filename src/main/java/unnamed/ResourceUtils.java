package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.AppContext;

/**
 * The resource helpers of ResUtils2 under the name that the listen module uses, plus the forms
 * without a Context that read through the application context.
 */
public final class ResourceUtils extends ResUtils2 {

    private ResourceUtils() {
    }

    /**
     * The application context's resources.
     */
    @NonNull
    public static Resources getResources() {
        return getResources(AppContext.getContext());
    }

    /**
     * The application context's configuration, null when it cannot be read.
     */
    public static Configuration getConfiguration() {
        return getConfiguration(AppContext.getContext());
    }

    /**
     * The dimension in whole pixels (truncated), 0 when the resource is not found.
     */
    public static int getDimensionPixelOffset(int id) {
        return getDimensionPixelOffset(AppContext.getContext(), id);
    }
}
