/*
 * Singleton controller for audio chapter playback, used from the main thread. Play requests become
 * the shared currentChapter: the chapter is found in or appended to the playlist, then the
 * controller resumes the TingMediaController, shows a network prompt, plays from a saved token and
 * source, or starts an asynchronous fee or token request. Player events come back through
 * playerListener, which updates the chapter's position and duration and fans out to the
 * weight-ordered listener set. Token failures go through requestTokenOrReportError and a message
 * 412 to DrmMessageHandler. Results are then replayed by triggerResume, or playback is stopped.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.Utils;
import com.huawei.ad.IHiAdManager;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.aac;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.core.serializedEpub.bean.DrmResultInfo;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.earphone.BTEarPhoneManager;
import com.torbedor.iReader.service.VoiceService;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.entity.ClubFeeBean;
import com.torbedor.iReader.voice.entity.OldPlayTask;
import com.torbedor.iReader.voice.exception.DrmException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ClubPlayerController implements PlayerControl {

	public static final String TAG = "ClubPlayerController";

	private TingMediaController player;
	
	/**
	 * Iteration order of this set is the order listeners are notified. A TreeSet drops an element
	 * its comparator ranks equal to one already held, so addPlayStateCallback replaces a weight of
	 * 1 with a fresh weight before adding.
	 */
	private TreeSet<ChapterTaskListener> callbacks = new TreeSet<ChapterTaskListener>(new CallbackWeightComparator());

	/**
	 * Created lazily by play and initPlayTask, or replaced by setPlaylist. Next and previous
	 * chapters are found by scanning it for chapter ids.
	 */
	private List<ChapterBean> playlist;

	/**
	 * Also registered in callbacks, so it receives every player event. Account changes and
	 * listen-time queries are delegated to this instance.
	 */
	private ListenStatTracker listenTimeManager;
	
	private PowerManager.WakeLock wakeLock;

	private WifiManager.WifiLock wifiLock;

	/**
	 * Set to false once the user picks button 11 in a no-wifi dialog. From then on, network
	 * prompts are skipped for the life of the singleton.
	 */
	private boolean wifiTipEnabled = true;

	/**
	 * Together with currentChapterId, this mirrors currentChapter after play. The pair builds the
	 * token request key, and fee or token callbacks compare against it to drop answers for a
	 * chapter no longer current.
	 */
	private int currentBookId;

	private int currentChapterId;

	/**
	 * Display name handed to listeners. It is set from setPlaylist's key or from the chapter's own
	 * name, and swapped with preCacheKey by swapPreCacheData.
	 */
	private String bookName;

	/**
	 * Overwritten by saved order info, fee results and token responses. requestTokenOrReportError
	 * puts "3" back if the value has become empty.
	 */
	private String tokenType = "3";

	public static final int STATE_NONE = -1;

	public static final int STATE_IDLE = 0;

	public static final int STATE_PREPARING = 1;

	public static final int STATE_STARTING = 2;

	public static final int STATE_PLAYING = 3;

	public static final int STATE_PAUSED = 4;

	/**
	 * Besides the STATE_ constants, this can hold 5 (set by onLoadFeeTasker), 6 (set through
	 * resetPlayback) and any state the player reports. notifyPlayerState forces STATE_PAUSED in
	 * play mode 2.
	 */
	private int playState;

	/**
	 * Quality flags already tried by resolveQuality when the token error is null. The set is
	 * cleared at the start of each play and initPlayTask.
	 */
	private Set<Integer> retryCodes;

	/**
	 * Type of the last requested chapter. It selects the DownloadPathManager paths used for token
	 * files and saved order info.
	 */
	private int playType;

	/**
	 * Holds "book_chapter_play" for the last token request whose answer was a failure or was
	 * saved. A later requestTokenOrReportError with the same key counts as a repeat. play resets
	 * it to null.
	 */
	private String requestKey;

	/**
	 * Created when the class initializes, so the constructor's main-thread check applies to
	 * whichever thread first touches the class.
	 */
	private static ClubPlayerController INSTANCE = new ClubPlayerController();
	
	private ChapterBean currentChapter;

	/**
	 * Taken from order info or fee results. resolveQuality flips it between 0 and 1 when retrying
	 * a token.
	 */
	private int quality;

	/**
	 * Set by stop and pause, and cleared by play and initPlayTask. FeeResultCallback checks it, so
	 * a fee answer that arrives after stop reports stopped instead of starting playback.
	 */
	private boolean stopRequested;

	/**
	 * Set from outside together with curPlayChapterName. playNext and playPre use the pair to
	 * recover currentChapter when none is set.
	 */
	private int curPlayChapterId = -1;

	private String curPlayChapterName = "";

	private List<ChapterBean> preCacheList;//历史播放列表缓存
	private String preCacheKey;//历史播放列表的外键信息（标识是哪本声音）
	private volatile int readChapterId;//书架同步进度时，当前的章节id,保证每次切换到下一章的时候才会去同步进度

	public static ClubPlayerController getInstance() {
		return INSTANCE;
	}

	/**
	 * Passes -1 as chapter id.
	 */
	public ChapterBean getLastPlayTasker(int bookId) {
		return getLastPlayTasker(bookId, -1);
	}

	/**
	 * The lookup goes in order. First, the in-memory current chapter of the same book. Otherwise,
	 * the book's database row: for type 26 a "chapter_position_duration" read position is
	 * migrated, and for other types the legacy play-task JSON file is migrated. If nothing was
	 * migrated, the book's play-task file is read. Example: "12_3000_60000" gives chapter 12,
	 * position 3000, duration 60000, and is stored back as "12#3000#60000".
	 */
	public ChapterBean getLastPlayTasker(int bookId,int chapterId) {
		ChapterBean tasker = null;
		// Returns the live object, so callers that change it change the playing chapter.
		if (currentChapter != null && currentChapter.mBookId == bookId) {
			if (TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(currentChapter.mBookName)) {
				bookName = currentChapter.mBookName;
			}
			return currentChapter;
		}
		
		BookItem bookItem = DBAdapter.getInstance().queryBookID(bookId);
		if (bookItem != null) {
			try {
				if (bookItem.mType == 26) {
					// Once the value has been rewritten with '#', contains("_") fails, so this
					// migration runs at most once per book.
					if (!StringUtil.isEmpty(bookItem.mReadPosition) && bookItem.mReadPosition.contains("_")) {
						String[] positions = bookItem.mReadPosition.split("_");
						tasker = new ChapterBean();
						tasker.mBookId = bookItem.mBookID;
						tasker.mBookName = bookItem.mName;
						tasker.mChapterId = Integer.parseInt(positions[0]);
						tasker.mPosition = Integer.parseInt(positions[1]);
						// A read position with fewer than three parts throws here. The catch only
						// logs it and tasker is left half filled.
						tasker.mDuration = Integer.parseInt(positions[2]);
						tasker.mType = bookItem.mType;
						tasker.mPicUrl = bookItem.mPicUrl;

						bookItem.mReadPosition = bookItem.mReadPosition.replace("_", "#");
						DBAdapter.getInstance().updateBook(bookItem);
					}
				}

				else {
					// Types other than 26 carry their old progress in a legacy play-task file,
					// parsed with fastjson.
					String json = FILE.read(DownloadPathManager.instance().createPath(bookItem.mType).getLegacyPlayTaskPath(bookId));
					OldPlayTask oldPlayTask = JSON.parseObject(json, OldPlayTask.class);
					if (oldPlayTask != null) {
						tasker = new ChapterBean();
						tasker.mBookId = oldPlayTask.bookId;
						tasker.mChapterId = oldPlayTask.chapterId;
						tasker.mDuration = oldPlayTask.duration;
						tasker.mPosition = oldPlayTask.position;
						tasker.mBookName = oldPlayTask.bookName;
						tasker.mChapterName = oldPlayTask.chapterName;
						tasker.mType = bookItem.mType;
					}
				}
				
			} catch (Exception e) {
				LOG.e(e);
			} finally {
				// The finally block runs even after a parse failure, so a migrated task still gets
				// a chapter name from the newer play-task file when it lacks one.
				if (tasker != null) {
					if (StringUtil.isEmptyNull(tasker.mChapterName)) {
						String termlString = FILE.read(DownloadPathManager.instance()
								.createPath(bookItem.mType).getPlayTaskPath("" + bookId));
						
						ChapterBean bean = JSON.parseObject(termlString, ChapterBean.class);
						
						tasker.mChapterName = bean != null ? bean.mChapterName : "";
					}
				}
				// The legacy file is deleted whether or not it parsed, so the migration is never
				// tried twice.
				FILE.delete(DownloadPathManager.instance()
						.createPath(bookItem.mType).getLegacyPlayTaskPath(bookId));
			}
		}
		
		// No migration happened, so the newer play-task file for this book is read directly.
		if (tasker == null && bookItem != null) {
			try {
				String result = FILE.read(DownloadPathManager.instance()
						.createPath(bookItem.mType).getPlayTaskPath("" + bookId));
				tasker = JSON.parseObject(result, ChapterBean.class);
				// Fills a missing cover URL from the book row.
				if (StringUtil.isEmptyNull(tasker.mPicUrl) && !StringUtil.isEmptyNull(bookItem.mPicUrl)) {
					tasker.mPicUrl = bookItem.mPicUrl;
				}
			} catch (Exception e) {
				LOG.e(e);
			}
		} else {
			try {
				ListenStatTracker.save(tasker);				
			} catch (Exception e) {
				LOG.e(e);
			}
		}
		
		return tasker;
	}
	
	private float speed = 1;

	public float getSpeed() {
		return speed;
	}

	/**
	 * The constructor must run on the main thread; otherwise it throws
	 * IllegalMonitorStateException. Field initializers such as playerListener and the listener
	 * sets run before this body, so they are already set when the player and callbacks are wired.
	 */
	public ClubPlayerController() {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			throw new IllegalMonitorStateException("must invoke methods in main thread");
		}

		// Restores the playback speed saved by setSpeed, defaulting to 1.
		speed = SPHelper.getInstance().getFloat("audio_play_speed", 1);
		// Every Runnable and message this controller posts later runs on the main looper through
		// this handler.
		handler = new Handler(Looper.getMainLooper(), new DrmMessageHandler());

		player = new TingMediaController(playerListener);

		listenTimeManager = new ListenStatTracker();
		callbacks.add(listenTimeManager);
		callbacks.add(new ListenStatTracker());
		callbacks.add(new PlayTaskObserver());
		// Registers the sleep timer and the global account callbacks. The singleton lives for the
		// whole process, so nothing unregisters them.
		ClockManager.getInstance().addClockTimerCallback(clockListener);
		Account.getInstance().addGlobalAccountChangeCallback(accountListener);
	}

	/**
	 * Watches the loading of play tasks (a chapter's play data) and logs each step; the saving of
	 * tasks is ListenStatTracker's. Default weight 1, so it is told after the stat tracker.
	 */
	private static final class PlayTaskObserver extends VoicePlaybackListenerAdapter {
		@Override
		public void loadPlayTasker(int bookId, int chapterId) {
			LOG.D(TAG, "play task loading: book " + bookId + ", chapter " + chapterId);
		}

		@Override
		public void loadPlayTaskerFinish(ChapterBean chapter, String msg) {
			if (chapter != null) {
				LOG.D(TAG, "play task loaded: book " + chapter.mBookId + ", chapter " + chapter.mChapterId);
			}
		}

		@Override
		public void cancel(int bookId, int chapterId) {
			LOG.D(TAG, "play task cancelled: book " + bookId + ", chapter " + chapterId);
		}
	}

	/**
	 * Main-looper handler whose callback handles message 412. It also moves token results and DRM
	 * resumes onto the main thread.
	 */
	private Handler handler;

	/**
	 * Bridge from the media controller to this object. Each event updates currentChapter and is
	 * then passed to all callbacks in weight order.
	 */
	private MediaPlayerListener playerListener = new MediaPlayerListener() {

		@Override
		public void onPlayPositionChanged(int percent, int position, int duration) {
			// In play mode 1 the player's own numbers are replaced with the chapter's full
			// duration, so the percent covers the whole chapter. Example: position 30000 of
			// mDuration 120000 gives 25.
			if (player.getPlayMode() == 1) {
				ChapterBean task = currentChapter;
				if (task != null && task.mDuration != 0) {
					percent = (position * 100) / task.mDuration;
					duration = task.mDuration;
				}				
			}
			
			currentChapter.mPosition = position;
			currentChapter.mDuration = duration;
			// Fraction 0..1 stored on the chapter, while listeners get the integer percent. A
			// duration of 0 gives NaN or Infinity from float division, not an exception.
			currentChapter.percent = currentChapter.mPosition * 1.0f / currentChapter.mDuration;
			
			for (ChapterTaskListener listener : callbacks) {
				listener.onPlayPositionChanged(currentChapter, percent);
			}
		}

		@Override
		public void onPlayerStateChanged(int state) {
			reportPlayRecord(state);
			notifyPlayerState(state);
		}

		@Override
		public void onParepared(int length) {
			PlayerConstants.consumptionTime("onParepared");
			// Mode 0 takes the prepared media length as the chapter duration. Mode 1 keeps the
			// stored full duration and reports that instead.
			if (player.getPlayMode() == 0) {
				currentChapter.mDuration = length;
			} else if (player.getPlayMode() == 1) {
				length = currentChapter.mDuration;
			}

			for (ChapterTaskListener listener : callbacks) {
				listener.onMediaParepared(currentChapter, length);
			}
		}

		@Override
		public void onMediaError(Exception exception) {
			// Routed through notifyMediaError, which may absorb a DRM error by starting a token
			// request.
			notifyMediaError(currentChapter.mBookId, currentChapter.mChapterId, exception);
		}

		@Override
		public void onCompletion(int length) {
			// A length of 2 is ignored entirely: no listeners, no state change, no auto-advance.
			if (length == 2) {
				return;
			}
			
			boolean finished = false;
			
			ChapterBean task = currentChapter;
			if (task != null) {
				int duration = task.mDuration - task.mPosition;
				// The chapter counts as finished only when less than 1 unit remains. Example:
				// mDuration 60000 and mPosition 60000 leave 0, so finished; mPosition 59000 leaves
				// 1000, so not finished.
				if (duration < 1) {
					finished = true;
				}
			}
			
			
			for (ChapterTaskListener listener : callbacks) {
				listener.onCompletion(currentChapter);
			}
			// Going through onPlayerStateChanged also runs reportPlayRecord, so the open play
			// record is uploaded before any next chapter starts a new one.
			onPlayerStateChanged(0);
			
			
			if (player.getPlayMode() == 1) {
				// Mode 1 ends at the preview's end. A guide voice plays, the percent is set to the
				// preview share, and fee request type 8 is made. Example: preAudioDuration 30000
				// of 120000 gives 0.25.
				playGuideVoice(1,false);
				if (currentChapter != null) {
					currentChapter.percent = currentChapter.preAudioDuration * 1.0f / currentChapter.mDuration;
					requestFee(currentChapter, currentChapter.percent, 8);
					onPlayPositionChanged((int) (currentChapter.percent * 100), currentChapter.preAudioDuration, currentChapter.mDuration);
					notifyPaused(currentChapter.mBookId, currentChapter.mChapterId);
				}
			} else if (player.getPlayMode() == 0) {
				ChapterBean next = getNextTasker(currentChapter.mChapterId);
				/*判断是否为听书列表页面的最后一个分集，以及判断当前播放列表的最后一个分集ID */
				if (next == null && playlist != null && !playlist.isEmpty()) {
					ChapterBean currentPlayTask =playlist.get((playlist.size()-1));
					if (currentPlayTask != null && currentPlayTask.mChapterId == currentChapter.mChapterId) {
						if (currentPlayTask.isEnd == 1) {
							playGuideVoice(3,true);
						} else {
							playGuideVoice(2,true);
						}
					}
				}
				// Auto-advance needs both a next entry and a finished chapter. Otherwise the
				// foreground service is released.
				if (next != null && finished) {
					play(next.mBookId, next.mChapterId, next.mType);
					ListenStatTracker.save(next);
				} else {
					releasePlayerWakeLocker();
				}
			} else {
				releasePlayerWakeLocker();
			}
		}

		@Override
		public void onBufferingProgressChanged(int progress) {
			// Buffering progress is stored on the chapter before listeners see it, so later
			// readers of currentChapter get the same value.
			currentChapter.mBufferingProgress = progress;
			for (ChapterTaskListener listener : callbacks) {
				listener.onBufferingProgressChanged(currentChapter, progress);
			}
		}
	};

	private ClockManager.ClockTimerCallback clockListener = new ClockManager.ClockTimerCallback() {

		@Override
		public void clockTimerFinish() {
			// When the sleep timer ends, the controller pauses only if the player is actually
			// playing. It then stores 4 under key_time_select and shows a toast.
			if (player.isPlaying()) {
				pause();
				SPHelperTemp.getInstance().setInt("key_time_select", 4);
				APP.showToast("定时结束，已为您关闭听书");
			}
		}

		@Override
		public void clockTimer(long millisUntilFinished) {
		}
	};

	private final IAccountChangeCallback accountListener = new IAccountChangeCallback() {

		@Override
		public boolean onAfterAccountChange(final String userName, final String previousUserName) {
			if (listenTimeManager != null) {
				listenTimeManager.onAfterAccountChange(userName, previousUserName);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!Account.getInstance().hasToken(userName)) {
						return;
					}
					if (!TextUtils.isEmpty(previousUserName) && !previousUserName.equals(userName)) {
						resetVoiceInfo();
					}
				}
			});
			return false;
		}

		@Override
		public boolean onBeforeAccountChange(String userName, String previousUserName) {
			return false;
		}
	};

	public boolean isPaused() {
		return getPlayState() == STATE_PAUSED;
	}

	public boolean isPlaying(int bookId, int chapterId) {
		if (currentChapter == null) {
			return false;
		}
		
		return currentChapter.mBookId == bookId && currentChapter.mChapterId == chapterId && getPlayState() == STATE_PLAYING;
	}

	public boolean isPreparing() {
		return getPlayState() == STATE_PREPARING;
	}

	/**
	 * True while play moves to a different chapter. notifyPlayerState skips listener state events
	 * while it is set, and play clears it before the network and fee branches.
	 */
	private boolean switchingChapter;
	/**
	 * Stops a second no-wifi dialog from stacking on the first. Any button clears it.
	 */
	private boolean noWifiDialogShown;
	/**
	 * Keys of chapters whose fee status was not 3. If a chapter's key is here, play skips the
	 * no-file network branch. The list is capped at recentKeyLimit by dropping the oldest entry.
	 */
	private CopyOnWriteArrayList<String> recentKeys = new CopyOnWriteArrayList<String>();
	private final int recentKeyLimit = 2000;
	private PlayReport.PlayReportBuilder reportBuilder = new PlayReport.PlayReportBuilder();

	/**
	 * States 1, 2 and 3 open a record only while the builder is empty, so repeated playing states
	 * keep the first start position. States 0 and 4 upload a V016 event with the end position and
	 * clear the builder, when canUpload allows it.
	 */
	private void reportPlayRecord(int playState) {
		switch (playState) {
		case 1:
		case 3:
		case 2:
			if (reportBuilder.isEmpty()) {
				reportBuilder.clear()
				.type(String.valueOf(currentChapter.mType))
				.bookId(String.valueOf(currentChapter.getBookId()))
				.bookName(currentChapter.getBookName())
				.chapterId(String.valueOf(currentChapter.getChapterId()))
				.chapterName(currentChapter.getChapterName())
				.chapterLength(currentChapter.mDuration)
				.startTime(currentChapter.mPosition)
				.ifType("IF3")
				.playSrc(!currentChapter.isDownLoaded ? 1 : 2)
				.openTime(System.currentTimeMillis());
			}
			break;
			
		case 0:
		case 4:
			if (reportBuilder.canUpload()) {
				BaseFragment currFragment =  APP.getCurrFragment();
				String searchQuery = null;
				if (currFragment != null) {
					searchQuery = currFragment.getSearchQuery() ;
				}
				// The current fragment, which may be null, supplies the search query sent with the
				// event.
				HuaweiEventReporter.onEvent(currFragment, "V016", reportBuilder.closeTime(System.currentTimeMillis()).endTime(currentChapter.mPosition).chapterLength(currentChapter.mDuration).searchQuery(searchQuery).build().toHashMap());
				reportBuilder.clear();
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * reqType here is the fee status passed by processResult. Status 1 keys include the user name,
	 * others do not. Example: user "u", book 5, chapter 9 gives "u_5_9" for status 1 and "5_9"
	 * otherwise.
	 */
	private void addRecentKey(int bookId, int chapterId, int reqType) {
		String key;
		if (reqType == 1) {
			key = Account.getInstance().getUserName() + "_" + bookId + "_" + chapterId;
		} else {
			key = bookId + "_" + chapterId;
		}
		recentKeys.add(key);
		// Removing index 0 drops the oldest key. With CopyOnWriteArrayList, each add or remove
		// copies the array.
		if(recentKeys.size() > recentKeyLimit)
			recentKeys.remove(0);
	}

	/**
	 * Checks both key forms, so a key stored with or without the current user name matches.
	 */
	private boolean isRecentKeyAbsent(int bookId, int chapterId) {
		return !recentKeys.contains(Account.getInstance().getUserName() + "_" + bookId + "_" + chapterId)
				&& !recentKeys.contains(bookId + "_" + chapterId);
	}

	/**
	 * Handles only message 412, sent by TokenRequestListener after a failed token response. Books
	 * on auto-order go straight back to a fee request. Other books show a dialog: button 11
	 * deletes the cached token file and requests the fee again, and any other button stops
	 * playback.
	 */
	public class DrmMessageHandler implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what != 412) {
				return false;
			}
			boolean isUnLogin = false;
			// Works out to position / duration. Example: 45000 of 90000 gives 0.5.
			final float percent = currentChapter.mPosition * 100.f / currentChapter.mDuration * 0.01f;

			if (FeeManager.isAutoOrder(currentBookId)) {
				requestFee(currentChapter, percent, 1);
				return false;
			}

			Resources res = APP.getAppContext().getResources();
			String invalidMsg = res.getString(R.string.tip_openbook_fail_drm_usr_invalid);
			// Message.getData creates an empty Bundle when none was set, so this branch always
			// runs. The message then comes from the bundle.
			if (msg.getData() != null) {
				invalidMsg = msg.getData().getString("KEY_TOKEN_INVALID_MSG");
				isUnLogin = msg.getData().getBoolean("KEY_TOKEN_UN_LOGIN");
			}

			APP.showDialog(res.getString(R.string.tts_dlg_restmind_title), invalidMsg, isUnLogin ? R.array.alert_drm_fail_btn_unlogin : R.array.alert_drm_fail_btn, new IDefaultFooterListener() {

				@Override
				public void onEvent(int width, Object obj) {
					if (width == 1) {
						notifyStopped(currentBookId, currentChapterId);
					} else if(Boolean.valueOf(width == 11)){
						FILE.delete(DownloadPathManager.instance().createPath(playType).getTokenPath("" + currentBookId, currentChapterId));
						requestFee(currentChapter, percent, 1);
					} else {
						notifyStopped(currentBookId, currentChapterId);
					}
				}
				
			},null);

			return true;
		}
		
	}

	public boolean isPlaying() {
        return getPlayState() == STATE_PLAYING;
	}

	@Override
	public int getPlayState() {
		return playState;
	}

	private boolean isCurrentChapter(int bookId, int chapterId) {
		return currentChapter != null && currentChapter.mBookId == bookId && currentChapter.mChapterId == chapterId;
	}
	
	/**
	 * Maps states 1 to 4 to bundled guide clips, and any other state does nothing. The current
	 * audio is paused first. A call from another thread is posted to the main-looper handler, so
	 * the player is only driven from the main thread.
	 */
	public void playGuideVoice(int state, final boolean keepFocus) {
		if (player == null) {
			return;
		}
		String url = null;
		switch (state) {
			case 1:
				url = "asset://voice_guide";
				break;
			case 2:
				url = "asset://guide_list_end";
				break;
			case 3:
				url = "asset://guide_club_end";
				break;
			case 4:
				url = "asset://guide_need_fee";
				break;
			default:
				break;
		}
		if (!StringUtil.isEmpty(url)) {
			if (Thread.currentThread() != Looper.getMainLooper().getThread() && handler != null) {
				final String path = url;
				handler.post(new Runnable() {
					@Override
					public void run() {
						player.pause();
						TeenagerModeManager.isLockedByAdmin = false;
						player.playGuide(path,keepFocus);
					}
				});
			} else {
				player.pause();
				TeenagerModeManager.isLockedByAdmin = false;
				player.playGuide(url,keepFocus);
			}
		}
	}

	public void clear(int type, int bookId) {
		// Only clears the list when the current chapter belongs to this type and book and is not
		// playing.
		if (currentChapter != null && currentChapter.mBookId == bookId && currentChapter.mType == type && !isPlaying()) {
			if (playlist != null) {
				playlist.clear();
			}
		}
	}

	/**
	 * A listener still at the default weight 1 gets a new unique weight, so the TreeSet keeps it
	 * and orders it after earlier ones.
	 */
	public synchronized void addPlayStateCallback(VoicePlaybackListenerAdapter listener) {
		if (listener.getWeight() == 1) {
			listener.setWeight(CallbackWeightComparator.getNextWeight());
		}
		callbacks.add(listener);
	}

	/**
	 * Asks VoiceService to go to the foreground. Any exception from startService is dropped, so
	 * play carries on without it.
	 */
	public synchronized void aquirePlayerWifiLocker(Context context) {
		Intent nitificationIntent = new Intent(APP.getAppContext(), VoiceService.class);
		nitificationIntent.setAction("com.torbedor.ireader.voice.startforground");
		try {
			APP.getAppContext().startService(nitificationIntent);			
		} catch (Exception e) {
		}
	}

	/**
	 * Asks VoiceService to leave the foreground. Exceptions are dropped as in the acquire call.
	 */
	public synchronized void releasePlayerWakeLocker() {
		Intent nitificationIntent = new Intent(APP.getAppContext(), VoiceService.class);
		nitificationIntent.setAction("com.torbedor.ireader.voice.stopforground");
		try {
			APP.getAppContext().startService(nitificationIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Only releases the lock and keeps the foreground state. Unlike its siblings, an exception
	 * from startService is not caught here.
	 */
	public synchronized void releasePlayerWakeLockerOnly() {
		Intent nitificationIntent = new Intent(APP.getAppContext(), VoiceService.class);
		nitificationIntent.setAction("com.torbedor.ireader.voice.releaselock");
		APP.getAppContext().startService(nitificationIntent);
	}
	
	public synchronized void removePlayStateCallback(VoicePlaybackListenerAdapter listener) {
		callbacks.remove(listener);
	}

	@Override
	public void stop() {
		// Marking the stop first makes any pending fee success report stopped instead of starting
		// playback.
		stopRequested = true;
		// getPlayState(currentBookId) is idle unless currentChapter belongs to that book. An
		// active chapter is stopped through the player, whose state events reach the listeners.
		// Otherwise listeners are told directly.
		if (currentChapter != null && getPlayState(currentBookId) != 0) {
			player.stop();
		} else {
			notifyStopped(currentBookId, currentChapterId);
		}
		TeenagerModeManager.isLockedByAdmin = false;
		//停止播放的时候清除缓存列表
		clearPreCacheData();
		releasePlayerWakeLocker();
	}

	@Override
	public void play(int audioAlbumId, int audioId, int type) {
		ChapterBean task = new ChapterBean();
		task.mBookId = audioAlbumId;
		task.mChapterId = audioId;
		task.mType = type;
		task.percent = -1f;
		play(task);
	}

	public void playCurrent() {
		if (getCurPlayTasker() != null) {
			play(getCurPlayTasker());
		}
	}

	/**
	 * Main entry for starting a chapter. It stops ads and other audio, resolves the start percent,
	 * makes the chapter current, notifies listeners, and then picks one of three routes. The
	 * routes are: resume the loaded player, handle a missing file (prompt or fee), or start from a
	 * saved token and source with an optional network check.
	 */
	public void play(final ChapterBean task) {

		if(IHiAdManager.getInstance().isPlaying()){
			IHiAdManager.getInstance().stop();
		}
		DFFMHelper.getInstance().stop();
		Activity curActivity = APP.getCurrActivity();
		// Nothing plays while the login or fee screen is in front, and no state is changed.
		if (curActivity != null && (curActivity.getClass() == LoginActivity.class || curActivity.getClass() == ActivityFee.class)) {
			return;
		}

		// Set while playback is being started. Stop, pause and switch paths set it back to false.
		TeenagerModeManager.isLockedByAdmin = true;

		aquirePlayerWifiLocker(APP.getAppContext());

		if (playlist == null) {
			playlist = new ArrayList<ChapterBean>();
		}
		
		if (retryCodes == null) {
			retryCodes = new HashSet<Integer>();
		}
		retryCodes.clear();

		// Runs before currentBookId is updated, so it compares against the previous book and
		// resets readChapterId on a book change. It runs again after the ids change.
		updateReadProgress(task);

		playType = task.mType;
		
		// For a resume request, a chapter already playing (player state 3) is left alone.
		// Otherwise the start is the saved position plus seekBy over the saved duration. Example:
		// 30000 plus 15000 over 90000 gives 0.5.
		if (task.percent == -1) {
			if (isCurrentChapter(task.mBookId, task.mChapterId) && player.getPlayerState() == 3) {
				return;
			}
			task.percent = 0;
			
			ChapterBean lastTasker = getLastPlayTasker(task.mBookId);
			
			if (lastTasker != null && lastTasker.mChapterId == task.mChapterId) {
				task.percent = (lastTasker.mPosition + task.seekBy) * 100f / lastTasker.mDuration * 0.01f;
			}

			// A start at or past the end restarts from 0, unless a seek was asked for, which
			// clamps it to 1.
			if (task.percent >= 1) {
				task.percent = task.seekBy != 0 ? 1f : 0f;
			}
		}
		
		// Compared against the old currentChapter, before it is replaced below.
		switchingChapter = !isCurrentChapter(task.mBookId, task.mChapterId);
		boolean currMode;
		// Player states 1, 3 or 4 with a chapter change stop the player now. currMode is then
		// false, so the final branch does not pause again. Otherwise the final branch pauses
		// unless play mode is 2.
		if ((player.getPlayerState() == 4 || player.getPlayerState() == 3 || player.getPlayerState() == 1)  && switchingChapter) {
			player.stop();
			TeenagerModeManager.isLockedByAdmin = false;
			currMode = false;
		} else {
			currMode = player.getPlayMode() != 2;
		}
		// Reusing the playlist entry keeps its token, URL and duration. A chapter not in the list
		// is appended.
		ChapterBean currTask = findChapter(task.mBookId, task.mChapterId);

		if (currTask == null) {
			playlist.add(task);
			currTask = task;
		} else {
			currTask.percent = task.percent;
			currTask.checkNet = task.checkNet;
			currTask.playFree = task.playFree;
			currTask.needPlayFeeGuide = task.needPlayFeeGuide;
		}
		
		currTask.needJumpOrder = task.needJumpOrder;
		
		// Moving to another chapter of the same book after a bought one asks the fee flow to play
		// its guide.
		if (currentChapter != null && currentChapter.mBookId == task.mBookId && currentChapter.mChapterId != task.mChapterId && currentChapter.isBuy == 1) {
			currTask.needPlayFeeGuide = true;
		}

		currTask.mFilePath = DownloadPathManager.instance().createPath(currTask.mType).getResourcePath("" + currTask.mBookId, currTask.mChapterId);
		if (!TextUtils.isEmpty(currTask.mBookName)) {
			bookName = currTask.mBookName;
		} else if (!TextUtils.isEmpty(bookName)){
			currTask.mBookName = bookName;
		}
		
		stopRequested = false;
		currentBookId = currTask.mBookId;
		updateReadProgress(task);
		currentChapterId = currTask.mChapterId;
		
		currentChapter = currTask;
		currentChapter.isDownLoaded = BatchDownloaderManager.instance().isDownloaded(currentBookId, currentChapterId, playType);
		// The start position in playback units. A duration still 0 gives 0.
		currentChapter.mPosition = (int) (currentChapter.mDuration * currTask.percent);
		
		if (TextUtils.isEmpty(currentChapter.mBookName)) {
			BookItem item = DBAdapter.getInstance().queryBookID(currentChapter.mBookId);			
			if (item != null) {
				currentChapter.mBookName = item.mName;
			} else {
				currentChapter.mBookName = task.mBookName;
			}
		}
		
		// Listeners learn the new current chapter before any player or network work starts.
		notifyPlaylistLoaded(currentChapter);
		
		// Cleared so the first token failure for this chapter is not counted as a repeat.
		requestKey = null;

		ShelfDataManager.getInstance().saveListenReadStatus(currentBookId,currentChapter.mType,currentChapter.mChapterId,playlist);
		
		int playerState = player.getPlayerState();
		float percentToPlay;
		// In mode 1 with a preview, the percent is rescaled to the preview clip. Example: 0.1 of
		// 120000 over preAudioDuration 30000 gives 0.4.
		if (player.getPlayMode() == 1 && currTask.preAudioDuration != 0) {
			percentToPlay = (currTask.percent * currTask.mDuration) / currTask.preAudioDuration;		
		} else {
			percentToPlay = currTask.percent;
		}
		
		// Same chapter, a rescaled percent within the clip, a player that is playing or paused,
		// and a live aac player: then the player simply seeks and resumes.
		if (isCurrentChapter(currTask.mBookId, currTask.mChapterId) && percentToPlay <= 1f && (playerState == 3 || playerState == 4) && !player.isAacPlayerStopped()) {
			player.start(percentToPlay);
		} else if (!FILE.isExist(currTask.mFilePath) && isRecentKeyAbsent(currTask.mBookId, currTask.mChapterId)) {
			
			// This branch covers a chapter with no local file and no recent fee key. With no
			// network, the player stops. A preview already past its clip also stops, unless play
			// mode is 2.
			if (Device.getNetType() == -1) {
				player.stop();
				TeenagerModeManager.isLockedByAdmin = false;
			} else if (currentChapter.isPreview) {
				if (currentChapter.preAudioDuration > 0 && (currentChapter.percent * currentChapter.mDuration) >= currentChapter.preAudioDuration) {
					if (player.getPlayMode() != 2) {
						player.stop();
						TeenagerModeManager.isLockedByAdmin = false;
					}
				}
			}
			// The player is released, and switchingChapter is cleared so later state events reach
			// listeners again.
			player.releasePlayer();
			switchingChapter = false;
			
			// No prompt when tips are off, there is no network (-1), or the net type is 3. Fee
			// request type 7 runs at once.
			if (!wifiTipEnabled || Device.getNetType() == -1 || Device.getNetType() == 3) {
				requestFee(currTask, currTask.percent, 7);
				return;
			}
			Util.collapseNotification(APP.getAppContext());
			// Button 1 (when the net type is not 3) resets the position and stops. Button 11 turns
			// tips off and requests the fee. Any other button also resets and stops unless the net
			// type is 3.
			if (!noWifiDialogShown) {
				noWifiDialogShown = true;
				APP.showDialog(APP.getString(R.string.play_tip), APP.getString(R.string.no_wifi_tip), new IDefaultFooterListener() {

					@Override
					public void onEvent(int width, Object obj) {
						noWifiDialogShown = false;
						if (width == 1 && Device.getNetType() != 3) {
							resetPlayback();
							notifyStopped(currentChapter.mBookId, currentChapter.mChapterId);
							
						} else if (width == 11) {
							wifiTipEnabled = false;
							requestFee(currentChapter, currentChapter.percent, 7);
						} else if (Device.getNetType() != 3) {
							resetPlayback();
							notifyStopped(currentChapter.mBookId, currentChapter.mChapterId);
							
						}
					}
				}, null);
			}
		} else {
			// Reached when the file exists or the chapter has a recent fee key. The current audio
			// is paused before starting the new one.
			if (currMode) {
				player.pause();
				TeenagerModeManager.isLockedByAdmin = false;
			}
			switchingChapter = false;
			// Free-play chapters request with type 2, others with type 1.
			int reqType = currTask.playFree ? 2 : 1;
			if (currTask.checkNet) {
				checkNetAndPlay(currentChapter, currTask.percent, reqType);
			} else {
				startPlayback(currentChapter, currTask.percent, reqType);
			}
		}
		
	}

	/**
	 * Zeroes the chapter's position, buffering and percent, pushes those to listeners, then
	 * reports state 6.
	 */
	private synchronized void resetPlayback() {
		currentChapter.mPosition = 0;
		currentChapter.mBufferingProgress = 0;
		currentChapter.percent = 0;
		notifyPlayPosition((int) currentChapter.percent, currentChapter.mPosition, currentChapter.mDuration);
		notifyBufferingProgress(currentChapter.mBufferingProgress);
		notifyPlayerState(6);
	}

	/**
	 * Saved order info supplies the token, URL, quality and token type, and fields already on the
	 * chapter are kept. With a token, the local file wins over the URL and the chapter is marked
	 * bought. A missing token or source falls through to a fee request of reqType.
	 */
	private void startPlayback(ChapterBean task, float percent, int reqType) {
		AlbumAssetBean order = DownloadPathManager.instance().createFileManager(task.mType).getOrderInfo(task.mBookId, task.mChapterId);

		// Reports state 5 to listeners before the player or a fee request takes over.
		onLoadFeeTasker(task);
		if (order != null) {
			tokenType = order.mTokenType;
			quality = order.mQuality;
			if (StringUtil.isEmptyNull(task.mToken)) {
				task.mToken = order.mToken;
			}

			if (StringUtil.isEmpty(task.mMediaUrl)) {
				task.mMediaUrl = order.mUrl;
			}
		}

		if (!StringUtil.isEmptyNull(task.mToken)) {
			if (FILE.isExist(task.mFilePath)) {
				task.isBuy = 1;
				player.play(task.mFilePath, task.mToken, percent);
				TeenagerModeManager.isLockedByAdmin = true;
				return;
			} else if (!StringUtil.isEmpty(task.mMediaUrl)) {
				task.isBuy = 1;
				player.play(task.mMediaUrl, task.mToken, percent);
				TeenagerModeManager.isLockedByAdmin = true;
				return;
			}
		}

		requestFee(task, percent, reqType);
	}

	/**
	 * Skips the prompt when the file is local, tips are off, there is no network, or the net type
	 * is 3. Unlike play, this dialog does not set noWifiDialogShown, so repeated calls can stack
	 * dialogs.
	 */
	private void checkNetAndPlay(ChapterBean task, final float percent, final int reqType) {
		final int bookId = task.mBookId;
		final int chapterId = task.mChapterId;
		String path = DownloadPathManager.instance().createPath(task.mType).getResourcePath("" + bookId, chapterId);
		final ChapterBean chapter = task;
		
		if (FILE.isExist(path) || !wifiTipEnabled || Device.getNetType() == -1 || Device.getNetType() == 3) {
			startPlayback(chapter, percent, reqType);
		} else {
			APP.showDialog(APP.getString(R.string.play_tip), APP.getString(R.string.no_wifi_tip), new IDefaultFooterListener() {

				@Override
				public void onEvent(int width, Object obj) {
					if (width == 1 && Device.getNetType() != 3) {
						notifyStopped(chapter.mBookId, chapter.mChapterId);
					} else if (width == 11) {
						wifiTipEnabled = false;
						startPlayback(chapter, percent, reqType);
					} else if (Device.getNetType() != 3) {
						notifyStopped(chapter.mBookId, chapter.mChapterId);
					}
				}
			}, null);
		}
	}

	/**
	 * Replays the current chapter at its stored position. Example: 45000 of 90000 gives 0.5.
	 * Nothing happens without a token or a source. It is called after a DRM time sync and after a
	 * new token is saved.
	 */
	private void triggerResume() {
		float percent = currentChapter.mPosition * 100.0f / currentChapter.mDuration * 0.01f;
		if (!StringUtil.isEmptyNull(currentChapter.mToken)) {
			if (FILE.isExist(currentChapter.mFilePath)) {
				player.play(currentChapter.mFilePath, currentChapter.mToken, percent);
				TeenagerModeManager.isLockedByAdmin = true;
			} else if (!StringUtil.isEmpty(currentChapter.mMediaUrl)) {
				player.play(currentChapter.mMediaUrl, currentChapter.mToken, percent);
				TeenagerModeManager.isLockedByAdmin = true;
			}
		}
	}

	/**
	 * The old list is cached first, and only while isActive and the current chapter belongs to it.
	 * The new list replaces it, key becomes the display name, and the notification is refreshed
	 * with the current state.
	 */
	public void setPlaylist(List data, String key) {
		cachePlaylist();
		playlist = data;
		bookName = key;
		VoiceNotificationManager.getInstance().updateNotification(getPlayState());
	}
	
	public void setCurPlayChapterId(int id){
		curPlayChapterId = id;
	}
	
	public void setCurPlayChapterName(String name){
		curPlayChapterName = name;
	}
	
	public int getCurPlayChapterId() {
		return curPlayChapterId;
	}

	public String getCurPlayChapterName() {
		return curPlayChapterName;
	}

	/**
	 * taskId is a 1-based index. Example: taskId 3 reads playlist.get(2). The entry is returned
	 * only when its name matches, with its downloaded flag refreshed.
	 */
	public ChapterBean getCurPlayTasker(int taskId,String taskName) {
		if (playlist != null && playlist.size() > 0 && taskId > 0 && (taskId-1) < playlist.size()) {
			ChapterBean task = playlist.get(taskId-1);
			if (task.getChapterName().equals(taskName)) {
				task.isDownLoaded = BatchDownloaderManager.instance().isDownloaded(task.mBookId,task.mChapterId,task.mType);
				return task;
			}
		}
		return null;
	}

	@Override
	public ChapterBean getCurPlayTasker(){
		return currentChapter;
	}

	/** The media player, null while none has been made. */
	public TingMediaController getPlayer() {
		return player;
	}

	public List<ChapterBean> getPlaylist() {
		return playlist;
	}

	public long getPosition() {
		if (currentChapter == null) {
			return 0L;
		}
		return currentChapter.mPosition;
	}

	public long getUnsavedListenTime() {
		if (listenTimeManager != null) {
			return listenTimeManager.getUnsavedListenTime();
		}
		return 0L;
	}

	public void saveListenTime() {
		if (listenTimeManager != null) {
			listenTimeManager.saveListenTime();
		}
	}

	/**
	 * Returns currentChapter directly only when it matches and has a cover URL. Otherwise the list
	 * is scanned, and the match's mNextId is set to the following entry, which requestFee sends
	 * along.
	 */
	private ChapterBean findChapter(int bookId, int chapterId) {
		if (playlist == null) {
			return null;
		}
		if (currentChapter != null && bookId == currentChapter.mBookId && chapterId == currentChapter.mChapterId
				&& !TextUtils.isEmpty(currentChapter.mPicUrl)) {
			return currentChapter;
		}
		for (int i = 0; i < playlist.size(); i++) {
			ChapterBean task = playlist.get(i);
			if (bookId == task.mBookId && chapterId == task.mChapterId) {
				// 顺带记录下一章的id
				if (i + 1 < playlist.size()) {
					task.mNextId = playlist.get(i + 1).mChapterId;
				}
				return task;
			}
		}
		return null;
	}

	/**
	 * The entry passed in is usually currentChapter itself, so the copy is a no-op in that case.
	 * Listeners receive bookName as the second argument.
	 */
	private synchronized void notifyPlaylistLoaded(ChapterBean task) {
		ClubFeeHelper.getInstance().updateRecentKey(task.mBookId, task.mChapterId);
		
		if (currentChapter != null && currentChapter.equals(task)) {
			task.mPosition = currentChapter.mPosition;
			task.mDuration = currentChapter.mDuration;
		}
		
		for (ChapterTaskListener listener : callbacks) {
			listener.loadPlayTaskerFinish(task, bookName);
		}
	}

	/**
	 * Same arithmetic as playerListener.onPlayPositionChanged, used when the controller itself
	 * moves the position.
	 */
	private synchronized void notifyPlayPosition(int percent, int position, int duration) {
		if (player.getPlayMode() == 1) {
			ChapterBean task = currentChapter;
			if (task != null && task.mDuration != 0) {
				percent = (position * 100) / task.mDuration;
				duration = task.mDuration;
			}			
		}
		
		currentChapter.mPosition = position;
		currentChapter.mDuration = duration;
		currentChapter.percent = currentChapter.mPosition * 1.0f / currentChapter.mDuration;
		
		for (ChapterTaskListener listener : callbacks) {
			listener.onPlayPositionChanged(currentChapter, percent);
		}
	}

	/**
	 * The state becomes idle first. A DRM error that starts a token request returns here without
	 * telling listeners. A network error shows its message and keeps the foreground service; other
	 * errors release it.
	 */
	private synchronized void notifyMediaError(int bookId, int chapterId, Exception exception) {
		playState = STATE_IDLE;
		
		if (exception instanceof DrmException) {
			DrmException  drmException = (DrmException) exception;
			if (drmException.getError() != null && requestTokenOrReportError(drmException.getError().mZLError)) {
				return;
			}
		}
		
		if (exception instanceof NetworkErrorException) {
			APP.showToast(((NetworkErrorException)exception).getMessage());
		}
		for (ChapterTaskListener listener : callbacks) {
			listener.onMediaError(bookId, chapterId, exception);
		}
		
		if (!(exception instanceof NetworkErrorException)) {
			releasePlayerWakeLocker();
		}
	}

	/**
	 * Returns true when the error is handled by a new request, so the caller stays quiet. A repeat
	 * for the same key returns false after reporting OPEN_BOOK and deleting the cached token.
	 * Error 406 syncs the DRM clock and resumes. Other errors request a new token at the quality
	 * from resolveQuality, or return false when that is negative.
	 */
	public boolean requestTokenOrReportError(ZLError error) {
		String key = currentBookId + "_" + currentChapterId + "_play";
		boolean duplicated = requestKey != null && requestKey.equals(key);

		if (duplicated) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("book_id", String.valueOf(currentBookId));
			map.put("chapter_id", String.valueOf(currentChapterId));
			map.put("res_type", "bookClub");
			if (error != null) {
				map.put("scene_reason_code", String.valueOf(error.code));
				map.put("error_msg", error.toString());
			}
			map.put("scene_reason", String.valueOf(3));
			ReportManager.report(BookAction.OPEN_BOOK, map);
			
			FILE.delete(DownloadPathManager.instance().createPath(playType).getTokenPath(currentBookId + "", currentChapterId));
		} else {
			if (error != null && error.code == 406) {
				final DRMHelper drmHelper = new DRMHelper();
				drmHelper.setDRMTimeStampListener(new DrmTimeStampListener() {

					@Override
					public void onError(String msg) {
						// When fetching the DRM time fails, the device's current time in seconds
						// is used instead.
						aac.setPhoneCurtTime(System.currentTimeMillis() / 1000);
					}

					@Override
					public void onComplete(String DRMTimeStr) {
						core.setMemTime(DRMTimeStr);
						aac.setMemTime(DRMTimeStr);
						// The time is set at once, and the replay is posted so the player is
						// driven from the main thread.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								triggerResume();
							}
						});
						
					}
					
				});
				
				drmHelper.getTimeStamp();

			} else {
				int qualityFlag = resolveQuality(error);

				if (qualityFlag < 0) {
					return false;
				}

				CachedHttpRequest reqeust = new CachedHttpRequest();
				reqeust.setOnHttpEventListener(new TokenRequestListener(key, qualityFlag));

				// Makes sure the request never sends an empty type.
				if (StringUtil.isEmpty(tokenType)) {
					tokenType = "3";
				}
				
				LOG.D(TAG, "requestTokenOrReportError: reqType=" + currentChapter.mType);
				
				StringBuilder url = null;
				// Type 26 chapters use the TING endpoint and others the DAKA endpoint. onlyToken=1
				// asks only for a token.
				if (currentChapter.mType == 26) {
					url = new StringBuilder(URL.appendURLParam(URL.URL_VOICE_BATCH_FEE_TING));					
				} else {
					url = new StringBuilder(URL.appendURLParam(URL.URL_VOICE_BATCH_FEE_DAKA));					
				}
				
				url.append("&reqType=").append(currentChapter.mType);
				url.append("&id=").append(currentBookId);
				url.append("&programId=").append(currentChapterId);
				url.append("&fromType=").append("single");
				url.append("&onlyToken=").append(1);
				url.append("&type=").append(tokenType);
				url.append("&plug=").append(PluginManager.getBookStoreVersion());
				
				// The POST body carries the same type, ids and quality flag as the query.
				String post = PostParams.createPostParams(currentChapter.mType, currentBookId, currentChapterId, qualityFlag);
				reqeust.getUrlString(url.toString(), post.getBytes());
			}
		}

		return !duplicated;
	}

	/**
	 * Types other than 26 always use quality 0. With no error, it flips away from the current
	 * quality and records the attempt. With an error and a local file, the quality is read from
	 * the file's header info. Without a local file, the stored quality is used.
	 */
	private int resolveQuality(ZLError error) {
		if (26 != playType) {
			return 0;
		}
		int qualityFlag;
		
		if (error == null) {
			// Each flag can only be 0 or 1, so the set grows only on the first tries after play
			// clears it.
			if (retryCodes.size() > 2) {
				return -1;
			}

			qualityFlag = quality == 0 ? 1 : 0;
			retryCodes.add(qualityFlag);
			return qualityFlag;
		} 
		
		if (!FILE.isExist(currentChapter.mFilePath)) {
			return quality;
		}
			
		qualityFlag = quality;
		
		// Info is read into a 10240-byte buffer and parsed as JSON. A negative length or bad JSON
		// is caught, which keeps the stored quality.
		byte[] info = new byte[10240];
		try {
			int len = aac.getAacInfo(currentChapter.mFilePath, info, info.length);
			byte[] byteInfo = new byte[len];
			System.arraycopy(info, 0, byteInfo, 0, len);
			JSONObject json = new JSONObject(new String(byteInfo));
			qualityFlag = json.optInt("quality");
		} catch (Exception e) {
			LOG.e(e);
		}
		return qualityFlag;
	}
	
	public void voiceAccountChange() {
		player.voiceAccountChange();
	}

	/**
	 * Stops playback, clears the token and URL on each playlist entry, empties the list and drops
	 * the current chapter. Audio cache info is cleared 500 ms later on the application handler.
	 */
	public void resetVoiceInfo() {
		stop();
		voiceAccountChange();
		if (playlist != null) {
			for (ChapterBean task : playlist) {
				task.mMediaUrl = null;
				task.mToken = null;
			}
			playlist.clear();
		}
		if (currentChapter != null) {
			currentChapter = null;
		}
		if (DFFMHelper.getInstance().isPlaying()) {
			Utils.closeFM();
			DFFMHelper.getInstance().accountChanged();
		}
		IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.clearAudioPlayCacheInfo();
			}
		}, 500L);
	}
	
	/**
	 * One instance per token request. requestKey identifies the chapter it was made for, and
	 * requestType is the quality flag, saved later as the order's quality.
	 */
	class TokenRequestListener implements HttpEventListener {

		private String requestKey;
		
		private int requestType;

		public TokenRequestListener(String key, int reqType) {
			requestKey = key;
			requestType = reqType;
		}

		@Override
		public void onHttpEvent(BaseHttpRequest r, int eventType, Object data) {

			// Event 5 carries the response text. A parse failure leaves code 0 and an empty token,
			// which is handled as a failure.
			if (eventType == 5) {
				int code = 0;
				String msg = "";
				String token =  "";
				// Shadows the controller's tokenType field, which is only updated later by
				// TokenSaveRunnable.
				String tokenType = "";
				try {
					JSONObject object = new JSONObject((String) data);
					code = object.optInt("code");
					msg = object.optString("msg");
					token = object.optJSONObject("body").optString("token");
					tokenType = object.optJSONObject("body").optString("type");
					
				} catch (Exception e) {
					LOG.e(e);
				}

				if (code != 0 || TextUtils.isEmpty(token)) {
					// Recording the key marks this chapter, so a second failure is treated as a
					// repeat and not retried.
					ClubPlayerController.this.requestKey = requestKey;
					final DrmResultInfo result = new DrmResultInfo(code, msg, currentBookId, currentChapterId);

					Message message = Message.obtain();
					message.what = 412;
					message.arg1 = result.bookId;
					message.arg2 = result.chapterId;
					Bundle bundle = new Bundle();
					bundle.putString("KEY_TOKEN_INVALID_MSG", result.msg);
					// Code 50000 switches the dialog to the unlogged-in button set.
					bundle.putBoolean("KEY_TOKEN_UN_LOGIN", code == 50000 ? true : false);
					message.setData(bundle);

					// When the fee helper says the player is resuming, the 412 dialog is shown.
					// Otherwise playback just stops.
					if (ClubFeeHelper.getInstance().isPlayerResume(currentBookId)) {
						handler.sendMessage(message);
					} else {
						handler.post(new TokenRetryRunnable(this));
					}
					return;
				}

				final String tokenToSave = token;
				final String tokenTypeToSave = tokenType;
				// The save runs on the main thread, where it checks that the chapter is still
				// current.
				handler.post(new TokenSaveRunnable(this,tokenToSave,tokenTypeToSave));
			} else if (eventType == 0) {
				APP.showToast(R.string.drm_alubum_requst_token_fail);
			}
		}
	}

	/**
	 * Binds a fee request to the chapter, request type and start percent it was made for. Answers
	 * for any other chapter are ignored.
	 */
	class FeeResultCallback extends ClubFeeCallback {

		private final ChapterBean chapter;
		
		private final int requestType;
		
		private final float percent;

		public FeeResultCallback(ChapterBean task, int reqType, float requestedPercent) {
			chapter = task;
			requestType = reqType;
			percent = requestedPercent;
		}

		@Override
		public void onActionSuccess(FeeResult result) {
			if (result != null) {
				// The token type is taken before the chapter check, so even an answer for another
				// chapter updates it.
				tokenType = result.tokenType;
			}

			if (chapter.mBookId != result.bookId || chapter.mChapterId != result.getFirstChapterId()) {
				return;
			}

			// The chapter keeps the token, URL and quality, so later resumes can skip the fee
			// call.
			chapter.mToken = result.token;
			chapter.mMediaUrl = result.mediaUrl;
			chapter.isBuy = 1;
			quality = chapter.mQuality = result.quality;

			// A stop or pause since the request wins: listeners hear stopped and nothing plays.
			if (stopRequested) {
				notifyStopped(result.bookId, result.getFirstChapterId());
				return;
			}
			
			onLoadFeeTaskerFinish(chapter);
			
			// In mode 1 with fee status 3, the URL plays only while the player is in state 3, and
			// otherwise the player stops. Outside that case a local file is played and its order
			// info saved; with no local file the URL is streamed.
			if (player.getPlayMode() == 1 && result.feeStatus == 3) {
				if (player.getPlayerState() == 3) {
					player.play(chapter.mMediaUrl, chapter.mToken, percent);
					TeenagerModeManager.isLockedByAdmin = true;
				} else {
					player.stop();
					TeenagerModeManager.isLockedByAdmin = false;
				}
			} else if (FILE.isExist(chapter.mFilePath)) {
				AlbumAssetBean order = new AlbumAssetBean();
				order.mAlbumId = currentBookId;
				order.mAudioId = currentChapterId;
				order.mToken = chapter.mToken;
				order.mTokenType = tokenType;
				DownloadPathManager.instance().createFileManager(playType).saveOrderInfo(order);
				player.play(chapter.mFilePath, chapter.mToken, percent);
				TeenagerModeManager.isLockedByAdmin = true;
			} else {
				player.play(chapter.mMediaUrl, chapter.mToken, percent, 0, false);
				TeenagerModeManager.isLockedByAdmin = true;
				player.setPlayFromCache(result.fromCache);
			}
		}
		
		
		/**
		 * Returns true for a chapter that is no longer current. Any status other than 3 is
		 * remembered as a recent key. For request type 7 with status 3, a preview clip is played
		 * or ended, and free play posts a stop. The result goes back to ClubFeeHelper.
		 */
		@Override
		public boolean processResult(ClubFeeBean info) {
			if (currentBookId != chapter.mBookId || currentChapterId != chapter.mChapterId) {
				
				return true;
			}
			int status = info.mStatus;
			
			if (status != 3) {
				addRecentKey(chapter.mBookId, chapter.mChapterId, status);
			}

			if (requestType == 7 && info.mStatus == 3) {
				
				chapter.isPreview = "Y".equals(info.isPreview);
				
				if (chapter.isPreview) {
					if (!StringUtil.isEmptyNull(info.preAudioUrl)) {
						chapter.preAudioUrl  = info.preAudioUrl;
						chapter.preAudioDuration = info.preAudioDuration;
						chapter.mDuration = info.audioDuration;
						// The whole-chapter percent is rescaled to the preview. Example: 0.2 of
						// 150000 over 30000 gives 1.0, which plays guide 1 and stops.
						float percent = chapter.percent * chapter.mDuration / chapter.preAudioDuration;
						if (percent >= 0.99999f) {
							playGuideVoice(1,true);
							if (chapter != null) {
								notifyStopped(chapter.mBookId, chapter.mChapterId);
							}
							return false;
						}
						
						player.playTryRead(chapter.preAudioUrl, percent);
						
						return true;
					}
				}
				
				if (chapter.playFree) {
					handler.post(new RetryPlaybackRunnable(this));
					return true;
				}
			}
			
			return false;
		}
		

		@Override
		public void onActionFailed(FeeResult feeResult) {
			// Answers for other chapters are ignored. The error goes through notifyMediaError, so
			// a DRM error can still start a token request.
			if (feeResult.bookId != chapter.mBookId || feeResult.getFirstChapterId() != chapter.mChapterId) {
				return;
			}
			notifyMediaError(chapter.mBookId, chapter.mChapterId, feeResult.error);
		}

		@Override
		public void onActionCancel(FeeResult feeResult) {
			// A cancel stops only when the player is not in state 3.
			if (chapter.mBookId == feeResult.bookId && chapter.mChapterId == feeResult.getFirstChapterId() && player.getPlayerState() != 3) {
				notifyStopped(feeResult.bookId,feeResult.getFirstChapterId());
			}
		}
	}
	
	/**
	 * Posted by processResult for free-play chapters. It only reports the callback's chapter as
	 * stopped.
	 */
	private class RetryPlaybackRunnable implements Runnable {

		final FeeResultCallback callback;

		public RetryPlaybackRunnable(FeeResultCallback feeResultCallback) {
			callback = feeResultCallback;
		}

		@Override
		public void run() {
			notifyStopped(callback.chapter.mBookId, callback.chapter.mChapterId);
		}
	}

	/**
	 * Runs on the main thread after a good token response. It does nothing if the current chapter
	 * changed since the request. Otherwise it saves the token, type and quality as order info,
	 * updates the shared token state and replays.
	 */
	private class TokenSaveRunnable implements Runnable {

		final TokenRequestListener listener;
		final String token;
		final String tokenType;

		public TokenSaveRunnable(TokenRequestListener tokenRequestListener,String tokenToSave, String tokenTypeToSave) {
			listener = tokenRequestListener;
			token = tokenToSave;
			tokenType = tokenTypeToSave;
		}

		@Override
		public void run() {
			String pattern = currentBookId + "_" + currentChapterId + "_play";
			if (!listener.requestKey.equals(pattern)) {
				return;
			}

			requestKey = listener.requestKey;

			AlbumAssetBean order = new AlbumAssetBean();
			order.mAlbumId = currentBookId;
			order.mAudioId = currentChapterId;
			order.mToken = token;
			order.mTokenType = tokenType;
			order.mQuality = listener.requestType;
			DownloadPathManager.instance().createFileManager(playType).saveOrderInfo(order);
			ClubPlayerController.this.tokenType = tokenType;
			currentChapter.mToken = token;
			triggerResume();
		}
	}

	/**
	 * Posted when a token request fails outside a player resume. It reports the current ids as
	 * stopped.
	 */
	private class TokenRetryRunnable implements Runnable {

		final TokenRequestListener listener;

		public TokenRetryRunnable(TokenRequestListener tokenRequestListener) {
			listener = tokenRequestListener;
		}

		@Override
		public void run() {
			notifyStopped(currentBookId, currentChapterId);
		}
	}

	/**
	 * Saved first, so a new controller reads it back in its constructor.
	 */
	public void setSpeed(float speed) {
		SPHelper.getInstance().setFloat("audio_play_speed", speed);
		this.speed = speed;
		player.setSpeed(speed);
	}

	public void setPlayerPauseDelay(int delay) {
		player.setPlayerPauseDelay(delay);
	}

	public int getDataSourceType() {
		return player.getDataSourceType();
	}

	/**
	 * Returns the entry just before the current chapter, or null when the current chapter is
	 * first. If the current id is not in the list, the loop ends on the last entry, which is
	 * returned.
	 */
	public ChapterBean getPreTasker() {
		ChapterBean next = null;
		
		if (playlist != null && currentChapter != null) {
			int chapterId = currentChapter.mChapterId;
			
			for (ChapterBean task : playlist) {
				if (task.mChapterId == chapterId) {
					return next;
				}
				next = task;
			}
		}
		return next;
	}

	/**
	 * Runs on every state change, so the earphone handler is re-registered for the current
	 * activity each time. Play mode 2 always stores STATE_PAUSED. Listener updates are held back
	 * while switchingChapter is set.
	 */
	private synchronized void notifyPlayerState(int playState) {
		registerEarphone(playState);
		if (player.getPlayMode() == 2) {
			this.playState = STATE_PAUSED;
		} else {
			this.playState = playState;
		}
		if (!switchingChapter) {
			for (ChapterTaskListener listener : callbacks) {
				listener.onPlayerStateChanged(currentChapter, bookName, playState);
			}	
		}
	}

	private void registerEarphone(int playState) {
		BTEarPhoneManager.Companion.getInstance().registerMediaButtonHandler(APP.getCurrActivity());
		BTEarPhoneManager.Companion.getInstance().setPlayState(playState);
	}

	private synchronized void notifyBufferingProgress(int progress) {
		currentChapter.mBufferingProgress = progress;
		for (ChapterTaskListener listener : callbacks) {
			listener.onBufferingProgressChanged(currentChapter, progress);
		}
	}

	/**
	 * Each listener gets cancel. The state event follows only when a current chapter exists.
	 */
	private synchronized void notifyStopped(int bookId,int chapterId) {
		playState = STATE_IDLE;
		for (ChapterTaskListener listener : callbacks) {
			listener.cancel(bookId,chapterId);
			if (currentChapter != null) {
				listener.onPlayerStateChanged(currentChapter, bookName, playState);
			}
		}
	}

	/**
	 * Same as notifyStopped but with STATE_PAUSED, used when a mode 1 preview ends.
	 */
	private synchronized void notifyPaused(int bookId,int chapterId) {
		playState = STATE_PAUSED;
		for (ChapterTaskListener listener : callbacks) {
			listener.cancel(bookId,chapterId);
			if (currentChapter != null) {
				listener.onPlayerStateChanged(currentChapter, bookName, playState);
			}
		}
	}

	public synchronized void onLoadFeeTaskerFinish(ChapterBean task) {
		PlayerConstants.consumptionTime("onLoadFeeTaskerFinish");
		for (ChapterTaskListener listener : callbacks) {
			listener.loadFeeTaskerFinish(task);
		}
	}

	/**
	 * Sets state 5 and reports it to each listener along with the fee-load notice.
	 */
	public synchronized void onLoadFeeTasker(ChapterBean task) {
		PlayerConstants.consumptionTime("onLoadFeeTasker");
		playState = 5;
		for (ChapterTaskListener listener : callbacks) {
			listener.loadFeeTasker(task);
			if (player != null) {
				listener.onPlayerStateChanged(currentChapter, bookName, playState);
			}
		}
	}

	/**
	 * For the current book outside play mode 0, the fee is requested again with type 9 and true is
	 * returned.
	 */
	public boolean onFeeSuccess(int bookId) {
		if (currentChapter != null && bookId == currentChapter.mBookId && player.getPlayMode() != 0) {
			requestFee(currentChapter, currentChapter.percent, 9);
			return true;
		}
		return false;
	}

	/**
	 * Syncs shelf progress at most once per chapter. It is skipped when currentBookId is 0 or the
	 * book is not on the shelf. readChapterId resets on a book change and is updated only when the
	 * sync call returns true. Example: a second call for chapter 7 after a good sync of 7 does
	 * nothing.
	 */
	private void updateReadProgress(ChapterBean task) {
		LOG.E("ShelfDataManagerClubPlayerController","updateReadProgress : current chapterId："+readChapterId);
		
		if(currentBookId == 0 || DBAdapter.getInstance().queryBookID2(String.valueOf(task.mBookId),task.mType) == null){
			LOG.E("ShelfDataManagerClubPlayerController","book is insert booklist or bookid is 0 ");
			return;
		}

		if(currentBookId != task.mBookId){//播放书本已切换
			readChapterId = -1;
		}
		ChapterBean task_copy = findChapter(task.mBookId,task.mChapterId);
		if(task_copy != null && readChapterId != task.mChapterId && ShelfDataManager.getInstance().syncReadProgress(String.valueOf(task_copy.mBookId),String.valueOf(task_copy.mChapterId),task_copy.mChapterName,String.valueOf(task_copy.mProgress))){//调接口同步进度
			readChapterId = task.mChapterId;
		}

	}

	public void seekBy(ChapterBean task) {
		if (currentChapter == null) {
			play(task);
		} else {
			// Without a current chapter, play resolves the start from the saved position plus
			// seekBy.
			player.seekBy(task.seekBy);
		}
	}

	@Override
	public void pause() {
		// Also blocks a pending fee success from starting playback. Only the wake lock is
		// released; the foreground service stays.
		stopRequested = true;
		if (currentChapter == null) {
			notifyStopped(currentBookId,currentChapterId);
		} else {
			player.pause();
		}
		TeenagerModeManager.isLockedByAdmin = false;
		releasePlayerWakeLockerOnly();
	}

	public void savePlayProgress(){
		if(currentChapter == null || playlist == null){
			return;
		}
		ShelfDataManager.getInstance().saveListenReadStatus(currentBookId,currentChapter.mType,currentChapter.mChapterId,playlist);
	}

	/**
	 * Returns -2 for an empty list and -1 when no chapter can be recovered. On success it returns
	 * the started chapter id. At the end of the list it returns -3 when the last entry has isEnd
	 * 1, and -4 otherwise, also when the current id is not in the list.
	 */
	public int playNext() {
		if (playlist == null || playlist.isEmpty()) {
			return -2;
		}
		
		if (currentChapter == null) {
			currentChapter = getCurPlayTasker(getCurPlayChapterId(),getCurPlayChapterName());
			if (currentChapter == null) {
				return -1;
			}
		}

		ChapterBean next = getNextTasker(currentChapter.mChapterId);
		if (next != null) {
			play(next.mBookId, next.mChapterId,next.mType);
			ListenStatTracker.save(next);
			return next.mChapterId;
		} else {
			ChapterBean currentPlayTask =playlist.get((playlist.size()-1));
			if (currentPlayTask != null && currentPlayTask.isEnd == 1) {
				return -3;
			} else {
				return -4;
			}
		}
	}

	/**
	 * Returns -3 when the current chapter is first. Through getPreTasker, an id missing from the
	 * list plays the last entry.
	 */
	public int playPre() {
		if (playlist == null || playlist.isEmpty()) {
			return -2;
		}
		
		if (currentChapter == null) {
			currentChapter = getCurPlayTasker(getCurPlayChapterId(),getCurPlayChapterName());
			if (currentChapter == null) {
				return -1;
			}
		}

		ChapterBean next = getPreTasker();
		if (next != null) {
			play(next.mBookId, next.mChapterId, next.mType);
			ListenStatTracker.save(next);
			return next.mChapterId;
		} else {
			return -3;
		}
	}

	/**
	 * A chapter of the same book as the list's first entry plays at once. Otherwise the chapter
	 * list is loaded first: the book name comes from body.commonHeader.name when missing, the list
	 * replaces the playlist, and the chapter name is filled in. A load error still plays the
	 * chapter.
	 */
	public void playWithCheckPlaylist(final ChapterBean task) {
		if (task != null && playlist != null && playlist.size() > 0) {
			ChapterBean first = playlist.get(0);
			if (task.mBookId == first.mBookId) {
				play(task);
				return;
			}
		}
		PluginRely.loadChapterList(task.mType, task.mBookId, -1, 1, new PluginRely.OnChapterLoadListener() {

			@Override
			public void onError(Exception e) {
				LOG.e(e);
				play(task);
			}

			@Override
			public void onFinish(int type, int id, String json, List list) {
				try {
					if (TextUtils.isEmpty(task.mBookName)) {
						task.mBookName = new JSONObject(json).optJSONObject("body").optJSONObject("commonHeader")
								.getString("name");
					}
				} catch (Exception e) {
					LOG.e(e);
				}
				setPlaylist(list, task.mBookName);
				if (TextUtils.isEmpty(task.mChapterName)) {
					for (ChapterBean bean : playlist) {
						if (bean.mChapterId == task.mChapterId) {
							task.mChapterName = bean.mChapterName;
							break;
						}
					}
				}
				play(task);
			}
		}, 10);
	}
	
	public void saveLastPlayTasker() {
		ChapterBean task = currentChapter;
		
		ListenStatTracker.save(task);
	}

	/**
	 * Returns the entry after the first one matching the id. It returns null when the id is last,
	 * missing, or the list is absent.
	 */
	public ChapterBean getNextTasker(int curChapterId) {
		if (playlist == null) {
			return null;
		}
		boolean find = false;
		for (ChapterBean task : playlist) {
			if (find) {
				return task;
			}
			if (task.mChapterId == curChapterId) {
				find = true;
				continue;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getNextTasker, used by next().
	 */
	public ChapterBean getNextChapter(int curChapterId) {
		if (playlist == null) {
			return null;
		}
		boolean find = false;
		for (ChapterBean task : playlist) {
			if (find) {
				return task;
			}
			if (task.mChapterId == curChapterId) {
				find = true;
				continue;
			}
		}
		return null;
	}
	
	/**
	 * 判断当前语音是否还有下一首
	 * @return true-代表有下一首
	 */
	public boolean hasNextTasker() {
		if (currentChapter == null) {
			return false;
		}
		return getNextTasker(currentChapter.mChapterId) != null;
	}
	
	/**
	 * 判断当前语音是否还有上一首
	 * @return true-代表有上一首
	 */
	public boolean hasPreTasker() {
		return getPreTasker() != null;
	}

	@Override
	public void previous(boolean needJumpOrder) {
		// Uses findPreviousChapter, which returns the last entry when the playing id is not
		// listed. A fresh seek task is played, so play resumes that chapter's saved position. The
		// click and user-center events are then sent.
		ChapterBean task = findPreviousChapter(getPlayingChapterId());
		if (task == null) {
			APP.showToast("已经是第一章");
			return;
		}
		task = createSeekTask(task);
		task.needJumpOrder = needJumpOrder;
		play(task);
		reportClickEvent(task.mType, String.valueOf(task.mBookId), task.mChapterId);
		reportUserCenter(task.mType, task.mBookId, task.mChapterId);
	}

	@Override
	public void next(boolean needJumpOrder) {
		ChapterBean task = getNextChapter(getPlayingChapterId());
		if (task == null) {
			APP.showToast("已经是最后一章");
			return;
		}
		task = createSeekTask(task);
		task.needJumpOrder = needJumpOrder;
		play(task);
		reportClickEvent(task.mType, String.valueOf(task.mBookId), task.mChapterId);
		reportUserCenter(task.mType, task.mBookId, task.mChapterId);
	}

	private void reportClickEvent(int type, String pageKey, int chapterId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Type 27 is sent as one biz type and every other type as the other. cli_res_id is left
		// out for -1.
		map.put("biz_type", type == 27 ? "knowledge_pay" : "treader");
		map.put("page_type", "detail");
		map.put("page_key", pageKey);
		map.put("cli_res_type", "prev");
		if (chapterId != -1) {
			map.put("cli_res_id", String.valueOf(chapterId));
		}
		BEvent.clickEvent(map, true, null);
	}

	public static void reportUserCenter(int type, int albumId, int chapterId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("res_type", type == 27 ? "reading_party" : "listen");
		map.put("album", String.valueOf(albumId));
		map.put("ts", String.valueOf(System.currentTimeMillis()));
		map.put("radio", String.valueOf(chapterId));
		map.put("plug", String.valueOf(PluginManager.VERSION_EXP_BOOKSTORE));
		BEvent.eventUc(map);
	}

	/**
	 * 获取播放中的章节id
	 */
	private int getPlayingChapterId() {
		// currentChapterId starts at 0, not -1, so before the first play this returns 0.
		if (currentChapterId != -1) {
			return currentChapterId;
		} else if (currentChapter != null) {
			return currentChapter.mChapterId;
		}
		return -1;
	}

	/**
	 * Only the ids and type are copied. A percent of -1 makes play resume from the chapter's saved
	 * position.
	 */
	private ChapterBean createSeekTask(ChapterBean task) {
		ChapterBean seekTask = new ChapterBean();
		seekTask.mBookId = task.mBookId;
		seekTask.mChapterId = task.mChapterId;
		seekTask.mType = task.mType;
		seekTask.percent = -1;
		return seekTask;
	}

	/**
	 * 查找播放列表中的前一章
	 *
	 * @param chapterId
	 * @return
	 */
	private ChapterBean findPreviousChapter(int chapterId) {
		if (playlist == null) {
			return null;
		}
		ChapterBean task = null;
		for (ChapterBean temp : playlist) {
			if (temp.mChapterId == chapterId) {
				break;
			}
			task = temp;
		}
		return task;
	}

	/**
	 * 发起计费请求
	 */
	private void requestFee(final ChapterBean task, float percent, int reqType) {
		// The fee-load notice is posted to the UI thread, while the fee request itself runs
		// asynchronously. The callback carries the chapter, type and percent.
		IreaderApplication.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLoadFeeTasker(task);
			}
		});
		
		FeeResultCallback callback = new FeeResultCallback(task, reqType, percent);
		ClubFeeHelper.getInstance().feeAsync(task.mType, task.mBookId, task.mChapterId, "play", reqType, task.mNextId, callback,task.needPlayFeeGuide,task.needJumpOrder);
	}
	
	/**
	 * True only when bookId differs from the current list's first book and matches the cached
	 * list's first book. Callers first make sure both lists are non-empty.
	 */
	private boolean isInPreCache(int bookId){
		if(bookId == playlist.get(0).mBookId){
			return false;
		} else {
			ChapterBean task = preCacheList.get(0);
			if(task != null && bookId == task.mBookId){
				return true;
			}
		}
		return false;
	}
	
	public void reversePreCacheData(int bookId) {
		if(playlist == null || playlist.isEmpty()){
			return;
		}
		
		if(preCacheList == null || preCacheList.isEmpty()){
			return;
		}
		
		if(isInPreCache(bookId)){
			swapPreCacheData();
		}
	}
	
	/**
	 * The list objects stay the same while their contents swap through a temporary copy. Holders
	 * of getPlaylist see the new chapters. Display names swap too.
	 */
	private void swapPreCacheData(){
		if(playlist.isEmpty()){
			playlist.addAll(preCacheList);
			preCacheList.clear();
		} else {
			List<ChapterBean> temp = new ArrayList<ChapterBean>();

			temp.addAll(playlist);
			playlist.clear();
			
			playlist.addAll(preCacheList);
			preCacheList.clear();
			
			preCacheList.addAll(temp);
			temp.clear();
		}
		String tempKey = bookName;
		bookName = preCacheKey;
		preCacheKey = tempKey;
	}
	
	//缓存播放列表
	private void cachePlaylist(){
		if(playlist == null || playlist.isEmpty()){
			return;
		}
		
		if(isActive() && currentChapter != null && (currentChapter.mBookId == playlist.get(0).mBookId)){
			if(preCacheList == null) {
				preCacheList = new ArrayList<ChapterBean>();
			}
			
			if(!preCacheList.isEmpty()){
				preCacheList.clear();
			}
			
			preCacheList.addAll(playlist);
			preCacheKey = bookName;
		}
		clearPreCacheData();
	}
	
	//清除历史播放数据
	public void clearPreCacheData(){
		// Playing or idle states count as inactive, so the cache is cleared only then.
		if(!isActive()){
			if(preCacheList != null && !preCacheList.isEmpty()){
				preCacheList.clear();
			}
			if(preCacheKey != null){
				preCacheKey = null;
			}
		}
	}
	
	private boolean isActive() {
		// True for paused, preparing, starting, none and the extra states 5 and 6. False only for
		// idle and playing.
		return playState != STATE_IDLE && playState != STATE_PLAYING;
	}

	/**
	 * Other books always read as idle, so stop and callers checking a book see no activity for it.
	 */
	public int getPlayState(int bookId) {
		if (currentChapter == null || currentChapter.mBookId != bookId) {
			return STATE_IDLE;
		}
		
		return playState;
	}

	public int getPlayState(int bookId, int chapterId) {
		if (currentChapter == null || currentChapter.mBookId != bookId || currentChapter.mChapterId != chapterId) {
			return STATE_IDLE;
		}
		
		return playState;
	}


	/**
	 * Prepares the chapter the way play does but starts nothing. It skips the ad and audio stops,
	 * the foreground service, progress sync, the downloaded flag and listener notices, and it
	 * never stops the running player. It returns early for the login and fee screens, or when the
	 * same chapter is already playing and a resume was asked for.
	 */
	public void initPlayTask(ChapterBean task) {
		Activity curActivity = APP.getCurrActivity();
		if (curActivity != null
				&& (curActivity.getClass() == LoginActivity.class || curActivity
						.getClass() == ActivityFee.class)) {
			return;
		}

		if (playlist == null) {
			playlist = new ArrayList<ChapterBean>();
		}

		if (retryCodes == null) {
			retryCodes = new HashSet<Integer>();
		}
		retryCodes.clear();
		playType = task.mType;

		if (task.percent == -1) {
			if (isCurrentChapter(task.mBookId, task.mChapterId)
					&& player.getPlayerState() == 3) {
				return;
			}
			task.percent = 0;

			ChapterBean lastTasker = getLastPlayTasker(task.mBookId);

			 if (lastTasker != null && lastTasker.mChapterId == task.mChapterId) {
			 task.percent = (lastTasker.mPosition + task.seekBy) * 100f / lastTasker.mDuration * 0.01f;
			 }

			if (task.percent >= 1) {
				task.percent = task.seekBy != 0 ? 1f : 0f;
			}
		}

		switchingChapter = !isCurrentChapter(task.mBookId, task.mChapterId);
		ChapterBean currTask = findChapter(task.mBookId, task.mChapterId);
		if (currTask == null) {
			playlist.add(task);
			currTask = task;
		} else {
			currTask.percent = task.percent;
			currTask.checkNet = task.checkNet;
			currTask.playFree = task.playFree;
			currTask.needPlayFeeGuide = task.needPlayFeeGuide;
		}
		
		currTask.needJumpOrder = task.needJumpOrder;
		
		if (currentChapter != null && currentChapter.mBookId == task.mBookId
				&& currentChapter.mChapterId != task.mChapterId && currentChapter.isBuy == 1) {
			currTask.needPlayFeeGuide = true;
		}

		currTask.mFilePath = DownloadPathManager.instance().createPath(currTask.mType).getResourcePath("" + currTask.mBookId, currTask.mChapterId);
		if (!TextUtils.isEmpty(currTask.mBookName)) {
			bookName = currTask.mBookName;
		} else if (!TextUtils.isEmpty(bookName)){
			currTask.mBookName = bookName;
		}

		stopRequested = false;
		currentBookId = currTask.mBookId;
		currentChapterId = currTask.mChapterId;

		currentChapter = currTask;
		currentChapter.mPosition = (int) (currentChapter.mDuration * currTask.percent);
		
		if (TextUtils.isEmpty(currentChapter.mBookName)) {
			BookItem item = DBAdapter.getInstance().queryBookID(currentChapter.mBookId);
			if (item != null) {
				currentChapter.mBookName = item.mName;
			} else {
				currentChapter.mBookName = task.mBookName;
			}
		}
	}

}
