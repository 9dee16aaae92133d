package com.torbedor.iReader.ui.view.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.ItemLineView;

/**
 * A row of the Discover page: an ItemLineView whose left icon can come from a url
 * (setLeftIcon), loaded through VolleyLoader into the icon cache; until it arrives (or if it
 * fails) the icon set before stays.
 */
public class DiscoverItemLineView extends ItemLineView {

    public String mIconUrl;

    public DiscoverItemLineView(Context context) {
        super(context);
    }

    public DiscoverItemLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftIcon(final String url) {
        mIconUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String path = PluginRely.getDownloadFullIconPathHashCode(url);
        VolleyLoader.getInstance().get(url, path, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
            }

            @Override
            public void onResponse(ImageContainer container, boolean isImmediate) {
                Bitmap bmp = container == null ? null : container.mBitmap;
                if (bmp == null || bmp.isRecycled() || !url.equals(mIconUrl)) {
                    return;
                }
                setIconDrawable(new BitmapDrawable(getResources(), bmp));
            }
        });
    }
}
