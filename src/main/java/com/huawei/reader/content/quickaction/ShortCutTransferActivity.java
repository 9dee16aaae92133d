/*
 * Routes desktop shortcuts to reading, playback, bookstore or search pages. onCreate reads the
 * "shortcut_key" extra, then either hands the key to an IntentFetcher (when
 * AppSignatureChecker.isAliVersion holds) or picks a jump method by key. Each jump formats one of
 * the hwread URI templates and goes through launchUri and parseIntent to the launch service. On
 * the fetcher path finish is called from the fetch callbacks; otherwise onCreate finishes itself
 * after the switch.
 */
package com.huawei.reader.content.quickaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URISyntaxException;

import unnamed.SpeechPlaybackSession;
import unnamed.CommonPlayerInfo;
import unnamed.AppContext2;
import unnamed.PushMsgUtils2;
import unnamed.ComponentManager;
import unnamed.IntentFetcher;
import unnamed.AnalysisUtil;
import unnamed.SpeechPlayerManager;
import unnamed.PlayerSource;
import unnamed.AppLog2;
import unnamed.ChannelSource;
import unnamed.AudioBookUtils;
import unnamed.AudioBeanConvertUtil;
import unnamed.IntentUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils4;
import unnamed.CommonPlayerProxy;
import unnamed.AppSignatureChecker;
import unnamed.PlaySourceType;

public class ShortCutTransferActivity extends Activity implements IntentFetcher.FetchCallback {
    private static final String TAG = "Content_ShortCutTransferActivity";

    /**
     * 通过scheme方式打开在读
     */
    public static final String baseUri = "hwread://com.huawei.hwread.dz";

    /**
     * Computed once when the class loads and appended to every template's query, so all launches
     * from here carry the same shortcut source.
     */
    public static final String fromTag = AnalysisUtil.getFrom(ChannelSource.SHORTCUT);
    /**
     * Two placeholders, pver and fromWhere, filled in order by jumpToReader. showDetail=0 is fixed
     * in the query.
     */
    public static final String readerUri = baseUri
            + "/reader?portal=hwread&pver=%s" + fromTag + "&fromWhere=%s"
            + "&showDetail=0#Intent;scheme=hwread;action=com.huawei.hwread.READER;end";

    public static final String searchUri = baseUri
            + "/showsearch?portal=hwread&pver=%s" + fromTag
            + "#Intent;scheme=hwread;action=com.huawei.hwread.SHOWSEARCH;end";

    public static final String bookstoreUri = baseUri
            + "/showtab?portal=hwread&pver=%s&back=desktop&" + "method="
            + "Bookstore" + fromTag
            + "#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end";

    public static final String audioStoreUri = baseUri
            + "/showtab?portal=hwread&pver=%s&method=Sound" + fromTag
            + "#Intent;scheme=hwread;action=com.huawei.hwread.SHOW_TAB;end";

    /**
     * Five placeholders in order: pver, fromWhere, itemId, programId and the %b autoStart.
     * jumpToAudioPlay passes 20100007, the shortcut where-value, the book id, the chapter id and
     * true.
     */
    public static final String playAudioUri = baseUri
            + "/playaudio?portal=hwread&pver=%s&fromWhere=%s&itemId=%s&programId=%s&autoStart=%b"
            + fromTag + "#Intent;scheme=hwread;action=com.huawei.hwread.PLAY_AUDIO;end";

    /**
     * Placeholders pver, fromWhere, itemId, autoStart (%b) and restart (%d). jumpToTtsPlay fills
     * them with 20100007, the shortcut where-value, the book id, true and 0, giving autoStart=true
     * and restart=0.
     */
    public static final String playTtsUri = baseUri + "/playtts?portal=hwread&pver=%s&fromWhere=%s&itemId=%s" +
            "&autoStart=%b&ad=0&restart=%d" + fromTag + "#Intent;scheme=hwread;action=com.huawei.hwread.PLAY_TTS;end";

    private void launchUri(String intentUri) {
        ILaunchService iLaunchService = ComponentManager.getService(ILaunchService.class);
        if (iLaunchService == null) {
            AppLog2.e(TAG, "handleJump Launch service is null");
            return;
        }
        iLaunchService.setFromShortcut(true);
        // Unlike the single-purpose shortcut activities, this starts from AppContext2.getContext()
        // instead of the activity. The playback paths can reach launchUri from callbacks that may
        // run after onCreate has already called finish.
        iLaunchService.startLauncherActivity(AppContext2.getContext(), new SafeIntent(parseIntent(intentUri)));
    }

    private Intent parseIntent(String uri) {
        Intent intent = null;
        try {
            intent = IntentUtils.safeParseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            AppLog2.e(TAG, "getIntent URISyntaxException");
        }
        return intent;
    }

    private void jumpToAudioPlay(@NonNull PlayerInfo playerInfo) {
        // The record's book id becomes itemId and its chapter id becomes programId, with
        // autoStart=true.
        String uri = StringUtils4.formatByUSLocale(playAudioUri, 20100007,
                PlayerSource.SHORT_CUT.getWhere(), playerInfo.getBookId(), playerInfo.getChapterId(), true);
        launchUri(uri);
    }

