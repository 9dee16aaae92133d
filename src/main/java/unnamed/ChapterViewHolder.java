package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.batch.adapter.DownloadItemLayout;
import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * A downloaded audio chapter in a book's download detail: chapter name and file size; the
 * checkbox in batch mode.
 */
public class ChapterViewHolder extends DownloadViewHolder<ChapterBean> {

    public ChapterViewHolder(Context context, DownloadItemLayout layout) {
        super(context, layout);
    }

    @Override
    public void bind(final DownloadViewHolder holder, final ChapterBean data, final boolean isBatching) {
        holder.coverView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.titleView.setText(data.mChapterName);
        holder.titleView.setMaxLines(1);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.timeView.setText(data.mSize == null ? "" : data.mSize);
        VoiceAlbumViewHolder.bindSelection(holder, data, isBatching);
    }
}
