/*
 * Sizes and centers views for tablet and pad screens by dividing the raw display width into a
 * fixed grid. Every grid width goes through calculateWidth, which subtracts a number of margins
 * from the screen width, scales the rest by a fraction, then adds a number of margins back.
 * getWidth and the card variants differ only in which margin dimension they use. The update
 * methods read the screen type: types 1 and 2 get grid widths, any other type gets a
 * caller-supplied width. They pass the result to changeLayout, which sets the width, centers the
 * view horizontally and can move a solid background color to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Pad布局工具类
 *
 */
public class PadLayoutUtils {
    /**
     * TABLET_CARD_NUM and TABLET_CARD_DEN are used as the numerator and the count of margins added
     * back: 6 of 8 columns plus 5 margins.
     */
    public static final int TABLET_CARD_NUM = 6;

    public static final int TABLET_CARD_DEN = 5;

    /**
     * The tablet grid divides by 8 after subtracting 9 margins. The pad grid
     * (PAD_CARD_WIDTH_NUM/DEN) divides by 12 after subtracting 13 margins.
     */
    public static final int TABLET_WIDTH_NUM = 8;

    public static final int TABLET_WIDTH_DEN = 9;

    public static final int PAD_CARD_WIDTH_NUM = 12;

    public static final int PAD_CARD_WIDTH_DEN = 13;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final int PAD_WIDTH_NUM = 8;

    public static final int PAD_WIDTH_NUM_ALT = 12;

    public static final int PAD_VIP_NUM = 10;

    public static final int SEVEN = 7;

    public static final int NINE = 9;

    public static final int ELEVEN = 11;

    private static final String TAG = "HRWidget_PadLayoutUtils";

