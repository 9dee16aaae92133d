/*
 * Floating button built on FloatMagnetView. It inflates a layout into itself, finds an icon and a
 * title view, and installs a listener whose click runs BackAppManager's backApp and then clears
 * the shared saved position. updateLocation reapplies that shared position to this instance.
 */
package com.torbedor.component.ui.view.backapp;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.hwireader.R;

import com.huawei.ui.view.backapp.BackAppManager;
import com.huawei.ui.view.backapp.MagnetViewListener;

public class FloatingView extends FloatMagnetView {
    public ImageView iconView;
    public TextView titleView;
    public WindowManager windowManager = null;

    public FloatingView(@NonNull Context context) {
        this(context, R.layout.floating_view);
    }

    public FloatingView(@NonNull Context context, @LayoutRes int layout) {
        super(context, null);
        // The layout must be inflated before init, which looks up its child views by id.
        inflate(context, layout, this);
        init(context);
    }

    public void init(Context context) {
        iconView = findViewById(me.ele.uetool.R.id.icon);
        titleView = findViewById(androidx.media.R.id.title);
        setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatMagnetView magnetView) {
                BackAppManager.getInstance().backApp();
                if (magnetView != null) {
                    // resetXY clears the static preX and preY, so a later updateLocation on any
                    // instance leaves its current position unchanged.
                    magnetView.resetXY();
                }
            }
        });
    }

    public void setIconImage(@DrawableRes int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void updateLocation() {
        // -1 marks an unset coordinate, and X is restored only when horizontal movement is
        // allowed.
        if (!isForbidX() && getPreX() != -1) {
            setX(getPreX());
        }
        if (getPreY() != -1) {
            setY(getPreY());
        }
    }


}
