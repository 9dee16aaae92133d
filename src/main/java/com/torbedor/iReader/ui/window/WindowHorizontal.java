/*
 * Shows a horizontal strip of buttons, one per menu item, at the position and size given to the
 * constructor. build creates the strip, contains hit-tests against its bounds, and a click on a
 * button passes that button's MenuItem to the listener set with setListenerHorizontalMenu. build
 * calls disableAnimation, and the strip runs its own short alpha fades on enter and close.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;

public class WindowHorizontal extends AbsWindow {

    public LinearLayout menuLayout;
    public int leftMargin;
    public int topMargin;
    public int width;
    public int height;
    public ArrayList<MenuItem> menuItems;

    public ListenerHorizontalMenu menuListener;

    /**
     * Only this constructor sets the geometry and the items; the attribute constructors leave them
     * at 0 and null, so build then makes an empty 0-by-0 strip.
     */
    public WindowHorizontal(Context context, ArrayList<MenuItem> items, int leftMargin, int topMargin, int width, int height) {
        super(context);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
        menuItems = items;
    }

    public WindowHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);
        disableAnimation();
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
        rlParams.leftMargin = leftMargin;
        rlParams.topMargin = topMargin;

        Context context = getContext();
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(rlParams);
        menuLayout.setBackgroundResource(R.drawable.shape_toast_bg);

        // One params object with weight 1 is shared by every button, so the strip's width is split
        // evenly; for example, 3 buttons in a 300-pixel strip get 100 pixels each.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llParams.weight = 1;

        // A null item list is treated as empty, giving a strip with no buttons.
        int size = menuItems == null ? 0 : menuItems.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menuItems.get(i);

            Button button = new Button(context);
            button.setTextColor(context.getResources().getColor(R.color.color_dark_text_secondary));
            button.setSingleLine();
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(item.mImageId);
            button.setText(item.mName);
            menuLayout.addView(button, llParams);
            // The item is stored as the tag so the one shared itemClickListener can recover which
            // entry was pressed.
            button.setTag(item);
            button.setOnClickListener(itemClickListener);
        }
        addRoot(menuLayout);
    }

    public void setListenerHorizontalMenu(ListenerHorizontalMenu listener) {
        menuListener = listener;
    }

    @Override
    public boolean contains(float x, float y) {
        // Rect.contains counts the left and top edges as inside and the right and bottom edges as
        // outside; coordinates are truncated to int first, so x = 99.9 is tested as 99.
        Rect rect = new Rect(menuLayout.getLeft(), menuLayout.getTop(), menuLayout.getRight(), menuLayout.getBottom());
        return rect.contains((int) x, (int) y);
    }


    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            if (menuListener != null) {
                menuListener.onHorizontalMenu(item);
            }
        }
    };

    @Override
    public void onCloseAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.8f, 0.0f);
        animation.setDuration(100);
        // Only the closing fade reports to the base window's mAnimationListener; the entering fade
        // carries no listener.
        animation.setAnimationListener(mAnimationListener);
        menuLayout.startAnimation(animation);
    }

    @Override
    public void onEnterAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(100);
        menuLayout.startAnimation(animation);
    }

}