    private void jumpToTtsPlay(SpeechPlaybackSession song) {
        AppLog2.i(TAG, "jumpToTtsPlay");
        CommonPlayerInfo playerInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        // The speech player is reset with this session only when it has no item list or no current
        // item. A player that is already playing something keeps its state before the TTS page
        // launches.
        if (playerInfo == null || playerInfo.getCurrentPlayItem() == null) {
            SpeechPlayerManager.getInstance().resetPlayer(song);
        }
        String uri = StringUtils4.formatByUSLocale(playTtsUri, 20100007,
                PlayerSource.SHORT_CUT.getWhere(), song.getBookId(), true, 0);
        launchUri(uri);
    }

    private void jumpToPlay(PlayRecord record,BookInfo bookinfo) {
        // Play mode 2 selects audio playback and 3 selects TTS. A null record or any other mode
        // logs and falls through to the audio store.
        if (record != null && 2 == record.getPlayMode()) {
            AppLog2.i(TAG, "jumpToPlay audio play");
            CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
            PlayerInfo playerInfo = AudioBeanConvertUtil.convertRecordToPlayerInfo(record);
            // If the record cannot be converted to a PlayerInfo, control leaves this branch and
            // reaches the jumpToAudioStore call at the end.
            if (playerInfo != null) {
                jumpToAudioPlay(playerInfo);
                return;
            }
        } else if (record != null && 3 == record.getPlayMode()) {
            AppLog2.i(TAG, "jumpToPlay tts play");
            CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
            // Both outcomes of this callback end in a launch: a non-null session opens TTS
            // playback, while a null session or a failure opens the audio store.
            AudioBeanConvertUtil.getSpeechInfo(record,bookinfo, new AudioBeanConvertUtil.Callback2() {
                @Override
                public void onSuccess(SpeechPlaybackSession tts) {
                    if (tts != null) {
                        jumpToTtsPlay(tts);
                    } else {
                        jumpToAudioStore();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    AppLog2.e(TAG, "onFailed errorMsg : " + errMsg);
                    jumpToAudioStore();
                }
            });
            // Returning here is required because the TTS result arrives through the callback.
            // Without it, the audio store would also be launched immediately.
            return;
        } else {
            AppLog2.e(TAG, "jumpToPlay record is null or other playMode ");
        }
        jumpToAudioStore();
    }

    private void jumpToBookstore() {
        String uri = StringUtils4.formatByUSLocale(bookstoreUri, 20100007);
        launchUri(uri);
    }

    private void jumpToRecentPlay() {
        // The found record and book info go straight to jumpToPlay. Both may be null, and
        // jumpToPlay sends a null record to the audio store.
        AudioBookUtils.getRecentRecordAndBookInfo(((record,bookinfo)-> {
            jumpToPlay(record,bookinfo);
        }), 4);
    }

    private void jumpToAudioStore() {
        AppLog2.i(TAG, "jumpToAudioStore ");
        String uri = StringUtils4.formatByUSLocale(audioStoreUri, 20100007);
        launchUri(uri);
    }

    private void jumpToReader() {
        String uri = StringUtils4.formatByUSLocale(readerUri, 20100007,
                PlayerSource.SHORT_CUT.getWhere());
        launchUri(uri);
    }

    private void jumpToSearch() {
        String uri = StringUtils4.formatByUSLocale(searchUri, 20100007);
        launchUri(uri);
    }

    /**
     * Only the presence of the reader-open service is checked; it is not called. Without it the
     * shortcut falls back to the bookstore tab, and with it the reader URI is launched.
     */
    private void jumpToRead() {
        IReaderOpenService iReaderOpenService = (IReaderOpenService) ComponentManager
                .getService(IReaderOpenService.class);
        if (iReaderOpenService == null) {
            AppLog2.e(TAG, "jumpToRead iReaderOpenService is null");
            jumpToBookstore();
        } else {
            jumpToReader();
        }
    }

    @Override
    public void fetchIntentFailed() {
        AppLog2.w(TAG, "fetchIntentFailed ");
        finish();
    }

    @Override
    public void fetchIntentSuccess(@NonNull String intentUri) {
        AppLog2.i(TAG, "fetchIntentSuccess");
        launchUri(intentUri);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMsgUtils2.clearDesktopRedDotMsg();
        // An empty View is set as the content, so the brief moment before finish shows no layout.
        setContentView(new View(this));
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // A missing extras bundle or a missing shortcut_key both end the activity without
        // launching anything.
        if (bundle == null) {
            AppLog2.e(TAG, "onCreate bundle is null");
            finish();
            return;
        }
        String shortcutKey = new SafeBundle(bundle).getString("shortcut_key");
        if (shortcutKey == null) {
            AppLog2.e(TAG, "onCreate shortcutKey is null");
            finish();
            return;
        }
        // On this path onCreate returns without calling finish; the activity stays open until
        // fetchIntentSuccess or fetchIntentFailed closes it.
        if (AppSignatureChecker.isAliVersion()) {
            new IntentFetcher(this, shortcutKey).fetchIntent();
            return;
        }
        switch (shortcutKey) {
            case "shortcut_play":
                jumpToRecentPlay();
                break;

            case "shortcut_read":
                jumpToRead();
                break;

            case "shortcut_book":
                jumpToBookstore();
                break;

            case "shortcut_search":
                jumpToSearch();
                break;

            // An unknown key launches nothing, and the activity still finishes below.
            default:
                break;
        }
        // Runs right after the chosen jump starts. For shortcut_play, the launch may come later
        // from the recent-record callback.
        finish();
    }
}
