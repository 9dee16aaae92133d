/*
 * Abstract source of vlayout LayoutHelper lists: subclasses expose all layouts and the current
 * list separately, accept a nullable replacement list, and look up the helper for a position,
 * which may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public abstract class LayoutProvider {

    public abstract List<LayoutHelper> getAllLayouts();

    public abstract void setLayouts(@Nullable List<LayoutHelper> layouts);

    @NonNull
    public abstract List<LayoutHelper> getLayouts();

    @Nullable
    public abstract LayoutHelper getLayoutHelper(int position);

}
