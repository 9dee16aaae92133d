package com.torbedor.iReader.batch.model;

/**
 * An album downloaded by the old club (audio) module, read from its legacy book-info JSON
 * (fastjson field names) when migrating downloads to VoiceAlbumInfo. count and storageSpace are
 * filled by the migration from the files on disk.
 */
public class ClubAlbumItem {
    public int mAlbumId;
    public int mVoiceAlbumId;
    public String mAlbumName;
    public int mAudioMaxCount;
    public String mPicUrl;
    public String mCoverPic;
    public String mPlayer;
    public int count;
    public long storageSpace;
    public long timeStamp;

    public ClubAlbumItem() {
    }
}
