/*
 * Holds the views of one comment-detail list row so a RecyclerView adapter can fill them when
 * binding, without looking each view up again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Comment detail view holder
 *
 */
public class CommentDetailViewHolder extends RecyclerView.ViewHolder {

    public VSImageView avatar;

    public TextView nickname;

    public CommentRatingBarView ratingBar;

    public TextView content;

    public TextView time;

    public View complaint;

    public TextView area;

    /**
     * Each field is looked up once here by its layout id in itemView, so the row layout must
     * contain all seven ids; the holder keeps the references for as long as it is reused.
     */
    public CommentDetailViewHolder(View itemView) {
        super(itemView);
        avatar = ViewUtils.findViewById(itemView, R.id.content_comment_detail_image_avatar);
        nickname = ViewUtils.findViewById(itemView, R.id.content_comment_detail_tv_nickname);
        ratingBar = ViewUtils.findViewById(itemView, R.id.content_comment_detail_ratingbar);
        content = ViewUtils.findViewById(itemView, R.id.content_comment_detail_tv_content);
        time = ViewUtils.findViewById(itemView, R.id.content_comment_detail_tv_time);
        complaint = ViewUtils.findViewById(itemView, R.id.iv_comment_complaint);
        area = ViewUtils.findViewById(itemView, R.id.tv_area);
    }
}
