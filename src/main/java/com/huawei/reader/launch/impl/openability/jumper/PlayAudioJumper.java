/*
 * Turns an external link into a launch of the audiobook player. checkParams requires an itemId.
 * doJump reads the item, programIndex, programId, autoStart and fromWhere query values, packs them
 * into a PlayerInfo, and hands it with the current activity to the audiobook detail service. The
 * jump never asks for a login, and finishJump closes the activity with finish().
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 打开听世界功能类
 */
public class PlayAudioJumper extends BaseJumper {
    private static final String TAG = "Launch_PlayAudioJumper";

    public PlayAudioJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
    }

    @Override
    public boolean needsLogin() {
        return false;
    }

    @Override
    public boolean checkParams() {
        // The itemId is the only query value this jumper requires; programIndex, programId,
        // autoStart and fromWhere are all optional.
        String bookId = HRIntentUtils.getQueryParameter(mUri, "itemId");
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "book id is empty");
            return false;
        }
        return true;
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");

        IAudioBookDetailService audioBookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        if (audioBookDetailService == null) {
            Logger.w(TAG, "audioBookDetailService is null finishActivity");
            finishActivity();
            return;
        }
        String bookId = HRIntentUtils.getQueryParameter(mUri, "itemId");
        String programIndexStr = HRIntentUtils.getQueryParameter(mUri, "programIndex");
        // Stays null when programIndex is blank or not a whole number. For example, "abc" throws
        // NumberFormatException, so the index is left unset and the player gets no chapter index
        // at all.
        Integer programIndex = null;
        if (StringUtils.isBlank(programIndexStr)) {
            Logger.w(TAG, "programIndex is empty");
        } else {
            try {
                programIndex = Integer.parseInt(programIndexStr);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "programIndex parse error!");
            }
        }
        String programId = HRIntentUtils.getQueryParameter(mUri, "programId");
        String autoStartStr = HRIntentUtils.getQueryParameter(mUri, "autoStart");
        // Playback starts by default: a missing autoStart keeps true, and a present one is parsed
        // with true as the fallback value.
        boolean needPlay = true;
        if (StringUtils.isBlank(autoStartStr)) {
            Logger.w(TAG, "autoStart is empty");
        } else {
            needPlay = MathUtils.parseBoolean(autoStartStr, Boolean.TRUE);
        }
        String fromWhere = HRIntentUtils.getQueryParameter(mUri, "fromWhere");

        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(bookId);
        playerInfo.setChapterId(programId);
        // Only a successfully parsed index is copied, while the chapter id is set as it came, even
        // when null.
        if (programIndex != null) {
            playerInfo.setChapterIndex(programIndex);
        }
        playerInfo.setNeedPlay(needPlay);

        Logger.i(TAG, "goto playAudio page");
        audioBookDetailService.launchAudioPlayActivity(mActivity, playerInfo, fromWhere);
    }

    @Override
    public void finishJump() {
        finish();
    }
}
