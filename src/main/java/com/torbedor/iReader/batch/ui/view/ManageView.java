/*
 * Builds, in code, the header bar of a download list. The bar has two types, chosen by viewType.
 * Manage type shows a count label and a manage button that toggles a selection layout with a
 * select-all button. Clear type shows a pause/start-all control and a clear button. Taps on the
 * children flip the shared flags manageMode and allSelected, update labels and visibility, then
 * report to the ActionListener if one is set; the public setters and toggles change the same state
 * from outside without calling the listener.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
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
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.util.Locale;

import unnamed.ReaderThemeColors;

public class ManageView extends RelativeLayout implements OnThemeChangedListener {
    /**
     * 状态为管理模式（管理按钮）
     */
    public static final int MODE_MANAGE = 0;

    /**
     * 状态为清除模式（清理按钮）
     */
    public static final int MODE_CLEAR = 1;
    public String storageSpace = "";
    public static final float ALPHA_PRESSED = 0.5f;
    public static final float ALPHA_NORMAL = 1.0f;

    public TextView countText;
    public TextView manageText;
    public ImageView manageIcon;
    public TextView selectAllText;
    public RelativeLayout pauseLayout;
    public ImageView pauseIcon;
    public TextView pauseAllText;
    /**
     * Holds MODE_MANAGE or MODE_CLEAR; setIsManageType changes it and re-runs applyViewType.
     */
    public int viewType = MODE_MANAGE;
    /**
     * In manage type, true while the selection layout is shown; in clear type, true while
     * downloads are shown as paused and the control offers start all. Both uses share this one
     * flag, so the value carries over when the type changes, unless setIsManageType switches to
     * manage type, which clears it.
     */
    public boolean manageMode = false;
    /**
     * Mirrors the select-all button: true when its label offers cancel-all; manageText taps and
     * reset clear it.
     */
    public  boolean allSelected;
    public ActionListener actionListener;

    public int bookCount;
    public Context context;
    /**
     * Evaluated once when the class loads, so every instance shares the same height.
     */
    public static final int viewHeight = PluginRely.getDimen(R.dimen.download_manage_view_height);

    public ManageView(Context context) {
        this(context, null);
    }

    public ManageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run first because applyViewType touches the children that init creates.
     * applyViewType also replaces the selection layout that init's final showManageLayout(context,
     * true) leaves showing, so a new bar starts in the normal manage layout with manageMode false.
     */
    public ManageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        applyViewType(viewType);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void init(final Context context) {
        // Base text color plus two derived ones: the same color at ALPHA_PRESSED for the pressed
        // state and at 0.3 alpha for the disabled state, fed to each text button's color state
        // list.
        int classicNight = -3333339;
        int default_text_color_down = ReaderThemeColors.getAlphaColor(classicNight, ALPHA_PRESSED);
        int default_text_color_disabled = ReaderThemeColors.getAlphaColor(classicNight, 0.3f);
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        setClickable(false);
        setClipChildren(false);
        setPadding(CONSTANT.DP_16, CONSTANT.DP_8, CONSTANT.DP_16, CONSTANT.DP_8);
        setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        countText = new TextView(context);
        countText.setId(R.id.id_download_tv_album_count);
        countText.setGravity(Gravity.CENTER);
        // bookCount is still 0 here; the real count arrives through the count setters.
        countText.setText(this.context.getString(R.string.download_book_count, bookCount));
        countText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        countText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        ((LayoutParams) countText.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
        // Pressing the text dims manageIcon to half alpha and releasing restores it, so the text
        // and icon react as one button.
        manageText = new TextView(context) {
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    manageIcon.setAlpha(0.5f);
                } else {
                    manageIcon.setAlpha(1f);
                }
            };
        };
        manageText.setId(R.id.id_download_tv_manage);
        manageText.setText(context.getString(R.string.manage));
        manageText.setTextColor(Util.createColorStateList(classicNight,default_text_color_down,default_text_color_disabled));
        manageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        manageText.setGravity(Gravity.CENTER);
        manageText.setMaxLines(1);
        manageText.setEllipsize(TextUtils.TruncateAt.END);
        // The 4dp padding applies only in standard font mode; in other font modes it stays 0.
        int padding4dp = 0;
        if (Util.isStandardFontmode()) {
            padding4dp = CONSTANT.DP_4;
        }
        manageText.setPadding(padding4dp, padding4dp, padding4dp, padding4dp);
        manageText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        ((LayoutParams) manageText.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);

        manageIcon = new ImageView(context);
        manageIcon.setImageResource(R.drawable.icon_manage);
        // In dark mode the icon is tinted with color_A8_FFFFFF; SRC_ATOP keeps the icon's shape
        // and replaces its colors. In light mode a null filter shows the drawable's own colors.
        // onThemeChanged repeats this choice.
        ColorFilter filter = Util.isDarkMode() ? new PorterDuffColorFilter(getResources()
                .getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP): null;
        manageIcon.setColorFilter(filter);
        // 22dp square, placed just left of manageText with a 4dp gap and centered vertically.
        manageIcon.setLayoutParams(new RelativeLayout.LayoutParams(Util.dipToPixel2(22), Util.dipToPixel2(22)));
        manageIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((LayoutParams) manageIcon.getLayoutParams()).addRule(CENTER_VERTICAL, TRUE);
        ((LayoutParams) manageIcon.getLayoutParams()).addRule(LEFT_OF, manageText.getId());
        ((LayoutParams) manageIcon.getLayoutParams()).rightMargin = Util.dipToPixel(context, 4);

        manageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In manage type the flag flips even with no listener set, but the layout switch
                // and callbacks run only when a listener is present.
                if (viewType == MODE_MANAGE) {
                    manageMode = !manageMode;
                }
                // Any tap on the text, in either type, clears allSelected.
                allSelected = false;
                if (actionListener != null) {
                    switch (viewType) {
                        case MODE_MANAGE:
                            // Trace: with manageMode false, a tap sets it true, switches to the
                            // selection layout and fires onManageClicked; the next tap returns to
                            // the normal layout and fires onCancelClicked.
                            showManageLayout(context, manageMode);
                            if (manageMode) {
                                actionListener.onManageClicked();
                            } else {
                                actionListener.onCancelClicked();
                            }
                            break;

                        case MODE_CLEAR:
                            actionListener.onClearAllClicked();
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        // Same handling as the text tap, except that allSelected is left unchanged.
        manageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == MODE_MANAGE) {
                    manageMode = !manageMode;
                }
                if (actionListener != null) {
                    switch (viewType) {
                        case MODE_MANAGE:
                            showManageLayout(context, manageMode);
                            if (manageMode) {
                                actionListener.onManageClicked();
                            } else {
                                actionListener.onCancelClicked();
                            }
                            break;

                        case MODE_CLEAR:
                            actionListener.onClearAllClicked();
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        // Holds pauseIcon and pauseAllText so that one tap target covers both. It has no position
        // rules, so it sits at the parent's top-left inside the padding.
        pauseLayout = new RelativeLayout(context);
        pauseLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        pauseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here manageMode acts as the paused flag. Trace: with it false, a tap sets it
                // true, the control switches to start all with the start icon, and
                // onPauseAllClicked fires; tapping again reverts and fires onStartAllClicked.
                manageMode = !manageMode;
                updatePauseStartButton(context, manageMode);
                if (actionListener != null) {
                    if (manageMode) {
                        actionListener.onPauseAllClicked();
                    } else {
                        actionListener.onStartAllClicked();
                    }
                }
            }
        });

        // Dims itself to half alpha while pressed.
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
        // 16dp wide, full height, aligned left with a 7dp left margin and an 8dp right margin.
        pauseIcon.setLayoutParams(new RelativeLayout.LayoutParams(Util.dipToPixel(context, 16), LayoutParams.MATCH_PARENT));
        pauseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((LayoutParams) pauseIcon.getLayoutParams()).addRule(CENTER_VERTICAL, TRUE);
        ((LayoutParams) pauseIcon.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
        ((LayoutParams) pauseIcon.getLayoutParams()).rightMargin = Util.dipToPixel(context, 8);
        ((LayoutParams) pauseIcon.getLayoutParams()).leftMargin = Util.dipToPixel(context, 7);

        // Pressing the label dims pauseIcon, not the label; the label's own color state list
        // handles its pressed color.
        pauseAllText = new TextView(context) {
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    pauseIcon.setAlpha(0.5f);
                } else {
                    pauseIcon.setAlpha(1f);
                }
            }
        };
        pauseAllText.setText(context.getString(R.string.download_stop_all));
        pauseAllText.setTextColor(Util.createColorStateList(classicNight,default_text_color_down,default_text_color_disabled));
        pauseAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        pauseAllText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        pauseAllText.setPadding(Util.dipToPixel(context, 3), 0, Util.dipToPixel(context, 3), 0);
        // Placed right of pauseIcon, which needs the id set above for this rule.
        pauseAllText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        ((LayoutParams) pauseAllText.getLayoutParams()).addRule(RIGHT_OF, pauseIcon.getId());
        ((LayoutParams) pauseAllText.getLayoutParams()).addRule(CENTER_VERTICAL, TRUE);

        pauseLayout.addView(pauseIcon);
        pauseLayout.addView(pauseAllText);

        selectAllText = new TextView(context);
        // Initial label only; updateTvx and reset replace it with the public_select_all or
        // public_cancel_select_all resources.
        selectAllText.setText("全选");
        selectAllText.setTextColor(Util.createColorStateList(classicNight,default_text_color_down,default_text_color_disabled));
        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        selectAllText.setGravity(Gravity.CENTER);
        selectAllText.setPadding(CONSTANT.DP_4, CONSTANT.DP_4, CONSTANT.DP_4, CONSTANT.DP_4);
        // The negative 4dp left margin cancels the 4dp left padding, so the label's text lines up
        // with the bar's padding edge.
        selectAllText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        ((LayoutParams) selectAllText.getLayoutParams()).leftMargin = -CONSTANT.DP_4;

        selectAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: with allSelected false, a tap sets it true, the label becomes cancel-all
                // and onSelectAllClicked(true) fires; updateTvx stores the same value again.
                allSelected = !allSelected;
                updateTvx(allSelected);
                if (actionListener != null) {
                    actionListener.onSelectAllClicked(allSelected);
                }
            }
        });

        // Children added later draw above earlier ones where they overlap, so selectAllText, added
        // last, is on top.
        addView(countText);
        addView(manageText);
        addView(manageIcon);
        addView(pauseLayout);
        addView(selectAllText);
        showManageLayout(context, true);
    }

    /**
     * 设置书籍数目和存储空间空间
     *
     * @param bookCount    数量
     * @param storageSpace 空间
     * @param bookType     图书类型，用在类型为Cartoon的需要更改文本
     */
    public void setChapterCountAndStorageSpace(int bookCount, String storageSpace, int bookType) {
        this.bookCount = bookCount;
        this.storageSpace = storageSpace;
        // 28: cartoon book type
        countText.setText(String.format(Locale.CHINESE, this.context.getString(bookType == 28 ? R.string.download_cartoon_chapter_count : R.string.download_chapter_count), this.bookCount));
    }

    /**
     * 设置书籍数目和存储空间空间
     *
     * @param bookCount    数量
     * @param storageSpace 空间
     * @param bookType     图书类型，用在类型为Cartoon的需要更改文本
     */
    public void setBookCountAndStorageSpace(int bookCount, String storageSpace, int bookType) {
        this.bookCount = bookCount;
        this.storageSpace = storageSpace;
        // 28: cartoon book type
        countText.setText(String.format(Locale.CHINESE, 28 == bookType ? this.context.getString(R.string.download_cart_count) : this.context.getString(R.string.download_book_count), this.bookCount));
    }

    /**
     * 设置是否为管理类型
     *
     * @param isManageType
     */
    public void setIsManageType(boolean isManageType) {
        // true maps to MODE_MANAGE, false to MODE_CLEAR.
        viewType = isManageType ? MODE_MANAGE : MODE_CLEAR;
        // Rebuilds visibility for the new mode; in manage type manageMode is cleared to match the
        // normal layout, and allSelected keeps its current value.
        if (viewType == MODE_MANAGE) {
            manageMode = false;
        }
        applyViewType(viewType);
    }

    /**
     * 设置书籍总数
     */
    public void setCount() {
        // Always uses the chapter string with the stored bookCount, whatever bookType was last
        // passed.
        countText.setText(String.format(Locale.CHINESE, this.context.getString(R.string.download_chapter_count), this.bookCount));
    }

    public void setSpaceSize() {
    }

    /**
     * 全选或者取消全选
     *
     * @param isSelectAll
     */
    public void selectAll(boolean isSelectAll) {
    }

    //***************************************模式切换方法*****************************************************

    /**
     * 下载条对应的ui布局切换
     *
     * @param context
     * @param isManageType
     */
    private void showManageLayout(Context context, boolean isManageType) {
        // Only switches labels, colors and visibility; callers own manageMode, and this method
        // neither reads nor changes it.
        if (isManageType) {
            manageText.setText(context.getString(R.string.contents_goback));
            // Black text here, red color_ffcd2325 in the normal layout; onThemeChanged picks
            // between the same two by manageMode.
            manageText.setTextColor(Util.getColor(R.color.color_text_FF_000000));
            manageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            manageIcon.setVisibility(GONE);
            selectAllText.setVisibility(VISIBLE);
            countText.setVisibility(GONE);
        } else {
            manageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            manageText.setTextColor(Util.getColor(R.color.color_ffcd2325));
            manageText.setText(context.getString(R.string.manage));
            selectAllText.setVisibility(GONE);
            countText.setVisibility(VISIBLE);
            // Each time the normal layout is shown, including through toggleMode, the count label
            // fades in and scales up from zero to full size on both axes. All three animations run
            // together for 200 ms.
            final ObjectAnimator countAlpha = ObjectAnimator.ofFloat(
                    countText,
                    "alpha",
                    0f,
                    1f);
            final ObjectAnimator countX = ObjectAnimator.ofFloat(
                    countText,
                    "scaleX",
                    0f,
                    1f);
            final ObjectAnimator countY = ObjectAnimator.ofFloat(
                    countText,
                    "scaleY",
                    0f,
                    1f);

            final AnimatorSet spaceSet = new AnimatorSet();
            spaceSet.play(countAlpha).with(countX).with(countY);
            spaceSet.setDuration(200);
            spaceSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            spaceSet.start();


        }
    }

    /**
     * In clear type this reports the paused state, not the selection layout.
     */
    public boolean isModeOn() {
        return manageMode;
    }

    public boolean isSelectAll() {
        return allSelected;
    }

    /**
     * 重置
     */
    public void reset() {
        // The label and allSelected are reset, and only in manage mode.
        if (viewType != MODE_MANAGE) {
            return;
        }
        allSelected = false;
        if (null != selectAllText) {
            selectAllText.setText(APP.getString(R.string.public_select_all));
        }
    }

    /**
     * 点击事件监听
     *
     * @param l
     */
    public void setActionListener(ActionListener l) {
        this.actionListener = l;
    }

    public interface ActionListener {
        public void onPauseAllClicked();

        public void onStartAllClicked();

        public void onSelectAllClicked(boolean isAllSelect);

        public void onCancelClicked();

        public void onManageClicked();

        public void onClearAllClicked();
    }

    /**
     * Flips the selection layout like a manage tap, but does not call the listener or clear
     * allSelected; in clear type it does nothing.
     */
    public void toggleMode() {
        switch (viewType) {
            case MODE_MANAGE:
                manageMode = !manageMode;
                showManageLayout(this.context, manageMode);
                break;

            case MODE_CLEAR:

                break;

            default:
                break;
        }
    }

    /**
     * 更新全选按钮状态
     *
     * @param isAllSelect
     */
    public void updateTvx(boolean isAllSelect) {
        // Sets allSelected and the label together. Unlike the select-all tap, it does not call
        // actionListener.
        if (null == selectAllText) {
            return;
        }
        allSelected = isAllSelect;
        if (isAllSelect) {
            selectAllText.setText(APP.getString(R.string.public_cancel_select_all));
        } else {
            selectAllText.setText(APP.getString(R.string.public_select_all));
        }
    }

    /**
     * Sets the paused state from outside without calling the listener; start true shows the
     * start-all label.
     */
    public void togglePauseOrStartAllButton(boolean start) {
        manageMode = start;
        updatePauseStartButton(context, start);
    }

    private void updatePauseStartButton(Context context, boolean start) {
        // start true means downloads are paused, so the control offers start all in a fixed color
        // with pressed and disabled variants at ALPHA_PRESSED and 0.3 alpha. false offers stop all
        // in the theme's item_h2_text_color with the same variants.
        if (start) {
            pauseAllText.setText(context.getString(R.string.download_start_all));
            int selected = Color.parseColor("#FFE8554D");
            int  checked = ReaderThemeColors.getAlphaColor(selected, ALPHA_PRESSED);
            int default_text_color_disabled = ReaderThemeColors.getAlphaColor(selected, 0.3f);
            pauseAllText.setTextColor(Util.createColorStateList(selected,checked,default_text_color_disabled));
            pauseIcon.setVisibility(VISIBLE);
            pauseIcon.setImageResource(R.drawable.icon_start);
        } else {
            pauseAllText.setText(context.getString(R.string.download_stop_all));
            int  selected = ThemeManager.getInstance().getColor(R.color.item_h2_text_color);
            int  checked = ReaderThemeColors.getAlphaColor(selected, ALPHA_PRESSED);
            int default_text_color_disabled = ReaderThemeColors.getAlphaColor(selected, 0.3f);
            pauseAllText.setTextColor(Util.createColorStateList(selected,checked,default_text_color_disabled));
            pauseIcon.setVisibility(VISIBLE);
            pauseIcon.setImageResource(R.drawable.icon_pause);
        }
    }

    /**
     * 下载条根据选择的view类型设置ui布局
     *
     * @param type
     */
    private void applyViewType(int type) {
        // Types other than the two modes change nothing. Manage type restores the normal layout
        // and hides the pause controls. Clear type shows them with the pause icon, hides count and
        // select-all, and turns manageText and manageIcon into the clear button; it leaves the
        // pause label text as it is.
        switch (type) {
            case MODE_MANAGE:
                //默认为管理
                manageText.setText(context.getString(R.string.manage));
                manageText.setTextColor(Util.getColor(R.color.color_ffcd2325));
                manageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                manageIcon.setVisibility(GONE);
                countText.setVisibility(VISIBLE);
                selectAllText.setVisibility(GONE);
                pauseAllText.setVisibility(GONE);
                pauseIcon.setVisibility(GONE);
                break;

            case MODE_CLEAR:
                pauseAllText.setVisibility(VISIBLE);
                pauseIcon.setVisibility(VISIBLE);
                pauseIcon.setImageResource(R.drawable.icon_pause);
                countText.setVisibility(GONE);
                selectAllText.setVisibility(GONE);
                manageText.setText(context.getString(R.string.clear));
                manageIcon.setImageResource(R.drawable.icon_clear);
                manageIcon.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        // The icon tint is chosen from Util.isDarkMode(), the same check init uses.
        boolean isDarkMode = Util.isDarkMode();
        setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        if (countText != null) {
            countText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        }
        if (manageIcon != null) {
            ColorFilter filter = isDarkMode ? new PorterDuffColorFilter(getResources()
                    .getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP): null;
            manageIcon.setColorFilter(filter);
        }
        if (manageText != null) {
            // The color follows manageMode, matching showManageLayout; in clear type manageMode
            // holds the paused flag, so the color follows that instead.
            if (manageMode) {
                manageText.setTextColor(Util.getColor(R.color.color_text_FF_000000));
            } else {
                manageText.setTextColor(Util.getColor(R.color.color_ffcd2325));
            }
        }
    }
}
