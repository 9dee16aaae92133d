/*
 * Header of the all-comments page, showing the book cover, title, author line and comment count.
 * Title and author are each held in two text views, a normal one and a scroll variant; setBookData
 * fills both, and setIsScroll hides one set. The cover is loaded only when isScroll is false at
 * the time of setBookData, so setIsScroll needs to be called first for the skip to take effect.
 * The cover's height and placeholder depend on whether the poster shape is square.
 */
package com.huawei.reader.content.ui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.ArtistUtils;
import unnamed.CommentCountFormatter;
import unnamed.ImageLoader;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AllCommentsTopView extends RelativeLayout {
    private static final String TAG = "Content_AllCommentsTopView";

    public Context context;

    public VSImageView bookCover;

    public TextView nameText;

    public TextView authorText;

    public TextView nameScrollText;

    public TextView authorScrollText;

    public TextView commentsNumberText;

    /**
     * commentsTopView is scrolled
     */
    public boolean isScroll = false;

    public AllCommentsTopView(Context context) {
        this(context, null);
    }

    public AllCommentsTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCommentsTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_all_comments_top, this);
        bookCover = (VSImageView) ViewUtils.findViewById(this, R.id.image_book);
        nameText = (TextView) ViewUtils.findViewById(this, R.id.tv_name);
        authorText = (TextView) ViewUtils.findViewById(this, R.id.tv_author);
        nameScrollText = (TextView) ViewUtils.findViewById(this, R.id.tv_name_scroll);
        authorScrollText = (TextView) ViewUtils.findViewById(this, R.id.tv_author_scroll);
        commentsNumberText = (TextView) ViewUtils.findViewById(this, R.id.tv_comments_number);
    }

    private void loadBookCover(BookInfo bookInfo) {
        // The poster shape decides the cover size before any image is requested; the image loads
        // only when the URL is not blank.
        PosterInfo posterInfo = PosterUtils.getPosterInfo(bookInfo.getPicture(), false);
        boolean isSquare = posterInfo.getShapes() == PosterInfo.PosterShape.SQUARE;
        applyCoverSize(bookCover, isSquare);

        String picUrl = posterInfo.getPicUrl();
        if (StringUtils.isNotBlank(picUrl)) {
            ImageLoader.loadImage(context, bookCover, picUrl);
        }
    }

    /**
     * Only RelativeLayout params are adjusted; other params leave the image unchanged.
     */
    private void applyCoverSize(VSImageView image, boolean isSquare) {
        if (image == null) {
            Logger.w(TAG, "image is null!");
            return;
        }
        if (image.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Square covers take their height from the width dimension and others from the height
            // dimension; placeholder and failure images match the shape.
            if (isSquare) {
                layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.content_all_comments_book_image_width);
                image.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
                image.setFailureImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
            } else {
                layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.content_all_comments_book_image_height);
                image.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
                image.setFailureImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
            }
            // The params are set again so the new height is applied.
            image.setLayoutParams(layoutParams);
        }
    }

    private void setBookName(BookInfo bookInfo) {
        String bookName = bookInfo.getBookName();
        nameText.setText(bookName);
        nameScrollText.setText(bookName);
    }

    private void setBookAuthors(BookInfo bookInfo) {
        // The publisher fills the author slot, and the artist string is first reduced by
        // getBaseArtists.
        String bookAuthor = bookInfo.getPublisher();
        String bookArtist = bookInfo.getArtist();
        bookArtist = ArtistUtils.getBaseArtists(bookArtist);
        StringBuilder buffer = new StringBuilder();
        // With both values, for example artist "A" and publisher "P", the line reads "A|P"; with
        // one, just that value; with neither, an empty string.
        if (StringUtils.isNotEmpty(bookAuthor) && StringUtils.isNotEmpty(bookArtist)) {
            buffer.append(bookArtist).append("|").append(bookAuthor);
        } else {
            bookArtist = StringUtils.isEmpty(bookArtist) ? "" : bookArtist;
            bookAuthor = StringUtils.isEmpty(bookAuthor) ? "" : bookAuthor;
            buffer.append(bookArtist).append(bookAuthor);
        }
        TextViewUtils.setText(authorText, buffer.toString());
        TextViewUtils.setText(authorScrollText, buffer.toString());
    }

    /**
     * refresh comments number
     *
     * @param commentsNumber comments number
     */
    public void refreshCommentsNumber(int commentsNumber) {
        Logger.d(TAG, "refreshCommentsNumber!");
        // Counts below 1 hide the label; otherwise the count is formatted and inserted into the
        // template using the US locale.
        if (commentsNumber >= 1) {
            TextViewUtils.setText(commentsNumberText, StringUtils.formatByUSLocale(
                    ResourceUtils.getString(R.string.content_all_comments_num),
                    CommentCountFormatter.formatCommentTimes(commentsNumber)));
            ViewUtils.setVisibility(commentsNumberText, VISIBLE);
        } else {
            ViewUtils.setVisibility(commentsNumberText, GONE);
        }
    }

    /**
     * set book data
     *
     * @param bookInfo book info
     */
    public void setBookData(BookInfo bookInfo) {
        // A null book hides the whole header; a later non-null call does not change the visibility
        // back here.
        if (bookInfo == null) {
            Logger.w(TAG, "setBookData, bookInfo is null!");
            ViewUtils.setVisibility(this, GONE);
            return;
        }

        if (!isScroll) {
            loadBookCover(bookInfo);
        }
        setBookName(bookInfo);
        setBookAuthors(bookInfo);
    }

    /**
     * commentsTopView is scrolled
     *
     * @param isScroll true: is scrolled, false: do not scroll
     */
    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
        // Each branch only hides views: true leaves just the scroll title and author, and false
        // hides those. Nothing is made visible again here.
        if (isScroll) {
            ViewUtils.setVisibility(bookCover, GONE);
            ViewUtils.setVisibility(nameText, GONE);
            ViewUtils.setVisibility(authorText, GONE);
            ViewUtils.setVisibility(commentsNumberText, GONE);
        } else {
            ViewUtils.setVisibility(nameScrollText, GONE);
            ViewUtils.setVisibility(authorScrollText, GONE);
        }
    }
}
