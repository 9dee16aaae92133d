/*
 * Chapter list for speech playback, built on the generic chapter list view. Each constructor hides
 * the inherited download button, and createAdapter builds a SpeechChapterListAdapter wired to an
 * inner click listener. Before every data refresh it reads the player manager's current session
 * and marks the row that is playing, but only when that session's book id matches the one given
 * through setSpeechInfo. Row clicks turn list positions into chapter ids and pass them to the
 * inherited onChapterViewListener.
 */
package com.huawei.reader.content.impl.speech.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.commonplay.player.view.BaseChapterListView;
import com.huawei.reader.content.impl.detail.base.view.DividerItemDecoration;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.content.impl.speech.ui.adapter.SpeechChapterListAdapter;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;

import unnamed.ChapterListListener;
import unnamed.ChapterUtils;
import unnamed.OnItemClickListener;
import unnamed.ResUtils;
import unnamed.SpeechPlaybackSession;
import unnamed.SpeechPlayerManager;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.AppLog2;

/**
 * 听书章节列表
 */
public class SpeechChapterListView extends BaseChapterListView<SpeechChapterListAdapter> {
    /**
     * Book that this list shows. setPlayStatus compares its book id with the player's current
     * session. It is an empty session until setSpeechInfo replaces it.
     */
    public SpeechPlaybackSession speechInfo = new SpeechPlaybackSession();

    public SpeechChapterListView(Context context) {
        super(context);
        initSpeechViews();
    }

    public SpeechChapterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSpeechViews();
    }

    public SpeechChapterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpeechViews();
    }

    /**
     * Called after super in each constructor, so the base view's download button already exists
     * when it is hidden here.
     */
    private void initSpeechViews() {
        ViewUtils.setVisibility(downloadButton, false);
    }

    @Override
    public String getTagName() {
        return "Content_Speech_Play_SpeechChapterListView";
    }

    @Override
    public int getTotalNumberStringId() {
        return R.plurals.content_ebook_detail_tab_total;
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        return new DividerItemDecoration(
                ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height), 0, 0);
    }

    @Override
    public SpeechChapterListAdapter createAdapter() {
        // Stores the adapter in the inherited field as well as returning it, because setPlayStatus
        // later writes the play state through that field.
        adapter = new SpeechChapterListAdapter(getContext(), getChapterInfoList(),
                new ChapterItemClickListener());
        return adapter;
    }

    @Override
    public void notifyDataChanged() {
        // The play state is pushed into the adapter before the base refresh, so rows are redrawn
        // with the current highlight.
        setPlayStatus();
        super.notifyDataChanged();
    }

    private void setPlayStatus() {
        AppLog2.i(getTagName(), "setPlayStatus");
        // The player's session may belong to a different book than the one this list shows.
        SpeechPlaybackSession currentSpeechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();

        if (currentSpeechInfo == null) {
            AppLog2.w(getTagName(), "setPlayStatus, currentSpeechInfo is null");
            return;
        }
        // The current item is cast to SpeechChapterInfo; any other type would throw
        // ClassCastException here.
        SpeechChapterInfo speechChapterInfo = (SpeechChapterInfo) currentSpeechInfo.getCurrentPlayItem();
        if (speechChapterInfo == null) {
            AppLog2.w(getTagName(), "setPlayStatus, speechChapterInfo is null");
            return;
        }

        // Leaves the adapter untouched when the books differ. For example, if the player is on
        // book A and this list shows book B, no row is marked.
        if (!StringUtils4.isEqual(currentSpeechInfo.getBookId(), speechInfo.getBookId())) {
            return;
        }
        // Maps the playing chapter id to its row index in the chapters currently shown.
        int currentPosition = ChapterUtils.getPlayPositionForChapterId(getChapterInfoList(),
                speechChapterInfo.getChapterId());
        adapter.setCurrentPlayPosition(currentPosition);
        // Whether that row shows as playing follows the live player state, so a paused player
        // keeps the row position but reports it as not playing.
        adapter.setCurrentPositionIsPlay(SpeechPlayerManager.getInstance().isPlaying());
    }

    /**
     * Sets the book that setPlayStatus compares against. It affects the next refresh, not rows
     * that are already drawn.
     */
    public void setSpeechInfo(SpeechPlaybackSession speechInfo) {
        this.speechInfo = speechInfo;
    }

    public class ChapterItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // The position indexes getChapterInfoList, and the item there is cast to ChapterInfo
            // so that its chapter id, not the position, is passed on.
            if (getItemClickListener(SpeechChapterListView.this) != null) {
                getChapterClickListener(SpeechChapterListView.this)
                        .onItemClick(((ChapterInfo) getChapterInfoList().get(position)).getChapterId());
            }
        }
    }

    /**
     * Both static accessors return the same inherited onChapterViewListener. The click handler
     * uses one for the null check and the other for the call.
     */
    public static ChapterListListener getItemClickListener(SpeechChapterListView speechChapterListView) {
        return speechChapterListView.onChapterViewListener;
    }

    public static ChapterListListener getChapterClickListener(SpeechChapterListView speechChapterListView) {
        return speechChapterListView.onChapterViewListener;
    }
}
