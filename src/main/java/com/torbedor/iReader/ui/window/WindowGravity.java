/*
 * Places one body view in the WindowBase according to a gravity value and animates it. Callers set
 * the body with setBodyView and the gravity with setBodyGravity before build. build either
 * positions the body in the root with RelativeLayout rules or hands it to the bottom or title-bar
 * slot. Only BOTTOM and TOP get enter and exit animations here, using the animation that was set
 * or a default resource animation.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;

/**
 * 基于 Gravity 的 Window。已经支持的 Gravity 包括：
 * <li>{@link Gravity#TOP}</li>
 * <li>{@link Gravity#CENTER}</li>
 * <li>{@link Gravity#BOTTOM}</li>
 * <li>{@link Gravity#RIGHT} | {@link Gravity#CENTER_VERTICAL}</li>
 * <li>{@link Gravity#LEFT} | {@link Gravity#CENTER_VERTICAL}</li>
 */
public class WindowGravity extends WindowBase
{
    public int _bodyGravity;
    public View mBodyView;
    public Animation closeAnimation;
    public Animation startAnimation;

    public WindowGravity(Context context)
    {
        super(context);
    }

    public WindowGravity(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    /**
     * The switch reads _bodyGravity, not the gravity argument, which only goes to the base class.
     * Values must match a case exactly, so plain LEFT or any unlisted value adds no body view. The
     * left case needs no horizontal rule because RelativeLayout children sit at the left by
     * default.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void build(int gravity)
    {
        super.build(gravity);
        enableAnimation();
        RelativeLayout.LayoutParams lp;
        switch (_bodyGravity)
        {
        case Gravity.LEFT | Gravity.CENTER_VERTICAL:
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mBodyView.setLayoutParams(lp);
            addRoot(mBodyView);
            break;
        case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mBodyView.setLayoutParams(lp);
            addRoot(mBodyView);
            break;
        case Gravity.CENTER:
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBodyView.setLayoutParams(lp);
            addRoot(mBodyView);
            break;
        case Gravity.BOTTOM:
            addButtom(mBodyView);
            break;
        case Gravity.TOP:
            addTitleBar(mBodyView);
            break;
        default:
            break;
        }
    }

    /**
     * 设置要在WindowBase上添加的View
     */
    public void setBodyView(View body)
    {
        mBodyView = body;
    }

    public View getBodyView()
    {
        return mBodyView;
    }

    /**
     * 设置窗口呈现在哪边
     */
    public void setBodyGravity(int gravity)
    {
        _bodyGravity = gravity;
    }

    /**
     * 设置弹出动画，如不设置，提供默认实现
     */
    public void setStartAnimation(Animation animation)
    {
        startAnimation = animation;
    }

    /**
     * 设置关闭动画，如不设置，提供默认实现
     */
    public void setCloseAnimation(Animation animation)
    {
        closeAnimation = animation;
    }

    /**
     * Close animations run only for BOTTOM and TOP; a custom close animation takes precedence over
     * the default exit resource.
     */
    @Override
    public void onCloseAnimation()
    {
        switch (_bodyGravity)
        {
        case Gravity.BOTTOM:
            onCloseButtomAnimation(closeAnimation == null
                    ? AnimationUtils.loadAnimation(getContext(), R.anim.options_panel_exit) : closeAnimation);
            break;
        case Gravity.TOP:
            onCloseTitleAnimation(closeAnimation == null
                    ? AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top) : closeAnimation);
            break;
        default:
            break;
        }
    }

    /**
     * Mirrors onCloseAnimation: a custom start animation takes precedence over the default enter
     * resource, and other gravities get no animation here.
     */
    @Override
    public void onEnterAnimation()
    {
        switch (_bodyGravity)
        {
        case Gravity.BOTTOM:
            onStartButtomAnimation(startAnimation == null
                    ? AnimationUtils.loadAnimation(getContext(), R.anim.options_panel_enter) : startAnimation);
            break;
        case Gravity.TOP:
            onStartTitleAnimation(startAnimation == null
                    ? AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top) : startAnimation);
            break;
        default:
            break;
        }
    }
}
