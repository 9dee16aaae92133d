package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.adapter.DownloadItemLayout;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;

/**
 * RecyclerView viewholder for download data
 *
 * @param <T> extends from {@link DownloadData}
 */
public abstract class DownloadViewHolder<T extends DownloadData> extends RecyclerView.ViewHolder {

    /**
     * 1 dp
     */
    public static final int ONE_DP = Math.max(1, CONSTANT.DP_1);
    /**
     * book name view
     */
    public TextView titleView;
    /**
     * book description
     */
    public TextView subtitleView;
    /**
     * book chapters count
     */
    public TextView timeView;
    /**
     * book size
     */
    public TextView statusView;
    /**
     * book cover image view
     */
    public BookCoverView coverView;
    /**
     * container layout,use for set listener
     */
    public LinearLayout containerLayout;
    /**
     * line
     */
    public View contentView;

    /**
     * CheckBox
     */
    public ThreeStateCheckBox checkBox;

    /**
     * More icon
     */
    public ImageView iconView;

    /**
     * Book status icon
     */
    public ImageView arrowView;

    /**
     * Book status
     */
    public TextView sizeView;

    /**
     * Null until setListener is called. Raw type, so item types are unchecked.
     */
    public DownloadItemListener listener;
    public Context context;


    /**
     * Construct a viewholder by itemView and parameters
     *
     * @param context  context
     * @param itemView itemView layout
     */
    public DownloadViewHolder(Context context, DownloadItemLayout itemView) {
        // The field names do not match the layout names: subtitleView is nameView, timeView is
        // countView, statusView is sizeView, contentView is divider, iconView is moreIcon,
        // arrowView is statusIcon, and sizeView is statusText.
        super(itemView);
        this.context = context;
        this.titleView = itemView.titleView;
        this.subtitleView = itemView.nameView;
        this.timeView = itemView.countView;
        this.statusView = itemView.sizeView;
        this.coverView = itemView.coverView;
        this.containerLayout = itemView.contentLayout;
        this.contentView = itemView.divider;
        this.checkBox = itemView.checkBox;
        this.iconView = itemView.moreIcon;
        this.arrowView = itemView.statusIcon;
        this.sizeView = itemView.statusText;
    }

    /**
     * interface for download item
     *
     * @param <T> item data type
     */
    public interface DownloadItemListener<T> {
        /**
         * download item clicked
         *
         * @param t return clicked data
         */
        void onItemClicked(T t);

        /**
         * check box clicked
         */
        void onCheckBoxClicked();

        /**
         * delete Book
         *
         * @param t delete bookinfo
         */
        void onBookDeleted(T t);
    }

    /**
     * set download item listener
     *
     * @param listener listener
     */
    public void setListener(DownloadItemListener listener) {
        // Replaces any previous listener; passing null removes it.
        this.listener = listener;
    }

    /**
     * bind download data to view
     *
     * @param holder     viewholder for view
     * @param t          need bound data
     * @param isBatching whether the view is batching
     */
    public abstract void bind(DownloadViewHolder holder, T t, boolean isBatching);
}
