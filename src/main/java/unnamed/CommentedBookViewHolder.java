package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSShapeImageView;

/**
 * A row of the books the user commented on (MyCommentedBookAdapter): the cover, the name, the author, and for
 * an audio book its icon and play count.
 */
public class CommentedBookViewHolder extends RecyclerView.ViewHolder {
    public VSShapeImageView coverImage;

    public TextView bookNameView;

    public TextView authorView;

    public View audioIcon;

    public TextView readTimesView;

    public CommentedBookViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.img_user_comment_book_picture);
        bookNameView = itemView.findViewById(R.id.tv_user_comment_book_name);
        authorView = itemView.findViewById(R.id.tv_user_comment_book_author);
        audioIcon = itemView.findViewById(R.id.comment_item_icon);
        readTimesView = itemView.findViewById(R.id.tv_play_count);
    }
}
