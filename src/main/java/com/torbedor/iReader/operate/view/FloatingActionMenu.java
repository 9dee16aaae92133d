/*
 * Shows a horizontal row of round buttons, one per PendantInfo, and reveals or hides them one
 * after another. setData rebuilds the children through createButton, which starts an asynchronous
 * icon load for each button. open and close walk the children in an order picked by animationMode
 * and post show or hide calls on the shared handler 50 ms apart. A last posted task flips opened,
 * restores idle and notifies the toggle listener. Clicks reach the item listener only while the
 * menu is idle and clickable, and animationMode is read when buttons are added, so set it before
 * setData.
 */
package com.torbedor.iReader.operate.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.PendantInfo;

public class FloatingActionMenu extends LinearLayout implements View.OnClickListener {
    /** 按钮倒序添加，展开和收起均从前往后执行*/
    public static final int MODE_DEFAULT = 0;
    /** 按钮倒序添加，展开从前往后执行，收起从后往前执行*/
    public static final int MODE_REVERSE = 1;
    /** 按钮顺序添加，展开从后往前执行，收起从前往后执行*/
    public static final int MODE_UPWARD = 2;
    /** 按钮顺序添加，展开和收起均从后往前执行*/
    public static final int MODE_DOWNWARD = 3;

    /** 按钮的宽度*/
    public static final int BUTTON_WIDTH_DP = 54;
    /** 按钮的高度*/
    public static final int BUTTON_HEIGHT_DP = 54;
    /** 按钮间的间距*/
    public static final int BUTTON_MARGIN_DP = 5;
    /**
     * Gap between two buttons starting their show or hide; it also times the final callback at
     * (visible buttons + 1) × 50 ms.
     */
    public static final int STAGGER_DELAY_MS = 50; // 50ms

    /** 是否不在动画中*/
    public boolean idle = true;
    /** 是否展开*/
    public boolean opened;
    /** 是否可点击*/
    public boolean clickable = true;
    /** 动画模式*/
    public int animationMode;
    /**
     * Created in init on the constructing thread's looper; every staggered show or hide and each
     * final state change is posted here.
     */
    public Handler handler;
    /**
     * Replaced by reference in setData and read by refreshButtons; a null or empty list leaves the
     * row empty.
     */
    public List<PendantInfo> data;
    /** 点击监听*/
    public OnItemClickListener itemClickListener;
    /** 展开或收起监听*/
    public OnMenuToggleListener menuToggleListener;

