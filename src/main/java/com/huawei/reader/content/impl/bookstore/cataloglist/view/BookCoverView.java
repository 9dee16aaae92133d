/*
 * Draws a rounded book cover image that can be dimmed with a centred lock icon, following account
 * events. While attached to a window it listens for account changes and login completion on the
 * main dispatch mode, and every logout, refresh or login callback re-runs the kid-mode check on
 * the stored childrenLock value. setChildrenLock updates needLock, setNeedLock redraws only when
 * the flag actually flips, and onDraw paints the overlay over the image whenever needLock is set.
 * Images loaded through it cross-fade in over 300 milliseconds.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.LoginCompleteCallback;
import unnamed.LoginNotifierManager;
import unnamed.CatalogLayoutUtils;
import unnamed.LoginResponse;
import unnamed.ResUtils;
import unnamed.KidModeUtils;
import unnamed.DispatchMode;
import unnamed.LogoutRefreshCallback;
import unnamed.ImageTransformConfig;

public class BookCoverView extends CustomImageView
        implements LogoutRefreshCallback, LoginCompleteCallback, ImageTransformConfig {
    /**
     * Last value passed to setChildrenLock, kept so account callbacks can re-evaluate it later.
     */
    public int childrenLock;

    public boolean needLock;

    public BookCoverView(@NonNull Context context) {
        this(context, null);
    }

    public BookCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // The corner radius is applied once here, so every cover in the catalog shares the radius
        // returned by CatalogLayoutUtils.
        setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
    }

    private void drawLockOverlay(Canvas canvas) {
        canvas.drawColor(ResUtils.getColor(getContext(), R.color.reader_color_child_lock_obscuration));
        Drawable drawable = ResUtils.getDrawable(getContext(), R.drawable.reader_common_children_lock);
        int size = ResUtils.dp2Px(getContext(), 18.0f);
        // Centres an 18dp square: at 3x density, size is 54px and a 100px-wide view gives x = 23,
        // so the bounds run from 23 to 77.
        int x = (getWidth() - size) / 2;
        int y = (getHeight() - size) / 2;
        drawable.setBounds(x, y, getWidth() - x, getHeight() - y);
        drawable.draw(canvas);
    }

    public int getChildrenLock() {
        return this.childrenLock;
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        // Re-running the kid-mode check with the stored value lets the overlay follow whatever the
        // check returns after login.
        setChildrenLock(this.childrenLock);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens per attach and is undone in onDetachedFromWindow, so a detached
        // view gets no account callbacks.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
        LoginNotifierManager.getInstance().unregister(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.needLock) {
            drawLockOverlay(canvas);
        }
    }

    @Override
    public void onLogout() {
        setChildrenLock(this.childrenLock);
    }

    @Override
    public void onRefresh() {
        setChildrenLock(this.childrenLock);
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
        setNeedLock(KidModeUtils.isKidMode(childrenLock));
    }

    public void setNeedLock(boolean needLock) {
        // Skipping unchanged values avoids a redraw on each account callback that leaves the lock
        // state as it was.
        if (this.needLock != needLock) {
            this.needLock = needLock;
            invalidate();
        }
    }

    @Override
    public List<BitmapTransformation> transform() {
        return null;
    }

    @Override
    public TransitionOptions transition() {
        // The builder argument is the fade duration in milliseconds; cross-fade lets the new image
        // blend over any placeholder.
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder(300);
        builder.setCrossFadeEnabled(true);
        return DrawableTransitionOptions.withCrossFade(builder);
    }
}
