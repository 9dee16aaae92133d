/*
 * Shows an audio book's play count, with a tinted icon, on top of the shared detail header.
 * initViews must run first: it looks up mPlayTimesView and hides it, and bindBookInfo and
 * setColorForCover then use that field with no null check. bindBookInfo hands the book to the
 * parent and then fills in the count. setColorForCover recolours the count text and icon together.
 * resetPlayerTimesVisibility works on a different view, the play-times view of the cover layout.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.reader.content.impl.detail.base.view.BaseDetailTopView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import unnamed.BookColorUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReadCountFormatter;
import unnamed.ResUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseDetailAudioTopView<T extends AudioBookCoverLayout> extends BaseDetailTopView<T> {

    /**
     * 播放量TextView
     */
    public HwTextView mPlayTimesView;

    public BaseDetailAudioTopView(Context context) {
        super(context);
    }

    public BaseDetailAudioTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailAudioTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HwTextView getPlayerTimes() {
        return bookCoverLayout == null ? null : bookCoverLayout.getPlayerTimes();
    }

    /**
     * The cover layout's play-times view becomes VISIBLE only when its text is non-blank and
     * isOwnDevice is true. Otherwise it is INVISIBLE, so it still takes up its space.
     */
    public void resetPlayerTimesVisibility(boolean isOwnDevice) {
        if (getPlayerTimes() != null) {
            boolean isTimesNotBlank = getPlayerTimes().getText() != null
                    && StringUtils.isNotBlank(getPlayerTimes().getText().toString());
            ViewUtils.setVisibility(getPlayerTimes(), isTimesNotBlank && isOwnDevice ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Subclasses supply the resource id list that ReadCountFormatter uses to format the count.
     */
    public abstract ArrayList<Integer> getPlayTimesIdList();

    /**
     * 播放量信息显示
     */
    private void displayPlayTimes() {
        if (bookInfo == null) {
            Logger.w(getTagName(), "displayPlayTimes, bookInfo is null");
            return;
        }

        long playTimes = bookInfo.getPlayNum();
        // Only a positive count is shown. A play number of 0 or less hides the view with GONE.
        if (playTimes > 0) {
            mPlayTimesView.setText(
                ReadCountFormatter.formatReadTimes(playTimes, getPlayTimesIdList()));
            ViewUtils.setVisibility(mPlayTimesView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mPlayTimesView, View.GONE);
        }
    }

    private void setPlayTimesIconTint(int color) {
        Drawable playTimesDrawable =
            ResUtils.getDrawable(R.drawable.content_ic_play_amount).mutate();
        playTimesDrawable.setTint(color);
        mPlayTimesView.setCompoundDrawablesRelativeWithIntrinsicBounds(playTimesDrawable, null,
            null, null);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        mPlayTimesView = ViewUtils.findViewById(this, R.id.tvPlayTimes);
        // Stays hidden until bindBookInfo finds a positive play count.
        ViewUtils.setVisibility(mPlayTimesView, View.GONE);
    }

    @Override
    public void bindBookInfo(BookInfo bookInfo) {
        // The null check comes before super.bindBookInfo, so the parent never receives null and
        // the current play count stays on screen.
        if (bookInfo == null) {
            Logger.w(getTagName(), "bindBookInfo, bookInfo is null");
            return;
        }
        super.bindBookInfo(bookInfo);
        displayPlayTimes();
    }

    @Override
    public void setColorForCover(int color, int bkgColor) {
        super.setColorForCover(color, bkgColor);
        // The same derived colour is used for the text and the icon so that they match.
        int playTimesColor = BookColorUtils.getAlphaColor(color, 153);
        BookColorUtils.resetPlayTimeColorFilter(mPlayTimesView, bkgColor, color);
        mPlayTimesView.setTextColor(playTimesColor);
        setPlayTimesIconTint(playTimesColor);
    }
}
