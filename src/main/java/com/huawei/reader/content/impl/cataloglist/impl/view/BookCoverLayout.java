/*
 * Book cover with an overlay bar for audio books, holding a play/pause button and a play count.
 * Its state comes from three places. The first is the fillData overloads, which all end in the
 * six-argument one that stores bookId and playable. The second is PlayerManager, read in
 * updatePlayState. The third is player, book-switch and player-service events, received only
 * between onAttachedToWindow and onDetachedFromWindow. The button shows play, pause, or pause with
 * a loading ring that spins by reposting this Runnable to the main thread queue; a click toggles
 * or starts playback of this book.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.BookInfoUtils;
import unnamed.BookItemData;
import com.huawei.reader.content.service.IPlayerBookSwitchListener;
import unnamed.CatalogConstants;
import com.huawei.reader.common.player.model.IPlayerInfo;
import unnamed.DimenUtils;
import unnamed.DispatchMode;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayControlUtils;
import com.huawei.reader.common.player.PlayerListener;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.IPlayerServiceListener;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.service.PlayStatus;
import unnamed.ReadTimesFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

/**
 * 加了播放按钮的书籍封面面板
 *
 */
public class BookCoverLayout extends FrameLayout implements View.OnClickListener, IPlayerBookSwitchListener, PlayerListener,
    IPlayerServiceListener, Runnable {
    private static final String TAG = "Content_BookCoverLayout";

    /**
     * Static, so it is read from resources once when the class loads.
     */
    public static final int quickBarMargin =
        ResourceUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_quick_bar_margin);

    public BookCoverView coverView;

    public ImageView playButton;

    public ImageView loadingIndicator;

    public FrameLayout quickBarContainer;

    public TextView readCountView;

    public LinearLayout bottomBar;

    /**
     * Accumulated rotation of the loading ring in degrees; it grows by 10 on each run.
     */
    public int rotationAngle;

    /**
     * When false, the show methods return early and updatePlayState leaves the plain play icon
     * with no loading ring.
     */
    public boolean playable;

    public String bookId;

    public BookCoverLayout(@NonNull Context context) {
        this(context, null);
    }

    public BookCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        coverView = new BookCoverView(context);
        coverView.setShowHeadset(false);
        addView(coverView);

        playButton = new ImageView(context);
        playButton.setId(R.id.content_quick_bar_id);
        playButton.setImageResource(R.drawable.hrwidget_ic_play_button_circle_play);

        loadingIndicator = new ImageView(context);
        loadingIndicator.setImageResource(R.drawable.hrwidget_ic_play_button_circle_loading);
        loadingIndicator.setVisibility(GONE);

        quickBarContainer = new FrameLayout(context);
        // The end padding uses the read-count margin, setting the gap between the button and the
        // count text.
        quickBarContainer.setPadding(quickBarMargin,
            quickBarMargin, ResourceUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_read_count_margin_start),
            quickBarMargin);

        int quickBarSize = ResourceUtils.getDimensionPixelSize(R.dimen.content_book_cover_layout_quick_bar_size);
        quickBarContainer.addView(playButton, quickBarSize, quickBarSize);
        quickBarContainer.addView(loadingIndicator, quickBarSize, quickBarSize);

        readCountView = new TextView(context);
        readCountView.setId(R.id.content_read_count_tv_id);
        readCountView.setTextSize(DimenUtils.getXmlDef(R.dimen.content_book_cover_layout_read_count_text_size));
        readCountView.setTextColor(ResourceUtils.getColor(R.color.content_book_cover_layout_read_count_text_color));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(quickBarContainer);
        bottomBar.addView(readCountView);
        bottomBar.setPadding(0, 0, quickBarMargin, 0);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {
                ResourceUtils.getColor(R.color.content_book_cover_layout_mask_start),
                ResourceUtils.getColor(R.color.content_book_cover_layout_mask_end)
            });

        // 仅底部两角为圆角
        float[] cornersRadius = {0f, 0f, 0f, 0f, CatalogConstants.CORNER_RADIUS, CatalogConstants.CORNER_RADIUS,
            CatalogConstants.CORNER_RADIUS, CatalogConstants.CORNER_RADIUS};

        // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // four leading zeros cover the top corners.
        gradientDrawable.setCornerRadii(cornersRadius);
        bottomBar.setBackground(gradientDrawable);

        LayoutParams bottomBarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBarParams.gravity = Gravity.BOTTOM | Gravity.START;
        addView(bottomBar, bottomBarParams);
    }

    @NonNull
    public BookCoverView getBookCoverView() {
        return coverView;
    }

    private void updateReadCountColor() {
        readCountView.setTextColor(ResourceUtils.getColor(R.color.content_book_cover_layout_read_count_text_color));
    }

    private void updatePlayState() {
        // Not playable: stop any spinning ring and show the plain play icon, whatever the player
        // is doing.
        if (!playable) {
            loadingIndicator.setVisibility(View.GONE);
            removeCallbacks(this);
            playButton.setImageResource(R.drawable.hrwidget_ic_play_button_circle_play);
            return;
        }
        String playBookID = PlayerManager.getInstance().getPlayBookID();

        // While another book, or no book, is in the player, this cover shows play.
        if (!StringUtils.isEqual(bookId, playBookID)) {
            showPlayIcon(null);
            return;
        }

        PlayStatus st = PlayerManager.getInstance().getPlayStatus();
        // Maps the player status onto the button: LOADING gives the ring, PLAYING gives pause, and
        // any other status gives play.
        if (st == PlayStatus.LOADING) {
            showLoading();
        } else if (st == PlayStatus.PLAYING) {
            showPlaying();
        } else {
            showPlayIcon(null);
        }
    }

    private void showPlaying() {
        if (!playable) {
            return;
        }
        loadingIndicator.setVisibility(View.GONE);
        removeCallbacks(this);
        playButton.setImageResource(R.drawable.hrwidget_ic_play_button_circle_pause);
    }

    private void showPlayIcon(IPlayerInfo event) {
        // Events for another book are ignored; a null event, used by state refreshes, always
        // applies.
        if (event != null && !StringUtils.isEqual(event.getBookId(), bookId)) {
            // 非本书的事件不处理
            return;
        }
        if (!playable) {
            return;
        }
        loadingIndicator.setVisibility(View.GONE);
        removeCallbacks(this);
        playButton.setImageResource(R.drawable.hrwidget_ic_play_button_circle_play);
    }

    private void showLoading() {
        if (!playable) {
            return;
        }
        // Loading shows the pause icon together with the spinning ring.
        playButton.setImageResource(R.drawable.hrwidget_ic_play_button_circle_pause);
        loadingIndicator.setVisibility(View.VISIBLE);

        // Removing the callback before posting keeps repeated showLoading calls from running two
        // spin loops, which would double the speed.
        removeCallbacks(this);
        post(this);
    }

    public void fillData(@NonNull BookItemData bookItemData) {
        fillData(false, bookItemData);
    }

    /**
     * 入参里的参数，其实只用到了 ID、封面、是否听书、播放量和角标
     *
     * @param playable 可播放
     * @param book     书籍数据
     */
    public void fillData(boolean playable, @NonNull BookItemData book) {
        BookBriefInfo briefInfo = book.getBookBriefInfo();
        // Without brief info, the play count is 0 and no corner tag is shown.
        CornerTag cornerTag = briefInfo == null ? null : briefInfo.getCornerTag();

        fillData(playable, book.getId(), book.getPicUrl(), BookInfoUtils.isAudioType(book.getBookBriefInfo()),
            briefInfo == null ? 0L : briefInfo.getPlayNum(), cornerTag);
    }

    /**
     * 填充数据
     *
     * @param bookId        bookId
     * @param picUrl        图片地址
     * @param isAudio       是否是听書
     * @param readTimes     阅读次数
     * @param cornerTagInfo 角标信息
     */
    public void fillData(String bookId, String picUrl, boolean isAudio, long readTimes, CornerTag cornerTagInfo) {
        fillData(false, bookId, picUrl, isAudio, readTimes, cornerTagInfo);
    }

    public void fillData(boolean playable, String bookId, String picUrl, boolean isAudio, long readTimes, CornerTag cornerTagInfo) {
        this.bookId = bookId;
        this.playable = playable;

        coverView.setImageUrl(picUrl);
        coverView.setIsAudio(isAudio);

        // Only audio books show the bar; for other books the play state is not refreshed.
        if (isAudio) {
            bottomBar.setVisibility(VISIBLE);

            // 阅读数
            readCountView.setText(ReadTimesFormatter.formatReadTimes4Cover(readTimes, BaseDetailTopView.getIdList()));
            // Has to run after bookId and playable are stored, because it reads both.
            updatePlayState();

            if (playable) {
                quickBarContainer.setOnClickListener(this);
            } else {
                // setOnClickListener marks a view clickable even when given null, so
                // setClickable(false) is needed to make the container really non-clickable.
                quickBarContainer.setOnClickListener(null);
                quickBarContainer.setClickable(false);
            }
        } else {
            bottomBar.setVisibility(GONE);
        }

        if (cornerTagInfo != null) {
            coverView.setCornerTagText(cornerTagInfo.getText());
        } else {
            coverView.setCornerTagText(null);
        }

        updateReadCountColor();
    }

    @Override
    public void notifyOnBufferUpdate(@NonNull IPlayerInfo chapterLoadEvent, int percent, int extra) {
        // do nothing
    }

    @Override
    public void onCacheAvailable(@NonNull IPlayerInfo chapterLoadEvent, int cachePercent) {
        // do nothing
    }

    @Override
    public void notifyOnCompletion(@NonNull IPlayerInfo chapterLoadEvent) {
        showPlayIcon(chapterLoadEvent);
    }

    @Override
    public void notifyOnFailed(@NonNull IPlayerInfo chapterLoadEvent, int errorCode) {
        // 对于该事件来说，不一定所有章节播放错误，都导致播放暂停
        if (!PlayerManager.getInstance().isPlaying()) {
            showPlayIcon(chapterLoadEvent);
        }
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo chapterLoadEvent) {
        // Switches to pause only when both the event and the player's current book are this book.
        if (StringUtils.isEqual(bookId, chapterLoadEvent.getBookId())
            && StringUtils.isEqual(bookId, PlayerManager.getInstance().getPlayBookID())) {
            showPlaying();
        }
    }

    @Override
    public void notifyOnPause(@NonNull IPlayerInfo chapterLoadEvent) {
        showPlayIcon(chapterLoadEvent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // State is refreshed from PlayerManager on attach, because events sent while detached were
        // not received.
        updatePlayState();

        // All three topics are registered on the main-thread dispatch mode and are unregistered
        // together in onDetachedFromWindow.
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(DispatchMode.MAIN, this);

        DispatchManager.getInstance(DispatchManager.TopicType.BOOK_SWITCH).register(DispatchMode.MAIN, this);

        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).register(DispatchMode.MAIN, this);
    }

    @Override
    public void onBookSwitchNotify(String oldBookId, String newBookId) {
        // The book leaving the player goes back to play, and the book entering it shows loading.
        if (StringUtils.isEqual(bookId, oldBookId)) {
            showPlayIcon(null);
        } else if (StringUtils.isEqual(bookId, newBookId)) {
            showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "bookId is empty");
            return;
        }
        // If this book is already in the player, the click only toggles pause and resume.
        if (StringUtils.isEqual(PlayerManager.getInstance().getPlayBookID(), bookId)) {
            // 当前播放的就是这本书，只是切换一下播放暂停状态
            if (PlayControlUtils.isPlaying()) {
                PlayerManager.getInstance().pause();
            } else {
                PlayerManager.getInstance().resume();
            }
        } else {
            // 当前播放其他书或者没有播放，需要先加载；然后播放
            showLoading();
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setBookId(bookId);
            PlayerManager.getInstance().play(playerInfo, WhichToPlayer.OTHER, null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(this);

        DispatchManager.getInstance(DispatchManager.TopicType.BOOK_SWITCH).unregister(this);

        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).unregister(this);
    }

    @Override
    public void onServiceClosed() {
        showPlayIcon(null);
    }

    @Override
    public void run() {
        // Each run turns the ring 10 degrees more and queues itself again, so it spins until
        // showPlaying, showPlayIcon or a non-playable state removes the callback; 36 runs make one
        // full turn.
        loadingIndicator.setRotation(rotationAngle += 10);
        post(this);
    }
}
