/*
 * Builds a single start/pause-all bar: an icon and a label inside pauseLayout, with the paused
 * flag deciding which action the bar offers. A tap is ignored during a quick click, and is refused
 * with a toast when it would resume without a network. Otherwise it flips paused, swaps the label
 * and icon, then calls onPauseAllClicked or onStartAllClicked on the listener if one is set.
 * togglePauseOrStartAllButton sets the same state from outside without a callback, and
 * onThemeChanged recolors the background and label.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import unnamed.ReaderThemeColors;

public class StartOrPauseView extends RelativeLayout implements OnThemeChangedListener {
    public static final float ALPHA_PRESSED = 0.5f;
    public static final float ALPHA_NORMAL = 1.0f;

    public RelativeLayout pauseLayout;
    public ImageView pauseIcon;
    public TextView actionText;
    /**
     * true while downloads are shown as paused and the bar offers start all; it starts false,
     * offering stop all.
     */
    public boolean paused = false;
    public StartOrPauseListener actionListener;


    public Context context;

    public StartOrPauseView(Context context) {
        this(context, null);
    }

    public StartOrPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartOrPauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void init(final Context context) {
        // Base label color with pressed (ALPHA_PRESSED) and disabled (0.3 alpha) variants for the
        // color state list; onThemeChanged later rebuilds them from a theme color.
        int  classicNight = -16777216;
        int  default_text_color_down = ReaderThemeColors.getAlphaColor(classicNight, ALPHA_PRESSED);
        int default_text_color_disabled = ReaderThemeColors.getAlphaColor(classicNight, 0.3f);
        this.context = context;
        // Full width and 36dp tall, with 16dp left padding and 20dp right padding.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(context,36)));
        setPadding(Util.dipToPixel2(context,16), 0, Util.dipToPixel(context,20), 0);
        setBackgroundColor(Color.parseColor("#FFFFFFFF"));

        pauseLayout = new RelativeLayout(context);
        pauseLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        pauseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with no change when PluginRely.inQuickClick() reports true.
                if (PluginRely.inQuickClick()) {
                    return;
                }

                // -1: no network
                if (paused && Device.getNetType() == -1) {
                    APP.showToast(APP.getString(R.string.tip_net_error));
                    return;
                }

                // Reaching here means the tap is accepted, and pausing works even offline. Trace:
                // with paused false, a tap sets it true, the label becomes start all, the icon
                // becomes start, and onPauseAllClicked fires. With paused true and network type
                // -1, the tap stops above with a toast and paused stays true.
                paused = !paused;
                updateStartPauseButton(context, paused);
                if (actionListener != null) {
                    if (paused) {
                        actionListener.onPauseAllClicked();
                    } else {
                        actionListener.onStartAllClicked();
                    }
                }
            }
        });

        // Dims to half alpha while pressed; pressing actionText does the same to it.
        pauseIcon = new ImageView(context) {
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    pauseIcon.setAlpha(0.5f);
                } else {
                    pauseIcon.setAlpha(1f);
                }
            };
        };
        pauseIcon.setId(R.id.id_download_tv_pause);
        pauseIcon.setImageResource(R.drawable.icon_pause);
        pauseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 24dp square, centered vertically at the left, with an 8dp gap before the label.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dipToPixel2(24),Util.dipToPixel2(24));
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        layoutParams.rightMargin = Util.dipToPixel2(context,8);
        pauseIcon.setLayoutParams(layoutParams);

        actionText = new TextView(context) {
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    pauseIcon.setAlpha(0.5f);
                } else {
                    pauseIcon.setAlpha(1f);
                }
            }
        };
        actionText.setText(context.getString(R.string.download_stop_all));
        actionText.setTextColor(Util.createColorStateList(classicNight,default_text_color_down,default_text_color_disabled));
        // The size is in dp rather than sp, so it does not follow the system font scale.
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        actionText.setPadding(Util.dipToPixel2(context,3), 0, Util.dipToPixel2(context,3), 0);
        actionText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) actionText.getLayoutParams()).addRule(RIGHT_OF, pauseIcon.getId());
        ((LayoutParams) actionText.getLayoutParams()).addRule(CENTER_VERTICAL, TRUE);

        pauseLayout.addView(pauseIcon);
        pauseLayout.addView(actionText);

        addView(pauseLayout);
    }

    public void setActionListener(StartOrPauseListener l) {
        this.actionListener = l;
    }

    /**
     * Sets paused from outside with no network check and no listener callback; start true offers
     * start all.
     */
    public void togglePauseOrStartAllButton(boolean start) {
        paused = start;
        updateStartPauseButton(context, start);
    }

    /**
     * Only swaps the label and icon; colors stay as init or onThemeChanged set them.
     */
    private void updateStartPauseButton(Context context, boolean start) {
        if (start) {
            actionText.setText(context.getString(R.string.download_start_all));
            pauseIcon.setImageResource(R.drawable.icon_start);
        } else {
            actionText.setText(context.getString(R.string.download_stop_all));
            pauseIcon.setImageResource(R.drawable.icon_pause);
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        boolean isDarkMode = Util.isDarkMode();
        // The background is the black resource in dark mode and color_F1F3F5 otherwise, replacing
        // the white that init sets.
        setBackgroundColor(getResources().getColor(isDarkMode ? com.apm.applog.R.color.black : R.color.color_F1F3F5));

        // Label colors are rebuilt from color_text_FF_000000, with 0.5 and 0.3 alpha variants for
        // pressed and disabled.
        int color = Util.getColor(R.color.color_text_FF_000000);
        int down = ReaderThemeColors.getAlphaColor(color, 0.5f);
        int default_text_color_disabled = ReaderThemeColors.getAlphaColor(color, 0.3f);
        actionText.setTextColor(Util.createColorStateList(color,down,default_text_color_disabled));
    }


    public interface StartOrPauseListener {
        public void onPauseAllClicked();
        public void onStartAllClicked();
    }
}
