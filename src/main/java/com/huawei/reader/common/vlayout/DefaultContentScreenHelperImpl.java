/*
 * Describes the current window for layout from the activity behind the context, or from the top
 * activity when the context has none. refreshParams, run by the constructor and by
 * notifyParamsChanged, picks one of three sources. An activity that implements WindowInfoProvider
 * is kept, and its cached size and type are read on each getter call. Any other activity gives its
 * type from ScreenUtils and its size from the decor view. With no activity, the type comes from
 * orientation and multi-window mode, and the size is the real display size.
 */
package com.huawei.reader.common.vlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.MultiWindowUtils;
import unnamed.TraversalManager3;
import unnamed.ActivityWindowUtils;
import unnamed.LayoutHost;
import unnamed.ResUtils;
import unnamed.WindowInfoProvider;
import unnamed.AppSignatureChecker;

public class DefaultContentScreenHelperImpl implements LayoutHost {
    public final Context context;

    public int screenType;

    public Point displaySize;

    /**
     * Non-null only when the activity implements WindowInfoProvider. In that case screenType and
     * displaySize are not refreshed and may keep values from an earlier refresh.
     */
    public WindowInfoProvider screenActivity;

    public DefaultContentScreenHelperImpl(Context context) {
        this.context = context;
        refreshParams();
    }

    /**
     * Derives the screen type without an activity: 0, 1 or 2, from narrow to wide.
     */
    private int computeScreenType() {
        if (!ScreenUtils.landEnable()) {
            return ScreenUtils.isTablet() ? 1 : 0;
        } else if (ScreenUtils.isPortrait()) {
            return MultiWindowUtils.isInMultiWindowMode() ? 0 : 1;
        } else if (!MultiWindowUtils.isInMultiWindowMode()) {
            return 2;
        } else {
            // In landscape multi-window mode, a window narrower than half the display counts as
            // narrow. For example, on a 2000 px display a 900 px window gives 0 and a 1000 px
            // window gives 1.
            return ScreenUtils
                    .getMultiWindowWidth() < ScreenUtils.getDisplayWidth() / 2
                            ? 0
                            : 1;
        }
    }

    private void refreshParams() {
        Activity findActivity = ActivityWindowUtils.findActivity(this.context);
        if (findActivity == null) {
            findActivity = TraversalManager3.getInstance().getTopActivity();
        }
        // Cleared first so that a provider from an earlier activity is not used after the activity
        // has changed.
        this.screenActivity = null;
        if (findActivity != null) {
            if (findActivity instanceof WindowInfoProvider) {
                this.screenActivity = (WindowInfoProvider) findActivity;
                return;
            }
            this.screenType = ScreenUtils.getScreenType(findActivity);
            View decorView = findActivity.getWindow().getDecorView();
            // The measured sizes are 0 if the decor view has not been measured yet.
            this.displaySize = new Point(decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
            return;
        }
        this.screenType = computeScreenType();
        this.displaySize = ScreenUtils.getDisplayRealSize();
    }

    @Override // unnamed.LayoutHost
    public Context getContext() {
        return this.context;
    }

    @Override // unnamed.LayoutHost
    public int getEdgePadding() {
        // The wider padding is used for screen type 2 or for e-ink builds; every other case uses
        // the regular padding.
        return (AppSignatureChecker.isEinkVersion() || getScreenType() == 2)
                ? ResUtils.getDimensionPixelSize(this.context,
                        R.dimen.reader_padding_xl)
                : ResUtils.getDimensionPixelSize(this.context,
                        R.dimen.reader_padding_l);
    }

    @Override // unnamed.LayoutHost
    public Point getLayoutSize() {
        WindowInfoProvider windowInfoProvider = this.screenActivity;
        return windowInfoProvider != null ? windowInfoProvider.getCachedWindowSize() : this.displaySize;
    }

    @Override // unnamed.LayoutHost
    public int getScreenType() {
        WindowInfoProvider windowInfoProvider = this.screenActivity;
        return windowInfoProvider != null ? windowInfoProvider.getCachedScreenType() : this.screenType;
    }

    @Override // unnamed.LayoutHost
    public void notifyParamsChanged() {
        refreshParams();
    }
}
