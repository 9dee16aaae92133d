/*
 * Opens the speech playback screen for a launch link through an ISpeechService looked up from
 * ComponentManager, stopping with a warning if none is found. When the launch source equals the
 * ONE_HOP channel's from value, it opens the book, chapter and DOM position saved in
 * JumpInfoManager; otherwise it starts playback using the link's autoStart and fromWhere
 * parameters.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.ISpeechService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 功能描述：播放tts音频的跳转
 */
public class PlayTtsJumper extends BaseJumper {

    /**
     * Instantiates a new Play tts jumper.
     *
     * @param activity      the activity
     * @param jumpCallback  the jump callback
     * @param shouldTrigger the should trigger
     * @param uri           the uri
     */
    public PlayTtsJumper(Activity activity, IJumpInterface.OutCallback jumpCallback,
                         boolean shouldTrigger, @NonNull Uri uri) {
        super(activity, jumpCallback, shouldTrigger, uri);
    }

    @Override
    public void executeJump() {
        Logger.i("Launch_PlayTTSJumper", "doJump ");
        ISpeechService speechService = ComponentManager.getService(ISpeechService.class);
        if (speechService == null) {
            Logger.w("Launch_PlayTTSJumper", "speechService is null");
            return;
        }
        String autoStart = ReaderIntentUtils.getQueryParameter(mUri, "autoStart");
        String fromWhere = ReaderIntentUtils.getQueryParameter(mUri, "fromWhere");
        String scanInSourceFrom = getFrom();
        if (StringUtils4.isEqual(ChannelSource.ONE_HOP.getFrom(), scanInSourceFrom)) {
            ReadPosition oneHopJumpInfo = JumpInfoManager.getInstance().getOneHopJumpInfo();
            // A missing position or blank book id ends the jump with a warning; there is no
            // fallback to the link-based start.
            if (oneHopJumpInfo != null && StringUtils4.isNotBlank(oneHopJumpInfo.getBookId())) {
                speechService.startSpeechActivity(mActivity, oneHopJumpInfo.getBookId(),
                        oneHopJumpInfo.getChapterId(), oneHopJumpInfo.getDomPos(), scanInSourceFrom);
                return;
            }
            Logger.w("Launch_PlayTTSJumper", "oneHopJumpInfo is null or bookId is blank");
            return;
        }
        boolean isStartAutomatically;
        // A blank autoStart means start automatically; other text goes to FloatUtils.parseBoolean
        // with true as its default.
        if (StringUtils4.isBlank(autoStart)) {
            isStartAutomatically = true;
        } else {
            isStartAutomatically = FloatUtils.parseBoolean(autoStart, true);
        }
        speechService.startSpeechActivity(mActivity, isStartAutomatically, fromWhere);
    }

}
