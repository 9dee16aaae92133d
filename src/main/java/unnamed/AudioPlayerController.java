/*
 * Plays one audio entry at a time through the shared MediaPlayerManager player, streams it from
 * the book through LocalProxyServer, and shows a play/stop overlay at the bottom of parentView
 * while it plays. playAudioAsync toggles pause and resume when called again with the loaded url.
 * Otherwise it removes any old overlay, stops the player, requests audio focus, registers
 * headsetReceiver, points the player at the proxy and prepares asynchronously; onPrepared then
 * starts playback and attaches the overlay. stopAudio reverses all of this and is reached from the
 * stop button, completion, errors and focus denial. userPaused, currentUrl and savedVolume are
 * shared by the click handlers, the focus listener and the receiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.AuidoView;

public class AudioPlayerController {

    public static interface AudioViewListener {
        public void onAudioViewShow();

        public void onAudioViewDismiss();
    }

    /**
     * Id set on audioContainer so that findViewById on parentView can find the overlay and detach
     * it, both before a new entry starts and in stopAudio.
     */
    public static int AUDIO_VIEW_ID = 2701234;
    public Activity activity;
    public ViewGroup parentView;
    /**
     * Music stream volume saved before ducking; -1 means no duck is in effect. It is restored when
     * focus returns or in stopAudio.
     */
    public int savedVolume = -1;
    //--------AudioView
    public AuidoView audioView;
    /**
     * Reused across plays; audioView is put into it only once, and the container itself is
     * detached and re-added to parentView for each new entry.
     */
    public FrameLayout audioContainer = null;
    //--------- AudioPlayer
    public AudioManager audioManager;
    public BookController streamProvider;
    /**
     * Set to false on each receiver registration; headsetReceiver flips it on the first headset
     * broadcast and only acts on later ones.
     */
    public boolean headsetPending = false;
    public AudioFocusListener focusListener;
    /**
     * Guards stopAudio so that the receiver is unregistered and focus abandoned once per
     * registration, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    /**
     * Set only in onPrepared and cleared by stopAudio. A repeated call with the same url toggles
     * playback instead of reloading, but a second call made while the entry is still preparing
     * reloads it.
     */
    public String currentUrl = null;
    /**
     * True after a user pause; this stops a regained focus from resuming playback on its own.
     */
    public boolean userPaused;

    public AudioViewListener listener = null;

    /**
     * Only builds the overlay views and focus listener; nothing is attached or played until
     * playAudioAsync.
     */
    public AudioPlayerController(Activity activity, ViewGroup parentView,
                                 BookController streamProvider) {
        this.activity = activity;
        this.parentView = parentView;
        audioManager = (AudioManager) APP.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
        this.streamProvider = streamProvider;
        audioView = new AuidoView(activity);
        audioContainer = new FrameLayout(activity);
        audioContainer.setId(AUDIO_VIEW_ID);
    }

    public boolean isPlaying() {
        return MediaPlayerManager.getInstance().isMediaPlaying();
    }

    /**
     * Both volume keys move the music stream one step with the system volume UI and are consumed;
     * every other key returns false so the caller can handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager
                        .adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager
                        .adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes every key-up, whatever the keyCode.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Pauses only a player that exists and is playing, but always switches the button to the play
     * icon.
     */
    public void pause() {
        if (MediaPlayerManager.getInstance().getPlayer() != null && MediaPlayerManager.getInstance().getPlayer().isPlaying()) {
            MediaPlayerManager.getInstance().getPlayer().pause();
        }
        if (null != audioView && null != audioView.mPlayView) {
            audioView.mPlayView.setBackgroundResource(R.drawable.book_view_audio_play);
        }
    }

    /**
     * url must be non-null, because equals is called on it. For example, calling with "a" while
     * "a" plays pauses it, and calling with "a" again resumes it.
     */
    public void playAudioAsync(final String url) {
        if (url.equals(currentUrl) && isPlaying()) {
            userPaused = true;
            pause();
            return;
        } else if (url.equals(currentUrl)) {
            userPaused = false;
            resume();
            return;
        }
        // Detaches the previous entry's overlay so that re-adding the container in onPrepared does
        // not fail on a view that already has a parent.
        if (parentView.findViewById(AUDIO_VIEW_ID) != null) {
            View v = parentView.findViewById(AUDIO_VIEW_ID);
            ((ViewGroup) v.getParent()).removeView(v);
        }
        // Audio flush.
        MediaPlayerManager.getInstance().stop();
        // If focus is denied, nothing is loaded: stopAudio clears the state and a toast is shown.
        int eventresult = audioManager
                .requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
        if (eventresult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            IntentFilter headsetPlugIf = new IntentFilter();
            headsetPlugIf.addAction(Intent.ACTION_HEADSET_PLUG);
            headsetPlugIf.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            headsetPlugIf.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // Reset before registering so the first headset broadcast that follows is the one
            // skipped.
            headsetPending = false;
            APP.getAppContext().registerReceiver(headsetReceiver, headsetPlugIf);
            receiverRegistered = true;
            LocalProxyServer proxy = LocalProxyServer.getInstance();
            proxy.start(this.streamProvider.getMediaStream(), 0);
            try {
                final MediaPlayer player = MediaPlayerManager.getInstance().getPlayer();
                // reset returns the shared player to its idle state, which setDataSource requires
                // after earlier use.
                player.reset();
                // The entry url is URL-encoded into a path query on the proxy address, so the
                // player reads the book content over local HTTP.
                Uri stream = Uri.parse(proxy.getHttpAddr() + "/?path="
                        + Util.urlEncode(url));
                player.setDataSource(activity, stream);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Runs after prepareAsync finishes: it starts playback, records currentUrl, sets
                // the pause icon, wires the buttons and attaches the overlay at bottom centre.
                player.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MediaPlayerManager.getInstance().getPlayer().start();
                        currentUrl = url;
                        userPaused = false;
                        audioView.mPlayView.setBackgroundResource(R.drawable.book_view_audio_pause);

                        // ----------new AudioView
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        audioView.mPlayView
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (MediaPlayerManager.getInstance().getPlayer().isPlaying()) {
                                            userPaused = true;
                                            pause();
                                        } else {
                                            userPaused = false;
                                            resume();
                                        }
                                    }
                                });

                        audioView.mStopView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                stopAudio();
                            }
                        });
                        // audioView stays inside the container between plays, so it is added only
                        // the first time.
                        if (audioContainer.getChildCount() == 0) {
                            audioContainer.addView(audioView);
                        }
                        parentView.addView(audioContainer, lp);
                        if (null != listener) {
                            listener.onAudioViewShow();
                        }
                    }
                });
                // Both normal completion and playback errors tear everything down through
                // stopAudio.
                player.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopAudio();
                    }
                });
                player.setOnErrorListener(new OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        stopAudio();
                        // Returning false makes MediaPlayer also call the completion listener. The
                        // second stopAudio finds no overlay and receiverRegistered false, so it
                        // only stops the player, clears currentUrl and notifies the listener
                        // again.
                        return false;
                    }
                });
                // Returns at once; exceptions from reset, setDataSource or prepareAsync are only
                // logged.
                player.prepareAsync();
            } catch (Exception e) {
                LOG.e(e);
            }
        } else {
            stopAudio();
            APP.showToast(R.string.book_video_trun_off_other);
        }

    }

    /**
     * Starts a stopped player only after focus is granted again. On denial it shows a toast and
     * returns before the icon changes; if the player is already playing, only the icon is updated.
     */
    public void resume() {
        if (MediaPlayerManager.getInstance().getPlayer() != null && !MediaPlayerManager.getInstance().getPlayer().isPlaying()) {
            if (audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                MediaPlayerManager.getInstance().getPlayer().start();
            } else {
                APP.showToast(R.string.book_video_trun_off_other);
                return;
            }
        }

        if (null != audioView && null != audioView.mPlayView) {
            audioView.mPlayView.setBackgroundResource(R.drawable.book_view_audio_pause);
        }
    }

    public void setonAudioViewStateChangeListener(AudioViewListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called repeatedly: the view lookup and the receiverRegistered guard mean that later
     * calls only stop the player, clear currentUrl and notify the listener.
     */
    public void stopAudio() {
        if (parentView.findViewById(AUDIO_VIEW_ID) != null) {
            View v = parentView.findViewById(AUDIO_VIEW_ID);
            ((ViewGroup) v.getParent()).removeView(v);
        }
        MediaPlayerManager.getInstance().stop();
        if (receiverRegistered) {
            // Restores a ducked volume before focus is given up, so the reduced level does not
            // outlast playback.
            if (savedVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                savedVolume = -1;
            }
            audioManager.abandonAudioFocus(focusListener);
            APP.getAppContext().unregisterReceiver(headsetReceiver);
            receiverRegistered = false;
        }
        currentUrl = null;

        if (null != listener) {
            listener.onAudioViewDismiss();
        }
    }

    /**
     * Registered in playAudioAsync and unregistered in stopAudio, so it only runs during a play
     * session.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The first headset broadcast after registering is skipped
                if (!headsetPending) {
                    headsetPending = true;
                    return;
                }
                int state = -1;
                String name = null;
                try {
                    state = intent.getIntExtra("state", -1);
                    name = intent.getStringExtra("name");
                } catch (Throwable e) {
                    LOG.e(e);
                }
                // A state extra of 0 means the headset was unplugged, so playback pauses. Plugging
                // it in does not resume.
                if (state == 0) {
                    pause();
                }
            } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL) || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                // Any outgoing call or phone state change pauses playback. userPaused stays
                // unchanged, so a later focus gain can resume it.
                pause();
            }
        }
    };

    /**
     * Passed to every requestAudioFocus and abandonAudioFocus call so that the system reports
     * changes for this session.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Resumes and restores the ducked volume only if the user did not pause; a user
                // pause keeps the player paused when focus returns.
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!userPaused) {
                        resume();
                        if (savedVolume != -1) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                            savedVolume = -1;
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                // Ducks by halving the music volume with integer division while the player plays.
                // For example, 7 is saved and lowered to 3, then restored on GAIN or in stopAudio.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    if (MediaPlayerManager.getInstance().getPlayer() != null && MediaPlayerManager.getInstance().getPlayer().isPlaying()) {
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, 0);
                    }
                    break;
            }
        }
    }
}
