/*
 * Inflates a row that shows a book's cover, title, author and an optional chapter line, and fills
 * it from a BookInfo whenever refresh is called. Every constructor inflates the layout and looks
 * up the four public child views, so they are set before any refresh. refresh loads the cover,
 * sets the author and title, shows or hides the chapter line, and then rebuilds the view's content
 * description from the same inputs so accessibility reads one combined string. A null BookInfo
 * leaves the cover and title as they were, but the author, chapter and description are still
 * updated.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.BookInfoUtils2;
import unnamed.PosterPicture;
import unnamed.ResUtils;
import unnamed.PictureUtils;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;

/**
 * Shows a book's cover, title, author and chapter info.
 *
 */
public class BookInfoView extends LinearLayout {
    // 封面
    public VSImageView cover;
    // 书名
    public TextView title;
    // 作家名称
    public TextView author;
    // 章节数
    public TextView chapter;

    public BookInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public BookInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BookInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Joins the book name (only if not blank), the artist name and the chapter text with no
     * separators. The artist lookup is called even when bookInfo is null, and an empty chapter
     * adds nothing.
     */
    private void updateContentDescription(BookInfo bookInfo, String bookChapter) {
        String txt = "";
        if (bookInfo != null) {
            if (StringUtils.isNotBlank(bookInfo.getBookName())) {
                txt += bookInfo.getBookName();
            }
        }
        txt += BookInfoUtils2.getArtistName(bookInfo);
        if (!TextUtils.isEmpty(bookChapter)) {
            txt += bookChapter;
        }
        this.setContentDescription(txt);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_book_info_view, this, true);
        cover = findViewById(R.id.purchase_book_info_view_cover);
        title = findViewById(R.id.purchase_book_info_view_title);
        author = findViewById(R.id.purchase_book_info_view_author);
        chapter = findViewById(R.id.purchase_book_info_view_chapter);

        // The font scale is read once, at construction. Above 1.15 all three labels are pinned to
        // 12 sp; at exactly 1.15 or below, the sizes from the layout stay.
        float mFontScale = getResources().getConfiguration().fontScale;
        if (mFontScale > 1.15F) {
            title.setTextSize(12.0F);
            author.setTextSize(12.0F);
            chapter.setTextSize(12.0F);
        }

    }

    /**
     * A square poster sets the cover height from the width dimension and uses square placeholders.
     * Any other shape uses the height dimension and vertical placeholders. Null bookInfo skips the
     * whole update, so the previous image stays.
     */
    private void setCover(BookInfo bookInfo) {
        if (bookInfo != null) {
            PosterPicture picInfo = PictureUtils.getPosterInfo(bookInfo.getPicture(), false);
            PosterPicture.Shape shape = picInfo.getShapes();
            String url = picInfo.getPicUrl();
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            if (PosterPicture.Shape.SQUARE == shape) {
                layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.purchase_book_info_cover_width);
                cover.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
                cover.setFailureImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
            } else {
                layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.purchase_book_info_cover_height);
                cover.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
                cover.setFailureImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
            }
            // The image is requested at the layout width and the height just chosen above, so the
            // branch must run before this call.
            ReaderImageLoader.loadImage(getContext(), cover, url, layoutParams.width, layoutParams.height);
        }
    }

    /**
     * refresh bookInfoView
     *
     * @param bookInfo bookInfo
     */
    public void refresh(BookInfo bookInfo) {
        // A null chapter string hides the chapter line and leaves it out of the content
        // description.
        refresh(bookInfo, null);
    }

    /**
     * refresh bookInfoView
     *
     * @param bookInfo  bookInfo
     * @param chapterStr chapterStr
     */
    public void refresh(BookInfo bookInfo, String chapterStr) {
        setCover(bookInfo);

        // The artist-name lookup receives bookInfo even when it is null, so the author text is
        // always overwritten.
        author.setText(BookInfoUtils2.getArtistName(bookInfo));

        if (bookInfo != null) {
            title.setText(bookInfo.getBookName());
        }

        // Null and empty both count as no chapter and collapse the line with GONE, so it takes no
        // space.
        if (!TextUtils.isEmpty(chapterStr)) {
            chapter.setVisibility(VISIBLE);
            chapter.setText(chapterStr);
        } else {
            chapter.setVisibility(GONE);
        }
        // Must come last so the description matches the texts that were just set.
        updateContentDescription(bookInfo, chapterStr);
    }

}
