package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.batch.adapter.DownloadItemLayout;
import com.torbedor.iReader.tools.Util;

/**
 * A downloaded comic in the downloads list: name, author, downloaded chapters of all chapters and
 * their size; the checkbox in batch mode.
 */
public class CartoonViewHolder extends DownloadViewHolder<CartoonDownload> {

    public CartoonViewHolder(Context context, DownloadItemLayout layout) {
        super(context, layout);
    }

    @Override
    public void bind(final DownloadViewHolder holder, final CartoonDownload data, final boolean isBatching) {
        holder.coverView.setVisibility(View.VISIBLE);
        holder.coverView.setNeedVoice(false);
        holder.titleView.setText(data.mCartoonName);
        holder.titleView.setMaxLines(1);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.subtitleView.setVisibility(TextUtils.isEmpty(data.mCartoonAuthor) ? View.GONE : View.VISIBLE);
        holder.subtitleView.setText(data.mCartoonAuthor);
        holder.timeView.setText(data.getDownloadedSize() + "/" + data.mCartoonTotalPaint);
        holder.statusView.setText(Util.fastFileSizeToM(data.getDownloadedStorageSpace()));
        VoiceAlbumViewHolder.bindSelection(holder, data, isBatching);
    }
}
