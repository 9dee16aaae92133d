/*
 * Drives text-to-speech reading of the open book through a player class loaded from a separately
 * installed plugin. It feeds that player text from the reader core and mirrors its state into the
 * reading UI, a notification service and analytics events. startTTSPlayer loads the plugin and
 * createPlayer builds the player; the player's onInitComplete callback stores the voice lists and
 * capability bits, applies mode, speed, voice and volume from the read config and starts playback.
 * While playing, the player asks for more text through onNeedMoreContent, and its progress
 * callback drives a sleep timer and a rest reminder that checkTimeouts checks on the main thread.
 * Broadcast receivers and audio focus changes turn hardware buttons, headset unplugging, network
 * changes and other audio apps into pause, resume, sentence skipping and stop, and releasePlayer
 * tears everything down.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.IPlug;
import com.torbedor.iReader.Plug.Tts.ErrorCode;
import com.torbedor.iReader.Plug.Tts.ITtsPlay;
import com.torbedor.iReader.Plug.Tts.ITtsPlayListener;
import com.torbedor.iReader.Plug.Tts.LoadDirction;
import com.torbedor.iReader.Plug.Tts.TTSContent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Tts.TTSPosition;
import com.torbedor.iReader.read.Tts.TTSService;
import com.torbedor.iReader.read.ui.MediaButtonReceiver;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.DefaultView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every public control checks whether the player field is non-null, so before a player is created
 * or after it is released those calls do nothing.
 */
public class TtsManager implements AudioManager.OnAudioFocusChangeListener {
    public static final String LOG_TAG = "TTSManager";

    public static final int ONE_MINUTE_MS = 60 * 1000;
    /**
     * Two hours: 2 × 60 × 60,000 = 7,200,000 ms of playback without user activity before
     * checkTimeouts pauses and shows the rest dialog.
     */
    public static final int REST_INTERVAL_MS = 2 * 60 * ONE_MINUTE_MS;
    /**
     * Volume applied through setTTSVolume each time playback starts.
     */
    public static final int MAX_VOLUME = 100;

    public static TTSStatus initialStatus;

    public Context context;
    public core readerCore;
    public ITtsPlay player;
    public ComponentName mediaButtonComponent;
    public AudioManager audioManager;
    public TtsCallback listener;
    public BookController bookProvider;

    /**
     * Bit set reported by the plugin in onInitComplete. The setters check bit 1 for volume, 2 for
     * voice, 4 for speed and 8 for mode, and getSupplier checks 16; a missing bit makes the
     * matching call do nothing.
     */
    public int capabilities;
    /**
     * Parallel arrays filled by onInitComplete: the name at index i belongs to the id at index i,
     * which lookupVoiceName and the voice-name logging rely on.
     */
    public String[] localVoiceIds;
    public String[] onlineVoiceIds;
    public String[] localVoiceNames;
    public String[] onlineVoiceNames;
    /**
     * Voice id lists from the plugin, joined as "[id][id]" by initGender; null until then, or when
     * the plugin reports none.
     */
    public String maleVoice;
    public String femaleVoice;
    /**
     * showMenu decides whether a Pause status opens the TTS menu. playByChange is true only while
     * a setter is calling the player, so a Play status raised during that call does not hide the
     * menu.
     */
    public boolean showMenu = true;
    public boolean playByChange = false;

    /**
     * Sleep timer in minutes, 0 when off. timeoutRemain counts down from it in whole minutes and
     * holds -1 until a timer is set.
     */
    public int exitTimeout;
    public int timeoutRemain;
    /**
     * accumulatedTime sums playing time in milliseconds since the timer was set. lastTickTime is
     * the uptime of the last counted progress tick, and 0 means the next tick only sets a new
     * baseline.
     */
    public long accumulatedTime;
    public long lastTickTime;
    /**
     * Last sentence handed to onContentChange. It is compared by reference, so a repeated callback
     * with the same object does not redraw the highlight.
     */
    public TTSContent lastContent;
    /**
     * Uptime of the last play or resume the user started, used by checkTimeouts for the two-hour
     * rest reminder.
     */
    public long lastActiveTime;

    /**
     * Set only when a transient focus loss paused playback, so a later focus gain resumes that
     * pause and never one the user made.
     */
    public boolean pausedByFocus;
    /**
     * Compared with the player status in updateTTSNotification; stop resets it to Uninit.
     */
    public TTSStatus status;

    public String lastChapterName;
    public PluginPlatform platform;
    public ReadDuration durationTracker;
    public BaseFragment fragment;
    public AlertDialogController restDialog;
    public BroadcastReceiver mediaReceiver;
    public BroadcastReceiver netReceiver;

    /**
     * Voice actually used when resolveVoice fell back from online to local: type 0, the local id,
     * its display name and, when more than one online id exists, the first online id. While these
     * are set, trackData reports them instead of the config values; clearPlugInVoiceInfo resets
     * them to -1 and null.
     */
    public String plugVoiceId = null;
    public String plugVoiceIdAlt = null;
    public String plugVoiceName = null;
    public int plugVoiceType = -1;

    /**
     * Runs checkTimeouts on the main thread after a progress tick. Because it holds the manager
     * through a WeakReference, a queued runnable does not keep a discarded manager alive, and it
     * does nothing once the manager has been collected.
     */
    static class CallbackRunner implements Runnable {
        private final WeakReference<TtsManager> ref;

        CallbackRunner(TtsManager manager) {
            this.ref = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            TtsManager parent = this.ref.get();
            if (parent != null) {
                parent.checkTimeouts();
            }
        }
    }

    /**
     * -------------- ctor -------------------
     */
    public TtsManager(BaseFragment fragment, Context context, core readerCore, BookController bookProvider) {
        // Sets every piece of playback state explicitly, so a new manager starts Uninit with no
        // plug voice info and a timer value of -1.
        this.showMenu = true;
        this.playByChange = false;
        this.pausedByFocus = false;
        this.lastActiveTime = SystemClock.uptimeMillis();
        this.timeoutRemain = -1;
        this.status = TTSStatus.Uninit;
        this.plugVoiceId = null;
        this.plugVoiceIdAlt = null;
        this.plugVoiceName = null;
        this.plugVoiceType = -1;

        this.readerCore = readerCore;
        this.bookProvider = bookProvider;
        this.context = context;
        this.fragment = fragment;

        // Without a context there is no audio manager, media button component or broadcast
        // receiver, so audio focus and headset events are never handled for this instance.
        if (context != null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.mediaButtonComponent = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
            this.registerReceivers(context);
        }
    }

    /**
     * -------------- private -------------------
     */

    private void fixVoiceConfig(Config_Read config) {
        // Replaces a stored local or online voice that is no longer in the plugin's lists with the
        // placeholder "##_##_##", which resolveVoice later maps to a default. It is called from
        // onInitComplete after the lists are stored, because isVoiceValid reads them.
        if (config == null) {
            return;
        }

        String voiceLocal = config.mTTSVoiceL;
        if (!StringUtil.isEmpty(voiceLocal) && !this.isVoiceValid(0, voiceLocal)) {
            config.changeTTSVoiceLocalTo("##_##_##");
        }

        String voiceOnline = config.mTTSVoiceO;
        if (!StringUtil.isEmpty(voiceOnline) && !this.isVoiceValid(1, voiceOnline)) {
            config.changeTTSVoiceOnlineTo("##_##_##");
        }
    }

