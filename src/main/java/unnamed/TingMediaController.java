/*
 * Wraps an AacPlayer for audiobook playback, turning its callbacks into UI states and events for a
 * MediaPlayerListener. play records the mode, then on the main thread stops or parks the current
 * player, creates a new one with listeners, speed and pause delay, sets its source and starts it.
 * Parked players stay in playerPool until a new player reports prepared; guide-mode players also
 * survive a plain stopLastPlayer call, so completion can stop them. The playerState codes are
 * shared with the listener, and guide playback is always reported as stopped.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.huawei.hwireader.R;
import com.torbedor.aac.player.AacError;
import com.torbedor.aac.player.AacPlayer;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.exception.DrmException;
import com.torbedor.iReader.voice.exception.MediaException;
import com.torbedor.iReader.voice.media.AudioFocusManager;
import com.torbedor.iReader.voice.media.IFocusPlayer;

import java.util.ArrayList;

/**
 * 听书播放控制器，管理播放核心的状态
 */
public class TingMediaController implements IFocusPlayer {
	public static final String TAG = "TingMediaPlayer";
	public AacPlayer player;
	/**
	 * Previous players that have been told to stop with a delay but are not yet dropped;
	 * stopLastPlayer removes entries.
	 */
	public ArrayList<AacPlayer> playerPool = new ArrayList<>();
	// 0 停止，1 准备中，3 播放中，4 暂停，10 听书账号变化
	public int playerState = 0;
	public Handler mainHandler;
	public float playPercent;
	// 0 默认，1 试听，2 引导语
	public int pendingPlayMode;
	/**
	 * Loaded from the saved "audio_play_speed" preference in the constructor and applied to each
	 * new player, except in guide mode, which always uses speed 1.
	 */
	public float playSpeed = 1.0f;
	/**
	 * When nonzero, play parks the old player in playerPool instead of stopping it at once.
	 */
	public int pauseDelay = 0;
	public String localPath;
	public String netUrl;
	/**
	 * Reset to true on stop and on completion; setPlayFromCache may clear it.
	 */
	public boolean playFromCache= true;//是否首先从本地取数据
	public AudioFocusManager focusManager;
	public MediaPlayerListener stateListener;
	public PowerManager.WakeLock wakeLock;

	public TingMediaController(MediaPlayerListener stateListener) {
		this.stateListener = stateListener;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.focusManager = new AudioFocusManager(this);
		this.playSpeed = SPHelper.getInstance().getFloat("audio_play_speed", 1);

		// pendingPlayMode is still 0 here, so the first player is created in default mode.
		createPlayer(pendingPlayMode);
	}

	public int getDataSourceType() {
		return player.getDataSourceType();
	}
	public int getPlayMode(){
		return player.getPlayMode();
	}

	// 停止并移除缓存的旧播放器，force为false时保留引导语播放器
	public void stopLastPlayer(boolean force) {
		// Iterates from the end so that removing by index does not shift entries not yet visited.
		for (int i = playerPool.size() - 1; i >= 0; i--) {
			AacPlayer mediaPlayer = playerPool.get(i);
			// Mode 2 is guide playback, and with force false those players stay in the pool.
			if(force || mediaPlayer.getPlayMode() != 2){
				mediaPlayer.stopDelay();
				playerPool.remove(i);
			}
		}
	}

	// 查找最近的引导语播放器
	private AacPlayer findGuidePlayer() {
		// Searching from the end returns the guide player added most recently.
		for (int i = playerPool.size() - 1; i >= 0; i--) {
			AacPlayer mediaPlayer = playerPool.get(i);
			if(mediaPlayer.getPlayMode()== 2){
				return mediaPlayer;
			}
		}
		return null;
	}

	public float getPlayPercent() {
		return playPercent;
	}

	public int getPlayerState() {
		return playerState;
	}

