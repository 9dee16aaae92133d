/*
 * Backs the playlist sheet of an audio book as a list of PlayerItem rows. Each row shows the
 * chapter name, a free, purchased or lock mark, a playing animation for the chapter PlayerManager
 * is playing now, duration, size and release date. Callers set the user rights, book info,
 * limit-free flag and local-data flag, then add pages with addLaterData or addPreData; each add
 * recomputes which chapters are ordered. A row tap reads the ChapterInfo stored as the row tag and
 * goes to OnChapterClickListener, split by whether that chapter is the one playing now.
 */
package com.huawei.reader.content.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.HrFileUtils;
import unnamed.ListUtils;
import unnamed.LocaleUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.utils.ChapterSourceUtils;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PlaylistBottomDialogAdapter extends RecyclerView.Adapter<PlaylistBottomDialogAdapter.ChapterViewHolder> {

    private static final String TAG = "Content_PlaylistBottomDialogAdapter";

    public List<PlayerItem> playerItems = new ArrayList<>();

    public OnChapterClickListener listener;

    public UserBookRight userBookRight;

    /**
     * Ordered state keyed by chapter serial and recomputed from userBookRight on every add; it is
     * null until the first add.
     */
    public SparseBooleanArray orderedChapters;

    /**
     * Position of the playing row as last found by bindPlayingState; it is -1 until a row has
     * matched.
     */
    public int currentPlayPosition = -1;

    public BookInfo bookInfo;

    public boolean limitFree;

    /**
     * True for downloaded items. Duration and size then come from the PlayerItem itself, and the
     * pay label and update date are hidden.
     */
    public boolean localData = false;

    public ChapterClickListener clickListener = new ChapterClickListener();

    public PlaylistBottomDialogAdapter(OnChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the row at the given position and the row last known as playing; if both are equal,
     * that row is redrawn once. The field is not set here but when the new row binds in
     * bindPlayingState.
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        if (this.currentPlayPosition != currentPlayPosition) {
            notifyItemChanged(currentPlayPosition);
        }
        notifyItemChanged(this.currentPlayPosition);
    }

    /**
     * Read only by refreshOrderState, so it must be set before the data it applies to is added.
     */
    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }

    public void setLocaleData(boolean localData) {
        this.localData = localData;
    }

    /**
     * Appends a page and rebuilds the ordered state over the whole list, not just the new items.
     */
    public void addLaterData(List<PlayerItem> list) {
        playerItems.addAll(list);
        refreshOrderState();
        notifyDataSetChanged();
    }

    /**
     * Prepends a page, which moves every existing row down by list.size() positions, so all rows
     * are redrawn.
     */
    public void addPreData(List<PlayerItem> list) {
        playerItems.addAll(0, list);
        refreshOrderState();
        notifyDataSetChanged();
    }

    /**
     * Leaves orderedChapters unchanged; it is rebuilt on the next add.
     */
    public void clearDatas() {
        playerItems.clear();
        notifyDataSetChanged();
    }

    public List<PlayerItem> getPlayerItemList() {
        return playerItems;
    }

    public boolean hasData() {
        return ListUtils.isNotEmpty(playerItems);
    }

    @Override
    public int getItemCount() {
        return playerItems.size();
    }

    @NonNull
    @Override
    public PlaylistBottomDialogAdapter.ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.content_recycle_item_palylist_bottom_chapter, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(rootView);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        PlayerItem playItem = playerItems.get(position);
        // PlayerItem is itself a ChapterInfo, so the item serves as its own chapter and is null
        // only when the item is.
        ChapterInfo chapterInfo = playItem;
        // A row without chapter info is cleared and carries no chapter.
        if (chapterInfo == null) {
            Logger.w(TAG, "chapter info is null return");
            holder.itemView.setTag(null);
            holder.titleView.setText("");
            holder.durationView.setText("");
            holder.sizeView.setText("");
            holder.updateDateView.setText("");
            return;
        }
        bindChapterName(chapterInfo, holder);
        bindPayLabel(chapterInfo, holder);
        bindPlayingState(position, holder);
        bindDurationAndSize(playItem, chapterInfo, holder);
        bindUpdateTime(chapterInfo, holder);
        // The click listener reads this tag to learn which chapter was tapped.
        holder.itemView.setTag(chapterInfo);
    }

    private void bindPlayingState(int position, ChapterViewHolder holder) {
        // The playing chapter is looked up by chapter id within this adapter's list, and a row is
        // marked only if its position matches. With no current item, the row keeps the icon and
        // colour it already had.
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        PlayerItem playItem = playerItemList != null ? playerItemList.getCurrentPlayItem() : null;
        if (playItem == null) {
            Logger.w(TAG, "showPlayInfo: item is null return");
            return;
        }

        int currentPosition = ChapterSourceUtils.getPlayPositionForChapterId(playerItems, playItem.getChapterId());
        if (currentPosition != position) {
            ViewUtils.setVisibility(holder.playingIcon, false);
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.reader_b13_text_title));
            return;
        }
        this.currentPlayPosition = currentPosition;
        ViewUtils.setVisibility(holder.playingIcon, true);
        holder.titleView.setTextColor(ResourceUtils.getColor(R.color.content_playlist_cancel_color));
        // The playing icon's drawable must be an AnimationDrawable. It runs while the player is
        // playing and is stopped otherwise.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.playingIcon.getDrawable();
        if (PlayerManager.getInstance().isPlaying()) {
            animationDrawable.start();
            return;
        }
        animationDrawable.stop();
    }

    private void bindDurationAndSize(PlayerItem item, ChapterInfo chapterInfo, ChapterViewHolder holder) {
        // Local duration is divided by 1000 and local size multiplied by 1024. For example, a
        // duration of 90000 gives 90, and a chapter size of 2048 passes 2097152 to formatFileSize.
        if (localData) {
            bindDuration(holder, item.getDuration() / 1000);

            long fileSize = item.getChapterSize();
            setTextOrEmpty(fileSize > 0, holder.sizeView, HrFileUtils.formatFileSize(fileSize * 1024));
        } else {
            // Online rows take both values from the chapter's source info; without it, both fields
            // are cleared.
            ChapterSourceInfo sourceInfo = ChapterSourceUtils.getChapterSourceInfo(chapterInfo);
            if (sourceInfo == null) {
                holder.sizeView.setText("");
                holder.durationView.setText("");
                return;
            }

            bindDuration(holder, sourceInfo.getDuration());

            // The 1024L literal keeps the multiplication in long arithmetic; a file size of 3
            // gives 3072.
            long fileSize = sourceInfo.getFileSize() * 1024L;
            setTextOrEmpty(fileSize > 0, holder.sizeView, HrFileUtils.formatFileSize(fileSize));
        }

    }

    private void bindDuration(ChapterViewHolder holder, int duration) {
        // A zero or negative duration hides the view with INVISIBLE, which keeps its space in the
        // layout.
        if (duration <= 0) {
            ViewUtils.setVisibility(holder.durationView, View.INVISIBLE);
        } else {
            holder.durationView.setText(HRTimeUtils.formatDuration(duration));
            ViewUtils.setVisibility(holder.durationView, true);
        }
    }

    private void bindChapterName(ChapterInfo chapterInfo, ChapterViewHolder holder) {
        holder.titleView.setText(chapterInfo.getChapterName());
    }

    private void setTextOrEmpty(boolean isTrue, TextView textView, String value) {
        if (isTrue) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }

    private void bindPayLabel(ChapterInfo chapterInfo, ChapterViewHolder holder) {
        if (localData) {
            Logger.w(TAG, "showPayInfo: is local data start hide label");
            ViewUtils.setVisibility(holder.labelView, false);
            ViewUtils.setVisibility(holder.lockIcon, false);
            return;
        }
        // Pay type 0 shows the free label. Type 1 shows purchased, free or a lock as below, and
        // any other value shows only the lock.
        if (chapterInfo.getChapterPayType() == 0) {
            // 免费
            holder.labelView.setText(ResourceUtils.getString(R.string.content_audio_detail_tab_free));
            holder.labelView.setBackgroundResource(R.drawable.content_book_detail_free_label);
            ViewUtils.setVisibility(holder.labelView, true);
            ViewUtils.setVisibility(holder.lockIcon, false);
        } else if (chapterInfo.getChapterPayType() == 1) {
            // 付费， 要区分是否已购
            boolean isOrdered = (orderedChapters != null && orderedChapters.get(chapterInfo.getChapterSerial()))
                    ? orderedChapters.get(chapterInfo.getChapterSerial())
                    : false;
            if (isOrdered) {
                holder.labelView.setText(ResourceUtils.getString(R.string.content_audio_detail_tab_purchased));
                holder.labelView.setBackgroundResource(R.drawable.content_book_detail_purchased_label);
                ViewUtils.setVisibility(holder.labelView, true);
                ViewUtils.setVisibility(holder.lockIcon, false);
            } else {
                // An unordered paid chapter still shows as free when the book is limit-free or the
                // book's pay type is free.
                boolean isFree =
                        bookInfo != null && BookInfo.PayType.PAYTYPE_FREE.getType() == bookInfo.getPayType();
                if (limitFree || isFree) {
                    holder.labelView.setText(ResourceUtils.getString(R.string.content_audio_detail_tab_free));
                    holder.labelView.setBackgroundResource(R.drawable.content_book_detail_free_label);
                    ViewUtils.setVisibility(holder.labelView, true);
                    ViewUtils.setVisibility(holder.lockIcon, false);
                } else {
                    ViewUtils.setVisibility(holder.labelView, false);
                    ViewUtils.setVisibility(holder.lockIcon, true);
                }
            }
        } else {
            ViewUtils.setVisibility(holder.labelView, false);
            ViewUtils.setVisibility(holder.lockIcon, true);
        }
    }

    private void bindUpdateTime(ChapterInfo chapterInfo, ChapterViewHolder holder) {
        if (localData) {
            Logger.w(TAG, "showChapterUpdateTime: is local data return");
            ViewUtils.setVisibility(holder.updateDateView, false);
            return;
        }

        // The online time is read as yyyyMMddHHmmss and shown day-first for English locales,
        // year-first otherwise. An empty conversion result leaves the visible field blank.
        String patterStr = "yyyy/MM/dd";
        if (LocaleUtils.isEn()) {
            patterStr = "dd/MM/yyyy";
        }

        String onlineTime = HRTimeUtils.convertStrDate(chapterInfo.getOnlineTime(), "yyyyMMddHHmmss", patterStr);

        ViewUtils.setVisibility(holder.updateDateView, true);
        setTextOrEmpty(StringUtils.isNotEmpty(onlineTime), holder.updateDateView, onlineTime);
    }

    private void refreshOrderState() {
        List<ChapterInfo> list = extractChapterInfos(playerItems);

        // Uses whatever userBookRight is set now; a later setUserBookRight changes labels only
        // after the next add.
        orderedChapters = UserRightCheckHelper.checkHasOrdered(userBookRight, list);

    }

    /**
     * Null items are skipped, so the result can be shorter than the input; each item is its chapter.
     */
    public static List<ChapterInfo> extractChapterInfos(List<PlayerItem> items) {
        List<ChapterInfo> chapters = new ArrayList<>(items.size());
        for (PlayerItem item : items) {
            if (item == null) {
                continue;
            }
            chapters.add(item);
        }
        return chapters;
    }

    /**
     * Holds the seven views of one playlist row, found once at inflation.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView labelView;

        public TextView updateDateView;

        public ImageView playingIcon;

        public ImageView lockIcon;

        public TextView durationView;

        public TextView sizeView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            playingIcon = ViewUtils.findViewById(itemView, R.id.iv_playlist_playing_drawable);
            labelView = ViewUtils.findViewById(itemView, R.id.tv_playlist_chapter_label);
            titleView = ViewUtils.findViewById(itemView, R.id.tv_playlist_chapter_title);
            lockIcon = ViewUtils.findViewById(itemView, R.id.iv_playlist_chapter_lock);
            durationView = ViewUtils.findViewById(itemView, R.id.tv_playlist_chapter_duration);
            sizeView = ViewUtils.findViewById(itemView, R.id.tv_playlist_chapter_size);
            updateDateView = ViewUtils.findViewById(itemView, R.id.tv_playlist_chapter_update_date);
        }
    }

    public interface OnChapterClickListener {
        void onCurrentItemClick();

        void onOtherItemClick(ChapterInfo chapterInfo);
    }

    public class ChapterClickListener extends SafeClickListener {

        public ChapterClickListener() {
        }

        @Override
        public void onSafeClick(View view) {
            if (listener == null) {
                Logger.w(TAG, "onSafeClick listener is null return");
                return;
            }

            Object tag = view.getTag();
            // When the tag holds no chapter, as on rows bound without chapter info, the tap is
            // ignored.
            ChapterInfo chapterInfo = CastUtils.cast(tag, ChapterInfo.class);
            if (chapterInfo == null) {
                Logger.w(TAG, "onSafeClick catalog id is blank return");
                return;
            }
            PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
            // With no player list or no current item, taps do nothing.
            PlayerItem playItem = playerItemList != null ? playerItemList.getCurrentPlayItem() : null;
            if (playItem == null) {
                Logger.w(TAG, "setListener: item is null return");
                return;
            }

            // Chapters are matched by id to decide between the current-item and other-item
            // callbacks.
            if (StringUtils.isEqual(chapterInfo.getChapterId(), playItem.getChapterId())) {
                listener.onCurrentItemClick();
            } else {
                listener.onOtherItemClick(chapterInfo);
            }
        }
    }
}
