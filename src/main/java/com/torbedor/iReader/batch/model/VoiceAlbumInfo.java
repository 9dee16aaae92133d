/*
 * Audio album entry filled from JSON through fastjson field names and handled as download data
 * keyed on the album id alone, with chapter id always 0. Its ordering puts a larger timeStamp
 * first, and two text helpers build the speaker and author lines with fallbacks.
 */
package com.torbedor.iReader.batch.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.StringUtil;

/**
 * 有声书专辑信息实体类
 */

public class VoiceAlbumInfo extends DownloadData<VoiceAlbumInfo> implements Comparable<VoiceAlbumInfo> {
    @JSONField(name = "id")
    public int mVoiceAlbumId;

    @JSONField(name = "name")
    public String mAlbumName;

    @JSONField(name = "programName")
    public String mProgramName;

    @JSONField(name = "speakerName")
    public String mPlayer;

    @JSONField(name = "speakerDesc")
    public String mSpeakerDesc;

    @JSONField(name = "issues")
    public String mTotalPrograms;

    public int count;
    public long storageSpace;
    public long timeStamp;
    public String mAlbumType;

    @JSONField(name = "cover")
    public String mPicUrl;

    @JSONField(name = "coverSquare")
    public String mCoverPic;

    @JSONField(name = "author")
    public String mAuthor;

    @JSONField(name = "buyInfo")
    public String mBuyInfo;

    /**
     * Returns mSpeakerDesc when present, then mAuthor, otherwise an empty string, so the result is
     * never null.
     */
    public String getAlbumSpeakerDesc(){//speakerDesc为空时用作者
        if(!StringUtil.isEmpty(mSpeakerDesc)){
            return mSpeakerDesc;
        }else if(!StringUtil.isEmptyNull(mAuthor)){
            return mAuthor;
        }else{
            return "";
        }
    }


    @Override
    public String getBookId() {
        return String.valueOf(mVoiceAlbumId);
    }

    @Override
    public String getBookName() {
        return mAlbumName;
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public String getChapterName() {
        return mProgramName;
    }

    public String getTingAuthor() {
        // With both values present the result is "作者：author  演播：player". With one missing only the
        // other part is shown, and with neither the result is empty.
        if (!StringUtil.isEmpty(mAuthor) && !StringUtil.isEmptyNull(mPlayer)) {
            return "作者：" + mAuthor + "  演播：" + mPlayer;
        } else if (!StringUtil.isEmptyNull(mAuthor)) {
            return "作者：" + mAuthor;
        } else if (!StringUtil.isEmptyNull(mPlayer)) {
            return "演播：" + mPlayer;
        } else {
            return "";
        }
    }

    @Override
    public int getType() {
        // An empty type string gives 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        return StringUtil.isEmptyNull(mAlbumType) ? 0 : Integer.parseInt(mAlbumType);
    }

    @Override
    public boolean checkEquals(String bookUdid, int chapterId) {
        // Matches on album id only and ignores chapterId, so any chapter id matches for the same
        // album; for example "12" matches id 12.
        return !StringUtil.isEmptyNull(bookUdid) && bookUdid.equals(String.valueOf(mVoiceAlbumId));
    }

    @Override
    public boolean checkEquals(VoiceAlbumInfo data) {
        return data != null && data.mVoiceAlbumId == mVoiceAlbumId;
    }

    @Override
    public int compareTo(@NonNull VoiceAlbumInfo another) {
        // Reversed order, so a larger timeStamp sorts first. For example, this at 200 compared
        // with another at 100 returns -1.
        if (another.timeStamp > timeStamp) {
            return 1;
        } else if (another.timeStamp == timeStamp) {
            return 0;
        } else {
            return -1;
        }
    }
}
