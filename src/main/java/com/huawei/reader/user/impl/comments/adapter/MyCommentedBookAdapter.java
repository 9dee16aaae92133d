/*
 * Lists books the user has commented on. Each row shows the cover, the name and the artists; for
 * book type "2" it also shows a type icon and a play count. Two parallel lists, bookInfos and
 * bookIds, are replaced by setData, extended by appendData and shrunk at the same index by
 * removeItemData. Each bound row gets a BookClickListener holding its position. On a click, that
 * listener passes the book to the object set by setListener, and because the listener type is
 * generic, instanceof decides at click time which callback form is used.
 */
package com.huawei.reader.user.impl.comments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ArtistInfoUtils;
import unnamed.PosterPicture;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.CommentedBookViewHolder;
import unnamed.BookIdItemClickListener;
import unnamed.KidModeUtils;
import unnamed.BookItemClickListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;
import unnamed.ReadCountFormatter;
import unnamed.ReadTimesHelper;
import unnamed.PictureUtils;

/**
 * 已评论书籍适配器
 *
 */
public class MyCommentedBookAdapter<T> extends RecyclerView.Adapter<CommentedBookViewHolder> {

    public Context context;

    /**
     * It receives clicks only if it implements BookIdItemClickListener or BookItemClickListener;
     * any other type only causes a logged warning.
     */
    public T listener;

    /**
     * Index i here pairs with index i in bookIds, and the click path reads both lists at the same
     * position.
     */
    public List<BookInfo> bookInfos;

    public List<String> bookIds;

    public final int coverWidth;

    public MyCommentedBookAdapter(Context context) {
        this.context = context;
        this.bookInfos = new ArrayList<>();
        this.bookIds = new ArrayList<>();
        // Read once at construction and passed with each cover URL.
        coverWidth = ResUtils.getDimensionPixelSize(R.dimen.user_history_image_width);
    }

    /**
     * Both lists are replaced even when the new data is empty, and a single full refresh follows.
     */
    public void setData(@NonNull List<BookInfo> data, @NonNull List<String> bookIds) {
        if (this.bookInfos != null) {
            this.bookInfos.clear();
            this.bookInfos.addAll(data);
        }
        if (this.bookIds != null) {
            this.bookIds.clear();
            this.bookIds.addAll(bookIds);
        }
        notifyDataSetChanged();
    }

    public List<BookInfo> getAdapterBookInfoData() {
        return bookInfos;
    }

    public void removeItemData(int position) {
        if (CollectionUtils.isEmpty(bookInfos)) {
            AppLog2.e("User_MyCommentedBookAdapter", "remove item error");
            return;
        }
        // A position of -1 or less, or one at or past the end, is ignored without logging.
        if (position <= -1 || position >= bookInfos.size()) {
            return;
        }
        bookInfos.remove(position);
        // bookIds is trimmed only when it is long enough, so a shorter id list does not throw
        // here.
        if (bookIds != null && position < bookIds.size()) {
            bookIds.remove(position);
        }
        // The range change after the removal rebinds the later rows so their click listeners get
        // shifted positions. For example, removing index 1 of 5 leaves 4 books and rebinds
        // positions 1 to 3.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, bookInfos.size() - position);
    }

    public void appendData(@NonNull List<BookInfo> data, @NonNull List<String> bookIDs) {
        if (this.bookInfos != null) {
            this.bookInfos.addAll(data);
        }
        if (this.bookIds != null) {
            this.bookIds.addAll(bookIDs);
        }
        notifyDataSetChanged();
    }

    public List<String> getAdapterBookIDs() {
        return bookIds;
    }

