/*
 * Inflates a subclass-chosen layout into a single child view during construction, after an
 * optional attribute hook, on top of a lifecycle-observing frame layout.
 */
package fm.qingting.customize.huaweireader.common.play.minibar.minibarimp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFrameLayout extends LifecycleFrameLayout {

    public View mRootView;
    public BaseFrameLayout(Context context) {
        this(context,null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both hooks run inside the constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields being set.
        handleAttrs(context,attrs,defStyleAttr);
        initView();
    }

    public void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr){}

    public abstract int getLayout();

    public void initView() {
        // Passing this as parent with attachToRoot false builds the layout params, and addView
        // then attaches the view, so each call adds one more child.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayout(), this, false);
        addView(mRootView);
    }

}
