/*
 * Binds the header row of the comments list: the book name, the artist text, the cover image and a
 * type icon. bindDate reads one BookInfo and hands the artist text and the cover to helpers. The
 * cover width is read once from a dimension resource when the holder is created and is reused for
 * every image load.
 */
package com.huawei.reader.user.impl.comments.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;

import java.util.List;

import unnamed.ArtistInfoUtils;
import unnamed.PosterPicture;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.KidModeUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.StringUtils4;

public class BookInfoViewHolder extends RecyclerView.ViewHolder {
    public VSShapeImageView coverImage;

    public TextView bookNameView;

    public TextView authorNameView;

    public VSImageView typeIcon;

    /**
     * Pixel width passed with each cover URL to loadImageUrl.
     */
    public final int coverWidth;

    public BookInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        coverWidth = ResUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.user_comment_book_picture_width);
        bookNameView = itemView.findViewById(R.id.tv_user_comment_book_name);
        authorNameView = itemView.findViewById(R.id.tv_user_comment_book_author);
        coverImage = itemView.findViewById(R.id.img_user_comment_book_picture);
        typeIcon = itemView.findViewById(R.id.comment_item_icon);
    }

    /**
     * A null BookInfo leaves all views unchanged.
     */
    public void bindDate(BookInfo bookInfo) {
        if (bookInfo != null) {
            bookNameView.setText(bookInfo.getBookName());
            bindArtists(bookInfo);
            bindCover(bookInfo);
            // The type icon is visible only when the book type string equals "2", and bindArtists
            // makes the same test.
            boolean isAudioBook = StringUtils4.isEqual("2", bookInfo.getBookType());
            ViewUtils.setVisibility(typeIcon, isAudioBook);
        }
    }

    private void bindArtists(BookInfo bookInfo) {
        boolean isAudioBook = StringUtils4.isEqual("2", bookInfo.getBookType());
        List<ArtistBriefInfo> artists = bookInfo.getArtist();
        // Book type "2" formats artists with getTargetFormatArtists, and any other value uses
        // getArtists with 1001.
        String artistsStr = isAudioBook ? ArtistInfoUtils.getTargetFormatArtists(artists) : ArtistInfoUtils.getArtists(artists, 1001);
        authorNameView.setText(artistsStr);
    }

    private void bindCover(BookInfo bookInfo) {
        PosterPicture poster = PictureUtils.getPosterPic(bookInfo.getPicture(), false, false);
        String picUrl = poster.getPicUrl();
        // The vertical placeholder is set before the shape is known, so both shapes share it.
        coverImage.setPlaceholderImage(ResUtils.getDrawable(itemView.getContext(), R.drawable.hrwidget_default_cover_vertical));
        // Only SQUARE and VERTICAL start a load. Any other shape logs and loads nothing, but the
        // lock flag below is still applied.
        switch (poster.getShapes()) {
            case SQUARE:
                coverImage.setFailedDrawable(ResUtils.getDrawable(itemView.getContext(), R.drawable.hrwidget_default_cover_square)).setSquare(true);
                coverImage.loadImageUrl(picUrl, coverWidth);
                break;
            case VERTICAL:
                coverImage.setFailedDrawable(
                        ResUtils.getDrawable(itemView.getContext(), R.drawable.hrwidget_default_cover_vertical)).setSquare(false);
                coverImage.loadImageUrl(picUrl, coverWidth);
                break;
            default:
                AppLog2.i("User_BookInfoViewHolder", "setBookCover unknown shapes");
                break;
        }
        // The lock overlay follows KidModeUtils for this book on every bind, whatever the cover
        // shape.
        coverImage.setNeedLock(KidModeUtils.isKidMode(KidModeUtils.getChildrenLock(bookInfo)));
    }
}