    /**
     * 展开或收起转态的监听
     */
    public interface OnMenuToggleListener {
        /** 展开或者收起回调*/
        void onMenuToggle(boolean opened);
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        /** 按钮被点击后回调*/
        void ItemClick(FloatingActionButton fab);
    }

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        handler = new Handler();
        // MODE_REVERSE is the default: each new button goes to index 0, so the last item becomes
        // child 0, open walks from child 0 upward and close walks from the last child down.
        animationMode = MODE_REVERSE;
        data = new ArrayList<PendantInfo>();
    }

    public void setData(List<PendantInfo> dataSource) {
        data = dataSource;
        refreshButtons();
    }

    /**
     * 根据data数据刷新FloatingActionButton
     * */
    private void refreshButtons() {
        // The row is rebuilt from scratch on every setData call.
        removeAllViews(); // 去掉所有view
        if (data != null && !data.isEmpty()) {
            View button;
            for (int i = 0; i < data.size(); i++) {
                button = createButton(data.get(i)); // 按照圆形按钮的样式构造控件

                // Insertion order follows the mode at this moment; a mode outside 0 to 3 matches
                // neither branch and no button is added.
                if(getAnimationMode() == MODE_DEFAULT || getAnimationMode() == MODE_REVERSE) {
                    addView(button, 0, getFloatingActionButtonParams()); // 将构造好样式的控件添加进去
                } else if(getAnimationMode() == MODE_UPWARD || getAnimationMode() == MODE_DOWNWARD) {
                    addView(button, getFloatingActionButtonParams()); // 将构造好样式的控件添加进去
                }
            }
        }
    }

    /**
     * 创建FloatingActionButton
     * */
    private View createButton(PendantInfo pendantInfo) {
        final FloatingActionButton button = new FloatingActionButton(getContext());
        button.setImageResource(R.drawable.pendant_default_icon);

        String imageUrl = pendantInfo.imageIcon;
        // The cache key is the cache directory plus the URL's hash code, so imageIcon must be
        // non-null, and equal URLs share one cached file.
        String imageCacheUrl = PATH.getCacheDir() + imageUrl.hashCode();
        // The key sits under a keyed tag so it survives the later setTag(pendantInfo), which uses
        // the default tag slot.
        button.setTag(R.id.bitmap_str_key, imageCacheUrl);

        VolleyLoader.getInstance().get(imageUrl, imageCacheUrl,new ImageListener(){
            @Override
            public void onErrorResponse(ErrorVolley error) {
                LOG.i(error.toString());
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (!BitmapUtil.isRecycle(response.mBitmap)) {
                    // The bitmap is applied only if it isn't recycled and its cache key still
                    // matches the key stored on this button; otherwise the default icon stays.
                    if( response.mCacheKey.equals(button.getTag(R.id.bitmap_str_key))) {
                        button.setImageBitmap(response.mBitmap);
                    }
                }
            }
        });

        // Buttons start invisible, still taking layout space, until open shows them; GONE buttons
        // are skipped by both open and close.
        button.setVisibility(View.INVISIBLE); // 创建完之后默认隐藏该显示区域
        button.setOnClickListener(this);
        // The item listener can read the PendantInfo back from the clicked button's default tag.
        button.setTag(pendantInfo);

        return button;
    }

    /**
     * 按钮展开动画效果
     * */
    public void open() {
        // opened turns true only in the task posted at the end of open, so this check passes again
        // while an opening is still running.
        if (isOpened()) {
            return;
        }

        idle = false;
        // Show buttons
        View view;
        int count = getChildCount();
        int index; // 动画开始位置
        int i;
        int number = 0; // 动画过程中需要延迟时间的view总数量
        int delay = 0; // 当前按钮的延迟时间
        for (i = 0; i < count; i++) {
	        if (getAnimationMode() == MODE_DEFAULT || getAnimationMode() == MODE_REVERSE) {
		        index = i;
	        } else if (getAnimationMode() == MODE_UPWARD || getAnimationMode() == MODE_DOWNWARD) {
		        // Example: with 3 children in MODE_UPWARD, children 2, 1 and 0 are shown at 0, 50
		        // and 100 ms.
		        index = count - 1 - i; // 展开动画从数组末端开始，即index由大到小变化
	        } else {
	        	index = 0;
	        }
	        
            view = getChildAt(index);
            // 只有未被GONE的按钮才累加延迟时间，保证无论中间有多少隐藏控件，延迟时间都是连续的
            if (view instanceof FloatingActionButton && view.getVisibility() != GONE) { // 一定要先判断FloatingActionButton的实例，否则程序会自动转化造成错误！
                number++;
                showDelayed((FloatingActionButton) view, delay);
                delay += STAGGER_DELAY_MS;
            }
        }

        // Runs one step after the last button: with 3 visible buttons the last show fires at 100
        // ms and this at (3 + 1) × 50 = 200 ms; with none it still fires at 50 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                idle = true;
                opened = true;
                if (menuToggleListener != null) {
                    menuToggleListener.onMenuToggle(true);
                }
            }
        }, (number + 1) * STAGGER_DELAY_MS);
    }

    /**
     * 按钮收起动画效果
     * */
    public void close() {
        if (!isOpened()) {
            return;
        }

        idle = false;
        // Hide buttons
        View view;
        int count = getChildCount();
        int index;
        int i;
        int number = 0;
        int delay = 0;
        for (i = 0; i < count; i++) {
	        // MODE_DEFAULT and MODE_UPWARD close from child 0 upward; MODE_REVERSE and
	        // MODE_DOWNWARD close from the last child down.
	        if (getAnimationMode() == MODE_DEFAULT || getAnimationMode() == MODE_UPWARD) {
		        index = i;
	        } else if (getAnimationMode() == MODE_REVERSE || getAnimationMode() == MODE_DOWNWARD) {
		        index = count - 1 - i;
	        } else {
	        	index = 0;
	        }
	        
            view = getChildAt(index);
            if (view instanceof FloatingActionButton && view.getVisibility() != GONE) { // 一定要先判断FloatingActionButton的实例，否则程序会自动转化造成错误！
                number++;
                hideDelayed((FloatingActionButton) view, delay);
                delay += STAGGER_DELAY_MS;
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                idle = true;
                opened = false;
                if (menuToggleListener != null) {
                    menuToggleListener.onMenuToggle(false);
                }
            }
        }, (number + 1) * STAGGER_DELAY_MS );
    }

    /**
     * 启动按钮折叠
     * */
    private void hideDelayed(final FloatingActionButton button, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // During a close, opened stays true until the final task, so each queued hide
                // runs; a hide that fires after the menu is already closed does nothing.
                if (!isOpened()) {
                    return;
                }

                button.hide();
            }
        }, delay);
    }

    /**
     * 启动按钮显示
     * */
    private void showDelayed(final FloatingActionButton button, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // During an open, opened stays false until the final task, so each queued show
                // runs; a show that fires once the menu is open does nothing.
                if (isOpened()) {
                    return;
                }

                button.show();
            }
        }, delay);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean isClickable() {
        // Reports not clickable while an open or close is animating, even after
        // setClickable(true).
        return clickable && idle;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View view) {
        if (isClickable()) {
            if(itemClickListener != null) {
                // Only buttons built by createButton register this listener, so the cast holds.
                itemClickListener.ItemClick((FloatingActionButton) view);
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnMenuToggleListener(OnMenuToggleListener menuToggleListener) {
        this.menuToggleListener = menuToggleListener;
    }

    public int getAnimationMode() {
        return animationMode;
    }

    public void setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
    }

    private int dpToPx(Context context, int dp) {
        if (context == null) {
            // Without a context the dp value is returned unchanged.
            return dp;
        }
        // Rounds to the nearest pixel: at density 2.75, 54 dp gives 148.5 + 0.5, truncated to 149
        // px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private LayoutParams getFloatingActionButtonParams() {
        final int BUTTON_HEIGHT = dpToPx(getContext(), BUTTON_HEIGHT_DP);
        final int BUTTON_WIDTH = dpToPx(getContext(), BUTTON_WIDTH_DP);
        final int BUTTON_MARGIN = dpToPx(getContext(), BUTTON_MARGIN_DP);

        // A new params object on each call, 54 × 54 dp with 5 dp on the left and right, so
        // neighbouring buttons sit 10 dp apart.
        LayoutParams params = new LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
        params.setMargins(BUTTON_MARGIN, 0, BUTTON_MARGIN, 0);
        return params;
    }
}
