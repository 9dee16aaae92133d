/*
 * Shows the floating return button as a magnet view inflated from a layout, with an icon and a
 * title text. A click hands control to BackAppManager.backApp, which opens and clears the stored
 * link, and then the view's position is reset. updateLocation restores saved coordinates, with -1
 * meaning none was saved.
 */
package com.huawei.ui.view.backapp;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.hwireader.R;
import com.torbedor.component.ui.view.backapp.FloatMagnetView;

public class FloatingView extends FloatMagnetView {

  public WindowManager windowManager = null;
    public ImageView mIcon;
    public TextView mTitle;

    public FloatingView(@NonNull Context context) {
        this(context, R.layout.floating_view);
    }

    /**
     * The layout is inflated before init because init looks up the icon and title children by id.
     * If they are missing, the fields stay null and the setters below do nothing.
     */
    public FloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        FrameLayout.inflate(context, layoutId, this);
        init(context);
    }

    public void init(Context context) {
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        setMagnetViewListener(new MagnetViewListener() {

            @Override
            public void onRemove(FloatMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatMagnetView magnetView) {
                // The stored link is launched and cleared first, and only then is the view moved
                // back through resetXY.
                BackAppManager.getInstance().backApp();
                if(magnetView != null) {
                    magnetView.resetXY();
                }
            }
        });
    }

    public void setIconImage(@DrawableRes int resId) {
        if (mIcon != null) {
            mIcon.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void updateLocation() {
        // X is skipped when horizontal movement is forbidden or no X was saved, while Y is
        // restored whenever one was saved.
        if (!isForbidX() && getPreX() != -1) {
            setX(getPreX());
        }
        if (getPreY() != -1) {
            setY(getPreY());
        }
    }
}