    @NonNull
    @Override
    public CommentedBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentedBookViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_view_comments_books, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentedBookViewHolder holder, int position) {
        // The listener captures the position at bind time, which is why removals trigger a range
        // rebind.
        ViewUtils.setSafeClickListener(holder.itemView, new BookClickListener(position));
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return bookInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when an earlier row is removed.
        return position;
    }

    /**
     * 设置书籍点击监听.
     *
     */
    public void setListener(T listener) {
        this.listener = listener;
    }

    private void bindItem(CommentedBookViewHolder holder, int position) {
        BookBriefInfo book = bookInfos.get(position);
        // A null entry clears every view, so a recycled holder does not keep another book's data.
        if (book == null) {
            AppLog2.i("User_MyCommentedBookAdapter", "bindViewData, bookInfo is null.");
            holder.bookNameView.setText("");
            holder.authorView.setText("");
            ViewUtils.setVisibility(holder.audioIcon, false);
            ViewUtils.setVisibility(holder.readTimesView, false);
            holder.coverImage.setImageBitmap(null);
            return;
        }
        holder.bookNameView.setText(book.getBookName());
        PosterPicture poster = PictureUtils.getPosterPic(book.getPicture(), false, false);
        String picUrl = poster.getPicUrl();
        holder.coverImage.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
        // A shape other than SQUARE or VERTICAL loads no image for this bind.
        switch (poster.getShapes()) {
            case SQUARE:
                holder.coverImage.setFailedDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square)).setSquare(true);
                holder.coverImage.loadImageUrl(picUrl, coverWidth);
                break;
            case VERTICAL:
                holder.coverImage.setFailedDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical)).setSquare(false);
                holder.coverImage.loadImageUrl(picUrl, coverWidth);
                break;
            default:
                break;
        }
        holder.coverImage.setNeedLock(KidModeUtils.isKidMode(KidModeUtils.getChildrenLock(book)));
        boolean isAudioBook = StringUtils4.isEqual("2", book.getBookType());
        List<ArtistBriefInfo> artists = book.getArtist();
        String artistsStr;
        if (isAudioBook) {
            artistsStr = ArtistInfoUtils.getTargetFormatArtists(artists);
        } else {
            artistsStr = ArtistInfoUtils.getArtists(artists, 1001);
        }
        // An empty artist string hides the author view instead of showing a blank line.
        if (StringUtils4.isNotEmpty(artistsStr)) {
            AppLog2.i("User_MyCommentedBookAdapter", "bindViewData, artists isNotEmpty.");
            holder.authorView.setText(artistsStr);
            ViewUtils.setVisibility(holder.authorView, true);
        } else {
            ViewUtils.setVisibility(holder.authorView, false);
        }
        // The play count text is rewritten only for type "2"; for other types the view is hidden
        // just below.
        if (isAudioBook) {
            String str = ReadCountFormatter.formatReadTimes4Cover(book.getPlayNum(), ReadTimesHelper.getReadTimesList());
            holder.readTimesView.setText(str);
        }
        ViewUtils.setVisibility(holder.audioIcon, isAudioBook);
        ViewUtils.setVisibility(holder.readTimesView, isAudioBook);
    }

    public class BookClickListener extends SafeClickListener {
        public int position;

        public BookClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onSafeClick(View view) {
            // An empty message means the click was handled; any other value is logged once at the
            // end.
            String errorMsg = "";
            if (listener == null) {
                errorMsg = "item click listener error";
            } else if (CollectionUtils.isNotEmpty(bookInfos) && bookInfos.get(position) != null) {
                // BookIdItemClickListener is tested first, so a listener that implements both
                // interfaces gets only the name-and-id call, with the id taken from bookIds at the
                // same position.
                if (listener instanceof BookIdItemClickListener) {
                    ((BookIdItemClickListener) listener).onBookItemClick(bookInfos.get(position).getBookName(),
                            bookIds.get(position));
                } else if (listener instanceof BookItemClickListener) {
                    ((BookItemClickListener) listener).onBookItemClick(bookInfos.get(position));
                } else {
                    errorMsg = "get book info callback is not registered";
                }
            } else {
                errorMsg = "get book info error";
            }
            if (StringUtils4.isNotEmpty(errorMsg)) {
                AppLog2.w("User_MyCommentedBookAdapter", errorMsg);
            }
        }
    }
}
