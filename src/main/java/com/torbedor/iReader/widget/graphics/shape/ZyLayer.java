/*
 * Stacks an array of drawables into one LayerDrawable, which build returns and into sets as a
 * view's background; a null or empty array builds nothing.
 */
package com.torbedor.iReader.widget.graphics.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.torbedor.iReader.widget.graphics.api.IShape;

public class ZyLayer implements IShape<Drawable, View> {

    public Drawable[] mDrawables;

    public ZyLayer(Drawable[] drawables) {
        mDrawables = drawables;
    }

    public static ZyLayer create(Drawable[] drawables) {
        return new ZyLayer(drawables);
    }

    private LayerDrawable createLayerDrawable() {
        if (mDrawables == null || mDrawables.length <= 0) {
            return null;
        }
        // LayerDrawable draws index 0 at the bottom and each later entry above it.
        return new LayerDrawable(mDrawables);
    }

    @Override
    public void into(View view) {
        if (view == null) return;
        // This result only serves as the empty check and is dropped; the view gets a second, fresh
        // LayerDrawable, and keeps its old background when there is nothing to stack.
        if (createLayerDrawable() == null) {
            return;
        }
        view.setBackground(createLayerDrawable());
    }

    @Override
    public Drawable build() {
        return createLayerDrawable();
    }

}
