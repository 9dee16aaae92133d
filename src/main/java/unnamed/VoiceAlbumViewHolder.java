package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.batch.adapter.DownloadItemLayout;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.tools.Util;

/**
 * A downloaded audio album in the downloads list: name, speaker (or author), number of downloaded
 * programmes and their size; the checkbox in batch mode. (The cover keeps its default picture.)
 */
public class VoiceAlbumViewHolder extends DownloadViewHolder<VoiceAlbumInfo> {

    public VoiceAlbumViewHolder(Context context, DownloadItemLayout layout) {
        super(context, layout);
    }

    @Override
    public void bind(final DownloadViewHolder holder, final VoiceAlbumInfo data, final boolean isBatching) {
        holder.coverView.setVisibility(View.VISIBLE);
        holder.coverView.setNeedVoice(true);
        holder.titleView.setText(data.mAlbumName);
        holder.titleView.setMaxLines(1);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        String speaker = data.getAlbumSpeakerDesc();
        holder.subtitleView.setVisibility(TextUtils.isEmpty(speaker) ? View.GONE : View.VISIBLE);
        holder.subtitleView.setText(speaker);
        holder.timeView.setText(String.valueOf(data.count));
        holder.statusView.setText(Util.fastFileSizeToM(data.storageSpace));
        bindSelection(holder, data, isBatching);
    }

    /** Checkbox and row clicks, shared by the download rows: batch mode toggles the row's check. */
    static <T extends DownloadData> void bindSelection(final DownloadViewHolder holder, final T data, final boolean isBatching) {
        holder.checkBox.setOnActionClickedListener(new ThreeStateCheckBox.OnActionClickedListener() {
            @Override
            public void onActionClicked(boolean currentIsChecked) {
                data.setCheckStatus(currentIsChecked ? 1 : 0);
                if (holder.listener != null) {
                    holder.listener.onCheckBoxClicked();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBatching) {
                    data.setCheckStatus(holder.checkBox.getCheckedStatus() == 1 ? 0 : 1);
                    holder.checkBox.toggleCheck();
                }
                if (holder.listener != null) {
                    holder.listener.onItemClicked(data);
                }
            }
        });
        holder.checkBox.setCheckStatus(data.getCheckedStatus());
        holder.checkBox.setVisibility(isBatching ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(isBatching ? View.GONE : View.VISIBLE);
    }
}