    /**
     * Turns the requested voice id into the one handed to the player. The placeholder picks the
     * first voice of the current mode. In online mode, when neither the chosen voice nor any
     * online voice starts with "v_", it falls back to the configured local voice or the first
     * local one and switches to local mode. Example: mode 1, online ids {"a","b"}, local ids {"c"}
     * and no local voice configured give "c"; the mode becomes 0, plugVoiceId is "c" and
     * plugVoiceIdAlt is "a".
     */
    private String resolveVoice(String requestedVoice) {
        String voiceId = requestedVoice;
        if (requestedVoice != null && requestedVoice.equals("##_##_##")) {
            Config_Read config = ConfigMgr.getInstance().getReadConfig();
            if (config.mTTSMode == 1) {
                if (this.onlineVoiceIds != null && this.onlineVoiceIds.length > 0) {
                    voiceId = this.onlineVoiceIds[0];
                }

                if (!this.isHaveNewVoice() && !this.isNewVoice(voiceId)) {
                    if (this.localVoiceIds != null && this.localVoiceIds.length > 0) {
                        voiceId = ConfigMgr.getInstance().getReadConfig().mTTSVoiceL;
                        if (StringUtil.isEmpty(voiceId) || voiceId.equals("##_##_##")) {
                            voiceId = this.localVoiceIds[0];
                        }

                        // setTTSMode clears the plug voice fields, so they are filled only after
                        // the mode switch.
                        this.setTTSMode(0);
                        // The fallback voice is recorded only when a listener is attached.
                        if (this.listener != null) {
                            this.plugVoiceType = 0;
                            this.plugVoiceId = voiceId;
                            this.plugVoiceName = this.lookupVoiceName(0, voiceId);
                            if (this.onlineVoiceIds != null && this.onlineVoiceIds.length > 1) {
                                this.plugVoiceIdAlt = this.onlineVoiceIds[0];
                            }
                        }
                    }
                }
            } else if (config.mTTSMode == 0 &&
                    this.localVoiceIds != null &&
                    this.localVoiceIds.length > 0) {
                voiceId = this.localVoiceIds[0];
            }
        }

        // Second fallback, for an explicit online id starting with "v_" when the plugin lists no
        // such voice. It uses the same local voice choice and mode switch as the placeholder case.
        if (ConfigMgr.getInstance().getReadConfig().mTTSMode == 1 &&
                voiceId != null &&
                this.isNewVoice(voiceId) &&
                !this.isHaveNewVoice() &&
                this.localVoiceIds != null && this.localVoiceIds.length > 0) {
            voiceId = ConfigMgr.getInstance().getReadConfig().mTTSVoiceL;
            if (StringUtil.isEmpty(voiceId) || voiceId.equals("##_##_##")) {
                voiceId = this.localVoiceIds[0];
            }

            this.setTTSMode(0);
            if (this.listener != null) {
                this.plugVoiceType = 0;
                this.plugVoiceId = voiceId;
                this.plugVoiceName = this.lookupVoiceName(0, voiceId);
                if (this.onlineVoiceIds != null && this.onlineVoiceIds.length > 1) {
                    this.plugVoiceIdAlt = this.onlineVoiceIds[0];
                }
            }
        }

        return voiceId;
    }

    /**
     * Searches the parallel id and name arrays for the given type (0 for local, anything else for
     * online) and returns the name at the matching index, or null when the id is absent.
     */
    private String lookupVoiceName(int type, String voiceId) {
        String[] ids = this.onlineVoiceIds;
        String[] names = this.onlineVoiceNames;

        if (type == 0) {
            ids = this.localVoiceIds;
            names = this.localVoiceNames;
        }

        for (int i = 0; i < ids.length; ++i) {
            if (ids[i].equals(voiceId)) {
                return names[i];
            }
        }

        return null;
    }

    private String getString(int id) {
        return APP.getString(id);
    }

    private void hideTTSMenu() {
        TtsCallback cb = this.listener;
        if (cb != null) {
            cb.onHideTTSMenu();
        }
    }

    /**
     * Fills maleVoice and femaleVoice once, returning at once when both are set or the plugin is
     * not installed. Otherwise it creates a separate instance of the plugin's main class through
     * the plugin's own class loader and reads its VOICES_ID_MALE and VOICES_ID_FEMALE fields by
     * reflection. Any failure is only logged and leaves the fields as they were.
     */
    private void initGender() {
        if (!StringUtil.isEmpty(this.maleVoice) && !StringUtil.isEmpty(this.femaleVoice)) {
            return;
        }

        PluginInstance pluginInstance = (PluginInstance) PluginFactory.createPlugin("plugin_tts");
        if (!pluginInstance.isInstall(0.0, false)) {
            return;
        }

        try {
            PluginPlatform tempPlatform = new PluginPlatform("plugin_tts");
            ClassLoader loader = tempPlatform.getAPPContext().getClassLoader();
            Class<?> clazz = loader.loadClass(pluginInstance.getPluginMeta().mainClass);
            IPlug plug = (IPlug) clazz.newInstance();
            plug.setPlatform(tempPlatform);

            @SuppressWarnings("unchecked")
            List<String> maleList = (List<String>) Util.getField(plug, "VOICES_ID_MALE");
            @SuppressWarnings("unchecked")
            List<String> femaleList = (List<String>) Util.getField(plug, "VOICES_ID_FEMALE");
            // Example: a male list of "m1" and "m2" becomes "[m1][m2]"; an empty or missing list
            // gives null.
            this.maleVoice = this.joinVoices(maleList);
            this.femaleVoice = this.joinVoices(femaleList);
        } catch (Exception ex) {
            LOG.E(LOG_TAG, "initGender: " + ex.getMessage());
        }
    }

