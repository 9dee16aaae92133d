/*
 * Detail header for an audio book that, besides what the base top view shows, fills three credit
 * lines from the book's artist list. bindBookInfo rejects a null book, lets the base bind it and
 * then calls displayAuthorInfo, which picks the names for each line by artist type, hides any
 * blank line and then evens out the three text sizes. initViews must have run first, since the
 * credit views it finds are used without null checks, and setColorForCover colors the three lines
 * from the cover's dominant color.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.AudioBookUtils;
import unnamed.BookColorUtils;
import unnamed.FontUtils;
import unnamed.PlayTimesIdUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioBookDetailTopView extends BaseDetailAudioTopView<AudioBookCoverLayout> {
    public HwTextView authorView;

    public HwTextView translatorView;

    public HwTextView broadcastView;

    public AudioBookDetailTopView(Context context) {
        super(context);
    }

    public AudioBookDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioBookDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustTextSize() {
        // Posted to the view's message queue, so the sizes are read on a later pass rather than
        // right after the text was set.
        post(new Runnable() {
            @Override
            public void run() {
                if (authorView != null && broadcastView != null && translatorView != null) {
                    // Takes the smallest of the three sizes and applies it to all, so with 14, 12
                    // and 13 px every line ends up at 12 px.
                    float size = Math.min(authorView.getTextSize(),
                        Math.min(broadcastView.getTextSize(), translatorView.getTextSize()));
                    authorView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    broadcastView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    translatorView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        });
    }

    private void displayAuthorInfo() {
        if (bookInfo == null) {
            AppLog2.warn3(getTagName(), "displayAuthorInfo,bookInfo is null");
            return;
        }

        List<ArtistBriefInfo> artistList = bookInfo.getArtist();
        // Each view gets the names for one type code: 1001 fills the author line, 1003 the
        // translator line and 1002 the broadcast line.
        String authorContent = AudioBookUtils.getArtistsByType(artistList, 1001);
        String translatorContent = AudioBookUtils.getArtistsByType(artistList, 1003);
        String beformalContent = AudioBookUtils.getArtistsByType(artistList, 1002);
        // A line with no names is set GONE so it takes no space instead of showing empty.
        if (StringUtils4.isNotBlank(beformalContent)) {
            TextViewUtils.setText(broadcastView, beformalContent);
            // The content description repeats the shown text for accessibility services.
            broadcastView.setContentDescription(broadcastView.getText());
            ViewUtils.setVisibility(broadcastView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(broadcastView, View.GONE);
        }
        if (StringUtils4.isNotBlank(authorContent)) {
            TextViewUtils.setText(authorView, authorContent);
            authorView.setContentDescription(authorView.getText());
            ViewUtils.setVisibility(authorView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(authorView, View.GONE);
        }
        if (StringUtils4.isNotBlank(translatorContent)) {
            TextViewUtils.setText(translatorView, translatorContent);
            translatorView.setContentDescription(translatorView.getText());
            ViewUtils.setVisibility(translatorView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(translatorView, View.GONE);
        }
        // Applied to all three lines whether or not they are visible.
        if (FontUtils.isUseVollkornTypeface()) {
            FontUtils.setVollkornTypeFace(broadcastView, FontUtils.FontWeight.REGULAR);
            FontUtils.setVollkornTypeFace(authorView, FontUtils.FontWeight.REGULAR);
            FontUtils.setVollkornTypeFace(translatorView, FontUtils.FontWeight.REGULAR);
        }
        // Runs even when lines were hidden; a GONE view still reports a text size and takes part
        // in the minimum.
        adjustTextSize();
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        authorView = (HwTextView) ViewUtils.findViewById(this, R.id.tvAuthorName);
        translatorView = (HwTextView) ViewUtils.findViewById(this, R.id.tvTranslatorName);
        broadcastView = (HwTextView) ViewUtils.findViewById(this, R.id.tvBroadcastName);
    }

    @Override
    public void bindBookInfo(BookInfo bookInfo) {
        // Checked before the base call, so a null book reaches neither the base binding nor
        // displayAuthorInfo.
        if (bookInfo == null) {
            AppLog2.error5(getTagName(), "bookInfo is null");
            return;
        }
        super.bindBookInfo(bookInfo);
        displayAuthorInfo();
    }

    @Override
    public void initSubViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_view_audio_detail_top, this, true);
    }

    @Override
    public ArrayList<Integer> getPlayTimesIdList() {
        // Reuses the id list from BaseDetailTopView instead of defining its own.
        return com.huawei.reader.content.view.bookdetail.BaseDetailTopView.getPlayTimesIdList();
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_AudioBookDetailTopView";
    }

    @Override
    public void setColorForCover(int dominantColor, int customBackColor) {
        super.setColorForCover(dominantColor, customBackColor);
        // All three credit lines share one color derived from the dominant cover color with an
        // alpha, independent of customBackColor.
        int backColorWithAlpha = BookColorUtils.getAlphaColor(dominantColor, 153);
        authorView.setTextColor(backColorWithAlpha);
        broadcastView.setTextColor(backColorWithAlpha);
        translatorView.setTextColor(backColorWithAlpha);
    }
}
