/*
 * Holds the state of one audio playback, such as the program, its media and cover sources,
 * position, duration and buffering, as public mutable fields with no logic or checks.
 */
package com.torbedor.iReader.DFFmUtils;

/**
 * 音频播放信息
 */
public class DFFmAudioPlayInfo {

    public String mToken;

    public String mWebUrl;

    public Exception mError;

    public String mVoiceAlbumId;

    public String mVoiceAlbumName;

    public int mProgramId;

    public String mProgramName;

    public String mChapterId;

    public String mMediaUrl;

    public String mFilePath;

    public String mCoverUrl;

    public int mType;

    public int mPosition;

    public int mDuration;

    public int mBufferingProgress;

}