    private void registerReceivers(Context ctx) {
        // Unregisters any earlier receivers first, so calling this again does not leave duplicates
        // listening.
        this.uninitTTSBroadcastReceiver();

        // media button receiver
        this.mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int tongjiType = 0;
                String tongjiSet = "0";

                if (player != null) {
                    String action = intent.getAction();
                    String prefix = APP.getPackageName();
                    String playAction = prefix + "com.torbedor.iReader.tts.play";
                    String mediaPlay = "com.torbedor.iReader.mediabutton.playmedia";

                    // The app's own play action and the media button play action both toggle: Play
                    // pauses, Pause resumes and any other status is ignored. tg is 1 for the media
                    // button and 0 for the app action.
                    if (playAction.equals(action) || mediaPlay.equals(action)) {
                        TTSStatus st = player.getStatus();

                        if (st == TTSStatus.Play) {
                            pause();
                            tongjiType = mediaPlay.equals(action) ? 1 : 0;
                            tongjiSet = "0";
                        } else if (st == TTSStatus.Pause) {
                            // The teenager time lock blocks resume, next and previous, but still
                            // lets pause, exit and unplug through.
                            if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                                return;
                            }

                            player.resume();
                            // A resume counts as user activity, which restarts the two-hour rest
                            // reminder window.
                            lastActiveTime = SystemClock.uptimeMillis();
                            tongjiType = mediaPlay.equals(action) ? 1 : 0;
                            tongjiSet = "1";

                            if (durationTracker != null) {
                                durationTracker.event(false);
                            }
                        } else {
                            return;
                        }
                    } else {
                        String exitAction = prefix + "com.torbedor.iReader.tts.exit";
                        if (exitAction.equals(action)) {
                            // Exit passes true for callCore, so the reader core's TTS mode stops
                            // as well.
                            stop(BID.b.statusbar, true);
                            tongjiType = 0;
                            tongjiSet = "4";
                        } else {
                            String unpluged = "com.torbedor.iReader.mediabutton.unpluged";
                            // Unplugging matters only while playing; tg 2 marks this source.
                            if (unpluged.equals(action)) {
                                if (player.getStatus() == TTSStatus.Play) {
                                    pause();
                                    tongjiType = 2;
                                } else {
                                    return;
                                }
                            } else {
                                String next = "com.torbedor.iReader.mediabutton.nextmedia";
                                if (next.equals(action)) {
                                    if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                                        return;
                                    }

                                    player.nextSentence();
                                    tongjiType = 1;
                                    tongjiSet = "2";
                                } else {
                                    String prev = "com.torbedor.iReader.mediabutton.prevmedia";
                                    if (prev.equals(action)) {
                                        if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                                            return;
                                        }

                                        player.preSentence();
                                        tongjiType = 1;
                                        tongjiSet = "3";
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(tongjiType));
                    map.put("set", tongjiSet);
                    BEvent.event("bkmu130401", map);
                }
            }
        };

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.tts.play");
        mediaFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.tts.exit");
        mediaFilter.addAction("com.torbedor.iReader.mediabutton.unpluged");
        mediaFilter.addAction("com.torbedor.iReader.mediabutton.nextmedia");
        mediaFilter.addAction("com.torbedor.iReader.mediabutton.prevmedia");
        mediaFilter.addAction("com.torbedor.iReader.mediabutton.playmedia");

        try {
            ctx.registerReceiver(this.mediaReceiver, mediaFilter);
        } catch (Throwable t) {
            LOG.e(t);
        }

        // Reacts to the app's local network-change broadcast only while a player exists and online
        // mode is active. A newType of -1 or 3 returns without doing anything.
        this.netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int tongjiType = 0;
                int tongjiSet = 0;

