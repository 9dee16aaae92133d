/*
 * Shows a detail page's web content as one list row whose item is the content's resource URL
 * extended with display parameters. The constructor builds that URL once from screen type, client
 * width in dp, E-ink state and dark mode. It then creates a single LightDetailWebHolder for the
 * URL, or reports false through the callback when no URL can be built. createItemHolder hands out
 * that same holder. Layout changes only set a top margin, because the side spacing is sent to the
 * page as the padding parameter.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder.EmptyHolder;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ActivityWindowUtils;
import unnamed.AppSignatureChecker;
import unnamed.ColumnData;
import unnamed.ContentBean;
import unnamed.DimenUtils;
import unnamed.LightDetailWebHolder;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.StringUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LrDetailWebContentAdapter extends ContentRecyclerViewAdapter<String, LinearLayoutHelper> {
    public final String url;

    /**
     * Created at most once, in the constructor, and left null when the resource URL is blank.
     */
    public LightDetailWebHolder webHolder;

    public LrDetailWebContentAdapter(Context context, @NonNull ContentBean contentItem, ResultCallback11<Boolean> callback) {
        url = contentItem.getResourceUrl();

        int screenType = ScreenUtils.getScreenType(ActivityWindowUtils.findActivity(context));
        String webUrl = buildWebUrl(screenType, getClientWidth(context));
        // webHolder is still null at this point, so the branch depends only on webUrl. A blank
        // resource URL makes webUrl null and leads to callback(false), and a null callback means
        // nothing is reported.
        if (webHolder == null && StringUtils.isNotBlank(webUrl)) {
            addItem(webUrl);
            webHolder = new LightDetailWebHolder(context, webUrl, callback);
        } else if (callback != null) {
            callback.callback(false);
        }
    }

    private int getHorizontalMargin(int screenType) {
        boolean isEinkVersion = AppSignatureChecker.isEinkVersion();
        // Uses the xl margin on E-ink or when the screen type is 2, and the l margin otherwise.
        // The cast drops the fractional part of the dimension.
        int margin = (int) (isEinkVersion || screenType == 2 ? DimenUtils.getXmlDef(R.dimen.reader_margin_xl)
                : DimenUtils.getXmlDef(R.dimen.reader_margin_l));
        return margin;
    }

    private String buildWebUrl(int screenType, int clientWidth) {
        String tempUrl = null;
        if (StringUtils.isNotBlank(url)) {
            // Chooses the separator so existing query parameters are kept. For example,
            // "page?id=1" gets "&" and "page" gets "?".
            String quoteStr = url.contains("?") ? "&" : "?";
            // The placeholders are filled in order with the horizontal margin as padding, the font
            // size, the text color and the client width. All other parameters are fixed.
            String str = quoteStr + StringUtils.formatForShow("variant=huawei&bg_color=%%2300000000&padding=%1$d&font_size=%2$d&font_color=%3$s&line_height=1.6&pargaraph=20&client_width=%4$d",
                    getHorizontalMargin(screenType), getFontSize(), getTextColor(), clientWidth);
            tempUrl = url + str;
        }

        return tempUrl;
    }

    private int getClientWidth(Context context) {
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts pixels to dp and rounds. For example, 1080 px at density 2.75 gives 392.7,
            // plus 0.5 is 393.2, which becomes 393.
            return (int) ((metrics.widthPixels / metrics.density) + 0.5f);
        }
        // Without a context, it falls back to the display width converted through the application
        // context.
        return ResUtils.px2Dp(AppContext.getContext(), ScreenUtils.getDisplayWidth());
    }

    private String getTextColor() {
        String textColor;
        if (AppSignatureChecker.isEinkVersion()) {
            // Color strings are placed into the query unchanged. E-ink uses one fixed value, and
            // other builds choose by dark mode.
            textColor = "%23ff000000";
        } else {
            boolean darkModeState = ScreenUtils.isDarkMode();
            textColor = darkModeState ? "%23a9ffffff" : "%23e6000000";
        }
        return textColor;
    }

    private int getFontSize() {
        // Uses the b8 text size on E-ink and b9 otherwise, with the fractional part truncated.
        return (int) (AppSignatureChecker.isEinkVersion() ? DimenUtils.getXmlDef(R.dimen.reader_text_size_b8_sub_title1)
                : DimenUtils.getXmlDef(R.dimen.reader_text_size_b9_sub_title2));
    }

    @NonNull
    @Override
    public AbsItemHolder<String> createItemHolder(Context context, int viewType) {
        // Returns the same holder instance for every view type, and an EmptyHolder only when no
        // URL was built.
        return webHolder != null ? webHolder : new EmptyHolder<>(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        // Only the top margin is set here, resolved from reader_padding_l through the new column
        // data's context.
        getLayoutHelper().setMarginTop(ResUtils.getDimensionPixelSize(newColumnData.getContext(), R.dimen.reader_padding_l));
        return true;
    }

    @Override
    public LinearLayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }
}
