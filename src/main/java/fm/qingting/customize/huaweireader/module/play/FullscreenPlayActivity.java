/*
 * Runs the fullscreen player screen for one book and its current program. The book and program ids
 * come from launch extras, or from preferences saved by onDestroy when no book id was passed. Book
 * detail, the program and purchase rights arrive through the view callbacks (onBookDetailLoaded,
 * onProgramLoaded, onProgramAccessLoaded), and each one refreshes the cover, the progress bar, the
 * buttons and the buy bar. Playback goes through the shared PlayKT player, and its state decides
 * what play/pause, seeking and the buy and download buttons do. Listeners registered in onCreate
 * and toggleProgramDialog are removed again in onDestroy, so those calls have to stay paired.
 */
package fm.qingting.customize.huaweireader.module.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseSwipeBackActivity;
import fm.qingting.customize.huaweireader.common.db.AlbumDao;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.AudioDao;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.download.DownloadUtil;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.ItemSpaceDecoration;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.SpecialBoundarySpacingItemDecoration;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;
import fm.qingting.customize.huaweireader.module.play.adapter.AlikeRecommendListAdapter;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;
import fm.qingting.customize.huaweireader.swipebacklayout.SwipeBackLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.PayManager;
import unnamed.FullscreenPlayView;
import unnamed.ActivityPresenter;
import unnamed.AlbumRemoteDeleter;
import unnamed.BookNavigator;
import unnamed.FullscreenPlayPresenter;
import unnamed.TimeFormatter;
import unnamed.TimingClickListener;
import unnamed.PlayListClickListener;
import unnamed.DensityUtil;
import unnamed.PreviousClickListener;
import unnamed.NextClickListener;
import unnamed.NetworkStateListener;
import unnamed.AppContextHolder;
import unnamed.BackClickListener;
import unnamed.AppLogger;
import unnamed.FullscreenShareClickListener;
import unnamed.PlaySpeedConfig;
import unnamed.ProgramSelectListener;
import unnamed.ClickUtils;
import unnamed.DownloadCheckListener;
import unnamed.BuyPermissionObserver;
import unnamed.DownloadClickListener;
import unnamed.ConfirmDialogHelper;
import unnamed.PlaybackStateListener;
import unnamed.PreferenceStore;
import unnamed.MobileDataConfirmListener;
import unnamed.DataSizeFormatter;
import unnamed.BookOrderListener;
import unnamed.TimeFormatter2;
import unnamed.FullscreenDownloadCallback;
import unnamed.NetworkMonitor;
import unnamed.BuyResultCallback;
import unnamed.ToastHelper;
import unnamed.ProgramBuyListener;
import unnamed.SwipeBackListener;
import unnamed.DelayedStartTask;
import unnamed.ResultConsumer;
import unnamed.NetworkUtil;
import unnamed.ErrorConsumer;
import unnamed.ProgramListCallback;
import unnamed.ProgramAccessChecker;
import unnamed.ListenerRegistry;

/**
 * Reachable through the router path "/fmplay/fullscreen" as well as through the static start
 * helper. The extras both routes pass are read in onCreate.
 */
