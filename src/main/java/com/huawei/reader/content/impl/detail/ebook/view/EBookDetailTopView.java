/*
 * Builds the e-book detail page's header. initSubViews inflates the layout, and initViews then
 * finds the author, translator and state text views in it. bindBookInfo hands a non-null book to
 * the base, then fills the finished or updating state line, then the author and translator lines,
 * all from the bookInfo kept by the base. A posted task then gives all three lines one shared text
 * size. Cover colors tint the author and translator text, and the score is kept hidden whatever
 * callers ask.
 */
package com.huawei.reader.content.impl.detail.ebook.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.reader.content.impl.detail.base.view.BaseDetailTopView;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.AudioBookUtils;
import unnamed.BookColorUtils;
import unnamed.FontUtils;
import unnamed.PrintableText;
import unnamed.ResUtils;
import unnamed.SpanFormatUtils;
import unnamed.StringUtils3;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class EBookDetailTopView extends BaseDetailTopView {

    private static final String TAG = "Content_BDetail_EBookDetailTopView";

    /**
     * These stay null until initViews finds them, and displayAuthorInfo, syncAutoTextSize and
     * setColorForCover use them with no null check.
     */
    public HwTextView authorNameView;
    public HwTextView translatorNameView;
    public HwTextView cartoonStateView;

    public EBookDetailTopView(Context context) {
        super(context);
    }

    public EBookDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EBookDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads a plural string for quantity. If the given context or its resources are null, it falls
     * back to the application context. A missing resource is logged and gives null, which the
     * caller passes on as the format string.
     */
    public static String getQuantityText(Context context, int resId, int quantity) {
        try {
            if (context == null || context.getResources() == null) {
                return AppContext2.getContext().getResources().getQuantityText(resId, quantity).toString();
            }
            return context.getResources().getQuantityText(resId, quantity).toString();
        } catch (Resources.NotFoundException e) {
            AppLog2.e(TAG, "getQuantityText, error: ", e);
            return null;
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Each of the author and translator lines is shown only when its joined artist text is not
     * blank, otherwise it is set GONE. The content description copies the shown text so
     * accessibility reads the same words.
     */
    private void displayAuthorInfo() {
        if (bookInfo == null) {
            AppLog2.e(getTagName(), "displayAuthorInfo bookInfo is null");
            return;
        }
        List<ArtistBriefInfo> artistBriefInfos = bookInfo.getArtist();
        String author = AudioBookUtils.getArtistsByType(artistBriefInfos, 1001, false);
        String translator = AudioBookUtils.getArtistsByType(artistBriefInfos, 1003);
        if (StringUtils4.isNotBlank(author)) {
            TextViewUtils.setText(authorNameView, author);
            authorNameView.setContentDescription(authorNameView.getText());
            ViewUtils.setVisibility(authorNameView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(authorNameView, View.GONE);
        }
        if (StringUtils4.isNotBlank(translator)) {
            TextViewUtils.setText(translatorNameView, translator);
            translatorNameView.setContentDescription(translatorNameView.getText());
            ViewUtils.setVisibility(translatorNameView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(translatorNameView, View.GONE);
        }
        // The Vollkorn typeface is applied to both lines, including a hidden one, so a line shown
        // later matches.
        if (FontUtils.isUseVollkornTypeface()) {
            FontUtils.setVollkornTypeFace(authorNameView, FontUtils.FontWeight.REGULAR);
            FontUtils.setVollkornTypeFace(translatorNameView, FontUtils.FontWeight.REGULAR);
        }
        // Runs last, after text and visibility are final, because the posted task reads the sizes
        // that result from them.
        syncAutoTextSize();
    }

    /**
     * 同步字体大小,以防字体大小不一致
     */
    private void syncAutoTextSize() {
        // post runs the task later on the UI thread, after the text just set has been laid out, so
        // getTextSize reflects auto sizing.
        post(new Runnable() {
            @Override
            public void run() {
                // Only author and translator sizes feed the minimum, and the result is applied to
                // all three. For example, 42px and 36px give 36px for author, translator and state
                // alike.
                float size = Math.min(authorNameView.getTextSize(), translatorNameView.getTextSize());
                authorNameView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                translatorNameView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                cartoonStateView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });
    }

    /**
     * With no book the state view is left untouched, including its visibility.
     */
    private void displayCartoonState() {
        if (bookInfo != null) {
            Spanned spanned;
            // The template decides between the comic and the e-book wording in both branches.
            boolean isComic = StringUtils4.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
                    bookInfo.getTemplate());
            if (bookInfo.getBeOverFlag() == 0) {//已完结
                String firstPartText = ResUtils.getString(getContext(),
                        R.string.content_cartoon_intro_already_finished);
                // A plural resource is used so the total-contents phrase agrees with
                // bookInfo.getSum(), the same count printed below.
                String callStr = getQuantityText(getContext(),
                        isComic ? R.plurals.content_cartoon_intro_already_finished_total_contents
                                : R.plurals.content_ebook_intro_already_finished_total_contents,
                        bookInfo.getSum());
                // The first placeholder gets the colored status word; the second gets the
                // locale-formatted count with no span.
                spanned = SpanFormatUtils.format(callStr,
                        new PrintableText(firstPartText,
                                new ForegroundColorSpan(ResUtils.getColor(getContext(),
                                        R.color.reader_harmony_a1_accent))),
                        new PrintableText(StringUtils3.getNumberFormatString(bookInfo.getSum()), null));
            } else {//更新中
                // The updating branch uses a plain string rather than a plural, and it colors its
                // status word green instead of accent.
                String callStr = ResUtils.getString(getContext(),
                        isComic ? R.string.content_cartoon_intro_loading_update_contents
                                : R.string.content_ebook_intro_loading_update_contents);
                String firstPartText = ResUtils.getString(getContext(), R.string.content_cartoon_intro_loading);
                spanned = SpanFormatUtils.format(callStr,
                        new PrintableText(firstPartText,
                                new ForegroundColorSpan(ResUtils.getColor(getContext(),
                                        R.color.harmony_sans_green))),
                        new PrintableText(StringUtils3.getNumberFormatString(bookInfo.getSum()), null));
            }
            TextViewUtils.setText(cartoonStateView, spanned);
            cartoonStateView.setContentDescription(cartoonStateView.getText());
            cartoonStateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        authorNameView = (HwTextView) ViewUtils.findViewById(this, R.id.tvAuthorName);
        translatorNameView = (HwTextView) ViewUtils.findViewById(this, R.id.tvTranslatorName);
        cartoonStateView = (HwTextView) ViewUtils.findViewById(this, R.id.tvCartoonState);
    }

    @Override
    public void bindBookInfo(BookInfo info) {
        // A null book returns before the base bind, so the header keeps whatever it showed before.
        if (info == null) {
            AppLog2.e(getTagName(), "bindBookInfo bookInfo is null");
            return;
        }
        super.bindBookInfo(info);
        // The state line is filled before the author info because displayAuthorInfo ends with the
        // size sync, which also resizes the state view.
        displayCartoonState();
        displayAuthorInfo();
    }

    @Override
    public void initSubViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_view_ebook_detail_top, this, true);
    }

    @Override
    public void setColorForCover(int bookColor, int bgColor) {
        super.setColorForCover(bookColor, bgColor);
        // The same alpha-adjusted book color goes to both the author and translator lines.
        int color = BookColorUtils.getAlphaColor(bookColor, 153);
        authorNameView.setTextColor(color);
        translatorNameView.setTextColor(color);
    }

    @Override
    public void setScoreVisible(boolean visible) {
        // The argument is ignored and false always goes to the base, so the score never shows on
        // this header.
        super.setScoreVisible(false);
    }
}
