/*
 * Shows a centred loading spinner over the whole parent, then replaces it with an icon and a
 * message for empty, error or no-annotation results, or hides the view completely. handleEmptyView
 * records the state, and the click handler on the message reads that state back to decide whether
 * to retry. In the error state a tap restores the spinner and asks the registered ReFetchListener
 * to load again, so a retry cycle is: handleEmptyView(STATE_ERROR, ...), a tap, the listener's
 * reFetchData, and then handleEmptyView again with the outcome.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

public class EmptyViewGroup extends RelativeLayout {
    public ImageView iconView;
    public TextView messageView;
    public BallProgressBar progressBar;

    /**
     * One of the STATE_ constants as last passed to handleEmptyView; it starts at 0, the same
     * value as STATE_HIDE.
     */
    public int state;

    public ReFetchListener reFetchListener;

    /** 隐藏 */
    public static final int STATE_HIDE = 0;

    /** 失败重试 */
    public static final int STATE_ERROR = 1;

    /** 无数据 - 显示空页面 */
    public static final int STATE_EMPTY = 2;
    /**
     * 所使用的书籍还没有导入注释数据
     */
    public static final int STATE_NO_ANNOTATION = 3;

    public String backgroundColor = "#fcfcfc";

    /**
     * 重新获取数据监听
     */
    public interface ReFetchListener {
        /**
         * 重新获取数据
         */
        public abstract void reFetchData();
    }

    public EmptyViewGroup(Context context) {
        this(context, null);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        int logoMarginTop = Util.dipToPixel(context, 15);
        int logoWidth = Util.dipToPixel(context, 150);
        int logoHeight = Util.dipToPixel(context, 100);
        int conentMargin = Util.dipToPixel2(16);

        // Asks the parent to let this view fill it, so the spinner and the centred content cover
        // the whole area.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new BallProgressBar(context);
        progressBar.setMaxRadius(5f);
        progressBar.setMinRadius(2f);
        progressBar.setmDistance(6);
        // The spinner fills the parent and is also centred, so it sits in the middle whatever size
        // the parent gives.
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(barParams);
        ((LayoutParams) progressBar.getLayoutParams()).addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.parseColor("#7f818181"));
        // LinearLayout params are needed because the message lives inside the vertical
        // LinearLayout built below, not directly in this RelativeLayout.
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) messageView.getLayoutParams()).topMargin = logoMarginTop;
        ((LinearLayout.LayoutParams) messageView.getLayoutParams()).bottomMargin = logoMarginTop;
        ((LinearLayout.LayoutParams) messageView.getLayoutParams()).leftMargin = conentMargin;
        ((LinearLayout.LayoutParams) messageView.getLayoutParams()).rightMargin = conentMargin;
        // Uses smaller text when the app is not in its standard font mode.
        if (!Util.isStandardFontmode()) {
            messageView.setTextSize(12);
        }

        iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(iconParams);

        LinearLayout content = new LinearLayout(getContext());
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(contentParams);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Icon goes at index 0 and message at index 1, so the icon stacks above the message, both
        // centred horizontally.
        content.addView(iconView, 0);
        content.addView(messageView, 1);
        ((LayoutParams) content.getLayoutParams()).addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(content);

        // The spinner is added after the content, so it is drawn above it, and it starts animating
        // at once, so a new instance first looks like a loading screen.
        addView(progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.startBallAnimation();

        messageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps do nothing unless the last state was STATE_ERROR; empty and no-annotation
                // messages are not retry buttons.
                if (getState(EmptyViewGroup.this) == STATE_ERROR) {


                    // Hides the message and icon and brings the spinner back before calling the
                    // listener, so the loading look returns even when no listener is set.
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startBallAnimation();
                    iconView.setVisibility(View.GONE);
                    if (getReFetchListener(EmptyViewGroup.this) != null) {
                        getReFetchListener(EmptyViewGroup.this).reFetchData();

                    }


                }

            }
        });
    }

    /**
     * 处理EmptyView显示逻辑
     * 
     * @param state
     *            无数据、失败
     * @param msg
     *            提示文案
     */

    public void handleEmptyView(int state, String msg) {
        // The state is stored before branching, so STATE_HIDE is recorded too and later taps will
        // not trigger a retry.
        this.state = state;
        Bitmap bitmap = null;
        if (state == STATE_EMPTY) {
            bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.book_description_empty_icon);


        } else if (state == STATE_HIDE) {
            // Hiding returns at once and leaves the spinner, icon and message as they were.
            try {
                setVisibility(View.GONE);
            } catch (Exception e) {
            }
            return;
        } else if (state == STATE_ERROR) {
            bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_loading_error);
        } else if (state == STATE_NO_ANNOTATION) {
            bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_no_annoation_data);
        }
        // The icon changes only when a known state supplied a bitmap; for any other value it keeps
        // its earlier image and visibility, while the message is still updated.
        if (iconView != null && bitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(bitmap);
            // In night mode the icon is tinted with the shared night shadow color.
            if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            	iconView.setColorFilter(Util.getNightShadowColor());
            }
        }

        // Any result other than STATE_HIDE ends the loading look: the spinner becomes invisible
        // but keeps its space, and its animation stops.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.stopBallAnimation();
        }
        setVisibility(View.VISIBLE);
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }

    }

    /**
     * Static accessor for a view's current state, used by the click handler to check for
     * STATE_ERROR.
     */
    public static int getState(EmptyViewGroup emptyView) {
        return emptyView.state;
    }

    public void setReFetchListener(ReFetchListener reFetchListener) {
        this.reFetchListener = reFetchListener;
    }

    /**
     * Returns null until setReFetchListener has been called, which the click handler checks before
     * calling it.
     */
    public static ReFetchListener getReFetchListener(
            EmptyViewGroup emptyViewGroup) {
        return emptyViewGroup.reFetchListener;
    }

}
