/*
 * Links a child view to a BookDetailBottomSheetLayout sibling in a CoordinatorLayout and turns
 * each change of that sheet into a call to dependentViewChanged with the sheet's scale.
 * layoutDependsOn and onDependentViewChanged store the parent, the child and the sheet in public
 * fields. getScale and the getters read those fields, so they return null or the error marker
 * until CoordinatorLayout has run one of the two callbacks. The scale comes from the
 * BookDetailBottomSheetBehavior attached to the sheet's layout params.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseDependsBottomSheetLayoutBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final String TAG = "Content_Audio_BaseDependsBookAppBarBehavior";

    /**
     * These three fields are filled by the dependency callbacks, not by the constructors.
     */
    public CoordinatorLayout parentLayout;
    public V child;
    public BookDetailBottomSheetLayout bottomSheetLayout;

    public BaseDependsBottomSheetLayoutBehavior() {
    }

    public BaseDependsBottomSheetLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses receive a scale that is never the error marker; their return value is passed back
     * to CoordinatorLayout as the result of onDependentViewChanged.
     */
    public abstract boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull V child,
                                                 @NonNull BookDetailBottomSheetLayout dependency, float scale);

    /**
     * 获取child值
     *
     * @return child值
     */
    public V getChild() {
        return child;
    }

    /**
     * 获取parent值
     *
     * @return parent值
     */
    public CoordinatorLayout getRootView() {
        return parentLayout;
    }

    /**
     * Reads the scale from the sheet's own behavior, so this call needs bottomSheetLayout to be
     * set by a dependency callback first.
     */
    public float getScale() {
        CoordinatorLayout.LayoutParams params = ViewUtils.getLayoutParams(bottomSheetLayout, CoordinatorLayout.LayoutParams.class);
        if (params == null) {
            Logger.e(TAG, "layout params  is null");
            // 获取失败时返回的标记值
            return -2.1474836E9F;
        }
        BookDetailBottomSheetBehavior behavior = CastUtils.cast(params.getBehavior(), BookDetailBottomSheetBehavior.class);
        if (behavior == null) {
            Logger.e(TAG, "layout behavior  is null");
            return -2.1474836E9F;
        }
        return behavior.getScale(bottomSheetLayout);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View dependency) {
        // Only a BookDetailBottomSheetLayout counts as a dependency, and linking to it records the
        // references that getScale and the subclasses use.
        if (dependency instanceof BookDetailBottomSheetLayout) {
            this.parentLayout = parent;
            this.child = child;
            bottomSheetLayout = (BookDetailBottomSheetLayout) dependency;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View dependency) {
        if (dependency instanceof BookDetailBottomSheetLayout) {
            this.parentLayout = parent;
            this.child = child;
            bottomSheetLayout = (BookDetailBottomSheetLayout) dependency;
            float scale = getScale();
            // When the layout params or the behavior is missing, the subclass is not called, and
            // the child is left as it was.
            if (scale == -2.1474836E9F) {
                Logger.e(TAG, "get scale error");
                return false;
            }
            return dependentViewChanged(parent, child, bottomSheetLayout, scale);
        } else {
            // Changes from any other view go to the default CoordinatorLayout handling.
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
