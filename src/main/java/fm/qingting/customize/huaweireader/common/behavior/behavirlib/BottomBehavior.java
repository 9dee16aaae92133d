/*
 * Hide-on-scroll behavior for a bottom view. CommonBehavior tracks the scrolling and calls this
 * factory once, on the first nested scroll, to get a BottomScrollHelper wrapping the child view.
 */
package fm.qingting.customize.huaweireader.common.behavior.behavirlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.BottomScrollHelper;
import unnamed.HelperFactory;
import unnamed.ScrollHelper;

public class BottomBehavior extends CommonBehavior implements HelperFactory {

    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    @Override
    public ScrollHelper createHelper(CoordinatorLayout parent, View child) {
        return new BottomScrollHelper(child);
    }
}
