/*
 * Shows a right-aligned, scrollable popup list of menu items, each row with a name, an enabled
 * state and an optional count badge. Setters store the items, size, margin, text size, background
 * and gravity, and build reads them once to inflate the rows and position the list, so they must
 * be set first. A row click passes its MenuItem to the ListenerSite. gravity picks the slide
 * animation for enter and close, and the animating flag makes both hooks return early while it is
 * set; it is set when either animation starts and cleared only when the enter animation ends.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;

public class WindowListSite extends AbsWindow {

    public ArrayList<MenuItem> items;
    public ListenerSite siteListener;
    public int backgroundResId;
    public boolean isTxt;
    public float textSize = 16;
    public int gravity = Gravity.TOP;
    public int width;
    public int height;
    public int topMargin;
    public ScrollView scrollView;
    public boolean animating;

    public WindowListSite(Context context) {
        super(context);
    }

    public WindowListSite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowListSite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("InflateParams")
    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);
        enableAnimation();
        scrollView = (ScrollView) mInflater.inflate(R.layout.read_class2, null);

        // A zero id means no background was set, so the inflated layout keeps its own.
        if (backgroundResId != 0) {
            scrollView.setBackgroundResource(backgroundResId);
        }

        LinearLayout body = (LinearLayout) scrollView.findViewById(R.id.class_body);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;

        int size = items == null ? 0 : items.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = items.get(i);
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.pop_read_more_item, null);
            View itemcontainer = layout.findViewById(R.id.item_container);
            // The first row gets top-rounded corners and the last gets bottom-rounded ones; with a
            // single item only the top shape is applied, because the i == 0 branch is checked
            // first.
            if (i == 0) {
                itemcontainer.setBackgroundResource(R.drawable.pop_menu_item_selector_top_radius);
            } else if (i == size - 1) {
                itemcontainer.setBackgroundResource(R.drawable.pop_menu_item_selector_bottom_radius);
            }
            layout.setOnClickListener(itemClickListener);
            layout.setTag(item);
            TextView name = (TextView) layout.findViewById(R.id.item_name);
            name.setText(item.mName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            name.setEnabled(item.mEnable);
            // The divider under the last row is hidden so the list does not end on a split line.
            if (i == size - 1) {
                layout.findViewById(R.id.item_split_line).setVisibility(View.GONE);
            }

            // Counts above 99 are capped in the badge, so 120 shows as 99+ and 7 shows as 7; a
            // count of 0 or less leaves the badge as inflated.
            if (item.mRedpointNum > 0) {
                TextView redPointNumTV = (TextView) layout.findViewById(R.id.item_redpoint_num);
                redPointNumTV.setVisibility(View.VISIBLE);
                String redPointNum = "";
                if (item.mRedpointNum > 99) {
                    redPointNum = "99+";
                } else {
                    redPointNum = String.valueOf(item.mRedpointNum);
                }
                redPointNumTV.setText(redPointNum);
            }
            body.addView(layout, llParams);
        }
        // A height of 0 means wrap the content; the width is used as given.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : height);
        // topMargin is stored without the menu head height, which is added back here; setMargin
        // subtracts it, so setMargin(0, 300) with a 48-pixel head stores 252 and applies 300.
        rlParams.topMargin = topMargin + getResources().getDimensionPixelSize(R.dimen.window_menu_head_height);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.rightMargin = Util.dipToPixel(getContext(), 16);
        scrollView.setLayoutParams(rlParams);
        addRoot(scrollView);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsTXT(boolean isTXT) {
        this.isTxt = isTXT;
    }

    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
    }

    public void setListenerSite(ListenerSite l) {
        siteListener = l;
    }

    public void setBackgroundBody(int id) {
        backgroundResId = id;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public void setGravity(int g) {
        gravity = g;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Keep
    @Deprecated
    public void setMargin(int dx, int dy) {
        // dx is ignored; only the vertical offset is kept, stored net of the head height that
        // build adds back.
        topMargin = dy - getResources().getDimensionPixelSize(R.dimen.window_menu_head_height);
    }

    @Override
    public boolean contains(float x, float y) {
        // Strict comparisons treat points on any edge of the list as outside.
        int l = scrollView.getLeft();
        int t = scrollView.getTop();
        int b = t + scrollView.getHeight();
        return x > l && x < l + scrollView.getWidth() && y > t && y < b;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            if (siteListener != null) {
                siteListener.onSite(item);
            }
        }
    };

    @Override
    public void onCloseAnimation() {
        // A gravity other than TOP or BOTTOM loads no animation, so nothing starts and animating
        // stays unchanged.
        if (animating) return;
        Animation animation = null;
        if (gravity == Gravity.TOP) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_top_close);
        } else if (gravity == Gravity.BOTTOM) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_bottom_close);
        }
        if (animation != null) {
            animating = true;
            animation.setDuration(200);
            // The base window's listener is attached so it is told when the close ends; animating
            // is not cleared here.
            animation.setAnimationListener(mAnimationListener);
            scrollView.startAnimation(animation);
        }

    }

    @Override
    public void onEnterAnimation() {
        if (animating) return;
        Animation animation = null;
        if (gravity == Gravity.TOP) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_top_open);
        } else if (gravity == Gravity.BOTTOM) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_bottom_open);
        }
        if (animation != null) {
            animating = true;
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag lets the next close run; if the list has any rows, the
                    // first one is then passed to Util.accessibilitySelect.
                    animating = false;
                    if (scrollView != null) {
                        LinearLayout body = (LinearLayout) scrollView.findViewById(R.id.class_body);
                        if (body != null && body.getChildCount() >0) {
                            Util.accessibilitySelect(body.getChildAt(0));
                        }

                    }
                }
            });
            scrollView.startAnimation(animation);
        }
    }

}