@Route(path = "/fmplay/fullscreen")
public class FullscreenPlayActivity extends BaseSwipeBackActivity<ActivityPresenter> implements FullscreenPlayView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public AlikeRecommendListAdapter alikeAdapter;
    public Button buyButton;
    public TextView playTimeView;
    public AppCompatSeekBar seekBar;
    public TimeSettingDialog timeSettingDialog;
    public TextView timingTextView;
    public TextView totalTimeView;
    public SwipeBackLayout swipeBackLayout;
    public PayManager payManager;
    public FunctionHasParamNoResult programListListener;
    public PlaybackListener programDialogPlaybackListener;
    public FunctionHasParamNoResult programDialogSubscription;
    public PayDiscount payDiscount;
    public BookOrderWhole1Dialog orderDialog;
    public PlayProgramDialog programDialog;
    public ImageView bookThumbView;
    public TextView bookNameView;
    public TextView bookIntroView;
    public ImageView playListButton;
    public ImageView downloadButton;
    public ImageView timingButton;
    public ImageView playSpeedButton;
    public ImageView previousButton;
    public ImageView playPauseButton;
    public ImageView nextButton;
    public TextView audioSourceView;
    public RecyclerView alikeRecyclerView;
    public RelativeLayout bugBgLayout;
    /**
     * Read from the "channelId" extra. Zero means no book was given, and onCreate then restores
     * the ids from preferences. onDestroy saves the ids only when this is non-zero.
     */
    public int bookDetailId;
    /**
     * Also serves as the audio id returned by getAudioId. When it is zero or negative,
     * loadAlbumAndHistory replaces it with the last audio stored on the album row.
     */
    public int programId;
    public String playSrc = "1";
    public String from = "1";
    public BookDetail bookDetail;
    public ProgramData programData;
    /**
     * A launch-time total duration, where -1 means unknown. refreshPlayProgress uses it only when
     * it is positive and then resets it to -1, so later programs take their own duration.
     */
    public long duration;
    /**
     * A launch-time start position, where -1 means read the saved progress from the database. It
     * is reset to -1 after the first refreshPlayProgress.
     */
    public long startProgress;
    /**
     * When false, the program is loaded but left paused. setStartPlay pauses once and then stores
     * the new flag, so only the first play after launch stays paused.
     */
    public boolean startPlay = true;
    /**
     * True only while the user drags the seek bar, between onStartTrackingTouch and
     * onStopTrackingTouch.
     */
    public boolean seeking;
    public DownloadModel downloadModel; //放在这里适用于针对于当前播放单集下载
    public List<Integer> speedIcons = new ArrayList<>();
    //1：直接播放，3：直接下载，4：直接购买
    public int buyAction = 4;
    /**
     * Set to true when a purchase-permission request starts, and set back to false when no network
     * is available or when onCreate finishes.
     */
    public volatile boolean loading = false;

    /**
     * Holds the database subscriptions from loadAlbumAndHistory. They are disposed in onDestroy so
     * no result reaches a destroyed screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created once per instance, so onCreate can register this exact object and onDestroy can
     * unregister it. The same pairing applies to the listener and callback fields below.
     */
    public PlaybackListener playbackListener = new PlaybackStateListener(this);
    public DownloadCallback downloadCallback = new FullscreenDownloadCallback(this);
    public FunctionHasParamNoResult<Boolean> buyResultListener = new BuyResultCallback(this, "programBuyResultClick");
    public FunctionHasParamNoResult<ProgramBuyData> programBuyListener = new ProgramBuyListener(this, "playProgramBuyClick");
    public NetworkMonitor.NetworkListener networkListener = new NetworkStateListener(this);
    public View.OnClickListener shareListener = new FullscreenShareClickListener(this);
    public FunctionNoParamNoResult downloadStateListener = new DownloadCheckListener(this, "fullscreenplayIsDownloadActionFunc");
    public View.OnClickListener downloadClickListener = new DownloadClickListener(this);



    /**
     * Plays the bottom slide animation on close, matching the one used on open in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * Adds the book id to the base tag, so requests are tagged per book. For example, book 123
     * gives the base tag followed by "123".
     */
    @Override
    public String getNetWorkTag() {
        return super.getNetWorkTag() + this.bookDetailId;
    }

    /**
     * Passes payment results to the order dialog, which started the pay flow. Results are ignored
     * when no dialog exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.orderDialog != null) {
            this.orderDialog.handlePayResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play_resume_or_pause) {
            // What the play/pause button does depends on the shared player state, not on this
            // screen's fields.
            switch (PlayKT.INSTANCE.getPlayState()) {
                case FORBID:
                    // A quick double tap, a missing program or a book that is no longer available
                    // stops here. showUnavailableIfNeeded also shows its toast in the last case.
                    if (this.programData == null || ClickUtils.isFastDoubleClick() || showUnavailableIfNeeded(this.bookDetail)) {
                        return;
                    } else {
                        // Action 1 tells the purchase flow to start playback once rights are
                        // confirmed; onProgramAccessLoaded checks for it.
                        requestBuyPermission(new ProgramBuyData(programData, programData.getProgramOnListPosition()), 1);
                        return;
                    }

                case PLAYING:
                    togglePlayPause();
                    return;
                case PAUSE:
                    // Resumes through playTip with the current startPlay flag, then sets the flag
                    // to true for later plays.
                    if (this.bookDetail == null || this.programData == null) {
                        return;
                    }
                    PlayKT.INSTANCE.playTip(this.bookDetail, this.programData, this.startPlay);
                    setStartPlay(true);
                    return;

                default:
                    // No book detail has arrived yet, so the play data is reloaded instead of
                    // playing.
                    if (this.bookDetail == null) {
                        this.presenter.loadPlayData();
                        return;
                    } else {
                        if (this.programData == null) {
                            return;
                        }
                        PlayKT.INSTANCE.playTip(this.bookDetail, this.programData, this.startPlay);
                        setStartPlay(true);
                        return;
                    }
            }
        } else if (id == R.id.iv_play_speed) {
            // Moves to the next speed index, updates the icon, then applies the matching rate to
            // the player.
            updateSpeedIcon(PlaySpeedConfig.getInstance().nextSpeedIndex());
            PlayKT.INSTANCE.getPlayer().setSpeedRate(PlaySpeedConfig.getInstance().getSpeed());
        } else if (id == R.id.btn_buy) {
            // With a paid program that is not yet permitted, the request carries that program.
            // Otherwise it carries null, meaning a whole-book purchase. Both use action 4.
            if (!NetworkUtil.isConnected()) {
                ToastHelper.getInstance().show("网络异常");
                return;
            } else if (this.programData != null && !this.programData.isIs_free() && !this.programData.isHasPlayPermission()) {
                requestBuyPermission(new ProgramBuyData(this.programData, this.programData.getProgramOnListPosition()), 4);
            } else {
                requestBuyPermission(null, 4);
            }
        } else if (id == R.id.iv_book_thumb) {
            BookNavigator.openBookDetail(String.valueOf(this.bookDetailId));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the audio focus service and updates the playback history before the base class
        // creates the screen.
        AudioFocusService.start(this);
        if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING) {
            PlayKT.INSTANCE.updateAudioHistory();
        }
        super.onCreate(savedInstanceState);
        AppLogger.info("playfull onCreate");
        // A recreated instance closes at once instead of restoring its state. The saved ids are
        // used only through preferences on a fresh launch.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        this.swipeBackLayout = getSwipeBackLayout();
        // Without a swipe layout, nothing below runs: views, listeners and data loading are all
        // skipped.
        if (this.swipeBackLayout == null) {
            return;
        }
        this.swipeBackLayout.setEdgeTrackingEnabled(4);
        // The swipe area spans three quarters of the screen width. For example, 1080 px gives 1080
        // / 4 * 3 = 810 px.
        this.swipeBackLayout.setEdgeSize(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        this.swipeBackLayout.addSwipeListener(new SwipeBackListener(this));
        initStatusBar();
        // These three registrations must match the unregister calls in onDestroy.
        FunctionManager.getInstance().register(this.buyResultListener);
        FunctionManager.getInstance().register(this.programBuyListener);
        FunctionManager.getInstance().register(this.downloadStateListener);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.bookDetailId = extras.getInt("channelId");
            this.programId = extras.getInt("programId");
            this.playSrc = extras.getString("playsrc");
            this.from = extras.getString("from");
            // A false value pauses the player right away without giving up audio focus. The
            // program is still loaded later, in onProgramLoaded.
            this.startPlay = extras.getBoolean("startPlay", true);
            if (!this.startPlay) {
                PlayKT.INSTANCE.playPauseNoAbandoningFocus();
            }
            // -1 marks a missing value for refreshPlayProgress, which then falls back to the
            // database and the program's own duration.
            this.startProgress = extras.getLong("progress", -1L);
            this.duration = extras.getLong("duration", -1L);
        }
        // Without launch extras, fall back to the values saved in onDestroy
        if (this.bookDetailId == 0) {
            this.bookDetailId = PreferenceStore.getInt("channelId");
            this.programId = PreferenceStore.getInt("programId");
            this.playSrc = PreferenceStore.getString("playsrc");
            this.from = PreferenceStore.getString("from");
            AppLogger.info("savedInstanceState<mChannelId>" + this.bookDetailId);
        }
        AppLogger.info("savedInstanceState after <mChannelId>" + this.bookDetailId);
        AppLogger.info("savedInstanceState after <from>" + this.from);
        initViews();
        // When the monitor is in any state other than MIN_CANCLE, the timer button is shown along
        // with the remaining time.
        if (NetworkMonitor.getInstance().getState() != NetworkMonitor.NetworkStatus.MIN_CANCLE) {
            this.timingButton.setVisibility(View.VISIBLE);
            this.timingTextView.setText(TimeFormatter2.formatDuration((int) NetworkMonitor.getInstance().getRemainTime()));
        }
        initAlikeRecommendList();
        bindClickListeners();
        // The player and download callbacks are added before loading starts, so updates caused by
        // the loads reach this screen.
        PlayKT.INSTANCE.addPlaybackListener(this.playbackListener);
        Downloader.getInstance().registerCallback(this.downloadCallback);
        loadAlbumAndHistory();
        requestProgramList();
        // A null "from" is sent to the player as "1".
        PlayKT.INSTANCE.setFromType(this.from == null ? "1" : this.from);
        initSpeedIcons();
        this.payManager = new PayManager();
        this.payManager.bind(this);
        // Sets the play icon from the current player state, since playback may already be running
        // before this screen opens.
        updatePlayIcon(PlayKT.INSTANCE.getPlayState());
        this.loading = false;
    }

    @Override
    public void onDestroy() {
        // Clears the focus-service counter, which onResume sets to 1 and onPause sets to 2.
        AudioFocusService.instanceCount=0;
        AppLogger.info("playfull onDestroy");
        if(PlayKT.INSTANCE.getPlayState()==PlaybackState.PLAYING){
            PlayKT.INSTANCE.updateAudioHistory();
        }
        NetworkMonitor.getInstance().removeListener(this.networkListener);
        PlayKT.INSTANCE.removePlaybackListener(this.playbackListener);
        if (this.programDialogPlaybackListener != null) {
            PlayKT.INSTANCE.removePlaybackListener(this.programDialogPlaybackListener);
        }
        // Disposing stops pending download-history lookups, so their consumers never run after
        // destroy.
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
        Downloader.getInstance().unregisterCallback(this.downloadCallback);
        FunctionManager.getInstance().unregister(this.buyResultListener);
        FunctionManager.getInstance().unregister(this.programBuyListener);
        FunctionManager.getInstance().unregister(this.downloadStateListener);
        ListenerRegistry.getInstance().unregister(this.programListListener);
        ListenerRegistry.getInstance().unregister(this.programDialogSubscription);
        if (this.payManager != null) {
            this.payManager.unbind();
        }
        if (this.orderDialog != null && this.orderDialog.isShowing()) {
            this.orderDialog.dismiss();
        }
        // The ids are stored only when a book is known, so the next launch without extras can
        // restore them in onCreate.
        if (this.bookDetailId != 0) {
            PreferenceStore.put("channelId", this.bookDetailId);
            PreferenceStore.put("programId", this.programId);
            PreferenceStore.put("playsrc", this.playSrc);
            PreferenceStore.put("from", this.from);
        }
        super.onDestroy();
    }

    /**
     * Reloads only when the channel, program and source extras are all present. "from" keeps its
     * old value, and the program list is not requested again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && intent.hasExtra("channelId") && intent.hasExtra("programId") && intent.hasExtra("playsrc")) {
            this.bookDetailId = extras.getInt("channelId");
            this.programId = extras.getInt("programId");
            this.playSrc = extras.getString("playsrc");
            loadAlbumAndHistory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set to 2 while paused, or to 0 when the screen is finishing.
        AudioFocusService.instanceCount=2;
        if(isFinishing()) {
            AudioFocusService.instanceCount=0;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar max is duration × 1000 (see refreshPlayProgress), so ratio times duration
        // gives the unit that refreshPlayProgress passes to the formatter. For example, progress
        // 150000 of max 300000 on a 300 duration gives 0.5 × 300 = 150.
        double ratio = (progress * 1.0d) / seekBar.getMax();
        double totalDuration = this.programData == null ? 0 : this.programData.getDuration();
        double seekPosition = ratio * totalDuration;
        // The label updates only for a program with a positive duration, so dragging with nothing
        // loaded leaves it unchanged.
        if (this.programData != null && this.programData.getDuration() > 0) {
            String text = TimeFormatter2.formatDuration((int) seekPosition);
            this.playTimeView.setText(text);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AppLogger.info("playfull onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioFocusService.instanceCount = 1;
        // Edge tracking is set again on every resume, with the same flag as in onCreate.
        this.swipeBackLayout.setEdgeTrackingEnabled(4);
        if (NetworkUtil.isConnected()) {
            // Purchase rights and recommendations are refreshed on each resume, but only when the
            // network is connected. A purchase made elsewhere then shows up here.
            this.presenter.refreshBuyPermission();
            this.presenter.refreshAlikeRecommend();
        }
        PlaybackState playbackState = PlayKT.INSTANCE.getPlayState();
        if (playbackState != null) {
            updatePlayIcon(playbackState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When connected, DelayedStartTask runs 200 ms after start on a Handler created on this
        // thread.
        if (NetworkUtil.isConnected()) {
            new Handler().postDelayed(new DelayedStartTask(this), 200L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The drop position is saved to both the audio row and the album row through synchronous
        // DAO calls, so the saved progress matches the seek.
        this.seeking = false;
        if (this.programData != null) {
            AudioDao audioDao = AppDatabase.getInstance(this).getAudioDao();
            AlbumDao albumDao = AppDatabase.getInstance(this).getAlbumDao();
            Audio audio = audioDao.findById(this.programData.getId());
            Album album = albumDao.findByAlbumId(this.bookDetailId);
            if (audio != null) {
                audio.setPlayProgress(seekBar.getProgress());
                audioDao.update(audio);
            }
            if (album != null) {
                album.setPlayProgress(seekBar.getProgress());
                albumDao.update(album);
            }
        }
        // A program in the FORBID state is not seeked. The purchase check below may then ask for
        // rights instead.
        if (PlayKT.INSTANCE.getPlayModel().getPlaybackState() != PlaybackState.FORBID) {
            PlayKT.INSTANCE.getPlayer().seekTo(seekBar.getProgress());
        }
        // needsPurchase succeeds only with a non-null programData, which the next line relies on.
        // Action 1 plays the program once it is bought.
        if (needsPurchase()) {
            requestBuyPermission(new ProgramBuyData(this.programData, this.programData.getProgramOnListPosition()), 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.info(event.getX() + "-----" + event.getY());
        return super.onTouchEvent(event);
    }

    /**
     * The dialog is created on first use and reused after that. Each call flips it between shown
     * and hidden.
     */
    public final void toggleTimeSettingDialog() {
        if (this.timeSettingDialog == null) {
            this.timeSettingDialog = new TimeSettingDialog(this);
        }
        if (this.timeSettingDialog.isShowing()) {
            this.timeSettingDialog.dismiss();
        } else {
            this.timeSettingDialog.show();
        }
    }

    /**
     * Only resets the dialog's selection while it is showing. The dialog itself stays open.
     */
    public final void dismissTimeSettingDialog() {
        if (this.timeSettingDialog != null && this.timeSettingDialog.isShowing()) {
            this.timeSettingDialog.resetSelection();
        }
    }

    /**
     * A download-history row for this audio and book marks the button selected, dims it and
     * removes its click handler. Otherwise the button stays clickable, and it is dimmed only while
     * the audio is in the downloader's list.
     */
    public final void updateDownloadButton() {
        if (programData == null) {
            return;
        }
        DownloadHistory downloadHistory = AppDatabase.getInstance(AppContextHolder.getContext())
                .getDownloadHistoryDao().findDownloadByAudioId(programData.getId(), bookDetailId);

        if (downloadHistory != null) {
            downloadButton.setSelected(true);
            downloadButton.setAlpha(0.3f);
            downloadButton.setOnClickListener(null);
        } else {
            downloadButton.setSelected(false);
            float alpha = isDownloaded(programData.getId()) ? 0.3f : 1f;
            downloadButton.setAlpha(alpha);
            downloadButton.setOnClickListener(downloadClickListener);
        }
    }

    /**
     * All the conditions must hold, checked in this order. The fast-click check runs first, and
     * the unavailable check runs last, so its toast appears only when everything before it passed.
     */
    public final boolean needsPurchase() {
        return !ClickUtils.isFastDoubleClick()
                && (PlayKT.INSTANCE.getPlayState() == PlaybackState.FORBID ||
                PlayKT.INSTANCE.getPlayState() == PlaybackState.IDLE)
                && this.programData != null
                && !this.programData.is_free
                && !showUnavailableIfNeeded(this.bookDetail);
    }

    /**
     * Free or permitted programs download right away. Others go through purchase with action 3, so
     * the download can follow the purchase.
     */
    public final void onDownloadRequested() {
        if (this.programData == null) {
            return;
        }
        if (this.programData.isIs_free() || this.programData.isHasPlayPermission()) {
            startDownload();
            return;
        }
        requestBuyPermission(null, 3);
    }

    public final void bindClickListeners() {
        this.timingButton.setOnClickListener(new TimingClickListener(this));

        this.playListButton.setOnClickListener(new PlayListClickListener(this));

        // The network listener is added here and removed in onDestroy.
        NetworkMonitor.getInstance().addListener(this.networkListener);

        previousButton.setOnClickListener(new PreviousClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        this.playPauseButton.setOnClickListener(this);
        this.playSpeedButton.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.bookThumbView.setOnClickListener(this);
    }

    public final void requestProgramList() {
        // Tagged with the per-book network tag; the results go to ProgramListCallback.
        AlbumRemoteDeleter.requestProgramList(getNetWorkTag(), String.valueOf(this.bookDetailId), new ProgramListCallback(this));
    }

    public final void startDownload() {
        if (this.bookDetail == null || this.programData == null) {
            return;
        }
        Download download = DownloadUtil.transformData(this.programData, this.programData.getProgramOnListPosition(), this.bookDetail);
        this.downloadModel = new DownloadModel(download, 0);
        // Queue membership depends on DownloadModel equality. A task that is already queued only
        // dims and disables the button again.
        if (isDownloadQueued(this.downloadModel)) {
            AppLogger.debug("添加下载，已经加载了下载，按钮再次指挥");
            this.downloadButton.setAlpha(0.3f);
            this.downloadButton.setOnClickListener(null);
            return;
        }
        // Over Wi-Fi, or with the mobile-data prompt turned off, the task is added directly.
        // Otherwise the user confirms first through MobileDataConfirmListener.
        if (NetworkUtil.isWifi() || !PlaySpeedConfig.getInstance().isMobileDownloadTipEnabled()) {
            addDownloadTask(download);
        } else {
            // The size shown is the program duration times 8000 for high quality or 3000
            // otherwise. For example, duration 600 at normal quality gives 600 × 3000 = 1,800,000,
            // which is then formatted.
            long speed = PlaySpeedConfig.getInstance().isHighQuality() ? 8000L : 3000L;
            ConfirmDialogHelper.show(this, "下载提示", "当前正在使用移动网络，下载将消耗 " + DataSizeFormatter.format(this.programData.getDuration() * speed) + " 数据流量，是否继续？",
                    "继续", "取消", new MobileDataConfirmListener(this, download));
        }
    }

    public final void loadBookCover() {
        // Book detail can arrive after the screen is destroyed. Loading an image into its view is
        // skipped in that case.
        if (isDestroyed()){
            return;
        }
        ImageLoader.loadImage(this.bookDetail.getSmallImageUrl(), this.bookThumbView);
    }

    public final void refreshPlayProgress() {
        // The start position comes first from the launch value. If that is negative, it comes from
        // the saved audio progress, and if that is absent it is 0. This path reads programData.id,
        // so it needs a loaded program, as set by onProgramLoaded.
        long progress = this.startProgress;
        long totalDuration = this.duration;
        if (progress < 0) {
            Audio audio = AppDatabase.getInstance(this)
                    .getAudioDao()
                    .findById(this.programData.id);
            if (audio != null && audio.getPlayProgress() > 0) {
                progress = audio.getPlayProgress();
            }
        }

        if (progress < 0) {
            progress = 0;
        }
        // A missing launch duration (zero or negative) falls back to the program's own duration.
        if (totalDuration <= 0 && this.programData != null) {
            totalDuration = this.programData.getDuration();
        }
        if(this.bookDetail!=null){
            this.bookIntroView.setText("《" + this.bookDetail.title + "》\t" + this.bookDetail.getPodcastersString());
        }
        this.totalTimeView.setText(TimeFormatter2.formatDuration((int) totalDuration));
        // The cast applies before the multiplication, so a duration of 300 gives an int max of
        // 300000, in the same units as the progress set next.
        this.seekBar.setMax((int) totalDuration * 1000);
        this.seekBar.setProgress((int) progress);
        // Progress is divided by 1000 for the label, matching the × 1000 scale of the bar.
        this.playTimeView.setText(TimeFormatter2.formatDuration((int) (progress / 1000)));
        updateDownloadButton();
        if (this.programData != null) {
            this.bookNameView.setText(this.programData.title);
            updatePrevNextButtons(this.programData, this.bookDetail);

        }
        // The launch values are used once. Clearing them makes later programs take their progress
        // from the database and their duration from their own data.
        this.startProgress = -1;
        this.duration = -1;
    }

    public final void initAlikeRecommendList() {
        // A horizontal list of fixed size; item spacing comes from two decorations, one general
        // and one for the boundary items.
        this.alikeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.alikeRecyclerView.setHasFixedSize(true);
        this.alikeRecyclerView.addItemDecoration(new ItemSpaceDecoration(this, 0, 10));
        this.alikeAdapter = new AlikeRecommendListAdapter();
        this.alikeRecyclerView.setAdapter(this.alikeAdapter);

        final int space = getResources().getDimensionPixelSize(R.dimen.C_padding_xl);
        final int indexPadding = DensityUtil.dp2px(getContext(), 8.0f);
        this.alikeRecyclerView.addItemDecoration(new SpecialBoundarySpacingItemDecoration(space, indexPadding));
    }

    public final void initViews() {
        // The toolbar gets a share button on the right, a transparent background and a down-arrow
        // back button.
        setRightImageButton(R.drawable.ic_share, this.shareListener);
        this.toolbar.setBackgroundColor(0);
        setLeftImageButton(R.drawable.svg_ic_arrow_down, new BackClickListener(this));
        this.bookNameView = (TextView) findViewById(R.id.tv_book_name);
        this.bookThumbView = (ImageView) findViewById(R.id.iv_book_thumb);
        this.bookIntroView = (TextView) findViewById(R.id.tv_book_intro);
        this.playListButton = (ImageView) findViewById(R.id.iv_play_list);
        this.downloadButton = (ImageView) findViewById(R.id.iv_download);
        this.timingButton = (ImageView) findViewById(R.id.iv_timing);
        this.timingTextView = (TextView) findViewById(R.id.tv_timing);
        this.playSpeedButton = (ImageView) findViewById(R.id.iv_play_speed);
        this.playTimeView = (TextView) findViewById(R.id.tv_play_time);
        this.totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        this.previousButton = (ImageView) findViewById(R.id.iv_play_previous);
        this.playPauseButton = (ImageView) findViewById(R.id.iv_play_resume_or_pause);
        this.nextButton = (ImageView) findViewById(R.id.iv_play_next);
        this.audioSourceView = (TextView) findViewById(R.id.tv_audio_source);
        this.alikeRecyclerView = (RecyclerView) findViewById(R.id.rv_alike_recommend);
        this.bugBgLayout = (RelativeLayout) findViewById(R.id.rl_bug_bg);
        this.buyButton = (Button) findViewById(R.id.btn_buy);
        this.seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar);
    }

    /**
     * Uses the downloader's list and DownloadModel equality. A null list counts as not queued.
     */
    public final boolean isDownloadQueued(DownloadModel d) {
        final List<DownloadModel> dataset = Downloader.getInstance().getDownloadList();
        return dataset != null && dataset.contains(d);
    }

    public final void addDownloadTask(Download download) {
        // The button is dimmed and made unclickable before the task is queued, which blocks
        // repeated taps.
        AppLogger.debug("添加下载，按钮指挥不可点击");
        this.downloadButton.setAlpha(0.3f);
        this.downloadButton.setOnClickListener(null);
        ToastHelper.getInstance().show("已添加到下载列表");
        Downloader.getInstance().addDownload(download);
    }

    @Override
    public void closePage() {
        finish();
    }

    public final void updatePlayIcon(PlaybackState state) {
        // Selected means the playing look. PLAYING and BUFFERING set it, and PAUSE, FORBID and
        // IDLE clear it.
        switch (state) {
            case PAUSE:
            case FORBID:
            case IDLE:
                this.playPauseButton.setSelected(false);
                return;
            case PLAYING:
            case BUFFERING:
                this.playPauseButton.setSelected(true);
                return;
            case ENDED:
                // At the end of a program, the icon is cleared only when its list position equals
                // the book's program count. At any other position the icon stays as it was.
                if (PlayKT.INSTANCE.getPlayModel().getProgramData().getProgramOnListPosition() == PlayKT.INSTANCE.getPlayModel().getBookDetail().getProgram_count()) {
                    this.playPauseButton.setSelected(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void requestBuyPermission(ProgramBuyData forwardClickData, int actionType) {
        if (NetworkUtil.isConnected()) {
            // The action is stored before the login result arrives. onProgramAccessLoaded reads it
            // later to decide whether to start playback.
            this.buyAction = actionType;
            this.loading = true;
            // The observer is tied to this screen's lifecycle and receives the program data and
            // action that were passed in.
            login2(true).observe(this, new BuyPermissionObserver(this, forwardClickData, actionType));
            return;
        }
        ToastHelper.getInstance().show("网络异常");
        this.loading = false;
    }

    public void showOrderDialog(ProgramBuyData data) {
        // Without a payment connection (state 1), the dialog is not opened and a toast is shown
        // instead.
        if (this.payManager.getConnectState() != 1) {
            ToastHelper.getInstance().show("未连接");
            return;
        }
        if (this.bookDetail == null) {
            return;
        }
        AppLogger.info(" payDialog==null  =" + (this.orderDialog==null));
        if (this.orderDialog != null) {
            if (this.orderDialog.isShowing()) {
                // A dialog that is already showing for the same audio and book stays open. One for
                // another program is dismissed and rebuilt.
                if (TextUtils.equals(this.orderDialog.getCurrentTag(), buildBuyKey(getAudioId(), getBookDetailId()))) {
                    return;
                }
                this.orderDialog.dismiss();
            }
            this.orderDialog = null;
        }
        this.orderDialog = new BookOrderWhole1Dialog(this, this.payManager.getClient(), this.bookDetail, data, this.payDiscount);
        // The tag is "audioId_bookId"; for example, audio 42 in book 7 gives "42_7".
        this.orderDialog.setCurrentTag(buildBuyKey(getAudioId(), getBookDetailId()));
        this.orderDialog.show();
        this.orderDialog.setOnBookOrderListener(new BookOrderListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_fullscreen;
    }

    public final void updateProgramAccess(String programIds, ProgramAccessData data) {
        ProgramData selectedProgram;
        // Without access to the given program ids, nothing changes.
        if (!ProgramAccessChecker.hasAccess(data, programIds)) {
            return;
        }
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        if (playModel == null) {
            selectedProgram = null;
        } else {
            selectedProgram = playModel.getProgramData();
        }
        // The current player program is unlocked only when its id equals programIds and the player
        // is in FORBID. The state then becomes IDLE so it can be played.
        if (!(selectedProgram == null || programIds == null || !programIds.equals(String.valueOf(selectedProgram.id)) || PlayKT.INSTANCE.getPlayState() != PlaybackState.FORBID)) {
            playModel.setPlaybackState(PlaybackState.IDLE);
            selectedProgram.setHasPlayPermission(true);
        }


        List<ProgramData> programList = PlayKT.INSTANCE.getProgramList();
        if (programList != null && !programList.isEmpty()) {
            // Only the first list entry whose id matches is marked permitted, and the loop stops
            // there.
            Iterator<ProgramData> it = programList.iterator();
            while (it.hasNext()) {
                ProgramData next = it.next();
                if (String.valueOf(next.id).equals(programIds)) {
                    next.setHasPlayPermission(true);
                    return;
                }
            }
        }
    }

    /**
     * Forwards the countdown text only while the timer dialog is on screen.
     */
    public final void updateTimingDialogText(String remainTime) {
        if (timeSettingDialog != null && timeSettingDialog.isShowing()) {
            timeSettingDialog.setCountdownText(remainTime);
        }
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new FullscreenPlayPresenter(this);
    }

    @Override
    public int getBookDetailId() {
        // Logs every read, and loadAlbumAndHistory calls this too.
        AppLogger.info("getBookDetailId>" + this.bookDetailId);
        return this.bookDetailId;
    }

    @Override
    public void onBookDetailLoaded(BookDetail detail) {
        this.bookDetail = detail;
        // The cover loads as soon as the detail arrives. loadBookCover skips it if the screen is
        // already destroyed.
        loadBookCover();
    }

    @Override
    public void onProgramLoaded(ProgramData data) {
        this.programData = data;
        this.programId = data.id;
        // Playback starts only after book detail has loaded. Either way, the program id and the
        // progress views are updated.
        if (this.bookDetail != null) {
            PlayKT.INSTANCE.play(this.bookDetail, data, false, this.startPlay);
            // When startPlay was false, this call pauses the program just started by play, then
            // sets the flag to true for later plays.
            setStartPlay(true);
            PlayKT.INSTANCE.requestProgressList(data);
        }
        AppLogger.debug("full after play <getProgramOnListPosition>" + data.getProgramOnListPosition());
        refreshPlayProgress();
    }

    public final void updatePrevNextButtons(ProgramData program, BookDetail book) {
        if (program != null && book != null) {
            View previousView = previousButton;
            View nextView = nextButton;
            int totalPrograms = book.getProgram_count();
            AppLogger.debug("TAG<dealPreOrNextBtn> 当前位置》" + program.getProgramOnListPosition() + "<专辑总数据量>" + totalPrograms
                    + "<节目列表数据>" + PlayKT.INSTANCE.getProgramList().size());

            // Positions are compared as 1-based: position 1 or lower disables the previous button.
            if (program.getProgramOnListPosition() <= 1) {
                previousView.setEnabled(false);
                previousView.setAlpha(0.3f);
            } else {
                previousView.setEnabled(true);
                previousView.setAlpha(1.0f);
            }
            // For player source "2", the end of the list is the size of the loaded program list.
            // For example, position 20 in a list of 20 disables the next button. For other
            // sources, the book's program count sets the end.
            if (TextUtils.equals(PlayKT.INSTANCE.playsrc(), "2")) {
                if (program.getProgramOnListPosition() != 0
                        && (program.getProgramOnListPosition() == PlayKT.INSTANCE.getProgramList().size())) {
                    nextView.setEnabled(false);
                    nextView.setAlpha(0.3f);
                    return;
                }
                nextView.setEnabled(true);
                nextView.setAlpha(1.0f);
            } else if (program.getProgramOnListPosition() == totalPrograms) {
                nextView.setEnabled(false);
                nextView.setAlpha(0.3f);
            } else {
                nextView.setEnabled(true);
                nextView.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onProgramAccessLoaded(String programIds, ProgramAccessData data) {

        String userBuyPermission = programIds;
        //更新权限
        updateProgramAccess(userBuyPermission, data);
        //更新立即购买按钮显示
        if (data != null && data.data != null) {
            ProgramAccess access = data.data;

            // A valid result with no listed program ids counts as full access, so the buy bar is
            // hidden. A listed subset means partial access and keeps the bar.
            if (access.isValid() && (access.getProgram_ids() == null || access.getProgram_ids().size() == 0)) {
                AppLogger.debug("<requestUserBuyPermission>有全部权限,不显示立即购买按钮");
                //隐藏立即购买按钮
                updateBuyButtonVisibility(true);
            } else {
                AppLogger.debug("<requestUserBuyPermission>有部分权限，继续显示立即购买");
                //显示立即购买按钮
                updateBuyButtonVisibility(false);
            }
        } else {
            AppLogger.debug("<requestUserBuyPermission>无法确认是否有权限，继续显示立即购买");
            //显示立即购买按钮
            updateBuyButtonVisibility(false);
        }
        // When the granted id is the current program, that program is marked permitted. A pending
        // action 1 then starts playback once and clears the action.
        if (this.programData != null
                && userBuyPermission.equals(String.valueOf(this.programData.id))
                && ProgramAccessChecker.hasAccess(data, String.valueOf(this.programData.id))) {
            this.programData.setHasPlayPermission(true);
            if (this.buyAction == 1) {
                PlayKT.INSTANCE.playTip(this.bookDetail, this.programData, this.startPlay);
                setStartPlay(true);
                this.buyAction = 0;
            }
        }
        // Any granted program is also unlocked in the program dialog, if the dialog has been
        // created.
        if (ProgramAccessChecker.hasAccess(data, userBuyPermission) && this.programDialog != null) {
            this.programDialog.unlockProgram(userBuyPermission);
        }
    }

    /**
     * Hiding always wins. Showing happens only when the book's buy type is 0; any other buy type
     * hides the bar. Visibility is set only when it changes.
     */
    public final void updateBuyButtonVisibility(Boolean hide) {
        if (hide) {
            if (this.bugBgLayout.getVisibility() != View.GONE) {
                this.bugBgLayout.setVisibility(View.GONE);
            }
            return;
        }
        if(bookDetail!=null&& bookDetail.getBuyType() == 0){
            if (this.bugBgLayout.getVisibility() != View.VISIBLE) {
                this.bugBgLayout.setVisibility(View.VISIBLE);
            }

        }else{
            if (this.bugBgLayout.getVisibility() != View.GONE) {
                this.bugBgLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onAlikeBooksLoaded(List<BookDetail> bookDetails) {
        if (bookDetails != null) {
            if (bookDetails.size() > 10) {
                // At most the first 10 recommendations are shown. A null list leaves the adapter
                // unchanged.
                this.alikeAdapter.setNewData(bookDetails.subList(0, 10));
            } else {
                this.alikeAdapter.setNewData(bookDetails);
            }
        }
    }

    public void togglePlayPause() {
        PlayKT.INSTANCE.playPause();
    }

    public final void loadAlbumAndHistory() {
        int audioId = getAudioId();
        getBookDetailId();
        // Without a program id, the album row supplies the last audio id before the play data
        // loads.
        if (audioId <= 0) {
            Album album = AppDatabase.getInstance(AppContextHolder.getContext())
                    .getAlbumDao()
                    .findByAlbumId(bookDetailId);
            if (album != null) {
                programId = album.getAudioId();
            }
            presenter.loadPlayData();
        }
        // The download lookup runs on the IO scheduler and delivers its result on the main thread.
        // getAudioId is read again here, so it picks up an id restored above.
        Disposable disposable = AppDatabase.getInstance(getApplicationContext())
                .getDownloadHistoryDao()
                .findDownload(getAudioId(), getBookDetailId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this), new ErrorConsumer(this));
        disposables.add(disposable);
    }

    /**
     * The icon order has to match the speed indices from PlaySpeedConfig, from 0 to 4.
     */
    public final void initSpeedIcons() {
        speedIcons.clear();
        speedIcons.add(R.drawable.svg_ic_0_75xspeed);
        speedIcons.add(R.drawable.svg_ic_1_0xspeed);
        speedIcons.add(R.drawable.svg_ic_1_25xspeed);
        speedIcons.add(R.drawable.svg_ic_1_5xspeed);
        speedIcons.add(R.drawable.svg_ic_2_0xspeed);
        updateSpeedIcon(PlaySpeedConfig.getInstance().getSpeedIndex());
    }

    /**
     * An index beyond the list shows the icon at position 1 instead.
     */
    public final void updateSpeedIcon(int i) {
        if (i < this.speedIcons.size()) {
            this.playSpeedButton.setImageResource(this.speedIcons.get(i));
        } else {
            this.playSpeedButton.setImageResource(this.speedIcons.get(1));
        }
    }

    /**
     * On first open, the dialog's three listeners are registered once. onDestroy unregisters them.
     * Later calls only show or hide the dialog.
     */
    public final void toggleProgramDialog() {
        if (this.programDialog == null) {
            this.programDialog = new PlayProgramDialog(this, this.bookDetailId, this.playSrc, new ProgramSelectListener(this));
            this.programListListener = this.programDialog.getPaySuccessListener();
            this.programDialogPlaybackListener = this.programDialog.getPlaybackListener();
            this.programDialogSubscription = this.programDialog.getLoginOutListener();
            ListenerRegistry.getInstance().register(this.programListListener);
            ListenerRegistry.getInstance().register(this.programDialogSubscription);
            if (this.programDialogPlaybackListener != null) {
                PlayKT.INSTANCE.addPlaybackListener(this.programDialogPlaybackListener);
            }
        }
        if (this.programDialog.isShowing()) {
            this.programDialog.dismiss();
        } else {
            this.programDialog.show();
        }
    }

    public void setStartPlay(boolean flag) {
        // Only a false flag pauses, and the flag is stored after the pause. For example, after a
        // launch with startPlay false, the first call pauses once and sets the flag to true.
        if(!this.startPlay){
            PlayKT.INSTANCE.playPauseNoAbandoningFocus();
        }
        this.startPlay = flag;
    }

    public final boolean isDownloaded(int audioId) {
        // The probe carries only the audio id. It matches a queued entry only if DownloadModel
        // equality treats them as equal.
        Download download = new Download();
        download.setAudioId(audioId);
        DownloadModel downloadModel = new DownloadModel(download, 0);
        List<DownloadModel> downloadList = Downloader.getInstance().getDownloadList();
        return downloadList != null && downloadList.contains(downloadModel);
    }

    public final boolean showUnavailableIfNeeded(BookDetail bookDetail) {
        // A book that is kept as an asset, or whose audio is not accessible, counts as
        // unavailable. The toast is shown on every such call.
        if (bookDetail != null && (bookDetail.isAssetKept() || !bookDetail.isAudio_accessible())) {
            ToastHelper.getInstance().show("该内容已下架，仅支持播放已订购内容");
            return true;
        }
        return false;
    }

    public final void vibrate(long duration) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern means no delay, then vibrate for the given number of milliseconds. A repeat
        // index of -1 plays it once.
        long[] pattern = {0, duration};
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }

    public final String buildBuyKey(int audioId, int bookDetailId) {
        // Builds the tag that showOrderDialog uses to spot an already-open dialog for the same
        // program and book.
        return String.format("%s_%s", audioId, bookDetailId);
    }

    /**
     * The extras use the keys onCreate reads. startPlay is not set, so the screen falls back to
     * its default of true.
     */
    public static void start(Context context, int channelId, int programId, String src, String from, long progress, long duration) {
        Intent i = new Intent(context, FullscreenPlayActivity.class);
        Bundle b = new Bundle();
        b.putInt("channelId", channelId);
        b.putInt("programId", programId);
        b.putString("playsrc", src);
        b.putString("from", from);
        b.putLong("progress", progress);
        b.putLong("duration", duration);
        i.putExtras(b);
        context.startActivity(i);
    }

    @Override
    public int getAudioId() {
        return this.programId;
    }
}
