/*
 * Builds download buttons for three button types, along with the label text and size metrics they
 * show. Type 0 and type 2 each get their own view class, drawables and dimensions, and every other
 * type falls back to a common set. createButtonView and buildButtonStyle branch the same way.
 * createStyledButton then applies optional per-state backgrounds and text colors, while
 * getPromptText maps a download status and progress to a label, using getInstallText for idle
 * states.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.R;
import com.huawei.appgallery.agd.api.AgdDownloadButtonStyle;
import com.huawei.appgallery.agd.api.ButtonType;
import com.huawei.appgallery.agd.api.IdleText;
import com.huawei.appgallery.agd.internal.support.log.AgdLog;

import java.text.NumberFormat;

public class DownloadButtonFactory {



    /**
     * Creates the view for the type, then applies the spec's normal, processing and waiting styles
     * in that order; a null spec leaves the view as created.
     */
    @NonNull
    public static com.huawei.appgallery.agd.f createStyledButton(@NonNull Context context, @ButtonType int type, AgdDownloadButtonStyle buttonStyle) {
        com.huawei.appgallery.agd.f buttonView = createButtonView(context, type);
        if (buttonStyle != null) {
            applyStyle(buttonView.a(), buttonStyle.getNormalStyle());
            applyStyle(buttonView.b(), buttonStyle.getProcessingStyle());
            applyStyle(buttonView.c(), buttonStyle.getWaitingStyle());
        }

        return buttonView;
    }

    public static CharSequence getPromptText(Context context, int downloadStatus, int progress,
                                             @IdleText int idleTextType) {
        // A null context yields an empty label, because every other branch needs the context to
        // load strings.
        if (context == null) {
            return "";
        }
        switch (downloadStatus) {
            // Statuses 0, 5, 6 and 8 share the idle label chosen by idleTextType.
            case 0 :
            case 5 :
            case 6 :
            case 8 :
                return getInstallText(context, idleTextType);
            case 1 :
                // Progress is shown as a percent; for example, progress 37 is rendered as 37% by
                // formatPercent.
                return formatPercent(progress);
            case 2 :
                return context.getString(R.string.agd_download_button_resume);
            case 3 :
            case 7 :
                return context.getString(R.string.agd_download_button_installing);
            case 4 :
            case 9 :
                return context.getString(R.string.agd_download_button_open);
            // Unknown statuses are logged and fall back to the same idle label as status 0.
            default :
                AgdLog.LOG.w("DownloadButtonFactory", "convertPromptText by default status: " + downloadStatus);
                return getInstallText(context, idleTextType);
        }
    }

    @NonNull
    public static ButtonMetrics buildButtonStyle(Context context,
                                                 @ButtonType int type) {
        ButtonMetrics.Builder builder = new ButtonMetrics.Builder();
        // Without a context or its resources, the builder's defaults are returned unchanged.
        if (context == null) {
            return builder.build();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return builder.build();
        }


        if (type == 0) {
            // emphasized button
            builder = builder.setCloseDrawable(R.drawable.agddownloadbutton_close_selector_emphasize)
                    .setTextSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_emphasize_text_size))
                    .setCancelSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_emphasize_cancel_size))
                    .setMargin(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_emphasize_margin))
                    .setRadius(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_emphasize_radius))
                    .setHeight(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_emphasize_size))
                    .setPaddingVertical(resources.getDimensionPixelSize(R.dimen.hwbutton_big_padding_top_or_bottom));
        } else if (2 == type) {
            // text button
            builder = builder.setCloseDrawable(R.drawable.agddownloadbutton_close_selector_text)
                    .setTextSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_text_text_size))
                    .setCancelSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_text_cancel_size))
                    .setMargin(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_text_margin))
                    .setRadius(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_text_radius))
                    .setHeight(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_text_height_min))
                    .setPaddingVertical(resources.getDimensionPixelSize(R.dimen.hwbutton_small_padding_top_or_bottom));
        } else {
            // Any type other than 0 and 2 uses the common drawable and dimensions, matching the
            // view chosen for it in createButtonView.
            builder = builder.setCloseDrawable(R.drawable.agddownloadbutton_close_selector_common)
                    .setTextSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_common_text_size))
                    .setCancelSize(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_common_cancel_size))
                    .setMargin(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_common_margin))
                    .setRadius(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_common_radius))
                    .setHeight(resources.getDimensionPixelSize(R.dimen.agd_downloadbutton_common_size))
                    .setPaddingVertical(resources.getDimensionPixelSize(R.dimen.hwbutton_small_padding_top_or_bottom));
        }
        return builder.build();

    }

    public static CharSequence getInstallText(Context context, @IdleText int idleTextType) {
        int stringId;
        switch (idleTextType) {
            case 5 :
                stringId = R.string.agd_download_button_instant_install;
                break;
            case 3 :
                stringId = R.string.agd_download_button_download_install;
                break;
            case 7 :
                stringId = R.string.agd_download_button_download_now;
                break;
            case 4 :
                stringId = R.string.agd_download_button_install_now;
                break;
            case 6 :
                stringId = R.string.agd_download_button_install_now_v2;
                break;
            // The default label sits before case 2, but switch matching ignores order. Type 2
            // still selects its own string, and only unlisted types, such as 0 or 1, get the
            // default.
            default :
                stringId = R.string.agd_download_button_install;
                break;
            case 2 :
                stringId = R.string.agd_download_button_install_app;
                break;
        }
        // Requires a non-null context; getPromptText checks this before calling.
        return context.getString(stringId);
    }

    /**
     * Each field is applied only when set. A null background and a text color of 0 are both
     * treated as absent, so an all-zero ARGB color cannot be applied this way.
     */
    public static void applyStyle(@NonNull com.huawei.appgallery.agd.f.a_2 stateStyle, AgdDownloadButtonStyle.Style style) {
        if (style != null) {
            if (style.getBackground() != null) {
                stateStyle.a(style.getBackground());
            }
            if (style.getTextColor() != 0) {
                stateStyle.a(style.getTextColor());
            }
        }
    }

    @NonNull
    public static com.huawei.appgallery.agd.f createButtonView(@NonNull Context context,
                                                      @ButtonType int buttonType) {
        // Type 0, type 2 and every other type each get a distinct view class; keep this branching
        // in step with buildButtonStyle.
        if (buttonType == 0) {
            return new com.huawei.appgallery.agd.g(context);
        } else if (2 == buttonType) {
            return new com.huawei.appgallery.agd.h(context);
        } else {
            return new com.huawei.appgallery.agd.e(context);
        }
    }

    /**
     * The percent format multiplies by 100, so progress is divided by 100 first. For example, 37
     * becomes 0.37 and is formatted as 37% with the default locale's symbol and placement.
     */
    public static String formatPercent(int progress) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        return format.format(progress / 100F);
    }
}
