/*
 * Lock-screen playback controller: it shows the current book and program from the shared PlayKT
 * player, and sends previous, next, play/pause and seek gestures back to it. onCreate binds views,
 * wires listeners, fills the screen from the play model and sets window flags so the page can
 * appear over the lock screen. It then registers a playback listener and a local broadcast
 * receiver, and onDestroy removes both. The play/pause icon and the previous/next enablement are
 * redrawn through updatePlayButton and updateNavButtons, which static dispatch helpers also expose
 * to code outside the class. The seek bar range is the program duration times 1000.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.swipebacklayout.SwipeBackLayout;
import fm.qingting.customize.huaweireader.swipebacklayout.app.SwipeBackActivity;

import unnamed.FinishReceiver;
import unnamed.ImageLoader;
import unnamed.BookNavigator;
import unnamed.TimeFormatter;
import unnamed.PlaybackListenerImpl;
import unnamed.AppLogger;

public class ScreenLockActivity extends SwipeBackActivity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

  public ImageView blurView;
  public ImageView bookThumbView;
  public TextView bookNameView;
  public TextView bookIntroView;
  public TextView playTimeView;
  public AppCompatSeekBar seekBar;
  public TextView totalTimeView;
  public ImageView previousButton;
  public ImageView coverView;
  public ImageView playPauseButton;
  public ImageView nextButton;
  public LinearLayout contentLayout;
  public TextView feeTipView;

  /**
   * True only between onStartTrackingTouch and onStopTrackingTouch, that is, while the user drags
   * the seek bar; outside code reads it through isTracking.
   */
  public boolean tracking;
  public SwipeBackLayout swipeBackLayout;


  /**
   * Both objects are built with this activity. The listener is added to PlayKT in onCreate and
   * removed in onDestroy. The receiver is registered with LocalBroadcastManager for the finish
   * action in onCreate and unregistered in onDestroy.
   */
  public PlaybackListener playbackListener = new PlaybackListenerImpl(this);
  public BroadcastReceiver finishReceiver = new FinishReceiver(this);

  /**
   * These static accessors let code outside the class reach the seek bar, the tracking flag and
   * the time and fee views, and trigger refreshPlayInfo.
   */
  public static AppCompatSeekBar getSeekBar(ScreenLockActivity activity) {
    return activity.seekBar;
  }

  public static boolean isTracking(ScreenLockActivity activity) {
    return activity.tracking;
  }

  public static TextView getPlayTimeView(ScreenLockActivity activity) {
    return activity.playTimeView;
  }

  public static void dispatchRefreshPlayInfo(ScreenLockActivity activity) {
    activity.refreshPlayInfo();
  }

  public static TextView getFeeTipView(ScreenLockActivity activity) {
    return activity.feeTipView;
  }

  /**
   * Must run before bindListeners and refreshPlayInfo, because both dereference these fields.
   */
  public final void bindViews() {
    blurView = findViewById(R.id.iv_blur);
    bookThumbView = findViewById(R.id.iv_book_thumb);
    bookNameView = findViewById(R.id.tv_book_name);
    bookIntroView = findViewById(R.id.tv_book_intro);
    playTimeView = findViewById(R.id.tv_play_time);
    seekBar = findViewById(R.id.seekbar);
    totalTimeView = findViewById(R.id.tv_total_time);
    previousButton = findViewById(R.id.iv_play_previous);
    coverView = findViewById(R.id.iv_book_thumb);
    playPauseButton = findViewById(R.id.iv_play_resume_or_pause);
    nextButton = findViewById(R.id.iv_play_next);
    contentLayout = findViewById(R.id.ll_content);
    feeTipView = findViewById(R.id.tv_fee_tip);
  }

  public final void bindListeners() {
    seekBar.setOnSeekBarChangeListener(this);
    previousButton.setOnClickListener(this);
    playPauseButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    contentLayout.setOnClickListener(this);
  }

  /**
   * FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON let the page appear above the keyguard and wake
   * the display. The system UI flags lay the content out full screen behind hidden navigation in
   * immersive mode. If there is no window, nothing is changed.
   */
  public final void setWindowFlags() {
    Window window = getWindow();
    if (window == null) {
      return;
    }

    window.addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  /**
   * Returning false turns swipe-to-dismiss off for this page, even though onCreate and onResume
   * still set edge tracking.
   */
  @Override
  public boolean isSwipeBackEnabled() {
    return false;
  }

  /**
   * Returns at once when there is no play model. The book part and the program part are filled
   * independently, so either one is skipped when its data is null. The seek bar restarts at zero
   * with a maximum of duration times 1000, so a duration of 300 gives a max of 300000, and the
   * time label restarts at 00:00.
   */
  public final void refreshPlayInfo() {
    if(PlayKT.INSTANCE.getPlayModel() == null) {
      return;
    }
    if (null != PlayKT.INSTANCE.getPlayModel().getBookDetail()) {
      bookNameView.setText(PlayKT.INSTANCE.getPlayModel().getBookDetail().getTitle());

      ImageLoader.loadCover(PlayKT.INSTANCE.getPlayModel().getBookDetail().getSmallImageUrl(),
          bookThumbView);
      ImageLoader.loadBlurred(blurView,
          PlayKT.INSTANCE.getPlayModel().getBookDetail().getSmallImageUrl(), 0x33000000);
    }
    if (null != PlayKT.INSTANCE.getPlayModel().getProgramData()) {
      bookIntroView.setText(PlayKT.INSTANCE.getPlayModel().getProgramData().getTitle());
      totalTimeView
          .setText(TimeFormatter.formatTime(PlayKT.INSTANCE.getPlayModel().getProgramData().getDuration()));
      playTimeView.setText("00:00");
      seekBar.setMax(PlayKT.INSTANCE.getPlayModel().getProgramData().getDuration() * 1000);
      seekBar.setProgress(0);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Previous, next and resume all set the from-type to "7" before calling the player; pausing does
   * not.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_play_previous) {
      PlayKT.INSTANCE.setFromType("7");
      PlayKT.INSTANCE.previous();
    } else if (id == R.id.iv_play_next) {
      PlayKT.INSTANCE.setFromType("7");
      PlayKT.INSTANCE.next();
    } else if (id == R.id.iv_play_resume_or_pause) {
      // Only PLAYING and PAUSE toggle; in any other state, such as buffering, the click has no
      // effect.
      switch (PlayKT.INSTANCE.getPlayState()) {
        case PLAYING:
          PlayKT.INSTANCE.playPause();
          break;
        case PAUSE:
          PlayKT.INSTANCE.setFromType("7");
          PlayKT.INSTANCE.continuePlay();
          break;
        default:
          break;
      }
    } else if (id == R.id.ll_content) {
      // Tapping the content opens the book page for the current book and program, passes whether
      // playback is running, and closes this screen. If the model, book or program is missing,
      // nothing happens.
      PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
      if (null != playModel && null != playModel.getBookDetail()
          && playModel.getProgramData() != null) {
        BookNavigator
            .open(this, playModel.getBookDetail().getId(),
                playModel.getProgramData().getId(), PlayKT.INSTANCE.playsrc(), "7",
                playModel.getPlaybackState() == PlaybackState.PLAYING);
        finish();
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A restored instance (non-null saved state) is finished at once instead of being rebuilt.
    if (null != savedInstanceState) {
      finish();
      return;
    }

    setContentView(R.layout.activity_screen_lock);
    bindViews();
    bindListeners();
    refreshPlayInfo();
    setWindowFlags();
    PlayKT.INSTANCE.addPlaybackListener(playbackListener);
    // Draws the icon from the current state at creation time instead of waiting for a playback
    // callback.
    updatePlayButton(PlayKT.INSTANCE.getPlayState());
    swipeBackLayout = getSwipeBackLayout();
    swipeBackLayout.setEdgeTrackingEnabled(1);
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("fm.qingting.ScreenLockActivity.ACTION_FINISH"));
  }

  @Override
  public void onDestroy() {
    PlayKT.INSTANCE.removePlaybackListener(playbackListener);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppLogger.log("<onNewIntent>");
  }

  /**
   * Recomputes the time label on every change, whether the user made it or not. The label is the
   * fraction of the bar times the duration: progress 150000 of max 300000 with a duration of 300
   * gives 150.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
    if (playModel.getProgramData() == null) {
      return;
    }
    double fraction = progress * 1.0 / seekBar.getMax();
    String time = TimeFormatter
        .formatTime(fraction * playModel.getProgramData().getDuration());
    playTimeView.setText(time);
  }

  @Override
  public void onResume() {
    super.onResume();
    swipeBackLayout.setEdgeTrackingEnabled(1);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    tracking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    tracking = false;
    // The seek is sent only when the state is not FORBID. The progress goes to seekTo unchanged,
    // in the units the bar's max was set in (duration times 1000).
    if (PlayKT.INSTANCE.getPlayModel().getPlaybackState() != PlaybackState.FORBID) {
      PlayKT.INSTANCE.getPlayer().seekTo(seekBar.getProgress());
    }
  }

  /**
   * Each time the window regains focus, the previous/next buttons are recomputed from the current
   * program and book.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      AppLogger.log("screenLock <onWindowFocusChanged>");
      updateNavButtons(PlayKT.INSTANCE
          .getPlayModel().getProgramData(), PlayKT.INSTANCE.getPlayModel().getBookDetail());
    }
  }

  /**
   * Static entry points that let code outside the class redraw the play button and the navigation
   * buttons.
   */
  public static void dispatchPlayState(ScreenLockActivity screenLockActivity,
      PlaybackState playbackState) {
    screenLockActivity.updatePlayButton(playbackState);
  }

  public static void dispatchNavState(ScreenLockActivity screenLockActivity,
      ProgramData programData, BookDetail bookDetail) {
    screenLockActivity.updateNavButtons(programData, bookDetail);
  }

  /**
   * BUFFERING keeps whatever icon is showing. ENDED switches to the play icon only when the
   * program's list position equals the book's program count, meaning the last program ended;
   * otherwise the icon also stays as it is. IDLE and every unlisted state show the play icon.
   */
  public final void updatePlayButton(PlaybackState state) {
    switch (state) {
      case IDLE:
        playPauseButton.setImageResource(R.mipmap.qt_icon_screen_control_play);
        break;
      case BUFFERING:
        break;
      case PLAYING:
        playPauseButton.setImageResource(R.mipmap.qt_icon_screen_control_pause);
        break;
      case ENDED:
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        if (playModel.getProgramData() != null
            && playModel.getBookDetail() != null
            && playModel.getProgramData().getProgramOnListPosition() ==
            playModel.getBookDetail().getProgram_count()) {
          playPauseButton.setImageResource(R.mipmap.qt_icon_screen_control_play);
        }
        break;
      default:
        playPauseButton.setImageResource(R.mipmap.qt_icon_screen_control_play);
        break;
    }
  }

  /**
   * Disabled buttons are also dimmed to alpha 0.3, and enabled ones get full alpha.
   */
  public final void updateNavButtons(ProgramData currentTrack, BookDetail currentAlbum) {
    // Without a current program or book, both buttons are disabled.
    if (null == currentTrack || null == currentAlbum) {
      nextButton.setEnabled(false);
      nextButton.setAlpha(0.3F);
      previousButton.setEnabled(false);
      previousButton.setAlpha(0.3F);
      return;
    }

    int totalSize = currentAlbum.getProgram_count();
    AppLogger
        .log("screenLock <dealPreOrNextBtn> 当前位置》" + currentTrack.getProgramOnListPosition() + "<专辑总数据量>" + totalSize);
    // Position 1 counts as the first item, so previous is disabled there.
    if (currentTrack.getProgramOnListPosition() == 1) {
      previousButton.setEnabled(false);
      previousButton.setAlpha(0.3F);
    } else {
      previousButton.setEnabled(true);
      previousButton.setAlpha(1.0F);
    }
    // When playsrc is "2", the end is the size of the player's program list, and position 0 never
    // counts as the end; for example, position 5 in a 5-item list disables next. Otherwise the end
    // is the book's program_count.
    if (TextUtils.equals(PlayKT.INSTANCE.playsrc(), "2")) {
      if (currentTrack.getProgramOnListPosition() != 0
          && currentTrack.getProgramOnListPosition() == PlayKT.INSTANCE.getProgramList().size()) {
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.3F);
      } else {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0F);
      }
    } else {
      if ((currentTrack.getProgramOnListPosition() == totalSize)) {
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.3F);
      } else {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0F);
      }
    }
  }
}