	public boolean isAacPlayerStopped() {
		// A player play state of 4 counts as stopped, and so does a null player.
		return null == player || 4 == player.getPlayState();
	}

	/**
	 * 获取当前播放状态（用于控制播放按钮的显示状态）
	 * @return
	 */
	@Override
	public boolean isPlaying() {
		return getPlayerState() == 3;
	}

	@Override
	public boolean isPreparing() {
		return getPlayerState() == 1;
	}

	public boolean isStoped() {
		return getPlayerState() == 0;
	}

	@Override
	public void pause() {
		// The UI state becomes paused (4) at once; if the player is then neither in state 3 nor 7,
		// stop turns the state to 0.
		player.pauseDelay();
		changePlayerState(4);
		if (player.getPlayState() != 3 && player.getPlayState() != 7) {// 播放器不在播放或加载中时直接停止
			stop();
		}
	}

	/**
	 * 在线听开启获取数据源
	 * 
	 * @param url 播放路径，包含 "http://" 或 "https://" 认为是在线听，否则是本地听
	 * @param seek 起始播放位置
	 */
	public void play(final String url, final String bsKey, final float seek, boolean
									fromCache ) {
		play(url, bsKey, seek, 0, fromCache);
	}


	/**
	 * 试听开启获取数据源
	 *
	 * @param url 播放路径，包含 "http://" 或 "https://" 认为是在线听，否则是本地听
	 * @param seek 起始播放位置
	 */
	public void playTryRead(final String url, final float seek) {
		play(url, null, seek, 1, true);
	}

	/**
	 * 引导语开启获取数据源
	 *
	 * @param path 播放路径，"asset://" 开头认为是asset目录下的本地听，否则是本地听
	 */
	public void playGuide(String path,boolean fromCache) {
		if(path.startsWith("asset://")){
			String fileName=path.substring(8);
			Util.copy(IreaderApplication.getInstance(), fileName, PATH.getWorkDir(), fileName);
			path = PATH.getWorkDir() + fileName;
		}
		play(path, null, 0, 2, fromCache);
	}

	public void play(final String url, final String bsKey, final float seek) {
		play(url, bsKey, seek, 0, true);
	}