                if (player != null && "com.torbedor.iReader.net.change".equals(action)) {
                    Config_Read config = ConfigMgr.getInstance().getReadConfig();
                    int newType = -2;
                    // A failed read leaves newType at -2, which is neither -1 nor 3 and so still
                    // leads to the pause and dialog below.
                    try {
                        intent.getIntExtra("lastType", -2);
                        newType = intent.getIntExtra("newType", -2);
                    } catch (Throwable ex) {
                        LOG.e(ex);
                    }

                    if (config.mTTSMode == 1 && newType != -1) {
                        if (newType == 3) {
                            return;
                        }

                        LOG.E("LOG", "NETTYPE WIFI TO 2G/3G");

                        // Playback pauses before the dialog appears. Button 11 switches the
                        // listener and player to local mode with the configured local voice and
                        // hides the menu; any other button resumes.
                        pause();
                        APP.showDialog_custom(
                                getString(R.string.play_tts),
                                getString(R.string.tts_dlg_offline_message),
                                R.array.alert_btn_tip_offline_tts,
                                new IDefaultFooterListener() {
                                    @Override
                                    public void onEvent(int buttonId, Object obj) {
                                        if (buttonId == 11) {
                                            if (listener != null) {
                                                listener.onChangeTTSMode(0);
                                            }
                                            // Mode is set before the voice, the same order used
                                            // when playback starts.
                                            setTTSMode(0);
                                            setTTSVoice(config.mTTSVoiceL);
                                            hideTTSMenu();
                                        } else {
                                            resume();
                                        }
                                    }
                                },
                                false,
                                null);

                        tongjiType = 3;
                    } else {
                        return;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(tongjiType));
                    map.put("set", String.valueOf(tongjiSet));
                    BEvent.event("bkmu130401", map);
                }
            }
        };

        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("com.torbedor.iReader.net.change");
        // The network receiver is registered through LocalBroadcastHelper rather than the context,
        // and uninitTTSBroadcastReceiver removes it the same way.
        LocalBroadcastHelper.registerReceiver(this.netReceiver, netFilter);
    }

    /**
     * Instantiates the plugin's player class, which must implement both ITtsPlay and IPlug, gives
     * it the plugin platform and wires the progress and init listeners. It returns false and
     * leaves player null when the class is missing, cannot be instantiated or the platform has no
     * app context. A true result only means init was called; voices and playback are set up in
     * onInitComplete.
     */
    private boolean createPlayer(PluginPlatform plugin, Class<?> playerClass) {
        if (playerClass == null) {
            return false;
        }

        Object playerObj;
        try {
            playerObj = playerClass.newInstance();
            player = (ITtsPlay) playerObj;
        } catch (InstantiationException ex) {
            LOG.e(ex);
            return false;
        } catch (IllegalAccessException ex) {
            LOG.e(ex);
            return false;
        }

        IPlug plug = (IPlug) playerObj;
        if (plugin.getAPPContext() == null) {
            player = null;
            return false;
        }

        plug.setPlatform(plugin);

        // Progress callback: the highlight work is posted to the main thread, while the timer
        // bookkeeping below runs on the calling thread.
        player.setPlayProgressListener((content, progress) -> {
            if (content == null) {
                return;
            }

            IreaderApplication.getInstance().getHandler().post(() -> {
                TTSPosition pos = (TTSPosition) content.mPos;
                // When the sentence crosses a page end, the mark is redrawn with false once
                // progress reaches the page-tail span, or once it passes the span without having
                // redrawn. Example: with acrossProgressS 0.5 and acrossProgressE 0.525 the redraw
                // happens at progress 0.51, or at 0.8 if no tick fell inside the span;
                // hasAcrossPage prevents a second redraw.
                if (pos != null && pos.acrossPage) {
                    LOG.E(
                            "LOG",
                            "SpeakProgress:" + progress + "," + pos.acrossProgressS + "," + pos.acrossProgressE + ",hasAcrossPage" + pos.hasAcrossPage
                    );

                    if ((progress >= pos.acrossProgressS && progress < pos.acrossProgressE)
                            || (progress >= pos.acrossProgressE && !pos.hasAcrossPage)) {
                        LOG.E("LOG", "goto--------");
                        pos.hasAcrossPage = true;
                        readerCore.clrTTSMark();
                        readerCore.addTTSMark(pos.positionStart, pos.positionEnd, false);
                    }
                }
            });

            // The first tick after start, pause or a timer reset only records the baseline, so
            // time spent paused is never counted.
            if (lastTickTime <= 0) {
                lastTickTime = SystemClock.uptimeMillis();
                return;
            }

            long delta = SystemClock.uptimeMillis() - lastTickTime;
            // Ticks under a minute apart are ignored, so the baseline advances in steps of at
            // least one minute.
            if (delta < ONE_MINUTE_MS) {
                return;
            }

            lastTickTime = SystemClock.uptimeMillis();
            // Example: exitTimeout 30 and accumulatedTime 125,000 ms give 125,000 / 60,000 = 2
            // whole minutes, so timeoutRemain is 28.
            if (exitTimeout > 0) {
                accumulatedTime += delta;
                timeoutRemain = exitTimeout - (int)(accumulatedTime / ONE_MINUTE_MS);
            }

            // Posted even without a sleep timer, because checkTimeouts also runs the rest
            // reminder.
            IreaderApplication.getInstance().getHandler().post(new CallbackRunner(TtsManager.this));
        });

        player.init(new ITtsPlayListener() {
            @Override
            public void onContentChange(TTSContent content) {
                if (content == null || readerCore == null) {
                    return;
                }

                // For a new sentence, works out where the current page ends inside it, then moves
                // the highlight and saves the reading position.
                if (content != lastContent) {
                    IreaderApplication.getInstance().getHandler().post(() -> {
                        TTSPosition pos = (TTSPosition) content.mPos;
                        int tailIndex = readerCore.getPageTailCharIndexInPosition(pos.positionStart, pos.positionEnd);
                        String txt = content.mContent;
                        int len = txt == null ? 0 : txt.length();

                        // Only a non-negative tailIndex with non-empty text marks the sentence as
                        // crossing a page. Example: a 40-character sentence with tailIndex 19
                        // gives acrossProgressS 20/40 = 0.5 and acrossProgressE 21/40 = 0.525, the
                        // span the progress callback watches.
                        if (tailIndex >= 0 && len > 0) {
                            pos.acrossPage = true;
                            pos.acrossProgressS = (tailIndex + 1) / (float) len;
                            pos.acrossProgressE = (tailIndex + 2) / (float) len;

                            LOG.E("LOG", "Content:" + content.mContent);
                            LOG.E("LOG", "PageTail:" + pos.acrossProgressS + "," + pos.acrossProgressE);
                        }

                        readerCore.clrTTSMark();
                        readerCore.addTTSMark(pos.positionStart, pos.positionEnd, true);

                        if (bookProvider != null) {
                            bookProvider.save(0.0f, 0.0f);
                        }
                    });
                }

                // Stored on the calling thread for every non-null callback, so the next callback
                // compares against it.
                lastContent = content;
            }

            @Override
            public void onContentComplete(TTSContent content) {
            }

            @Override
            public void onError(ErrorCode error) {
                // Errors are shown only as a toast naming the enum value; this listener does not
                // stop or release the player.
                String msg = "error:" + error.name();
                APP.showToast(msg);
            }

            @Override
            public void onInitComplete(boolean success, int cap, String[] ids, String[] names, String[] onlineIds, String[] onlineNames) {
                if (success) {
                    LogUtils.writeLog(LOG_TAG, "init tts success: ");
                    capabilities = cap;
                    localVoiceIds = ids;
                    onlineVoiceIds = onlineIds;
                    localVoiceNames = names;
                    onlineVoiceNames = onlineNames;

                    initGender();
                    fixVoiceConfig(ConfigMgr.getInstance().getReadConfig());

                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The player may have been released between init and this runnable; in
                            // that case initialisation is reported as failed.
                            if (player == null) {
                                APP.showToast(R.string.tts_tip_init_tts_fail);
                                APP.hideProgressDialog();
                                return;
                            }

                            if (listener != null) {
                                listener.onEnterTTS();
                            }

                            Config_Read cfg = ConfigMgr.getInstance().getReadConfig();
                            int net = Device.getNetType();

                            VoiceNotificationManager mgr = VoiceNotificationManager.getInstance();
                            mgr.cancel();
                            PluginRely.startService(1, null, null, "com.torbedor.ireader.subscribe.clearnotification");

                            // Online mode with no network (net -1) starts in local mode instead,
                            // using the configured local voice.
                            if (cfg.mTTSMode == 1 && net == -1) {
                                if (listener != null) {
                                    listener.onChangeTTSMode(0);
                                }

                                // The reader core enters TTS mode before the player is configured
                                // and started, and mode is applied before voice because
                                // resolveVoice consults the mode.
                                readerCore.startTTS();
                                setTTSMode(0);
                                setTTSSpeed(cfg.mTTSSpeed);
                                setTTSVoice(cfg.mTTSVoiceL);
                                setTTSVolume(MAX_VOLUME);

                                player.play();

                                // "bkmu13"
                                {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("tg", String.valueOf(0));
                                    map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                                    map.put("set", "0");
                                    BEvent.event("bkmu13", map);
                                }

                                lastActiveTime = SystemClock.uptimeMillis();

                                try {
                                    // Media button registration failures are ignored so that
                                    // playback still starts.
                                    audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
                                } catch (Exception e) {

                                }
                                // Stream 3 is AudioManager.STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN;
                                // later focus changes arrive through onAudioFocusChange.
                                audioManager.requestAudioFocus(TtsManager.this, 3, 1);

                                startNotificationService();

                                // Logs the voice name. When the config has none yet, it finds the
                                // name by the local voice id, saves it into the config and logs
                                // that instead.
                                if (!TextUtils.isEmpty(cfg.getTTSVoiceName())) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("val", cfg.getTTSVoiceName());
                                    BEvent.event("bkmu13020101", map);
                                    return;
                                }

                                for (int i = 0; i < localVoiceIds.length; ++i) {
                                    if (localVoiceIds[i].equals(cfg.mTTSVoiceL)) {
                                        cfg.mTTSNameL = localVoiceNames[i];
                                        String nameVal = cfg.getTTSVoiceName();
                                        cfg.changeTTSVoiceNameLocalTo(nameVal);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("val", nameVal);
                                        BEvent.event("bkmu13020101", map);
                                        return;
                                    }
                                }
                                return;
                            }

                            // Normal start: the configured mode, speed and voice id are applied,
                            // and the voice id still passes through resolveVoice.
                            String voiceId = cfg.getTTSVoiceId();
                            String voiceName = cfg.getTTSVoiceName();

                            readerCore.startTTS();
                            setTTSMode(cfg.mTTSMode);
                            setTTSSpeed(cfg.mTTSSpeed);
                            setTTSVoice(voiceId);
                            setTTSVolume(MAX_VOLUME);

                            player.play();

                            // "bkmu13"
                            {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("tg", String.valueOf(cfg.mTTSMode));
                                // set is 1 when the network type is 3 and 2 otherwise.
                                int setVal = net == 3 ? 1 : 2;
                                map.put("set", String.valueOf(setVal));
                                map.put("val", String.valueOf(cfg.mTTSSpeed));
                                map.put("pos", String.valueOf(1));
                                map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                                BEvent.event("bkmu13", map);
                            }

                            lastActiveTime = SystemClock.uptimeMillis();

                            try {
                                audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
                            } catch (Exception e) {}

                            audioManager.requestAudioFocus(TtsManager.this, 3, 1);
                            startNotificationService();

                            // The event id depends on mode: bkmu13020101 for local, bkmu130202 for
                            // online.
                            if (!TextUtils.isEmpty(voiceName)) {
                                String id = cfg.mTTSMode != 0 ? "bkmu130202" : "bkmu13020101";
                                HashMap<String, String> map = new HashMap<>();
                                map.put("val", voiceName);
                                BEvent.event(id, map);
                                return;
                            }

                            // Without a stored name, looks up the id in the current mode's list
                            // and saves the matching name into the config before logging it.
                            // Nothing is logged when the id is absent.
                            String[] voiceList = cfg.mTTSMode == 0 ? localVoiceIds : onlineVoiceIds;
                            for (int j = 0; j < voiceList.length; ++j) {
                                if (voiceList[j].equals(voiceId)) {
                                    HashMap<String, String> map = new HashMap<>();
                                    if (cfg.mTTSMode == 0) {
                                        cfg.mTTSNameL = localVoiceNames[j];
                                        String nameVal = cfg.getTTSVoiceName();
                                        cfg.changeTTSVoiceNameLocalTo(nameVal);
                                        map.put("val", nameVal);
                                        BEvent.event("bkmu13020101", map);
                                    } else {
                                        cfg.mTTSNameO = onlineVoiceNames[j];
                                        String nameVal = cfg.getTTSVoiceName();
                                        cfg.changeTTSVoiceNameOnlineTo(nameVal);
                                        map.put("val", nameVal);
                                        BEvent.event("bkmu130202", map);
                                    }
                                    return;
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.writeLog(LOG_TAG, "init tts fail: ");
                    releasePlayer(BID.b.notRecord, false);
                }

                APP.hideProgressDialog();
            }

            @Override
            public void onNeedMoreContent(LoadDirction dir, TTSContent last) {
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (readerCore == null || player == null) {
                            return;
                        }

                        // With no previous segment, reading continues from the core's current
                        // position as next_here. Otherwise pre reads before the last segment's
                        // start, and any other direction reads after its end.
                        LoadDirction direction = (last == null) ? LoadDirction.next_here : dir;
                        String pos = last == null
                                ? readerCore.getPosition()
                                : (direction == LoadDirction.pre
                                ? ((TTSPosition) last.mPos).positionStart
                                : ((TTSPosition) last.mPos).positionEnd);
                        int limit = 100;
                        JNIPositionContent[] contents = readerCore.getTTSContent(pos, direction.ordinal(), limit);
                        if (contents == null || contents.length <= 0) {
                            player.cancel(true);
                            return;
                        }

                        List<TTSContent> list = new ArrayList<>();
                        for (int i = 0; i < contents.length; ++i) {
                            // Null or empty segments are dropped; if none remain, the player is
                            // cancelled rather than given an empty list.
                            if (contents[i] != null && !TextUtils.isEmpty(contents[i].content)) {
                                LOG.E("MD_DEBUG", "Position:[" + contents[i].posStart + "," + contents[i].posEnd + "]");
                                TTSPosition ttsPos = new TTSPosition(contents[i].posStart, contents[i].posEnd);
                                list.add(new TTSContent(ttsPos, contents[i].content));
                            }
                        }

                        if (!list.isEmpty()) {
                            player.pushContent(list);
                        } else {
                            player.cancel(true);
                        }
                    }
                });
            }

            @Override
            public void onStatusChange(TTSStatus st) {
                if (st == TTSStatus.Pause) {
                    if (showMenu) {
                        showTTSMenu();
                    }
                } else if (st == TTSStatus.Play && !playByChange) {
                    hideTTSMenu();
                }

                if (listener != null) {
                    listener.onStateChange(st);
                }

                updateTTSNotification();
            }
        });

        return true;
    }

    /**
     * The placeholder always counts as valid. Otherwise the id must appear in the local list for
     * type 0, or in the online list for any other type.
     */
    private boolean isVoiceValid(int type, String voiceId) {
        if (voiceId != null && voiceId.equals("##_##_##")) {
            return true;
        }

        String[] ids = this.onlineVoiceIds;
        if (type == 0) {
            ids = this.localVoiceIds;
        }

        for (int i = 0; i < ids.length; ++i) {
            if (ids[i].equals(voiceId)) {
                return true;
            }
        }

        return false;
    }

    private String joinVoices(List<String> voices) {
        if (voices == null || voices.size() <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String v : voices) {
            sb.append("[").append(v).append("]");
        }

        return sb.toString();
    }

    /**
     * Runs on the main thread from CallbackRunner. A running sleep timer that has reached zero
     * stops playback. Otherwise the remaining minutes go to the listener, and playback with no
     * user activity for over two hours is paused and the rest dialog is shown.
     */
    private void checkTimeouts() {
        // 检查是否启用提醒或自动关闭功能
        if (isTTSStatus(TTSStatus.Play) && exitTimeout > 0 && timeoutRemain <= 0) {
            stop(BID.b.timeout, true);
            return;
        }

        if (listener != null) {
            listener.onTTSTimeRemain(timeoutRemain);
        }

        // 检查是否超过阅读时间
        if (isTTSStatus(TTSStatus.Play)) {
            // Example: a lastActiveTime 7,300,000 ms in the past exceeds 7,200,000, so playback
            // pauses; at 7,000,000 nothing happens.
            long idle = SystemClock.uptimeMillis() - lastActiveTime;
            if (idle > REST_INTERVAL_MS) {
                pause();
            } else {
                return;
            }
        } else {
            return;
        }

        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }

        String title = this.getString(R.string.tanks_tip);
        String message = this.getString(R.string.tts_dlg_restmind_message);
        // Dismisses an earlier rest dialog so that at most one is on screen.
        if (this.restDialog != null) {
            this.restDialog.dismiss();
        }

        this.restDialog = new AlertDialogController();
        this.restDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int id, Object obj) {
                // Button 1 leaves playback paused; 11 resumes and resets the activity time; any
                // other id stops TTS.
                if (id == 1) {
                    return;
                }

                if (id == 11 && player != null) {
                    lastActiveTime = SystemClock.uptimeMillis();
                    player.resume();
                } else {
                    stop(BID.b.dlg, true);
                }
            }
        });

        ViewGroup content = DefaultView.getDefaultContent(activity, message, null, title);
        this.restDialog.showDialog(activity, content, title, R.array.alert_btn_tip_exit_tts, false);
    }

    private void showTTSMenu() {
        if (this.listener != null) {
            this.listener.onShowTTSMenu();
        }
    }

    /**
     * Builds the start-notification intent for TTSService with the book title, chapter name, local
     * cover path, the player status as an ordinal and a cover download URL for books with a
     * non-zero id. Failures to start the service are swallowed.
     */
    private void startNotificationService() {
        String chapter = this.readerCore.getChapterNameCur();
        String bookName = this.bookProvider.getBookItem().mName;
        String coverPath = this.bookProvider.getBookItem().mCoverPath;
        TTSStatus st = TTSStatus.Uninit;
        String coverUrl = "";

        if (this.bookProvider != null) {
            BookItem book = this.bookProvider.getBookItem();
            if (book != null && book.mBookID != 0) {
                String url = URL.URL_COVER_DOWNLOAD + book.mBookID;
                coverUrl = URL.appendURLParam(url);
            }
        }

        if (this.player != null) {
            st = player.getStatus();
        }

        Intent intent = new Intent(this.context, TTSService.class);
        intent.setAction("com.torbedor.ireader.tts.shownotification");
        intent.putExtra("title", bookName);
        intent.putExtra("message", chapter);
        intent.putExtra("coverpath", coverPath);
        intent.putExtra("coverurl", coverUrl);
        intent.putExtra("status", st.ordinal());

        try {
            DFFMHelper.getInstance().stop();
            this.context.startService(intent);
        } catch (Throwable t) {

        }
    }

    /**
     * Passes the plugin's download path to Plugin.startPlugin from the current activity.
     */
    private void openPluginInstall() {
        String downloadPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
        String[] paths = new String[] {downloadPath};
        Activity act = APP.getCurrActivity();
        Plugin.startPlugin(act, paths);
    }

    /**
     * Acts only when a player exists. It stops the player, clears the reference under the
     * manager's lock, resets all sleep-timer state, notifies the listener, hides the menu, clears
     * voice info and the notification, and unregisters the media button receiver. forceExit adds a
     * toast, and actionId's ordinal is logged as the stop reason unless it is notRecord.
     */
    private void releasePlayer(BID.b actionId, boolean forceExit) {
        if (player != null) {
            player.stop();
            synchronized (this) {
                player = null;
            }

            // Zeroing the timer state means a later player starts with no sleep timer.
            this.timeoutRemain = 0;
            this.exitTimeout = 0;
            this.accumulatedTime = 0L;
            this.lastTickTime = 0L;

            if (this.listener != null) {
                this.listener.onExitTTS();
            }

            this.hideTTSMenu();
            if (forceExit) {
                APP.showToast(R.string.tts_tip_exit);
            }

            this.clearPlugInVoiceInfo();
            this.clearTTSNotification();

            if (this.audioManager != null) {
                try {
                    this.audioManager.unregisterMediaButtonEventReceiver(this.mediaButtonComponent);
                } catch (Throwable t) {
                    LOG.e(t);
                }
            }

            // 上报停止语音朗读的原因
            if (actionId != BID.b.notRecord) {
                HashMap<String, String> map = new HashMap<>();
                map.put("set", String.valueOf(actionId.ordinal()));
                BEvent.event("bkmu1306", map);
            }
        }
    }

    /**
     * -------------- public -------------------
     */

    public void alertTTSForceUpdate() {
        // Forced update prompt: button 11 opens the plugin installer, and other buttons do
        // nothing.
        String title = this.getString(R.string.tts_update_tip);
        String message = this.getString(R.string.tts_force_update_tip);

        APP.showDialog_custom(title, message, R.array.alert_btn_update_tts, new IDefaultFooterListener() {
            @Override
            public void onEvent(int id, Object obj) {
                if (id == 1) {
                    return;
                }

                if (id == 11) {
                    openPluginInstall();
                }
            }
        }, true, null);
    }

    /**
     * Install prompt for the missing plugin. Every click, including id 1, is first tracked with
     * the book info and the chosen button label. Button 11 then logs bkmu1301 and opens the
     * installer.
     */
    public void alertTTSInstall() {
        String title = this.getString(R.string.install_tts_plugin);
        String content = this.getString(R.string.tts_dlg_notinstall_message);

        APP.showDialog_custom(title, content, R.array.alert_btn_tip_install_tts, new IDefaultFooterListener() {
            @Override
            public void onEvent(int id, Object obj) {
                // Tracking errors are logged and do not stop the button handling below.
                try {
                    JSONObject extra = getBookInfo();
                    if (extra != null) {
                        extra.put("content", content);
                        extra.put("block", "弹窗");
                        extra.put("position", "none");
                        extra.put("button", (id == 11) ? "安装" : "取消");
                        extra.put("content_number", "1");
                        extra.put("content_id", "none");
                        SensorsTracker.trackEvent(fragment, "click_Readpage_InstallVoiceReading_Window", extra);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }


                if (id == 1) {
                    return;
                }

                if (id == 11) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pos", String.valueOf(1));
                    map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1301", map);

                    openPluginInstall();
                }
            }
        }, true, null);
    }

    /**
     * Optional update prompt, handled like the install prompt but without the click tracking.
     */
    public void alertTTSUpdate() {
        String title = this.getString(R.string.tts_dlg_restmind_title);
        String message = this.getString(R.string.tts_dlg_has_update_message);

        APP.showDialog_custom(title, message, R.array.alert_btn_tip_update_tts, new IDefaultFooterListener() {
            @Override
            public void onEvent(int id, Object obj) {
                if (id == 1) {
                    return;
                }

                if (id == 11) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pos", String.valueOf(1));
                    map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1301", map);

                    openPluginInstall();
                }
            }
        }, true, null);
    }

    /**
     * Forwards to the player and does nothing without one.
     */
    public void cancel(boolean cancelAll) {
        if (this.player != null) {
            this.player.cancel(cancelAll);
        }
    }

    public void clearPlugInVoiceInfo() {
        this.plugVoiceType = -1;
        this.plugVoiceId = null;
        this.plugVoiceIdAlt = null;
        this.plugVoiceName = null;
    }

    public void clearTTSNotification() {
        // Asks TTSService to clear its notification and also cancels the fixed notification id
        // directly; any exception is swallowed.
        Intent intent = new Intent(this.context, TTSService.class);
        intent.setAction("com.torbedor.ireader.tts.clearnotification");

        try {
            this.context.startService(intent);
            NotificationManager nm =
                    (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (nm != null) {
                nm.cancel(7001001);
            }
        } catch (Exception e) {}
    }

    /**
     * Collects book and chapter fields for tracking events, returning null when there is no book.
     * Chapter name and cid fall back to "none"; cid is the chapter id plus one, so id 4 is sent as
     * "5".
     */
    public JSONObject getBookInfo() throws Exception {
        if (this.bookProvider == null || this.bookProvider.getBookItem() == null) {
            return null;
        }

        JSONObject obj = new JSONObject();

        // A book id of 0 selects the first label and any other id the second.
        obj.put("book_type", this.bookProvider.getBookItem().mBookID == 0 ? "本地书" : "书城书");
        obj.put("book_name", TextUtils.isEmpty(this.bookProvider.getBookItem().mName)
                ? "none"
                : this.bookProvider.getBookItem().mName);

        Object chapterItem;
        String chapter;
        if (this.readerCore != null
                && (chapterItem = this.readerCore.getCatalogItemCur()) != null
                && chapterItem instanceof ChapterItem) {
            chapter = ((ChapterItem) chapterItem).getName();
        } else {
            chapter = "none";
        }
        obj.put("chapter", chapter);

        Object idItem;
        int id;
        if (this.readerCore != null
                && (idItem = this.readerCore.getCatalogItemCur()) != null
                && idItem instanceof ChapterItem) {
            id = ((ChapterItem) idItem).getId() + 1;
        } else {
            id = -1;
        }
        obj.put("cid", id != -1 ? String.valueOf(id) : "none");
        obj.put("progress", JNIPaintInfobar.sReadPercent);
        obj.put("tg", this.bookProvider.getBookItem().mType);

        return obj;
    }

    /**
     * A placeholder value is replaced by the first id of the mode's list when that list is not
     * empty; otherwise the stored value is returned as it is, placeholder included.
     */
    public String getCurVoiceId() {
        String voice;
        if (PluginRely.getTTSMode() == 1) {
            voice = PluginRely.getCurOnlineVoice();
            if ("##_##_##".equals(voice) && !Util.isEmpty(getOnlineVoiceIds())) {
                voice = getOnlineVoiceIds()[0];
            }
        } else {
            voice = PluginRely.getCurOfflineVoice();
            if ("##_##_##".equals(voice) && !Util.isEmpty(getLocalVoiceIds())) {
                voice = getLocalVoiceIds()[0];
            }
        }
        return voice;
    }

    /**
     * Same rule for names, except that the placeholder test is made on the stored voice id, not on
     * the name.
     */
    public String getCurVoiceName() {
        String voiceName;
        if (PluginRely.getTTSMode() == 1) {
            voiceName = ConfigMgr.getInstance().getReadConfig().mTTSNameO;
            if ("##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceO)
                    && !Util.isEmpty(getOnlineVoiceNames())) {
                voiceName = getOnlineVoiceNames()[0];
            }
        } else {
            voiceName = ConfigMgr.getInstance().getReadConfig().mTTSNameL;
            if ("##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceL)
                    && !Util.isEmpty(getLocalVoiceNames())) {
                voiceName = getLocalVoiceNames()[0];
            }
        }
        return voiceName;
    }

    public String getFeMaleVoice() {
        return this.femaleVoice;
    }

    public String[] getLocalVoiceIds() {
        return this.localVoiceIds;
    }

    public String[] getLocalVoiceNames() {
        return this.localVoiceNames;
    }

    public String getMaleVoice() {
        return this.maleVoice;
    }

    public String[] getOnlineVoiceIds() {
        return this.onlineVoiceIds;
    }

    public String[] getOnlineVoiceNames() {
        return this.onlineVoiceNames;
    }

    /**
     * Asks the player only when capability bit 16 is set; otherwise returns 0.
     */
    public int getSupplier() {
        return (this.player != null && (0x10 & this.capabilities) == 16)
                ? this.player.getSupplier()
                : 0;
    }

    public TTSStatus getTTSStatus() {
        return this.player == null ? null : this.player.getStatus();
    }

    public int getTTSTimeout() {
        return this.timeoutRemain;
    }

    /**
     * True when any online id starts with "v_"; false for a null or empty list.
     */
    public boolean isHaveNewVoice() {
        if (this.onlineVoiceIds == null || this.onlineVoiceIds.length <= 0) {
            return false;
        }

        for (String id : this.onlineVoiceIds) {
            if (id.startsWith("v_")) {
                return true;
            }
        }

        return false;
    }

    public boolean isNewVoice(String voiceId) {
        if (voiceId == null) {
            return false;
        }

        return voiceId.startsWith("v_");
    }

    public boolean isTTSPlaying() {
        return this.player != null && this.player.getStatus() == TTSStatus.Play;
    }

    public boolean isTTSStatus(TTSStatus st) {
        return this.player != null && st == this.player.getStatus();
    }

    public boolean isTTSVaild() {
        return this.player != null;
    }

    public void nextSentence() {
        if (this.player != null) {
            this.player.nextSentence();
        }
    }

    @Override
    public void onAudioFocusChange(int focus) {
        switch (focus) {
            case -3:
            case -2:
                if (this.isTTSStatus(TTSStatus.Play)) {
                    this.pausedByFocus = true;
                    this.pause();
                }
                break;
            case -1:
                if (this.player != null) {
                    this.stop(BID.b.audioFoucs, true);
                }
                break;
            case 0:
                break;
            case 1:
                if (this.isTTSStatus(TTSStatus.Pause) && this.pausedByFocus) {
                    this.pausedByFocus = false;
                    this.player.resume();
                    this.lastActiveTime = SystemClock.uptimeMillis();
                }
                break;
        }
    }

    /**
     * Restarts reading at msg.str1. It cancels queued speech, fetches one segment when type equals
     * the ordinal of pre and up to 100 otherwise, then pushes and plays them. A null or all-empty
     * result leaves the player cancelled and silent.
     */
    public void onGoto(JNIMessageStrs msg, int type, int param) {
        if (this.player == null || this.readerCore == null) {
            return;
        }

        this.player.cancel(true);
        LoadDirction dir = LoadDirction.pre;
        int limit = (type != dir.ordinal()) ? 100 : 1;
        JNIPositionContent[] contents = this.readerCore.getTTSContent(msg.str1, type, limit);
        if (contents == null) {
            return;
        }

        List<TTSContent> list = new ArrayList<>();
        for (int i = 0; i < contents.length; ++i) {
            if (contents[i] != null && !TextUtils.isEmpty(contents[i].content)) {
                TTSPosition pos = new TTSPosition(contents[i].posStart, contents[i].posEnd);
                list.add(new TTSContent(pos, contents[i].content));
            }
        }

        if (list.isEmpty()) {
            return;
        }

        this.player.pushContent(list);
        this.player.play();
    }

    public void pause() {
        // Clearing lastTickTime makes the next progress tick a fresh baseline, so paused time
        // never counts toward the sleep timer.
        this.lastTickTime = 0L;
        if (this.player != null) {
            this.player.pause();
        }
    }

    public void play() {
        if (this.player != null) {
            this.player.play();
        }
    }

    public void prevSentence() {
        if (this.player != null) {
            this.player.preSentence();
        }
    }

    /**
     * Counts as user activity for the rest reminder, but only while a player exists.
     */
    public void resetTTSTime() {
        if (this.player != null) {
            this.lastActiveTime = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (this.player != null) {
            this.player.resume();
        }
    }

    public void setCore(core coreObj) {
        this.readerCore = coreObj;
    }

    /**
     * The flag changes only while a player exists; calls made before one exists are dropped, and
     * the same holds for setShowTTSMenu.
     */
    public void setPlayByChange(boolean playByChange) {
        if (this.player != null) {
            this.playByChange = playByChange;
        }
    }

    public void setShowTTSMenu(boolean show) {
        if (this.player != null) {
            this.showMenu = show;
        }
    }

    /**
     * Timeout is in minutes, and 0 turns the timer off. Setting it also clears accumulated time
     * and the tick baseline so counting starts over.
     */
    public void setTTSExitTimeout(int timeout) {
        this.exitTimeout = timeout;
        this.timeoutRemain = timeout;
        this.accumulatedTime = 0L;
        this.lastTickTime = 0L;
    }

    public void setTTSListener(TtsCallback cb) {
        this.listener = cb;
    }

    public void setTTSMode(int mode) {
        // Each setter needs a player and its capability bit. playByChange is raised around the
        // player call so that a Play status reported during it does not hide the menu.
        if (this.player == null || (8 & this.capabilities) != 8) {
            return;
        }

        this.playByChange = true;
        // A mode change drops any recorded fallback voice.
        this.clearPlugInVoiceInfo();
        this.player.setTTSMode(mode != 0);
        this.playByChange = false;
    }

    public void setTTSSpeed(int speed) {
        if (this.player == null || (4 & this.capabilities) != 4) {
            return;
        }

        this.playByChange = true;
        this.player.setSpeed(speed);
        this.playByChange = false;
    }

    /**
     * Exceptions from voice resolution or the player are logged, and playByChange is still reset
     * afterwards.
     */
    public void setTTSVoice(String voice) {
        if (this.player == null || (2 & this.capabilities) != 2) {
            return;
        }

        this.playByChange = true;
        try {
            this.clearPlugInVoiceInfo();
            String resolved = this.resolveVoice(voice);
            this.player.setVoice(resolved);
        } catch (Throwable t) {
            LOG.e(t);
        }

        this.playByChange = false;
    }

    public void setTTSVolume(int volume) {
        if (this.player == null || (1 & this.capabilities) != 1) {
            return;
        }

        this.playByChange = true;
        this.player.setVolume(volume);
        this.playByChange = false;
    }

    /**
     * The tracker's out events report listening time through trackData.
     */
    public void setTtsDuration(ReadDuration duration) {
        this.durationTracker = duration;
        this.durationTracker.setOutEvent(new ReadDuration.EventListener2() {
            @Override
            public void onEvent(boolean crash) {
                trackData(crash);
            }
        });
    }

    public void showEvent() {
        // 弹窗展示
        try {
            // Tracks that the install dialog was shown, using the same book info as its click
            // tracking.
            JSONObject params = getBookInfo();
            if (params != null) {
                params.put("block", "弹窗");
                params.put("position", "none");
                params.put("content", getString(R.string.tts_dlg_notinstall_message));
                params.put("button", "取消，安装");
                params.put("content_number", "1");
                params.put("content_id", "none");
                SensorsTracker.trackEvent(fragment, "popup_Readpage_InstallVoiceReading_Window", params);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Does nothing while a player exists. Otherwise it loads the plugin's main class on a
     * PluginPlatform that is created once and then reused. The failure, unsupported and
     * not-installed cases lead to the installer or the install prompt, and success builds the
     * player.
     */
    public void startTTSPlayer() {
        if (this.player != null) {
            return;
        }

        this.clearPlugInVoiceInfo();
        AbsPlugin absPlugin = PluginFactory.createPlugin("plugin_tts");
        PluginInstance pi;
        if (absPlugin instanceof PluginInstance) {
            pi = (PluginInstance) absPlugin;
        } else {
            pi = new PluginInstance("plugin_tts");
        }

        if (this.platform == null) {
            this.platform = new PluginPlatform("plugin_tts");
        }

        pi.loadMainClass(this.platform, new PluginLoadListener() {
            @Override
            public void onPluginFailed() {
                HashMap<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(1));
                map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                BEvent.event("bkmu1301", map);

                openPluginInstall();
            }

            @Override
            public void onPluginIsLoading() {
                APP.showProgressDialog(getString(R.string.tts_plg_init_progress));
            }

            @Override
            public void onPlugingNotInstalled() {
                String fullPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
                FileDownloadManager manager = FileDownloadManager.getInstance();

                // If a download task for the plugin already exists the installer opens directly;
                // otherwise the install dialog is shown.
                if (manager.getTask(fullPath) != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pos", String.valueOf(1));
                    map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1301", map);

                    openPluginInstall();
                    return;
                }

                alertTTSInstall();
            }

            @Override
            public void onPluginLoadFinish() {
                APP.hideProgressDialog();
            }

            @Override
            public void onPluginNotSupport() {
                HashMap<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(1));
                map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                BEvent.event("bkmu1301", map);
                openPluginInstall();
            }

            @Override
            public void onSuccess(Class<?> clazz) {
                if (createPlayer(platform, clazz)) {
                    return;
                }

                APP.showToast(R.string.tts_tip_init_tts_fail);
            }
        });
    }

    /**
     * Resets status so the next notification update sees a change, releases the player with a
     * toast, and stops the core's TTS only when callCore is true.
     */
    public void stop(BID.b actionId, boolean callCore) {
        if (!TextUtils.isEmpty(this.lastChapterName)) {
            this.lastChapterName = null;
        }

        this.status = TTSStatus.Uninit;
        if (this.player != null) {
            this.releasePlayer(actionId, true);
        }

        if (this.readerCore != null && callCore) {
            this.readerCore.stopTTS();
        }
    }

    /**
     * Reports listening time only when a tracker exists, its begin time is set and the final
     * duration is at least 2000. Voice fields come from the fallback info when resolveVoice
     * recorded it, and otherwise from the current config and TTS mode.
     */
    public void trackData(boolean crash) {
        if (durationTracker == null) {
            return;
        }

        if (durationTracker.mOpenBookBeginTime == 0) {
            return;
        }

        long readDuration = durationTracker.getFinalReadDuration();
        if (readDuration < 2000) {
            return;
        }

        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pointId", "661");
            eventJson.put("book_id", durationTracker.mBookId);
            eventJson.put("stay_time", String.valueOf(readDuration));
            eventJson.put("listen_type", "tts");
            eventJson.put("cid", durationTracker.getChapterString());
            eventJson.put("begin_time", String.valueOf(durationTracker.mOpenBookBeginTime));
            eventJson.put("is_crash", crash);

            String id = null;
            String name = null;
            String type = null;

            if ((this.plugVoiceType >= 0 && this.plugVoiceId != null) || (this.plugVoiceIdAlt != null && this.plugVoiceName != null)) {
                // plugVoiceType 1 reports the alternate id; any other type reports plugVoiceId.
                id = this.plugVoiceType == 1 ? this.plugVoiceIdAlt : this.plugVoiceId;
                name = this.plugVoiceName;
                type = this.plugVoiceType == 1 ? "在线语音" : "离线语音";
            } else {
                id = this.getCurVoiceId();
                name = this.getCurVoiceName();
                type = PluginRely.getTTSMode() == 1 ? "在线语音" : "离线语音";
            }

            eventJson.put("tonecolor_id", id);
            eventJson.put("tonecolor_name", name);
            eventJson.put("tonecolor_type", type);

            SensorsTracker.trackEvent("listen_time", eventJson);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void uninitTTSBroadcastReceiver() {
        // Unregister errors are swallowed, so this can run before any receiver has been
        // registered.
        try {
            this.context.unregisterReceiver(this.mediaReceiver);
            this.mediaReceiver = null;
        } catch (Exception e) {

        }

        if (this.netReceiver != null) {
            LocalBroadcastHelper.unregisterReceiver(this.netReceiver);
            this.netReceiver = null;
        }
    }

    /**
     * Sends an update to TTSService when lastChapterName is empty or differs from the current
     * chapter, or when the stored status differs from the player's. Without a player the status is
     * Uninit.
     */
    public void updateTTSNotification() {
        if (this.readerCore == null) {
            return;
        }

        String chapter = this.readerCore.getChapterNameCur();
        TTSStatus st = TTSStatus.Uninit;
        if (this.player != null) {
            st = this.player.getStatus();
        }

        if (TextUtils.isEmpty(this.lastChapterName)
                || !this.lastChapterName.equals(chapter)
                || this.status != st) {
            chapter = this.readerCore.getChapterNameCur();
            String bookName = this.bookProvider.getBookItem().mName;
            Intent intent = new Intent(this.context, TTSService.class);
            intent.setAction("com.torbedor.ireader.tts.updatenotification");
            intent.putExtra("title", bookName);
            intent.putExtra("message", chapter);
            intent.putExtra("status", st.ordinal());

            try {
                this.context.startService(intent);
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
    }

    /**
     * True only for Play or Pause, unlike isTTSVaild, which is true for any existing player.
     */
    public boolean isTTSStatus() {
        return this.player != null && (this.player.getStatus() == TTSStatus.Play || this.player.getStatus() == TTSStatus.Pause);
    }
}
