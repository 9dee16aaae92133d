/*
 * Captures a catalog view's context, screen type and pixel size once, at construction, and serves
 * them through the LayoutHost getters; edge padding is derived from the stored screen type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.catalog.AbstractCatalogView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

/**
 * Catalog layout parameters
 */
public class CatalogLayoutParams implements LayoutHost {
    public final Context context;
    public final int screenType;

    public final Point layoutSize;

    public CatalogLayoutParams(AbstractCatalogView catalogView) {
        context = catalogView.getContext();
        // Screen type falls back to 0 when the view's context is not an Activity.
        screenType = (context instanceof Activity)
                ? ScreenUtils.getScreenType((Activity) context) : 0;

        // Width and height are read once here, so later resizes of the view are not reflected.
        layoutSize = new Point(catalogView.getWidth(), catalogView.getHeight());
    }

    public static LayoutHost create(@NonNull AbstractCatalogView catalogView) {
        return new CatalogLayoutParams(catalogView);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getScreenType() {
        return screenType;
    }

    @Override
    public Point getLayoutSize() {
        return layoutSize;
    }

    @Override
    public int getEdgePadding() {
        return LayoutUtils.getEdgePadding(screenType);
    }
}