	public void play(final String url, final String bsKey, final float seek, final int
			playMode, final boolean fromCache) {
		// Set before posting, so createPlayer, which runs later on the main thread, and the
		// progress listener see the new mode.
		pendingPlayMode = playMode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (url == null) {
					return;
				}
				// Any url containing an http or https scheme is treated as online; anything else
				// is a local path.
				if (!url.contains("http://") && !url.contains("https://")) {
					netUrl = null;
					localPath = url;
				} else {
					netUrl = url;
					localPath = null;
				}

				// Without a pause delay, the current player is told the next mode and stopped
				// outright. With a delay, parked non-guide players are stopped, the current player
				// is parked (stopped with delay only when fromCache is true) and its listeners are
				// detached.
				if (pauseDelay == 0) {
					player.setNextPlayMode(playMode);
					player.stop();
				}else{
					stopLastPlayer(false);//清除引导语
					playerPool.add(player);
					if(fromCache){
						player.stopDelay();
					}
					releasePlayer();
					createPlayer(pendingPlayMode);
				}

				// In both branches a fresh player replaces the current one before the source is
				// set, so the data source, seek and start apply to the newest player.
				createPlayer(pendingPlayMode);

				// bsKey is Base64-decoded into the key passed along with the source.
				player.setDataSource(url, BASE64.decode(bsKey));
				player.seekTo(seek);
				start();
			}
		});

	}

	/**
	 * 移除当前播放器的监听
	 */
	public void releasePlayer() {
		// Clears these callbacks so that a parked player no longer reaches this controller's
		// listeners.
		player.setOnPreparedListener(null);
		player.setNetWorkListener(null);
		player.setOnProgressListener(null);
		player.setOnCompletionListener(null);
		player.setOnErrorListener(null);
	}

	// 创建播放器并设置监听
	private void createPlayer(int playMode) {
		player = new AacPlayer();
		player.setContext(IreaderApplication.getInstance());
		player.setOnPreparedListener(preparedListener);
		player.setNetWorkListener(networkListener);
		player.setOnCompletionListener(completionListener);
		player.setOnProgressListener(progressListener);
		player.setOnErrorListener(errorListener);
		player.setPlayMode(playMode);
        // Reads pendingPlayMode instead of the playMode argument; callers pass pendingPlayMode, so
        // the two agree.
        player.setSpeed(pendingPlayMode == 2 ? 1 : playSpeed);
		player.setPauseDelay(pauseDelay);
		player.setOnLoadingListener(loadingListener);
	}

	/**
	 * 随着播放器状态变化而变化，记录状态,通知UI更新
	 * 
	 * @param state
	 */
	private void changePlayerState(int state) {
		if (player.getPlayMode() == 2) {
			state = 0;// 引导语播放状态返回到UI都是停止状态
		} 
		playerState = state;
		if (stateListener != null) {
			stateListener.onPlayerStateChanged(playerState);
		}
	}

	/**
	 * 准备完成回调
	 */
	public AacPlayer.OnPreparedListener preparedListener = new AacPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final AacPlayer player) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Once the new player is ready, every parked player, guide ones included, is
					// stopped and dropped on the main thread.
					stopLastPlayer(true);
				}
			});
			// The duration is reported before the state changes to playing (3).
			stateListener.onParepared(player.getDuration());
			if(focusManager!=null) {
                focusManager.requestFocus();
            }

			changePlayerState(3);
		}
	};

	public AacPlayer.OnErrorListener errorListener = new AacPlayer.OnErrorListener() {
		
		@Override
		public void onError(AacPlayer player, AacError error) {
			// The state is set to stopped directly, without onPlayerStateChanged; the listener
			// only receives onMediaError.
			playerState=0;
			Exception e;
			// Maps each player error type to an exception: network failures become
			// NetworkErrorException; init failures, missing files and cancelled reads become
			// MediaException; bad data, token problems and unknown types become DrmException.
			switch (error.mErrorType) {
			case NET_CONNECT_FAIL:
				e=new NetworkErrorException(APP.getString(R.string.online_net_error_tip));
				break;

			case PLAYER_INIT_FAIL:
				e=new MediaException("初始化播放器失败", error);
				break;

			case FILE_NOT_FOUND:
				e=new MediaException(APP.getString(R.string.online_net_error_tip), error);
				break;

			case READ_AT_CANCEL:
				e=new MediaException(APP.getString(R.string.online_net_error_tip), error);
				break;

			case DATA_BAD:
				e=new DrmException("音频文件已损坏", error);
				break;

			case NET_INTERRUPTION:
				e=new NetworkErrorException(APP.getString(R.string.online_net_error_tip));
				break;

			case DRM_INVALID:
				e=new DrmException("token内容有问题",error);
				break;
			default:
				e=new DrmException("未知错误",error);
				break;
			}
			stateListener.onMediaError(e);
		}
	};

	/**
	 * 缓冲监听
	 */
	public AacPlayer.NetworkListener networkListener = new AacPlayer.NetworkListener() {
		@Override
		public void onPlayerStartWaitDownloadData(AacPlayer AacPlayer) {
		}

		@Override
		public void onPlayerStopWaitDownloadData(AacPlayer AacPlayer) {
		}

		// 缓存百分比
		@Override
		public void onPlayerDownloadingData(AacPlayer AacPlayer, int downLoadLength, int len) {
			// Widening to long before multiplying keeps downLoadLength times 100 from overflowing
			// int; e.g. 512 of 2048 gives 25.
			int percent = (int) ((long) downLoadLength * 100 / len);
			stateListener.onBufferingProgressChanged(percent);
		}

		// 下载速度
		@Override
		public void onPlayerDownloadSpeedChange(AacPlayer AacPlayer, int downloadSpeed) {

		}

	};

	/**
	 * 播放完毕回调
	 */
	public AacPlayer.OnCompletionListener completionListener = new AacPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(AacPlayer AacPlayer) {
			playFromCache=true;//播放完成后默认可以从本地取数据，所以设置true
			playerState = 0;
			// Captured before posting, so the listener receives the mode of the player that
			// finished.
			final int playMode = AacPlayer.getPlayMode();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// A guide player still parked in the pool is stopped once playback completes.
					AacPlayer willPlayPlayer =findGuidePlayer();
                    if(willPlayPlayer!=null){
                        willPlayPlayer.stopDelay();
                    }
					stateListener.onCompletion(playMode);
				}
			});

		}
	};

	/**
	 * 播放器进度变化
	 */
	public AacPlayer.OnProgressListener progressListener = new AacPlayer.OnProgressListener() {
		@Override
		public void onPlayPositionChange(AacPlayer compactPlayer, int currentPosition) {
			LOG.I(TAG, "onPlayPositionChange:+"+currentPosition);
			// Guide playback reports no progress.
			if (pendingPlayMode == 2) {
				return;
			}
			int duration = compactPlayer.getDuration();
			float percent = 0;
			// A zero duration leaves the percent at 0 instead of dividing by zero; e.g. position
			// 30000 of 120000 gives 0.25 and cent 25.
			if (duration != 0) {
				percent = (currentPosition * 1.0f / duration);
			}
			playPercent = percent;
			int cent = (int) (playPercent * 100);
			stateListener.onPlayPositionChanged(cent, currentPosition, duration);
		}
	};

	public AacPlayer.OnloadingListener loadingListener = new AacPlayer.OnloadingListener() {
		@Override
		public void onloading() {
			// Buffering puts the UI state into preparing (1).
			changePlayerState(1);
		}
	};
	
	public void seekBy(int position){
		player.seekBy(position);
	}
	public void setPlayFromCache(boolean play_fast){
		if(play_fast){
			// Clears the flag only when the current player is in guide mode and its play state is
			// neither 4 nor 5; otherwise the flag becomes true.
			playFromCache = !(getPlayMode()==2 && player.getPlayState()!=4 && player.getPlayState()!=5);
		}else{
			playFromCache=true;
		}

	}

	public void setPlayerPauseDelay(int seconds){
		pauseDelay = seconds;
		player.setPauseDelay(seconds);
	}
	public void setSpeed(float speed){
		playSpeed = speed;
        player.setSpeed(speed);
	}


	@Override
	public void start() {

		LOG.D("play_net_fast", "start");
		long time = System.currentTimeMillis();
		player.start();
		focusManager.requestFocus();
		recordTiming("start", System.currentTimeMillis() - time);
		// Prepare state 2 is reported as playing; anything else shows as preparing until the
		// prepared callback sets playing.
		if(player.getPrepareSate()==2){
			changePlayerState(3);
		}else{
			changePlayerState(1);
		}
	}
	/**
	 * 从指定位置开始播放
	 *
	 */

	public void start(float seek) {
		// Online sources show preparing first, but the state ends at playing either way.
		if(netUrl!=null) {
			changePlayerState(1);
		}
		long time = System.currentTimeMillis();
		player.seekTo(seek);
		player.start();
		focusManager.requestFocus();
		recordTiming("seekTo", System.currentTimeMillis() - time);
		changePlayerState(3);
	}

	private void recordTiming(String method, long time) {
	}

	@Override
	public void stop() {
		playFromCache = true;
		player.stopDelay();
		changePlayerState(0);
	}

	public void voiceAccountChange() {
		// Code 10 tells the listener the listening account changed; in guide mode it is reported
		// as 0 like every other state.
		changePlayerState(10);
	}

}