    /**
     * Pad布局计算
     *
     * @param numerator 分子
     * @param denominator 分母
     * @param weight 额外增加的边距数量
     * @param offset 从屏幕宽度中扣除的边距数量
     * @param card 是否为卡片
     * @return 计算Pad布局结果
     */
    public static int calculateWidth(int numerator, int denominator, int weight, int offset, boolean card) {
        // Card layouts use the smaller reader_margin_ms and other layouts reader_margin_xl. The
        // same margin is used for both the subtracted and the added margins.
        int margin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), card ? R.dimen.reader_margin_ms
                : R.dimen.reader_margin_xl);
        // Multiplying before dividing leaves integer truncation to a single step. Example with a
        // 1600 px screen and 24 px margin, getPadWidth(8, 7): (1600 - 13*24) * 8 / 12 = 1288*8/12
        // = 858, plus 7*24 = 168, giving 1026 px.
        int width = (ScreenUtils.getDisplayMetricsWidthRawly() - offset * margin) * numerator / denominator;
        return width + weight * margin;
    }

    public static void moveBackgroundToParent(@NonNull View view) {
        Drawable background = view.getBackground();
        // Only a plain ColorDrawable is moved. Any other background stays on the view.
        if (background instanceof ColorDrawable) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                // The view loses its background and the parent takes it, so the color covers the
                // parent's whole area, including the side space left once the view is narrowed.
                view.setBackground(null);
                ((View) parent).setBackground(background);
            }
        }
    }

    /**
     * 修改当前布局宽度
     *
     * @param view 当前布局
     * @param width 宽度
     * @param isMoveBackgroundOut 是否需要外移背景
     */
    public static void changeLayout(@Nullable View view, int width, boolean isMoveBackgroundOut) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();

        // An unchanged width returns before every other step, so the background is not moved and
        // centering is not set again.
        if (lp.width == width) {
            Logger.i(TAG, "changeLayout width as same as before, return");
            return;
        }

        // The background moves only when the width actually changes.
        if (isMoveBackgroundOut) {
            moveBackgroundToParent(view);
        }

        lp.width = width;

        // Centering depends on the view's layout params type: LinearLayout and FrameLayout params
        // get a gravity, RelativeLayout params get a CENTER_HORIZONTAL rule.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            // Other params types still receive the new width, just without centering.
            Logger.w(TAG, "only frame/linear/relative Layout can be set position");
        }

        ViewUtils.setLayoutParams(view, lp);
    }

    public static void updateViewLayoutByScreen4VipPage(Activity activity, @Nullable View view) {
        if (activity == null) {
            Logger.w(TAG, "updateViewLayoutByScreen4VipPage activity is null");
            return;
        }

        int type = ScreenUtils.getScreenType(activity);

        // Only screen type 2 gets a grid width. Every other type, including 1, fills the parent.
        // getPadWidth(10, 9) takes 10 of 12 columns plus 9 margins.
        if (type != 2) {
            changeLayout(view, ViewGroup.LayoutParams.MATCH_PARENT, false);
        } else {
            changeLayout(view, getPadWidth(PAD_VIP_NUM, NINE), false);
        }
    }

    /**
     * 更新VIP各个页面与屏幕对应View
     *
     * @param context 上下文
     * @param view  view
     */
    public static void updateViewPaddingByScreen4VipPage(Context context, View view) {
        // The context has to be an Activity. When the cast gives null, nothing changes.
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity == null) {
            Logger.w(TAG, "updateViewPaddingByScreen4VipPage activity is null");
            return;
        }

        int padding = getViewPaddingByScreen4VipPage(activity);
        if (view != null) {
            // Only left and right padding change. Top and bottom are kept.
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    public static int getViewPaddingByScreen4VipPage(Activity activity) {
        int padding;
        if (ScreenUtils.getScreenType(activity) == 2) {
            // With screen width S and margin m, two side paddings of this size plus the
            // getPadWidth(10, 9) view width add back to the full screen, apart from truncation:
            // 2*((S-13m)/12 + 2m) + (S-13m)*10/12 + 9m = S.
            padding = getPadWidth(1, 2);
        } else {
            // On other screens the padding equals the reader_margin_l that
            // getViewWidthByScreen4VipPage subtracts twice.
            padding = ResUtils.getDimensionPixelSize(activity, R.dimen.reader_margin_l);
        }
        return padding;
    }

    /**
     * VIP页面中View的宽度
     *
     * @param activity activity
     * @return 宽度，单位px
     */
    public static int getViewWidthByScreen4VipPage(Activity activity) {
        if (ScreenUtils.getScreenType(activity) == 2) {
            return getPadWidth(PAD_VIP_NUM, NINE);
        }
        return ScreenUtils.getDisplayMetricsWidthRawly()
                - ResUtils.getDimensionPixelSize(activity, R.dimen.reader_margin_l) * 2;
    }

    /**
     * 将布局宽度设置为平板规格计算出的宽度
     *
     */
    public static void updateViewLayoutByScreen(Activity activity, View view) {
        if (activity == null || view == null) {
            Logger.w(TAG, "updateViewLayoutByScreen activity or layoutView is null");
            return;
        }
        Logger.i(TAG, "updateViewLayoutByScreen type: " + ScreenUtils.getScreenType(activity));

        // Unlike the overloads below, this uses the tablet grid for every screen type: 6 of 8
        // columns plus 7 margins. With a 1200 px screen and 24 px margin: (1200 - 9*24) * 6 / 8 =
        // 738, plus 7*24 = 168, giving 906 px.
        int width = getTabletWidth(TABLET_CARD_NUM, TABLET_WIDTH_NUM - 1);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Missing layout params leave the view untouched.
        if (lp == null) {
            Logger.e(TAG, "updateViewLayoutByScreen layoutParams is null");
            return;
        }
        lp.width = width;
        ViewUtils.setLayoutParams(view, lp);
    }

    /**
     * 按平板规格（8等分，扣除9个边距）计算布局宽度
     * @param numerator  占用的份数
     * @param weight  额外增加的边距数量
     * @return int 返回单位px
     */
    public static int getTabletWidth(int numerator, int weight) {
        // The second argument is the count of margins added back after the 8-column split.
        return getWidth(numerator, TABLET_WIDTH_NUM, weight, TABLET_WIDTH_DEN);
    }

    /**
     * 按Pad规格（12等分，扣除13个边距）计算布局宽度
     * @param numerator 占用的份数
     * @param offset 额外增加的边距数量
     * @return int 返回单位px
     */
    public static int getPadWidth(int numerator, int offset) {
        // The second argument is passed on as the weight, meaning margins added back, while 13
        // margins are always subtracted.
        return getWidth(numerator, PAD_WIDTH_NUM_ALT, offset, PAD_CARD_WIDTH_DEN);
    }

    public static int getPadCardWidth(int numerator, int offset) {
        // Uses the same 12-column, 13-margin grid as getPadWidth, but with the card margin.
        return calculateWidth(numerator, PAD_CARD_WIDTH_NUM, offset, PAD_CARD_WIDTH_DEN, true);
    }

    /**
     * 适配pad 布局宽度的指定格式计算
     * @param numerator  计算第一个参数除以第二个参数
     * @param denominator 例如2，计算为0.5（一半）
     * @param weight 额外增加的边距数量
     * @param offset 从屏幕宽度中扣除的边距数量
     * @return int 返回单位px
     */
    public static int getWidth(int numerator, int denominator, int weight, int offset) {
        // The non-card form of calculateWidth, using reader_margin_xl.
        return calculateWidth(numerator, denominator, weight, offset, false);
    }

    public static int getTabletCardWidth(int numerator, int offset) {
        // The tablet 8-column, 9-margin grid with the card margin.
        return calculateWidth(numerator, TABLET_WIDTH_NUM, offset, TABLET_WIDTH_DEN, true);
    }

    /**
     * 判断Activity是否是分屏模式
     * @param activity activity
     * @return {@code true}: 是分屏 {@code false}: 不是分屏
     */
    public static boolean isInMultiWindowModeInBase(@NonNull Activity activity) {
        // isInMultiWindowMode exists only from API 24, so the version test runs first and older
        // devices always report false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && activity.isInMultiWindowMode();
    }

    /**
     * 更新各个页面与屏幕对应View
     *
     * @param activity 上下文
     * @param layoutView  layoutView
     */
    public static void updateViewLayoutByScreen(Activity activity, View layoutView, int maxWidth) {
        // Defaults to not moving the background and to no additional width.
        updateViewLayoutByScreen(activity, layoutView, maxWidth, false);
    }

    public static void updateViewLayoutByScreen(Activity activity, @Nullable View layoutView, int maxWidth,
            boolean isMoveBackgroundOut) {
        updateViewLayoutByScreen(activity, layoutView, maxWidth, 0, isMoveBackgroundOut);
    }

    public static void updateCardViewLayoutByScreen(Activity activity, @Nullable View layoutView, int maxWidth,
            boolean isMoveBackgroundOut) {
        if (activity == null) {
            Logger.w(TAG, "updateCardViewLayoutByScreen activity is null");
            return;
        }

        int type = ScreenUtils.getScreenType(activity);

        Logger.i(TAG, "updateCardViewLayoutByScreen type: " + type);
        // Type 1 uses the tablet card grid (6 of 8 columns plus 5 margins) and type 2 the pad card
        // grid (8 of 12 columns plus 7 margins). Any other type takes maxWidth unchanged.
        switch (type) {
            case 1:
                changeLayout(layoutView, getTabletCardWidth(TABLET_CARD_NUM, TABLET_CARD_DEN), isMoveBackgroundOut);
                break;
            case 2:
                changeLayout(layoutView, getPadCardWidth(PAD_WIDTH_NUM, SEVEN), isMoveBackgroundOut);
                break;
            default:
                changeLayout(layoutView, maxWidth, isMoveBackgroundOut);
                break;
        }
    }

    /**
     * 更新各个页面与屏幕对应View
     *
     * @param activity 上下文
     * @param layoutView  layoutView
     */
    public static void updateViewLayoutByScreen(Activity activity, @Nullable View layoutView, int maxWidth,
            int additionalWidth, boolean isMoveBackgroundOut) {
        if (activity == null) {
            Logger.w(TAG, "updateViewLayoutByScreen activity is null");
            return;
        }

        int type = ScreenUtils.getScreenType(activity);

        Logger.i(TAG, "updateViewLayoutByScreen type: " + type);
        switch (type) {
            case 1:
                // The additional width is clamped at zero, so a negative value cannot shrink the
                // grid width. It is ignored in the default branch.
                changeLayout(layoutView, getTabletWidth(TABLET_CARD_NUM, TABLET_CARD_DEN)
                        + Math.max(additionalWidth, 0), isMoveBackgroundOut);
                break;
            case 2:
                changeLayout(layoutView, getPadWidth(PAD_WIDTH_NUM, SEVEN)
                        + Math.max(additionalWidth, 0), isMoveBackgroundOut);
                break;
            default:
                changeLayout(layoutView, maxWidth, isMoveBackgroundOut);
                break;
        }
    }

    /**
     * Item布局适配Padding  备选兼容横屏方案
     *
     * @param noSquare 不允许设置成方屏间距
     * @param normalPaddingDimenId margin
     * @param views View
     */
    public static void updateListItemPaddingByScreen(boolean noSquare, @DimenRes int normalPaddingDimenId,
            View... views) {
        // A null or empty views array does nothing.
        if (views == null || views.length == 0) {
            Logger.w(TAG, "updateListItemPaddingByScreen require activity tmpRect layoutView not null");
            return;
        }
        int mPadding;
        // Square screens take priority over landscape. noSquare skips both and always uses the
        // caller's dimension.
        if (ScreenUtils.isSquareScreen() && !noSquare) {
            mPadding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
        } else if (ScreenUtils.landEnable() && ScreenUtils.isLandscape() && !noSquare) {
            mPadding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
        } else {
            mPadding = ResUtils.getDimensionPixelSize(normalPaddingDimenId);
        }

        for (View view : views) {
            // Padding is set only when left or right differs, so an unchanged view gets no new
            // layout request.
            if (mPadding != view.getPaddingLeft() || mPadding != view.getPaddingRight()) {
                view.setPadding(mPadding, view.getPaddingTop(), mPadding, view.getPaddingBottom());
            }
        }
    }
}
