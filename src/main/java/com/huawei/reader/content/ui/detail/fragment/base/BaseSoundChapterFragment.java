/*
 * Shows an audiobook's chapter list and keeps the adapter's highlighted "playing" row in step with
 * the shared PlayerManager. It also forwards row taps and play/pause buttons to a
 * SoundChapterPresenter. Player callbacks move the highlight directly. On resume and on every data
 * refresh, the current player item's chapter id is mapped to a list position through ChapterUtils.
 * The adapter and presenter are both built over the same chapters list, so a position passed
 * between them indexes one list. Before playback starts, the list's current sort order (sortAsc)
 * is pushed to the player's audio helper.
 */
package com.huawei.reader.content.ui.detail.fragment.base;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.AudioChapterAdapter;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.http.bean.BookBriefInfo;

import unnamed.ChapterUtils;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayerCallback;
import unnamed.SoundChapterPresenter;

/**
 * 听书目录基类
 */
public abstract class BaseSoundChapterFragment
        extends
        BaseChapterFragment<SoundChapterPresenter, AudioChapterAdapter> implements
        AudioChapterAdapter.PlaybackListener, PlayerCallback {

    /**
     * Runs on resume. When the playing book is this fragment's book, it highlights the current
     * chapter's row with the live playing flag, and clears the highlight if that chapter is not in
     * the list. When another book is playing, it clears a row still marked as playing; otherwise
     * it only logs.
     */
    private void refreshPlayStatus() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null || bookInfo == null
                || adapter == null) {
            Logger.e(getTagName(), "updatePlayStatus failed, playerItemList or bookInfo or adapter is null");
            return;
        }

        if (StringUtils.isEqual(bookInfo.getBookId(), playerItemList.getPlayBookInfo().getBookId())) {
            PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
            if (playerItem == null) {
                return;
            }
            String id = playerItem.getChapterId();
            // A result of -1 means the chapter id was not found among the loaded chapters.
            int playPosition = ChapterUtils.getPlayPositionForChapterId(chapters, id);
            if (playPosition != -1) {
                adapter.updatePlayStatus(playPosition, PlayerManager.getInstance().isPlaying());
            } else {
                adapter.updatePlayStatus(-1, false);
            }
        } else if (adapter.isCurrentPositionIsPlay()) {
            adapter.updatePlayStatus(-1, false);
        } else {
            Logger.e(getTagName(), "updatePlayStatus failed");
        }
    }

    /**
     * Only stores the position and flag without redrawing, because notifyDataSetChanged redraws
     * right after. Unlike refreshPlayStatus it does not compare book ids, so a chapter id missing
     * from this list stores -1.
     */
    private void syncCurrentPlayPosition() {
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (playerItem != null) {
            int playPosition = ChapterUtils.getPlayPositionForChapterId(chapters, playerItem.getChapterId());
            adapter.setCurrentPlayPosition(playPosition);
            adapter.setCurrentPositionIsPlay(PlayerManager.getInstance().isPlaying());
        }
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        int dimensionPixelSize = ResourceUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height);
        int paddingStart = (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding);
        int paddingEnd = (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding);
        return new DividerItemDecoration(dimensionPixelSize, paddingStart, paddingEnd);
    }

    @Override
    public int getTotalNumberStringId() {
        return R.plurals.content_audio_detail_tab_total;
    }

    /**
     * 刷新adapter
     */
    @Override
    public void notifyDataSetChanged() {
        // Must run before the superclass refresh so that rebound rows already see the current play
        // position.
        syncCurrentPlayPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Sets the order before opening the play page so the player steps through chapters in the
        // same direction as the list.
        PlayerManager.getInstance().getPlayerAudioHelper().setAsc(sortAsc);
        presenter.gotoPlayPage(chapters.get(position));
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * 播放中
     *
     * @param index 播放的index
     */
    @Override
    public void onPlay(int index) {
        adapter.updatePlayStatus(index, true);
    }

    @Override
    public void onPlayerSwitchNotify(PlayerItem playItem) {
        if (playItem != null) {
            int playPosition = ChapterUtils.getPlayPositionForChapterId(chapters, playItem.getChapterId());
            // Moves the highlight only to a known, different row, and marks it not playing, since
            // a switch alone does not mean audio has started.
            if (playPosition != -1 && adapter.getCurrentPlayPosition() != playPosition) {
                adapter.updatePlayStatus(playPosition, false);
            }
        }
    }

    /**
     * 正在播放
     *
     * @param position    正在播放的节目的位置
     * @param total       总播放时长
     * @param currentTime 当前播放时长
     */
    @Override
    public void onProgress(int position, int total, int currentTime) {
        // Progress arrives repeatedly, so the row is updated only on the first tick after the
        // adapter left the playing state.
        if (!adapter.isCurrentPositionIsPlay()) {
            adapter.updatePlayStatus(position, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Runs after the presenter resumes so the highlight reflects playback changes made while
        // the fragment was hidden.
        refreshPlayStatus();
    }

    /**
     * 音频暂停
     *
     * @param position 暂停的index
     */
    @Override
    public void pause(int position) {
        // The position is ignored; the presenter pauses whatever is playing.
        presenter.pause();
    }

    /**
     * 音频播放
     *
     * @param pos 播放节目的位置
     */
    @Override
    public void play(int pos) {
        PlayerManager.getInstance().getPlayerAudioHelper().setAsc(sortAsc);
        presenter.play(pos);
    }

    @Override
    public AudioChapterAdapter createAdapter() {
        return new AudioChapterAdapter(getContext(), chapters, this);
    }

    @Override
    public SoundChapterPresenter createPresenter() {
        return new SoundChapterPresenter(this, chapters);
    }

    @Override
    public void onPause(int position) {
        // -1 carries no row, so nothing is cleared for it.
        if (position != -1) {
            adapter.updatePlayStatus(position, false);
        }
    }
}
