/*
 * A play and pause button for one book, made of a CheckBox with a same-sized loading image stacked
 * on it in a FrameLayout. After bindData, a checkbox tap pauses or resumes when the player already
 * holds this book. Otherwise it starts playing this book and shows the loading image. The view is
 * its own Runnable: while loading, each run turns the image 10 degrees and posts itself again.
 * setPlayerLoadingStatus(false) or detaching stops that loop by removing the callback.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.PlayerInfo;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LocaleUtils;
import unnamed.PlayControlUtils;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.entity.WhichToPlayer;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.BookColorUtils;

public class PlayBtnStatusView extends FrameLayout implements View.OnClickListener, Runnable {
    private String bookId;

    private CheckBox playCheckBox;

    private ImageView loadingView;

    private volatile boolean loading;

    /**
     * Accumulated angle in degrees that is never reset, so each new spin starts from the last
     * angle.
     */
    private int rotation;

    public PlayBtnStatusView(@NonNull Context context) {
        this(context, null);
    }

    public PlayBtnStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        playCheckBox = new CheckBox(context);
        playCheckBox.setId(R.id.content_audio_play_resume_id);
        playCheckBox.setButtonDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_ic_play_checkbox_bg));
        addView(playCheckBox, ResourceUtils.getDimensionPixelSize(R.dimen.custom_audio_player_img_w_h),
                ResourceUtils.getDimensionPixelSize(R.dimen.custom_audio_player_img_w_h));

        loadingView = new ImageView(context);
        loadingView.setId(R.id.content_audio_play_loading_id);
        loadingView.setImageResource(R.drawable.content_audio_play_btn_loading);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, ResourceUtils.getDimensionPixelSize(R.dimen.custom_audio_player_img_w_h),
                ResourceUtils.getDimensionPixelSize(R.dimen.custom_audio_player_img_w_h));
    }

    /**
     * Click listeners are attached only here, so taps do nothing until bindData is called.
     */
    public void bindData(String bookId) {
        this.bookId = bookId;
        playCheckBox.setOnClickListener(this);
        loadingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.content_audio_play_resume_id) {
            handlePlayClick();
        } else if (id == R.id.content_audio_play_loading_id) {
            Logger.i("Content_Audio_PlayBtnStatusView", "is loading ...");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation loop so it does not keep reposting after the view leaves its window.
        setPlayerLoadingStatus(false);
    }

    public void resetUrduDrawable(int playBtnColor) {
        // Under an Urdu locale the separate _urdu drawable is used; both variants get the same
        // playBtnColor.
        if (LocaleUtils.isUrdu()) {
            playCheckBox.setButtonDrawable(BookColorUtils.getVectorDrawable(R.drawable.content_audio_ic_play_checkbox_bg_urdu,
                    playBtnColor, 255));
        } else {
            playCheckBox.setButtonDrawable(BookColorUtils.getVectorDrawable(R.drawable.content_audio_ic_play_checkbox_bg,
                    playBtnColor, 255));
        }
    }

    @Override
    public void run() {
        rotation += 10;
        loadingView.setRotation(rotation);
        post(this);
    }

    private void handlePlayClick() {
        // With no book bound, a tap only logs.
        if (StringUtils.isEmpty(bookId)) {
            Logger.w("Content_Audio_PlayBtnStatusView", "bookId is empty");
            return;
        }
        // Compares the player's current book with this one to choose between toggling playback and
        // starting this book.
        if (StringUtils.isEqual(PlayerManager.getInstance().getPlayBookID(), bookId)) {
            if (PlayControlUtils.isPlaying()) {
                Logger.i("Content_Audio_PlayBtnStatusView", "onClick pause");
                PlayerManager.getInstance().pause();
                // The checkbox follows the new state: unchecked after pause, checked after resume.
                setPlayBtnViewStatus(false);
            } else {
                Logger.i("Content_Audio_PlayBtnStatusView", "onClick resume");
                PlayerManager.getInstance().resume();
                setPlayBtnViewStatus(true);
            }
        } else {
            Logger.i("Content_Audio_PlayBtnStatusView", "onClick other book");
            // For a different book the checkbox is unchecked and the loading image spins until
            // setPlayerLoadingStatus(false) is called.
            setPlayBtnViewStatus(false);
            setPlayerLoadingStatus(true);
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setBookId(bookId);
            PlayerManager.getInstance().play(playerInfo, WhichToPlayer.OTHER, null);
        }
    }

    public void setPlayBtnViewStatus(boolean isChecked) {
        playCheckBox.setChecked(isChecked);
    }

    public synchronized void setPlayerLoadingStatus(boolean loading) {
        // A call with the current state returns here, so a second call with true never starts a
        // second loop.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            // Any pending run is removed before posting, so only one rotation chain is queued.
            removeCallbacks(this);
            post(this);
        } else {
            loadingView.setVisibility(View.GONE);
            removeCallbacks(this);
        }
    }
}
