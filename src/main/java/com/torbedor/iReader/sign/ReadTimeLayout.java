/*
 * Shows a one-line read-time summary: a read icon, the reading minutes and unit and, when
 * listening minutes are nonzero, a divider image, a listen icon and the listening minutes and
 * unit. setReadTimeText stores the minutes and builds plain text holding one-letter markers, then
 * covers each marker with an ImageSpan and sizes and colours numbers and units with spans chosen
 * by font mode and dark mode. showError swaps in an error string, and onThemeChanged rebuilds
 * whichever of the two was last shown.
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import unnamed.StringUtil;

public class ReadTimeLayout extends AppCompatTextView {

    /**
     * Set by showError and cleared when times are shown; onThemeChanged uses it to pick which text
     * to rebuild.
     */
    public boolean isError;

    //单位：分钟
    public int readTime;
    public int listenTime;

    public String minuteUnit = APP.getString(R.string.shelf_digest_readtime_minute);
    public String listenMinuteUnit = APP.getString(R.string.shelf_digest_readtime_minute);

    /**
     * Placeholders in the built text, each covered later by an ImageSpan spanning indexOf(marker)
     * to indexOf(marker) + 1, so each must stay a single character.
     */
    public String readMarker = "R";
    public String listenMarker = "L";
    public String timeLineMarker = "D";
    public String smallDivider = APP.getString(R.string.book_shelf_read_div_small);
    public String bigDivider = APP.getString(R.string.book_shelf_read_div_big);

    public ReadTimeLayout(Context context) {
        this(context, null);
    }

    public ReadTimeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadTimeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTextView(context, attrs, defStyleAttr);
    }

    /**
     * One line with an end ellipsis keeps the summary in a single row; no font padding and bottom
     * gravity line up the mixed-size numbers and units along the bottom.
     */
    private void setupTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        setGravity(Gravity.BOTTOM);
    }

    public int getReadTime() {
        return readTime;
    }

    public int getListenTime() {
        return listenTime;
    }

    /**
     * Clears the error state first, so a later theme change rebuilds the times rather than the
     * error text.
     */
    public void setReadTimeText(int readTime, int listenTime) {
        isError = false;
        this.readTime = readTime;
        this.listenTime = listenTime;
        String readTimeStr = String.valueOf(readTime);
        String listenTimeStr = String.valueOf(listenTime);
        updateTimeText(readTimeStr, listenTimeStr);
    }

    /**
     * Null, empty or exactly "0" means no listening time, which leaves the whole listen part out
     * of the text.
     */
    private boolean isValidTime(String timeStr) {
        if (StringUtil.isEmptyNull(timeStr)) return false;
        return !timeStr.equals("0");
    }

    private void updateTimeText(String readTimeStr, String listenTimeStr) {
        try {
            isError = false;

            boolean isStandardFontmode = Util.isStandardFontmode();
            boolean isSuperBigFontMode = Util.BigFontUtils.isSuperBigFontMode();
            boolean isDarkMode = Util.isDarkMode();

            // Example: readTime 5 and listenTime 0 build R, small divider, 5, small divider, then
            // the plural minute unit, with no listen part.
            StringBuffer sbText = new StringBuffer(readMarker);
            //是否使用阅读单位加s
            if (readTime > 1) {
                minuteUnit = APP.getString(R.string.shelf_digest_readtime_minutes);//分钟
            } else {
                minuteUnit = APP.getString(R.string.shelf_digest_readtime_minute);
            }
            //read
            sbText.append(smallDivider).append(readTimeStr).append(smallDivider).append(minuteUnit);
            //listen
            if (isValidTime(listenTimeStr)) {
                //是否使用听读单位加s
                if (listenTime > 1) {
                    listenMinuteUnit = APP.getString(R.string.shelf_digest_readtime_minutes);//分钟
                } else {
                    listenMinuteUnit = APP.getString(R.string.shelf_digest_readtime_minute);
                }
                // With listening time the text goes on as big divider, D, big divider, L, small
                // divider, number, small divider, unit.
                sbText.append(bigDivider).append(timeLineMarker).append(bigDivider).append(listenMarker).append(smallDivider).append(listenTimeStr).append(smallDivider).append(listenMinuteUnit);
            }

            String tempText = sbText.toString();
            SpannableString mSpanString = new SpannableString(tempText);
            //read
            //阅读图标
            ImageSpan iconSpan = new ImageSpan(getContext(), isDarkMode ? R.drawable.sign_read_icon_dark : R.drawable.sign_read_icon, ImageSpan.ALIGN_BASELINE);
            mSpanString.setSpan(iconSpan, tempText.indexOf(readMarker), tempText.indexOf(readMarker) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //阅读数字
            int readNum_startIndex = tempText.indexOf(readTimeStr);
            int readNum_endIndex = readNum_startIndex + readTimeStr.length();
            //阅读单位
            int readUnit_startIndex = tempText.indexOf(minuteUnit);
            int readUnit_endIndex = readUnit_startIndex + minuteUnit.length();

            // Sizes are in dp (the true flag): standard mode 20 and 10, super big mode 29 and 15,
            // otherwise 21 and 11; standard mode wins if both flags are set.
            int mNumSize = isStandardFontmode ? 20 : (isSuperBigFontMode ? 29 : 21);
            int mUnitSize= isStandardFontmode ? 10 : (isSuperBigFontMode ? 15 : 11);
            //阅读数字大小
            AbsoluteSizeSpan readNumSizeSpan = new AbsoluteSizeSpan(mNumSize, true);
            mSpanString.setSpan(readNumSizeSpan, readNum_startIndex, readNum_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //阅读单位大小
            AbsoluteSizeSpan readUnitSizeSpan = new AbsoluteSizeSpan(mUnitSize, true);
            mSpanString.setSpan(readUnitSizeSpan, readUnit_startIndex, readUnit_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //阅读数字颜色
            ForegroundColorSpan readNumColorSpan = new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.color.textColorPrimary));
            mSpanString.setSpan(readNumColorSpan, readNum_startIndex, readNum_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //阅读单位颜色
            ForegroundColorSpan readUnitColorSpan = new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.color.textColorSecondary));
            mSpanString.setSpan(readUnitColorSpan, readUnit_startIndex, readUnit_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //listen
            if (tempText.contains(listenMarker)) {
                //分割线
                ImageSpan timeLineSpan = new ImageSpan(getContext(), isDarkMode ? R.drawable.shape_sign_time_line_dark : R.drawable.shape_sign_time_line, ImageSpan.ALIGN_BASELINE);
                mSpanString.setSpan(timeLineSpan, tempText.indexOf(timeLineMarker), tempText.indexOf(timeLineMarker) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                //听读图标
                ImageSpan listenIconSpan = new ImageSpan(getContext(), isDarkMode ? R.drawable.sign_listen_icon_dark : R.drawable.sign_listen_icon, ImageSpan.ALIGN_BASELINE);
                mSpanString.setSpan(listenIconSpan, tempText.indexOf(listenMarker), tempText.indexOf(listenMarker) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                //听读数字
                int listenNum_startIndex = tempText.lastIndexOf(listenTimeStr);
                int listenNum_endIndex = listenNum_startIndex + listenTimeStr.length();
                //听读单位
                int listenUnit_startIndex = tempText.lastIndexOf(listenMinuteUnit);
                int listenUnit_endIndex = listenUnit_startIndex + listenMinuteUnit.length();
                //听读数字大小
                AbsoluteSizeSpan listenNumSizeSpan = new AbsoluteSizeSpan(mNumSize, true);
                mSpanString.setSpan(listenNumSizeSpan, listenNum_startIndex, listenNum_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //听读单位大小
                AbsoluteSizeSpan listenUnitSizeSpan = new AbsoluteSizeSpan(mUnitSize, true);
                mSpanString.setSpan(listenUnitSizeSpan, listenUnit_startIndex, listenUnit_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //听读数字颜色
                ForegroundColorSpan listenNumColorSpan = new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.color.textColorPrimary));
                mSpanString.setSpan(listenNumColorSpan, listenNum_startIndex, listenNum_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //听读单位颜色
                ForegroundColorSpan listenUnitColorSpan = new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.color.textColorSecondary));
                mSpanString.setSpan(listenUnitColorSpan, listenUnit_startIndex, listenUnit_endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Spans size and colour only the numbers and units; dividers keep the view's own text
            // size and colour.
            setText(mSpanString);
        } catch (Exception e) {
        }
    }

    public void showError() {
        isError = true;
        // Size and colour are set on the whole view here, because the error text carries no spans.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        setText(APP.getString(R.string.shelf_digest_readtime_error));
    }

    /**
     * Rebuilding reads dark mode and theme colours again, so icons and span colours follow the new
     * theme.
     */
    public void onThemeChanged(boolean isChange) {
        if (!isError) {
            setReadTimeText(readTime, listenTime);
        } else {
            showError();
        }
    }

}
