/*
 * A header for the all-comments screen showing a book's cover, title, author line and comment
 * count, plus a second title and author pair for a scrolled state. setIsScroll chooses which set
 * is visible and, when scrolled, makes setBookData skip the cover, so it should be called before
 * setBookData. setBookData fills both title views and both author views whatever the state,
 * loadBookCover sizes the cover to the poster shape before loading it, and refreshCommentsNumber
 * shows or hides the count on its own.
 */
package com.huawei.reader.content.impl.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.PicInfo;
import unnamed.PosterPicture;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.AudioBookUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.StringUtils;
import unnamed.CommentCountFormatter;
import unnamed.ReaderImageLoader;

/**
 * AllCommentTopView
 **/
public class AllCommentsTopView extends RelativeLayout {
    private static final String TAG = "Content_AllCommentsTopView";

    public TextView authorText;

    public TextView nameText;

    public TextView commentsNumberText;

    public VSImageView bookImage;

    public TextView nameScrollText;

    public TextView authorScrollText;

    /**
     * When true, setBookData does not load the cover; changed only through setIsScroll.
     */
    public boolean isScroll = false;

    public Context context;

    public AllCommentsTopView(Context context) {
        this(context, null);
    }

    public AllCommentsTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AllCommentsTopView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_all_comments_top, this);
        bookImage = (VSImageView) ViewUtils.findViewById(this, R.id.image_book);
        nameText = (TextView) ViewUtils.findViewById(this, R.id.tv_name);
        authorText = (TextView) ViewUtils.findViewById(this, R.id.tv_author);
        nameScrollText = (TextView) ViewUtils.findViewById(this, R.id.tv_name_scroll);
        authorScrollText = (TextView) ViewUtils.findViewById(this, R.id.tv_author_scroll);
        commentsNumberText = (TextView) ViewUtils.findViewById(this, R.id.tv_comments_number);
    }

    /**
     * refreshCommentsNumber
     *
     * @param count count
     */
    public void refreshCommentsNumber(int count) {
        Logger.d(TAG, "refreshCommentsNumber!");
        // Zero or negative counts hide the label instead of showing zero; any other count is
        // formatted by CommentCountFormatter and inserted into the localized template.
        if (count < 1) {
            ViewUtils.setVisibility(commentsNumberText, View.GONE);
            return;
        }
        TextViewUtils.setText(commentsNumberText,
                StringUtils.formatByUSLocale(ResUtils.getString(R.string.content_all_comments_num),
                        CommentCountFormatter.formatCommentTimes(count)));
        ViewUtils.setVisibility(commentsNumberText, View.VISIBLE);
    }

    /**
     * set book data
     *
     * @param bookInfo header book data
     */
    public void setBookData(BookInfo bookInfo) {
        // A null book hides the whole header rather than leaving empty or old text in it.
        if (bookInfo == null) {
            Logger.w(TAG, "setBookData, bookInfo is null!");
            ViewUtils.setVisibility(this, View.GONE);
            return;
        }

        // In scroll mode the cover view has been hidden by setIsScroll, so its image is not
        // loaded.
        if (!isScroll) {
            loadBookCover(bookInfo);
        }
        setBookName(bookInfo);
        setAuthorInfo(bookInfo);
    }

    /**
     * 加载专辑封面
     *
     * @param albumInfo 专辑信息
     */
    private void loadBookCover(BookInfo albumInfo) {
        PosterPicture picInfo = PictureUtils.getPosterInfo(albumInfo.getPicture(), false);
        // The layout is adjusted before loading so the placeholder and image take the shape's
        // height; a blank URL leaves just the placeholder showing.
        adjustCoverLayout(bookImage, (PosterPicture.Shape.SQUARE == picInfo.getShapes()));
        String url = picInfo.getPicUrl();
        if (StringUtils.isNotBlank(url)) {
            ReaderImageLoader.loadImage(context, bookImage, url);
        }
    }

    private void adjustCoverLayout(VSImageView image, boolean isSquare) {
        int backId;
        if (null == image) {
            Logger.w(TAG, "image is null!");
            return;
        }
        // Height and default images are only changed when the view's params are RelativeLayout
        // params; otherwise the cover is left as it is.
        if (!(image.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Square posters take the width dimension as height and the square default image; every
        // other shape takes the height dimension and the vertical default image.
        if (isSquare) {
            layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.content_all_comments_book_image_width);
            backId = R.drawable.hrwidget_default_cover_square;
        } else {
            layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.content_all_comments_book_image_height);
            backId = R.drawable.hrwidget_default_cover_vertical;
        }
        image.setPlaceholderImage(ResUtils.getDrawable(backId));
        image.setFailureImage(ResUtils.getDrawable(backId));
        // Reassigning the params makes the view request a new layout with the changed height.
        image.setLayoutParams(layoutParams);
    }

    private void setBookName(BookInfo bookInfo) {
        String bookNameValue = bookInfo.getBookName();
        nameText.setText(bookNameValue);
        nameScrollText.setText(bookNameValue);
    }

    private void setAuthorInfo(BookInfo bookInfo) {
        String narrator = bookInfo.getPublisher();
        String author = AudioBookUtils.getBaseArtists(bookInfo.getArtist());

        StringBuilder authorAndNarrator = new StringBuilder();
        String separater = "|";
        // With both values present the result is author|narrator, e.g. "A|B"; otherwise only the
        // non-empty one is shown, or an empty string, with no separator.
        if (StringUtils.isNotEmpty(narrator) && StringUtils.isNotEmpty(author)) {
            authorAndNarrator.append(author).append(separater);
        } else {
            if (StringUtils.isEmpty(author)) {
                author = "";
            }
            if (StringUtils.isEmpty(narrator)) {
                narrator = "";
            }
            authorAndNarrator.append(author);
        }
        authorAndNarrator.append(narrator);
        TextViewUtils.setText(authorText, authorAndNarrator.toString());
        TextViewUtils.setText(authorScrollText, authorAndNarrator.toString());
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
        // Scroll mode hides the cover, title, author and count, leaving the compact pair; normal
        // mode hides the compact pair.
        if (isScroll) {
            ViewUtils.setVisibility(bookImage, View.GONE);
            ViewUtils.setVisibility(nameText, View.GONE);
            ViewUtils.setVisibility(authorText, View.GONE);
            ViewUtils.setVisibility(commentsNumberText, View.GONE);
        } else {
            ViewUtils.setVisibility(nameScrollText, View.GONE);
            ViewUtils.setVisibility(authorScrollText, View.GONE);
        }
    }
}
