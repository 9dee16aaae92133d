/*
 * Static helpers for the speech playback screen. They build rounded solid-colour drawables and
 * pressed-state versions of them, and push views down by the status bar height. They also set an
 * order button's visibility and enabled state from a book's pay status, and format an integer
 * progress value as a one-decimal string. getSelectedDrawable is built from two
 * createRoundedDrawable results.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.TTSMlConfig;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SpeechPlayUiUtils
{
    private static final String TAG = "Content_Speech_Play_SpeechPlayUIUtils";

    /**
     * create gradient drawable
     *
     * @param corner          rounded corners
     * @param drawableBgColor gradient drawable background color
     * @return Drawable
     */
    public static Drawable createRoundedDrawable(float corner, int drawableBgColor)
    {
        final GradientDrawable drawable = new GradientDrawable();
        // The same radius applies to all four corners.
        drawable.setCornerRadius(corner);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(drawableBgColor);

        return drawable;
    }

    /**
     * create gradient drawable by different state
     *
     * @param roundedCorner   rounded corners
     * @param normalBgColor   normal background color
     * @param selectedBgColor background color
     * @return StateListDrawable
     */
    public static StateListDrawable getSelectedDrawable(float roundedCorner, int normalBgColor,
                                                        int selectedBgColor) {
        StateListDrawable drawable = new StateListDrawable();
        // -state_pressed matches any state that is not pressed and state_pressed matches the
        // pressed one, so exactly one entry applies at a time.
        final int[][] status = {{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}};

        drawable.addState(status[0], createRoundedDrawable(roundedCorner, normalBgColor));
        drawable.addState(status[1], createRoundedDrawable(roundedCorner, selectedBgColor));
        return drawable;
    }

    /**
     * set view with status bar
     *
     * @param views to be offset
     */
    public static void offsetViewWithStatusBarHeight(View... views) {
        if (views == null) {
            Logger.e(TAG, "offsetViewWithStatusBarHeight, views is null");
            return;
        }

        // A null element stops the loop, so views before it are already padded and views after it
        // are left as they are.
        for (View view : views) {
            if (view == null) {
                Logger.e(TAG, "offsetViewWithStatusBarHeight, view is null");
                break;
            }

            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            // The status bar height is added to the current top padding, so calling this twice on
            // the same view shifts it twice.
            view.setPadding(view.getPaddingStart(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
            view.requestLayout();
        }
    }

    /**
     * refresh order button by book payStatus
     *
     * @param bookPayStatus payStatus
     * @param view          order button
     */
    public static void refreshOrderBtn(BookDetailPageWrapper.PayStatus bookPayStatus, View view) {
        // A null bookPayStatus makes the switch throw NullPointerException.
        switch (bookPayStatus) {
            // When no chapters or only some chapters are ordered, the button is shown and can be
            // pressed.
            case ALL_NOT_CHAPTERS_ORDERED:
            case NO_ALL_CHAPTERS_ORDERED:
                ViewUtils.setViewEnabled(view, true);
                ViewUtils.setVisibility(view, true);
                break;
            // When every chapter is ordered, the button is shown but disabled.
            case ALL_CHAPTERS_ORDERED:
                ViewUtils.setVisibility(view, true);
                ViewUtils.setViewEnabled(view, false);
                break;
            // For free, VIP, pass, given and limited-free books the button is hidden and its
            // enabled state is not changed.
            case ALL_CHAPTERS_FREE:
            case VIP_FREE:
            case BOOK_FREE:
            case PASS_FLAG:
            case GIVEN:
            case LIMIT_FREE:
                ViewUtils.setVisibility(view, false);
                break;
            case ORDERED_ERROR:
                Logger.w(TAG, "showOrderView bookPayStatus : ORDERED_ERROR");
                // In offline speech mode the error leaves the button unchanged and shows no toast;
                // otherwise the button is shown and a price-error toast appears.
                if (TTSMlConfig.TtsModeType.OFFLINE == SpeechPlayerManager.getInstance().getSpeechMode()) {
                    break;
                }
                ViewUtils.setVisibility(view, true);
                ToastUtils.toastLongMsg(R.string.reader_common_get_price_info_error);
                break;
            default:
                Logger.w(TAG, "showOrderView bookPayStatus :" + bookPayStatus);
                break;
        }
    }

    /**
     * 将进度值除以100后转成带有1位小数的String
     *
     * @param rate 进度值
     * @return String
     */
    public static String transTTSProgress(int rate) {
        // Any negative rate is shown as 0.
        if (rate < 0) {
            return StringUtils.trimAndToString(0);
        }

        // For example, rate 1234 divides to 12.34 and the %.1f pattern keeps one decimal.
        return StringUtils.formatForShow("%.1f", rate * 1.0f / 100);
    }
}
