/*
 * Lays out two stacked text rows for the audio player page: one line joining the book name and the
 * chapter name, and an author line beneath it. The layout is inflated into this view, and both
 * children are then measured and placed by hand. Each child gets the parent's width spec, and the
 * author row starts below the name row after a fixed gap. Setting either name rebuilds the first
 * line from both stored values, so the order of setBookName and setChapterName does not matter.
 * The name typeface is chosen when the view is built and again on every configuration change.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Locale;

import unnamed.BookColorUtils;
import unnamed.FontUtils;
import unnamed.ResUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 有声播放页章节书籍信息展示多控件合并
 */
public class AudioChapterView extends ViewGroup {
    /**
     * Gap in pixels between the bottom of the name row and the top of the author row, read once
     * when the class loads.
     */
    public static final int bookInfoMarginTop =
            ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_info_margin_top);

    public TextView chapterNameView;

    public HwTextView authorNameView;

    public String bookName;

    public String chapterName;

    public AudioChapterView(Context context) {
        this(context, null);
    }

    public AudioChapterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioChapterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_view_audio_chapter, this, true);

        chapterNameView = findViewById(R.id.tv_chapter_name);
        FontUtils.setHwChineseMediumFonts(chapterNameView);
        authorNameView = findViewById(R.id.tv_author_name);

        // Selected state is what lets a TextView with marquee ellipsizing scroll its text.
        chapterNameView.setSelected(true);
        updateTypeface();
    }

    private void updateTypeface() {
        // 设置书籍名字体
        // 根据语言来设置字体
        if (FontUtils.isUseVollkornTypeface()) {
            FontUtils.setVollkornTypeFace(chapterNameView, FontUtils.FontWeight.BOLD);
        } else {
            chapterNameView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 更新书名，章节名
     */
    private void updateNameText() {
        // There are three cases. Both blank hides the row. Both present joins them with one space,
        // e.g. "Book" and "Ch 1" give "Book Ch 1". Only one present shows it alone, with null
        // turned into an empty string so it is not printed as "null".
        if (StringUtils.isBlank(bookName) && StringUtils.isBlank(chapterName)) {
            ViewUtils.setVisibility(chapterNameView, false);
        } else if (StringUtils.isNotBlank(bookName) && StringUtils.isNotBlank(chapterName)) {
            ViewUtils.setVisibility(chapterNameView, true);
            chapterNameView.setText(String.format(Locale.ENGLISH, "%s %s", bookName, chapterName));
        } else {
            if (bookName == null) {
                bookName = "";
            }
            if (chapterName == null) {
                chapterName = "";
            }
            ViewUtils.setVisibility(chapterNameView, true);
            chapterNameView.setText(String.format(Locale.ENGLISH, "%s%s", bookName, chapterName));
        }
    }

    /**
     * 响应配置改变，便于刷新字体
     *
     * @param newConfig 更新后的配置内容
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applying the typeface again here lets a language change switch between the Vollkorn and
        // default faces without rebuilding the view.
        updateTypeface();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;

        // 只支持两行内容的上下布局
        chapterNameView.layout(x, y, x + chapterNameView.getMeasuredWidth(),
            y + chapterNameView.getMeasuredHeight());

        x = 0;
        // Both rows start at x = 0; the second row's top is the first row's measured height plus
        // the gap, e.g. 60 + 8 = 68 px.
        y = chapterNameView.getMeasuredHeight() + bookInfoMarginTop;
        authorNameView.layout(x, y, x + authorNameView.getMeasuredWidth(),
            y + authorNameView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度给一个足够大的上限，由子控件自行决定
        int screenSize = MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST);
        chapterNameView.measure(widthMeasureSpec, screenSize);
        authorNameView.measure(widthMeasureSpec, screenSize);

        int width = widthMeasureSpec;
        // The height is the two row heights plus the gap, matching the offsets used in onLayout.
        int height = chapterNameView.getMeasuredHeight() + authorNameView.getMeasuredHeight() +
                bookInfoMarginTop;


        // 这里以宽高数值和MEASURE.EXACTLY模式构建了一个MeasuredSpec值。此后水平方向将不受程序控制不再变化，高度则可根据实际的子视图发生（动态）变化。
        setMeasuredDimension(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
        updateNameText();
    }

    /**
     * 设置所有文字的颜色
     *
     * @param textColor 标题文字颜色
     */
    public void setButtonTextColor(int textColor) {
        // 章节名，作者名，均以主题色的不同透明度显示
        chapterNameView.setTextColor(
                BookColorUtils.getAlphaColor(textColor, ScreenUtils.isDarkMode() ? 219 : 230));
        // The chapter row uses alpha 219 in dark mode and 230 otherwise, while the author row uses
        // 153 in either mode.
        authorNameView.setTextColor(BookColorUtils.getAlphaColor(textColor, 153));
    }

    public void setAuthorName(String name) {
        // A blank or null name hides the author row; the text is still set so the hidden row does
        // not keep an old name.
        ViewUtils.setVisibility(authorNameView, StringUtils.isNotBlank(name));
        authorNameView.setText(name);
    }

    public void setChapterName(String name) {
        chapterName = name;
        updateNameText();
    }
}
