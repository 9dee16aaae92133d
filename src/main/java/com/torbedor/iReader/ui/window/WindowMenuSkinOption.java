/*
 * Shows a two-option bar in the window's bottom area; its two text views share one click listener
 * and are told apart by their MENU_LEFT and MENU_RIGHT tags. setListener must be called before
 * build, which attaches whatever clickListener holds at that moment, and the bar fades in and out
 * through the base window's bottom-animation helpers.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

@SuppressLint("ViewConstructor")
public class WindowMenuSkinOption extends WindowBase {

    public static final String MENU_LEFT = "menu_left";
    public static final String MENU_RIGHT = "menu_right";

    public View.OnClickListener clickListener;

    public TextView leftView;
    public TextView rightView;

    public WindowMenuSkinOption(Activity activity) {
        super(activity);
    }

    public WindowMenuSkinOption(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public WindowMenuSkinOption(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
    }

    @Override
    public void setButtomBackground(int res) {
        // 不设置底部背景，背景色在 build 中指定
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);
        // mButtomLayout is used right after super.build, so this line must stay after that call.
        mButtomLayout.setBackgroundColor(APP.getResources().getColor(R.color.menu_bg));
        ViewGroup body = (ViewGroup) mInflater.inflate(R.layout.skin_option_stub_layout, null);
        leftView = (TextView) body.findViewById(R.id.skin_option_left);
        rightView = (TextView) body.findViewById(R.id.skin_option_right);
        leftView.setTag(MENU_LEFT);
        rightView.setTag(MENU_RIGHT);
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        addButtom(body);

    }

    @Override
    public void onCloseAnimation() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        // fillAfter keeps the bar at zero opacity once the 200 ms fade ends instead of snapping
        // back to visible.
        animation.setFillAfter(true);
        onCloseButtomAnimation(animation);
    }

    @Override
    public void onEnterAnimation() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // The entering fade runs longer than the closing one, 300 ms against 200 ms, and also
        // holds its end state.
        animation.setDuration(300);
        animation.setFillAfter(true);
        onStartButtomAnimation(animation);
    }

    public void setListener(View.OnClickListener l) {
        clickListener = l;
    }


}
