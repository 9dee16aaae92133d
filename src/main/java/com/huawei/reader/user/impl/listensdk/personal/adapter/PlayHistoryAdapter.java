/*
 * Feeds the personal center's play-history row from a list of AggregationPlayHistory entries.
 * setDataList replaces the list and, when the context is a PersonalCenterActivity, shows the row
 * for a non-empty list or hides it otherwise. Each bound item opens the audio player for its own
 * entry through IAudioBookDetailService, or shows a toast when the entry has no content id. An
 * ExposureTracker watches each created view and reads the reporting content for a position from
 * convert.
 */
package com.huawei.reader.user.impl.listensdk.personal.adapter;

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
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnConverter;
import unnamed.MyHistoryUtils;
import unnamed.AppLog2;
import unnamed.ExposureTracker;
import unnamed.ComponentManager;
import unnamed.PlayerSource;
import unnamed.PageSource;
import unnamed.StringUtils4;
import unnamed.ToastUtils;

public class PlayHistoryAdapter extends RecyclerView.Adapter<PlayOrDownloadHistoryViewHolder> implements ColumnConverter {
    public Context context;
    public List<AggregationPlayHistory> playHistories;
    public ExposureTracker exposureHelper;

    public PlayHistoryAdapter(Context context0) {
        context = context0;
        playHistories = new ArrayList<>();
        exposureHelper = new ExposureTracker(this, PageSource.MY_LISTEN);
    }

    /**
     * Checks run in order. A null entry or context only logs. An empty content id means the book
     * is off the shelf and shows a toast. Otherwise MyHistoryUtils converts the entry, and the
     * result goes to the player service with the OTHER source. If the service is missing, nothing
     * happens.
     */
    private void launchAudioPlayerActivity(AggregationPlayHistory playHistory) {
        if (playHistory == null || context == null) {
            AppLog2.w("User_PlayHistoryAdapter", "launchAudioPlayerActivity, history or context is null!");
            return;
        }
        if (StringUtils4.isEmpty(playHistory.getContentId())) {
            AppLog2.e("User_PlayHistoryAdapter", "the book has been taken off the shelf");
            ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
            return;
        }

        PlayerInfo playerInfo = MyHistoryUtils.history2PlayerInfo(playHistory);
        IAudioBookDetailService audioBookService = ComponentManager.getService(IAudioBookDetailService.class);
        if (audioBookService != null) {
            AppLog2.i("User_PlayHistoryAdapter", "launch AudioPlayerActivity");
            audioBookService.launchAudioPlayActivity(context, playerInfo, PlayerSource.OTHER.getWhere());
        }
    }

    /**
     * The content id, the category as the type, and spId come from the entry. The position is
     * one-based, so position 2 reports "3". A null entry yields null.
     */
    @Override
    public ColumnContent convert(int position) {
        AggregationPlayHistory playHistory = getItemByPosition(position);
        if (playHistory == null) {
            return null;
        }

        ColumnContent v020Content = new ColumnContent();
        v020Content.setContentId(playHistory.getContentId());
        v020Content.setType(playHistory.getCategory());
        v020Content.setPosition(String.valueOf(position + 1));
        v020Content.setSpId(playHistory.getSpId());
        return v020Content;
    }

    public AggregationPlayHistory getItemByPosition(int position) {
        return CollectionUtils.getListElement(playHistories, position);
    }

    @Override
    public int getItemCount() {
        return playHistories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns -1 for a null view. Otherwise it casts the root's tag, which is the position set in
     * onCreateViewHolder, with -1 as the fallback.
     */
    @Override
    public int getItemIndex(View view) {
        if (view == null) {
            AppLog2.e("User_PlayHistoryAdapter", "getItemIndex view is null");
            return -1;
        }

        return CastUtils.cast(view.getTag(), Integer.valueOf(-1));
    }

    /**
     * One view type per position keeps each holder tied to a single position, matching the tag set
     * at creation.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void handleInvisible() {
        exposureHelper.handleInvisible();
    }

    public void handlePositionChange() {
        exposureHelper.handlePositionChange();
    }

    public void handleVisible() {
        exposureHelper.handleVisible();
    }

    @Override
    public void onBindViewHolder(@NonNull PlayOrDownloadHistoryViewHolder holder, int position) {
        // A null entry returns before binding, leaving the holder's views and listener as they
        // were.
        final AggregationPlayHistory playHistory = playHistories.get(position);
        if (playHistory == null) {
            AppLog2.e("User_PlayHistoryAdapter", "playHistory is null!");
            return;
        }

        holder.historyItemView.setBookPictureView(playHistory.getPicture(), true);
        holder.historyItemView.setBookNameView(playHistory.getContentName());
        holder.historyItemView.setPlayHistorySubTitle(playHistory.getChapterName());
        // The listener captures this entry, and every bind sets a fresh listener for the current
        // one.
        holder.historyItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAudioPlayerActivity(playHistory);
            }
        });
    }

    @NonNull
    @Override
    public PlayOrDownloadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View historyView = LayoutInflater.from(context).inflate(R.layout.user_listen_sdk_play_or_download_history_layout,
                parent, false);
        // Stores the view type, which equals the position, for getItemIndex to read back.
        historyView.setTag(viewType);
        exposureHelper.addView(historyView);
        return new PlayOrDownloadHistoryViewHolder(historyView);
    }

    public void setDataList(List<AggregationPlayHistory> histories) {
        playHistories.clear();
        if (CollectionUtils.isNotEmpty(histories)) {
            playHistories.addAll(histories);
            // Visibility is only toggled when the adapter was built with a PersonalCenterActivity
            // as its context; any other context just stores the list.
            if (context instanceof PersonalCenterActivity) {
                PersonalCenterActivity activity = (PersonalCenterActivity) context;
                activity.showPlayHistoryRecycleView();
            }
        } else {
            if (context instanceof PersonalCenterActivity) {
                PersonalCenterActivity activity = (PersonalCenterActivity) context;
                activity.hidePlayHistoryRecycleView();
            }
        }
    }

    public void setV020Column(V020Column v020Column) {
        exposureHelper.setV020Column(v020Column);
    }
}
