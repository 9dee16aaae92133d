/*
 * Shows aggregated play history entries in a list and opens the audio player for the entry that is
 * tapped. setDataList replaces the list and, when the context is a PersonalCenterActivity, shows
 * or hides the history list to match. Rows use their position as view type and view tag, which
 * lets getItemIndex map views back to entries and convert turn them into ColumnContent. A tap
 * resolves IAudioBookDetailService through ServiceLoader and launches playback with the
 * book-history play source.
 */
package com.huawei.reader.user.impl.listensdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.listensdk.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.StringUtils;
import unnamed.PlayerInfoConverter;
import unnamed.PlaySource;
import unnamed.ServiceLoader;
import unnamed.ExposureAdapter;
import unnamed.ExposureHandler;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import unnamed.ToastUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 播放历史记录适配器
 *
 */
public class PlayHistoryAdapter extends RecyclerView.Adapter<PlayOrDownloadHistoryViewHolder> implements ExposureAdapter {
    public Context context;

    public List<AggregationPlayHistory> historyList;

    public ExposureHandler exposureHandler;

    public PlayHistoryAdapter(Context context) {
        this.context = context;
        historyList = new ArrayList<>();
        // Given this adapter, which implements ExposureAdapter; each view created in
        // onCreateViewHolder is added to it.
        exposureHandler = new ExposureHandler(this, V020Type.MY_LISTEN);
    }

    @Override
    public ColumnContent convert(int pos) {
        // Unlike the download list, every row converts, with the entry's category as the content
        // type and a one-based position, so pos 0 gives "1".
        AggregationPlayHistory history = getItemByPosition(pos);
        if (history != null) {
            ColumnContent columnContent = new ColumnContent();
            columnContent.setContentId(history.getContentId());
            columnContent.setType(history.getCategory());
            columnContent.setPosition(String.valueOf(pos + 1));
            columnContent.setSpId(history.getSpId());
            return columnContent;
        }
        return null;
    }

    public AggregationPlayHistory getItemByPosition(int pos) {
        return CollectionUtils.getListElement(historyList, pos);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public int getItemIndex(View view) {
        if (view != null) {
            // Reads back the position stored as the tag in onCreateViewHolder, with -1 as the
            // fallback passed to the cast.
            return CastUtils.cast(view.getTag(), -1);
        } else {
            Logger.e("User_PlayHistoryAdapter", "getItemIndex view is null");
        }
        return -1;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        // A distinct view type per position means a holder is reused only for its own position, so
        // the position tag stays valid.
        return pos;
    }

    public void handleInvisible() {
        exposureHandler.handleInvisible();
    }

    public void handlePositionChange() {
        exposureHandler.handlePositionChange();
    }

    public void handleVisible() {
        exposureHandler.handleVisible();
    }

    public void setDataList(List<AggregationPlayHistory> list) {
        // The previous entries are dropped first; with a null or empty list the adapter ends up
        // empty and the history list is hidden.
        historyList.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            historyList.addAll(list);
            if (context instanceof PersonalCenterActivity) {
                ((PersonalCenterActivity) context).showPlayHistoryRecycleView();
            }
        } else {
            if (context instanceof PersonalCenterActivity) {
                ((PersonalCenterActivity) context).hidePlayHistoryRecycleView();
            }
        }
    }

    public void setV020Column(V020Column v020Column) {
        exposureHandler.setV020Column(v020Column);
    }

    private void launchAudioPlayer(final AggregationPlayHistory history) {
        if (history != null && context != null) {
            // An entry without a content id is not launched; the user gets a short toast instead.
            if (StringUtils.isEmpty(history.getContentId())) {
                Logger.e("User_PlayHistoryAdapter", "the book has been taken off the shelf");
                ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
                return;
            }
            PlayerInfo playerInfo = PlayerInfoConverter.history2PlayerInfo(history);
            IAudioBookDetailService playListActivityService =
                    ServiceLoader.getService(IAudioBookDetailService.class);
            // If no implementation of the service is found, the tap does nothing beyond the
            // conversion above.
            if (playListActivityService != null) {
                Logger.i("User_PlayHistoryAdapter", "launch AudioPlayerActivity");
                playListActivityService.launchAudioPlayActivity(context, playerInfo,
                        PlaySource.BOOK_HISTORY.getPlaySource());
            }
        } else {
            Logger.w("User_PlayHistoryAdapter", "launchAudioPlayerActivity, history or context is null!");
        }
    }

    @NonNull
    @Override
    public PlayOrDownloadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.user_listen_sdk_play_or_download_history_layout, parent, false);
        // viewType is the row position, so this tag is the row index read by getItemIndex.
        view.setTag(viewType);
        exposureHandler.addView(view);
        return new PlayOrDownloadHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayOrDownloadHistoryViewHolder holder, int position) {
        final AggregationPlayHistory playHistory = historyList.get(position);
        // A null entry leaves the holder as it was last bound, including its old click listener.
        if (playHistory == null) {
            Logger.e("User_PlayHistoryAdapter", "playHistory is null!");
            return;
        }
        holder.playItemView.setBookPictureView(playHistory.getPicture(), true);
        holder.playItemView.setBookNameView(playHistory.getContentName());
        holder.playItemView.setPlayHistorySubTitle(playHistory.getChapterName());
        // A new listener is set on each bind and captures this entry, so a recycled view always
        // opens the entry it currently shows.
        holder.playItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAudioPlayer(playHistory);
            }
        });
    }
}
