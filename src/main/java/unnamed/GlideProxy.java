/*
 * Chooses a Glide RequestManager for a context, activity or fragment. When the argument is null,
 * is a destroyed activity, or is a fragment with no activity, it logs the case and uses the
 * application context from AppContext2 instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.huawei.reader.utils.img.ReaderLibraryGlideModule;

public class GlideProxy {
    public static final String TAG = "ReaderUtils_Image_GlideAppProxy";

    /**
     * Delegates to the reader library's Glide module for the cache root path.
     */
    public static String getCacheRootPath() {
        return ReaderLibraryGlideModule.getCacheRootPath();
    }

    public static RequestManager makeGlideRequests(Context context) {
        if (context == null) {
            // A null context falls straight back to the application context, without logging.
            return Glide.with(AppContext2.getContext());
        }

        // An Activity context is routed to the Activity overload so that the destroyed check
        // applies.
        if (context instanceof Activity) {
            return makeGlideRequests((Activity) context);
        }
        return Glide.with(context);
    }

    public static RequestManager makeGlideRequests(Activity activity) {
        // A destroyed activity is handled the same way as a null one.
        if (activity == null || activity.isDestroyed()) {
            AppLog2.e(TAG, "makeGlideRequests activity is null or destroyed, use app context, Activity: " + activity);
            return Glide.with(AppContext2.getContext());
        }

        return Glide.with(activity);
    }

    public static RequestManager makeGlideRequests(Fragment fragment) {
        // A fragment whose getActivity returns null is treated as detached.
        if (fragment == null || fragment.getActivity() == null) {
            AppLog2.d(TAG, "makeGlideRequests  Fragment is null or detached, use app context, Fragment: " + fragment);
            return Glide.with(AppContext2.getContext());
        }

        return Glide.with(fragment);
    }

    @Nullable
    public static Glide get(Context context) {
        return null;
    }


    @NonNull
    public static RequestManager with(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Glide.with(activity);
        }

        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
