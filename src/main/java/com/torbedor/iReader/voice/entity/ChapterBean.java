/*
 * Carries one audio chapter's ids, play position, media and cache locations and download state,
 * serving as both a fastjson model and a DownloadData item. mStatus holds download state:
 * setDownloaded and setNeedsDownload write it and isDownloaded reads it, while the separate
 * isDownLoaded flag is only copied out by bean2Bundle. Identity is the pair of book id and chapter
 * id.
 */
package com.torbedor.iReader.voice.entity;

import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.io.Serializable;

import unnamed.StringUtil;

/**
 * 单个章节实体类
 */
public class ChapterBean extends DownloadData<ChapterBean> implements Serializable {

	/**
	 * Purchase and free flags use 1 for true; isAsset reads both, setAsset writes only isBuy.
	 */
	public int isBuy;
	public int isFree;

	public int mType;
	/**
	 * 书的id
	 */
	public int mBookId;
	public String mBookName;

	@JSONField(name = "programId")
	public int mChapterId;
	@JSONField(name = "programName")
	public String mChapterName;
	/**
	 * 用户当前阅读的位置进度
	 */
	public int mPosition;
	/**
	 * 当前章节的时长
	 */
	@JSONField(name = "programDuration")
	public int mDuration;
	public String mMediaUrl;

	public String mToken;
	/**
	 * 章节本地缓存路径
	 */
	public String mFilePath;

	/**
	 * 章节所对应专辑的封面图url
	 */
	@JSONField(name = "pic")
	public String mPicUrl;
	/**
	 * 是否下载完成
	 */
	public boolean isDownLoaded;
	@JSONField(serialize = false)
	public boolean isPreview;
	/**
	 * 书的结束状态
	 */
	public int isEnd;
	@JSONField(serialize = false)
	public float percent;
	public boolean canDownload = false;
	public int mBufferingProgress;

	@JSONField(serialize = false)
	public int seekBy;

	@JSONField(serialize = false)
	public boolean playFree;

	@JSONField(name = "programSize")
	public String mSize;
	/**
	 * 章节清晰度
	 */
	@JSONField(name = "quality")
	public int mQuality;

	public int mProgress;

	public DownloadStatus mStatus;

	public boolean needJumpOrder;

	@JSONField(serialize = false)
	public boolean checkNet=true;
	public boolean needPlayFeeGuide;
	@JSONField(serialize = false)
	public String preAudioUrl;

	@JSONField(serialize = false)
	public int preAudioDuration;

	@JSONField(serialize = false)
	public int mNextId;

	public ChapterBean() {

	}

	/**
	 * Same test as checkEquals(ChapterBean): non-null with matching book and chapter ids, other
	 * fields ignored.
	 */
	public boolean equals(ChapterBean book) {
		return book != null && book.mBookId == mBookId && book.mChapterId == mChapterId;
	}

	/**
	 * Joins chapter id, position and duration with underscores, e.g. chapter 12 at 3000 of 60000
	 * gives "12_3000_60000"; excluded from JSON.
	 */
	@JSONField(serialize = false)
	public String getReadPosition() {
		return mChapterId + "_" + mPosition + "_" + mDuration;
	}

	/**
	 * Copies a subset of fields into a Bundle under their field names, except isDownLoaded which
	 * goes under "mDownloaded"; readers must use these exact keys.
	 */
	public Bundle bean2Bundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("mBookId", mBookId);
		bundle.putString("mBookName", mBookName);
		bundle.putInt("mChapterId", mChapterId);
		bundle.putString("mChapterName", mChapterName);
		bundle.putInt("mType", mType);
		bundle.putInt("mPosition", mPosition);
		bundle.putInt("mDuration", mDuration);
		bundle.putString("mMediaUrl", mMediaUrl);
		bundle.putString("mToken", mToken);
		bundle.putString("mFilePath", mFilePath);
		bundle.putString("mPicUrl", mPicUrl);
		bundle.putInt("mBufferingProgress", mBufferingProgress);
		bundle.putBoolean("mDownloaded", isDownLoaded);
		bundle.putInt("isEnd", isEnd);
		return bundle;
	}

	@Override
	public String getBookId() {
		return String.valueOf(mBookId);
	}

	@Override
	public String getBookName() {
		return mBookName;
	}

	@Override
	public int getChapterId() {
		return mChapterId;
	}

	@Override
	public String getChapterName() {
		return mChapterName;
	}

	@Override
	public String getFileSize() {
		return mSize;
	}

	@Override
	public int getType() {
		return mType;
	}

	/**
	 * A chapter counts as owned if bought or free; since setAsset touches only isBuy,
	 * setAsset(false) on a chapter with isFree 1 still leaves this true.
	 */
	@Override
	public boolean isAsset() {
		return isBuy == 1 || isFree == 1;
	}

	/**
	 * Reads mStatus only, so the null status set by setNeedsDownload reads as not downloaded.
	 */
	public boolean isDownloaded() {
		return mStatus != null && mStatus.equals(DownloadStatus.FINISH);
	}

	@Override
	public void setAsset(boolean isAsset) {
		this.isBuy = isAsset ? 1 : 0;
	}

	@Override
	public void setDownloaded() {
		mStatus = DownloadStatus.FINISH;
	}

	@Override
	public void setNeedsDownload() {
		mStatus=null;
	}

	@Override
	public boolean checkEquals(ChapterBean book) {
		return book != null && mBookId == book.mBookId && mChapterId == book.mChapterId;
	}

	/**
	 * Rejects null or empty ids, then compares against the decimal form of mBookId, so "7" matches
	 * book 7 but "07" does not.
	 */
	@Override
	public boolean checkEquals(String blockId, int chapterId) {
		return !StringUtil.isEmptyNull(blockId) && blockId.equals(String.valueOf(mBookId)) && chapterId == mChapterId;
	}

	@Override
	public boolean checkEquals(int blockId, int chapterId) {
		return mBookId == blockId && mChapterId == chapterId;
	}
}
