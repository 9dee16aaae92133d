/*
 * Holds one downloaded audio chapter: its album, file, server address, size and purchase details,
 * built on top of BookPlayInfo. readValue fills an instance from a download task and an
 * AudioDownloadInfo, and getProgress, isExpired and isBookPurchased then work on those values.
 * Instances move between components as Parcelables. writeToParcel writes the chapter fields and
 * then calls writeParcel for the status, sizes and inherited source fields; the Parcel constructor
 * and readParcel read them back in the same field order. Nullable boxed values are sent as a
 * presence byte, 0 for null and 1 followed by the value, and the download state is an int code
 * read by the static is-helpers.
 */
package com.huawei.reader.user.impl.download.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import unnamed.AudioDownloadInfo;
import unnamed.BookPlayInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.TimeUtils5;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TimeSyncUtils;
import unnamed.TimeUtils3;

@Keep
public class DownLoadChapter extends BookPlayInfo implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and createFromParcel only calls the
     * Parcel constructor. The read order is therefore kept entirely in that constructor and in
     * readParcel.
     */
    public static final Creator<DownLoadChapter> CREATOR = new Creator<DownLoadChapter>() {
        @Override
        public DownLoadChapter createFromParcel(Parcel parcel) {
            return new DownLoadChapter(parcel);
        }

        @Override
        public DownLoadChapter[] newArray(int size) {
            // newArray only allocates a typed array of the requested size with every slot null;
            // the framework fills the slots when it unparcels arrays.
            return new DownLoadChapter[size];
        }
    };

    /**
     * DownLoadChapter tag
     */
    public static final String TAG = "User_DownLoadChapter";

    /**
     * MAXPROCESS
     */
    public static final int MAXPROCESS = 100;

    /**
     * id
     */
    public Long id;

    /**
     * 专辑id
     */
    public String albumId;

    /**
     * 专辑封面地址
     */
    public String albumImgUri;

    /**
     * 专辑名称
     */
    public String albumName;

    /**
     * 下载任务Id
     */
    public Long chapterTaskId;

    /**
     * 章节Id
     */
    public String chapterId;

    /**
     * 章节时长
     */
    public Long chapterTime;

    /**
     * 章节序号
     */
    public Integer chapterIndex;

    /**
     * 章节名称
     */
    public String chapterTitle;

    /**
     * 下载路径
     */
    public String chapterFilePath;

    /**
     * 文件名称
     */
    public String chapterFileName;

    /**
     * 下载地址
     */
    public String chapterServerUri;

    /**
     * 下载备份地址
     */
    public String chapterServerBackupUri;

    /**
     * 已下载文件大小
     */
    public Long chapterDownloadSize;

    /**
     * 文件总大小
     */
    public Long chapterTotalSize;

    /**
     * 加密因子
     */
    public String streamIv;

    /**
     * VIP类型
     */
    public int passType;

    /**
     * 专辑版本号
     */
    public Integer versionCode;

    /**
     * 控件是否被选中
     */
    public boolean checked;

    /**
     * 是否处于编辑状态
     */
    public boolean inEditMode;

    /**
     * 服务端章节总数
     */
    public int totalServerSetSize;

    /**
     * 结束时间，用于判断是否过期
     */
    public String expireTime;

    /**
     * 限免类型
     */
    public Integer promotionType;

    /**
     * uri地址的获取时间
     */
    public Long uriObtainTime;

    /**
     * 书籍类型
     */
    public String bookType;

    /**
     * 章节购买状态
     */
    public int chapterPurchaseStatus;

    /**
     * 儿童锁
     */
    public int childrenLock;

    /**
     * 图片形状
     */
    public Integer pictureShape;

    /**
     * 列表中的位置
     */
    public int position;

    /**
     * 构造方法
     */
    public DownLoadChapter() {
    }

    /**
     * 构造方法
     *
     * @param id id
     */
    public DownLoadChapter(Long id) {
        // Only id is set here; every other field keeps its Java default, which is null for boxed
        // and String fields and 0 or false for primitives.
        this.id = id;
    }

    /**
     * 构造方法
     *
     * @param id                     id
     * @param chapterId              章节Id
     * @param albumId                专辑id
     * @param chapterTaskId          任务id
     * @param albumLecturer          朗读者名字
     * @param chapterIndex           章节序号
     * @param albumName              专辑名称
     * @param albumAuthor            专辑作者
     * @param chapterTitle           章节名称
     * @param chapterFilePath        下载路径
     * @param chapterFileName        文件名称
     * @param chapterStatue          下载任务状态
     * @param chapterDownloadSize    已下载文件大小
     * @param chapterTotalSize       文件总大小
     */
    public DownLoadChapter(Long id, String albumId, String albumImgUri,
        String albumLecturer, String albumName, Long chapterTaskId,
        String chapterId, Long chapterTime, Integer chapterIndex,
        String chapterTitle, String chapterFilePath, String chapterFileName,
        String chapterServerUri, String chapterServerBackupUri, Integer chapterStatue,
        Long chapterDownloadSize, Long chapterTotalSize, String albumAuthor) {
        // Each argument is copied straight into its field without checks, so null arguments stay
        // null. albumLecturer, chapterStatue and albumAuthor are not declared in this class and
        // are set as inherited fields.
        this.id = id;
        this.albumId = albumId;
        this.albumImgUri = albumImgUri;
        this.albumLecturer = albumLecturer;
        this.albumName = albumName;
        this.chapterTaskId = chapterTaskId;
        this.chapterId = chapterId;
        this.chapterTime = chapterTime;
        this.chapterIndex = chapterIndex;
        this.chapterTitle = chapterTitle;
        this.chapterFilePath = chapterFilePath;
        this.chapterFileName = chapterFileName;
        this.chapterServerUri = chapterServerUri;
        this.chapterServerBackupUri = chapterServerBackupUri;
        this.chapterStatue = chapterStatue;
        this.chapterDownloadSize = chapterDownloadSize;
        this.chapterTotalSize = chapterTotalSize;
        this.albumAuthor = albumAuthor;
    }

    /**
     * 构造方法
     *
     * @param in 参数
     */
    public DownLoadChapter(Parcel in) {
        // Fields are read in the same order that writeToParcel and then writeParcel wrote them. A
        // field added on one side must be added at the matching position on the other, or every
        // later read is shifted and gets wrong values.
        Logger.i(TAG, "DownLoadChapter.");
        // A presence byte of 0 means the writer had a null id; any other byte is followed by the
        // long value itself.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        albumId = in.readString();
        albumImgUri = in.readString();
        albumLecturer = in.readString();
        // albumAuthor goes through the setter while its neighbours are assigned directly. Either
        // way it fills the inherited albumAuthor field, matching the getAlbumAuthor call at the
        // same slot on the write side.
        this.setAlbumAuthor(in.readString());
        albumName = in.readString();
        if (in.readByte() == 0) {
            chapterTaskId = null;
        } else {
            chapterTaskId = in.readLong();
        }
        chapterId = in.readString();
        if (in.readByte() == 0) {
            chapterTime = null;
        } else {
            chapterTime = in.readLong();
        }
        if (in.readByte() == 0) {
            chapterIndex = null;
        } else {
            chapterIndex = in.readInt();
        }
        chapterTitle = in.readString();
        chapterFilePath = in.readString();
        chapterFileName = in.readString();
        chapterServerUri = in.readString();
        chapterServerBackupUri = in.readString();
        // chapterStatue, chapterDownloadSize and chapterTotalSize are read here in the
        // constructor. The writer sends them at the start of writeParcel, which runs right after
        // chapterServerBackupUri, so the positions line up.
        if (in.readByte() == 0) {
            chapterStatue = null;
        } else {
            chapterStatue = in.readInt();
        }
        if (in.readByte() == 0) {
            chapterDownloadSize = null;
        } else {
            chapterDownloadSize = in.readLong();
        }
        if (in.readByte() == 0) {
            chapterTotalSize = null;
        } else {
            chapterTotalSize = in.readLong();
        }
        // The remaining inherited and source fields are read by readParcel, which mirrors the tail
        // of writeParcel after the status and the two sizes.
        readParcel(in);
    }

    /**
     * 写入Parcel
     *
     * @param dest        参数
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the identity and chapter fields, then hands over to writeParcel; the flags
        // argument is not used.
        Logger.i(TAG, "writeToParcel. ");
        // Each nullable boxed field first gets a presence byte so the reader knows whether a value
        // follows.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(albumId);
        dest.writeString(albumImgUri);
        dest.writeString(albumLecturer);
        // Written through getAlbumAuthor so this slot matches setAlbumAuthor at the same position
        // on the read side.
        dest.writeString(this.getAlbumAuthor());
        dest.writeString(albumName);
        if (chapterTaskId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(chapterTaskId);
        }
        dest.writeString(chapterId);
        if (chapterTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(chapterTime);
        }
        if (chapterIndex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(chapterIndex);
        }
        dest.writeString(chapterTitle);
        dest.writeString(chapterFilePath);
        dest.writeString(chapterFileName);
        dest.writeString(chapterServerUri);
        dest.writeString(chapterServerBackupUri);
        // writeParcel must run last, because the read order expects its values to follow
        // chapterServerBackupUri.
        writeParcel(dest);
    }

    /**
     * Second half of the Parcel constructor, reading the source fields that follow the two size
     * values. singleEpub, playSourceVer and indexFlag have no presence byte and are read as a
     * plain int, long and int.
     */
    private void readParcel(Parcel in) {
        spId = in.readString();
        spBookId = in.readString();
        spChapterId = in.readString();
        packageId = in.readString();
        streamIv = in.readString();
        passType = in.readByte();
        if (in.readByte() == 0) {
            versionCode = null;
        } else {
            versionCode = in.readInt();
        }
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readLong();
        }
        // singleEpub arrives as a plain int. The writer turns a null singleEpub into 0, so after a
        // round trip it is 0 rather than null.
        singleEpub = in.readInt();
        playSourceVer = in.readLong();
        indexFlag = in.readInt();

        if (in.readByte() == 0) {
            uriObtainTime = null;
        } else {
            uriObtainTime = in.readLong();
        }
        // fromType is the last slot, so anything appended to writeParcel must be read after it.
        fromType = in.readString();
    }

    /**
     * Writes the download status and the two sizes first, because the Parcel constructor reads
     * them right after chapterServerBackupUri and before calling readParcel. The source fields
     * then follow in readParcel's order.
     */
    private void writeParcel(Parcel dest) {
        Logger.i(TAG, "writeParcel ");
        if (chapterStatue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(chapterStatue);
        }
        if (chapterDownloadSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(chapterDownloadSize);
        }
        if (chapterTotalSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(chapterTotalSize);
        }
        dest.writeString(spId);
        dest.writeString(spBookId);
        dest.writeString(spChapterId);
        dest.writeString(packageId);
        dest.writeString(streamIv);
        dest.writeInt(passType);
        if (versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(versionCode);
        }
        if (startTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(startTime);
        }
        // singleEpub has no presence byte, so a null value is written as 0 and the reader's plain
        // readInt always finds an int in this slot.
        if (singleEpub == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(singleEpub);
        }
        dest.writeLong(playSourceVer);
        // indexFlag is cast to int so this slot holds an int, matching readInt on the read side.
        dest.writeInt((int) indexFlag);
        if (uriObtainTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uriObtainTime);
        }
        dest.writeString(fromType);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * 获取专辑作者
     *
     * @return 返回作者
     */
    @Override
    public String getAlbumAuthor() {
        return albumAuthor;
    }

    /**
     * 获取图书id
     *
     * @return 图书id
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * 获取图像url
     *
     * @return 图像url
     */
    public String getAlbumImgUri() {
        return albumImgUri;
    }

    /**
     * 获取专辑朗读者
     *
     * @return 专辑朗读者
     */
    @Override
    public String getAlbumLecturer() {
        return albumLecturer;
    }

    /**
     * 获取专辑名称
     *
     * @return 专辑名称
     */
    public String getAlbumName() {
        return albumName;
    }


    /**
     * 获取bookType
     *
     * @return bookType
     */
    @Override
    public String getBookType() {
        return bookType;
    }

    /**
     * 获取下载下来的大小
     *
     * @return 获取下载下来的大小
     */
    public Long getChapterDownloadSize() {
        return chapterDownloadSize;
    }

    /**
     * 获取文件名称
     *
     * @return 文件名称
     */
    public String getChapterFileName() {
        return chapterFileName;
    }

    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public String getChapterFilePath() {
        return chapterFilePath;
    }

    /**
     * getChapterId
     *
     * @return chapterId
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * 获取章节索引
     *
     * @return 章节索引
     */
    public Integer getChapterIndex() {
        return chapterIndex;
    }

    /**
     * 获取服务器备份url
     *
     * @return 服务器备份url
     */
    public String getChapterServerBackupUri() {
        return chapterServerBackupUri;
    }

    /**
     * 获取服务器url地址
     *
     * @return 服务器url地址
     */
    public String getChapterServerUri() {
        return chapterServerUri;
    }

    /**
     * 获取下载章节Id
     *
     * @return 下载章节Id
     */
    public Long getChapterTaskId() {
        return chapterTaskId;
    }

    /**
     * 获取章节时间
     *
     * @return 章节时间
     */
    public Long getChapterTime() {
        return chapterTime;
    }

    /**
     * 获得去章节标题
     *
     * @return 章节标题
     */
    public String getChapterTitle() {
        return chapterTitle;
    }

    /**
     * 获取章节总大小
     *
     * @return 章节总大小
     */
    public Long getChapterTotalSize() {
        return chapterTotalSize;
    }

    /**
     * 获取id
     *
     * @return id
     */
    public Long getId() {
        return id;
    }

    /**
     * 获取passType
     *
     * @return passType
     */
    public int getPassType() {
        return passType;
    }

    /**
     * 获取pictureShape
     *
     * @return pictureShape
     */
    public Integer getPictureShape() {
        return pictureShape;
    }

    /**
     * 获取position
     *
     * @return position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Returns the percent downloaded from chapterDownloadSize and chapterTotalSize. A total of 0
     * returns 0 to avoid dividing by zero. 100 times the downloaded size is computed in long
     * arithmetic and integer division then truncates: 1023 of 2048 bytes gives 102300 / 2048 = 49.
     * A downloaded size above the total, such as 3000 of 2048 giving 146, is capped at MAXPROCESS,
     * which is 100.
     */
    public int getProgress() {
        if (chapterTotalSize == 0) {
            return 0;
        }
        int progress = (int) (100 * chapterDownloadSize / chapterTotalSize);
        if (progress > MAXPROCESS) {
            progress = MAXPROCESS;
        }
        return progress;
    }

    /**
     * 获取promotionType
     *
     * @return promotionType
     */
    public Integer getPromotionType() {
        return promotionType;
    }

    /**
     * 获取streamIv
     *
     * @return streamIv
     */
    public String getStreamIv() {
        return streamIv;
    }

    /**
     * get总的章节
     * @return total server set size
     */
    public int getTotalServerSetSize() {
        return totalServerSetSize;
    }

    /**
     * 获取uri获取时间
     *
     * @return uriobtaintime
     */
    public Long getUriObtainTime() {
        return uriObtainTime;
    }

    /**
     * 获取version code
     * @return version code
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * 查询是否已购买
     * @return true:已购买，false:未购买
     */
    public boolean isBookPurchased() {
        // && binds tighter than ||. Status 1 therefore counts as purchased with no time check,
        // status 8 counts only while TimeUtils5.isNotExpire accepts userBookRightEndTime, and any
        // other status returns false.
        return bookPurchaseStatus == 1 || bookPurchaseStatus == 8
                && TimeUtils5.isNotExpire(userBookRightEndTime);
    }

    /**
     * 是否选中
     *
     * @return true 已选中，反之未选中
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 判断是否是缓存的epub书籍
     * @return 是否是缓存epub书籍
     */
    public boolean isDownloadEPubSource() {
        // 判断是否是下载的epub书籍
        return playSourceType == 3;
    }

    /**
     * 章节是否已过期
     *
     * @return  true 已过期，反之未过期
     */
    public boolean isExpired() {
        // Only chapters with promotionType 1 or chapterPurchaseStatus 7 can expire. Such a chapter
        // counts as expired once expireTime, parsed by TimeUtils3.parseLongTime, is earlier than
        // the current UTC time from TimeSyncUtils.
        return (promotionType == 1 || chapterPurchaseStatus == 7)
               && TimeUtils3.parseLongTime(expireTime) < TimeSyncUtils.getInstance().getCurrentUtcTime();
    }

    /**
     * The static helpers map a download status code to a state: 0 waiting, 1 in progress, 2
     * complete, 3 paused, 4 encrypt and -1 failed. They take the code as an argument instead of
     * reading chapterStatue, so callers can pass any status value.
     */
    public static boolean isWaiting(int status) {
        return status == 0;
    }

    public static boolean isComplete(int status) {
        return status == 2;
    }

    public static boolean isFailed(int status) {
        return status == -1;
    }

    public static boolean isProgress(int status) {
        return status == 1;
    }

    public static boolean isPaused(int status) {
        return status == 3;
    }

    /**
     * Code 4 is checked on its own, so a status of 4 is reported as neither complete nor failed by
     * the other helpers.
     */
    public static boolean isEncrypt(int status) {
        return status == 4;
    }

    /**
     * 是否为编辑模式
     *
     * @return true 处于编辑模式，反之未处于编辑模式
     */
    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * 读取下载任务信息到下载缓存对象中
     *
     * @param downLoadTask 下载任务
     * @param bookPlayInfo 缓存信息
     * @param chapterStatus 下载状态
     */
    public void readValue(DownloadTaskBean downLoadTask, AudioDownloadInfo bookPlayInfo, int chapterStatus) {
        // If either source is null the method logs and returns before any setter runs, so the
        // chapter keeps all its earlier values.
        if (downLoadTask == null || bookPlayInfo == null) {
            Logger.e(TAG, "downLoadTask or downloadEntity is null");
            return;
        }
        // A task id of 0 or less is ignored and any chapterTaskId already stored is kept; only a
        // positive id replaces it.
        long taskId = downLoadTask.getId();
        if (taskId > 0) {
            setChapterTaskId(taskId);
        }

        setStreamIv(bookPlayInfo.getStreamIv());
        setVersionCode(bookPlayInfo.getVersionCode());

        // 原章节任务下载内容
        setChapterFilePath(downLoadTask.getFilePath());
        setChapterFileName(downLoadTask.getName());
        // The status code comes from the caller, not from the task, and uses the codes that
        // isWaiting, isProgress and the other static helpers read.
        setChapterStatue(chapterStatus);

        // DownloadEntity的内容
        setAlbumId(bookPlayInfo.getAlbumId());
        setAlbumImgUri(bookPlayInfo.getAlbumImgUri());
        setAlbumLecturer(bookPlayInfo.getAlbumLecturer());
        setAlbumAuthor(bookPlayInfo.getAlbumAuthor());
        setTranslator(bookPlayInfo.getTranslator());
        setAlbumName(bookPlayInfo.getAlbumName());
        setChapterId(bookPlayInfo.getChapterId());
        setChapterIndex(bookPlayInfo.getChapterIndex());
        setChapterTime(bookPlayInfo.getChapterTime());
        setChapterTitle(bookPlayInfo.getChapterTitle());

        // Only the first URL of each list is kept. An empty list stores an empty string rather
        // than null, so later readers of chapterServerUri and chapterServerBackupUri see "".
        List<String> url = downLoadTask.getUrls();
        setChapterServerUri(CollectionUtils.isEmpty(url) ? "" : url.get(0));
        List<String> failOverUrl = downLoadTask.getFailoverUrls();
        setChapterServerBackupUri(CollectionUtils.isEmpty(failOverUrl) ? "" : failOverUrl.get(0));
        setChapterDownloadSize(downLoadTask.getAlreadyDownloadSize());
        // 先取任务处的文件大小，为0取实体bean中的文件大小
        long totalSize = downLoadTask.getFileSize();
        setChapterTotalSize(totalSize == 0 ? bookPlayInfo.getFileSize() : totalSize);

        // Copies the source, pricing, display and access fields one for one from the info object,
        // overwriting whatever this chapter held before.
        setSpId(bookPlayInfo.getSpId());
        setSpBookId(bookPlayInfo.getSpBookId());
        setSpChapterId(bookPlayInfo.getSpChapterId());
        setPackageId(bookPlayInfo.getPackageId());
        setStartTime(bookPlayInfo.getStartTime());
        setTotalServerSetSize(bookPlayInfo.getTotalServerSetSize());
        setExpireTime(bookPlayInfo.getExpireTime());
        setPromotionType(bookPlayInfo.getPromotionType());
        setChapterSerial(bookPlayInfo.getChapterSerial());

        setPictureShape(bookPlayInfo.getPictureShape());
        setBookType(bookPlayInfo.getBookType());
        setChildrenLock(bookPlayInfo.getChildrenLock());
        setChapterPurchaseStatus(bookPlayInfo.getChapterPurchaseStatus());
        setBookFileType(bookPlayInfo.getBookFileType());

        setCoverUrl(bookPlayInfo.getCoverUrl());
        setPlaySourceType(bookPlayInfo.getPlaySourceType());
        setPlaySourceVer(bookPlayInfo.getPlaySourceVer());
        setBookInfoStr(bookPlayInfo.getBookInfoStr());
        setRightId(bookPlayInfo.getRightId());
        setBookPurchaseStatus(bookPlayInfo.getBookPurchaseStatus());
        setUserBookRightEndTime(bookPlayInfo.getUserBookRightEndTime());

        setPassType(bookPlayInfo.getPassType());
        setSingleEpub(bookPlayInfo.getSingleEpub());
        setIndexFlag(bookPlayInfo.getIndexFlag());
        // The source getter is getUrlObtainTime; its value fills uriObtainTime, which is parcelled
        // with a presence byte.
        setUriObtainTime(bookPlayInfo.getUrlObtainTime());
        // firstDownload, promotionType, expireTime, bookType, pictureShape, childrenLock and
        // chapterPurchaseStatus are copied here but not written by writeToParcel. A chapter
        // rebuilt from a Parcel therefore holds their defaults.
        setFirstDownload(bookPlayInfo.isFirstDownload());
        setFromType(bookPlayInfo.getFromType());
    }

    /**
     * setAlbumAuthor
     *
     * @param albumAuthor albumAuthor
     */
    @Override
    public void setAlbumAuthor(String albumAuthor) {
        this.albumAuthor = albumAuthor;
    }

    /**
     * 设置书籍下载Id
     *
     * @param albumId 书籍下载Id
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * 设置图片url
     *
     * @param albumImgUri 图片url
     */
    public void setAlbumImgUri(String albumImgUri) {
        this.albumImgUri = albumImgUri;
    }

    /**
     * 设置朗读者名字
     *
     * @param albumLecturer 朗读者名字
     */
    @Override
    public void setAlbumLecturer(String albumLecturer) {
        this.albumLecturer = albumLecturer;
    }

    /**
     * 设置专辑名称
     *
     * @param albumName 专辑名称
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * setBookType
     *
     * @param bookType bookType
     */
    @Override
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * 设置下载大小
     *
     * @param chapterDownloadSize 下载大小
     */
    public void setChapterDownloadSize(Long chapterDownloadSize) {
        this.chapterDownloadSize = chapterDownloadSize;
    }

    /**
     * 设置文件名称
     *
     * @param chapterFileName 文件名称
     */
    public void setChapterFileName(String chapterFileName) {
        this.chapterFileName = chapterFileName;
    }

    /**
     * 设置文件路径
     *
     * @param chapterFilePath 文件路径
     */
    public void setChapterFilePath(String chapterFilePath) {
        this.chapterFilePath = chapterFilePath;
    }

    /**
     * 设置chapterId
     *
     * @param chapterId chapterId
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * 设置章节索引
     *
     * @param chapterIndex 章节索引
     */
    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * 备份地址
     *
     * @param chapterServerBackupUri 备份地址
     */
    public void setChapterServerBackupUri(String chapterServerBackupUri) {
        this.chapterServerBackupUri = chapterServerBackupUri;
    }

    /**
     * 服务下载地址
     *
     * @param chapterServerUri 服务下载地址
     */
    public void setChapterServerUri(String chapterServerUri) {
        this.chapterServerUri = chapterServerUri;
    }

    /**
     * 下载任务Id
     *
     * @param chapterTaskId 下载任务Id
     */
    public void setChapterTaskId(Long chapterTaskId) {
        this.chapterTaskId = chapterTaskId;
    }

    /**
     * 章节时间
     *
     * @param chapterTime 章节时间
     */
    public void setChapterTime(Long chapterTime) {
        this.chapterTime = chapterTime;
    }

    /**
     * 章节名称
     *
     * @param chapterTitle 章节名称
     */
    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    /**
     * 章节大小
     *
     * @param chapterTotalSize 章节大小
     */
    public void setChapterTotalSize(Long chapterTotalSize) {
        // A total of 0 makes getProgress return 0 no matter how much has been downloaded.
        this.chapterTotalSize = chapterTotalSize;
    }

    /**
     * 设置选中状态
     *
     * @param checked 选中状态
     */
    public void setChecked(boolean checked) {
        // checked, inEditMode and position hold list-view state only; readValue does not copy them
        // and they are not parcelled.
        this.checked = checked;
    }
 
    /**
     * setExpireTime
     *
     * @param expireTime expireTime
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns the raw string that isExpired parses with TimeUtils3.parseLongTime.
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * set Id
     *
     * @param id id
     */
    public void setId(Long id) {
        // id is parcelled with a presence byte, so a null id comes back as null after a round
        // trip.
        this.id = id;
    }

    /**
     * 是否可编辑
     *
     * @param inEditMode 是否可编辑
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    /**
     * 设置passType
     *
     * @param passType passType
     */
    public void setPassType(int passType) {
        this.passType = passType;
    }

    /**
     * setPictureShape
     *
     * @param pictureShape pictureShape
     */
    public void setPictureShape(Integer pictureShape) {
        this.pictureShape = pictureShape;
    }

    /**
     * 设置position
     *
     * @param position position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setPromotionType
     *
     * @param promotionType promotionType
     */
    public void setPromotionType(Integer promotionType) {
        // promotionType 1 is one of the two values that turn on the time comparison in isExpired;
        // it is not parcelled.
        this.promotionType = promotionType;
    }

    /**
     * setStreamIv
     *
     * @param streamIv streamIv
     */
    public void setStreamIv(String streamIv) {
        this.streamIv = streamIv;
    }

    /**
     * setTotalServerSetSize
     *
     * @param totalServerSetSize totalServerSetSize
     */
    public void setTotalServerSetSize(int totalServerSetSize) {
        // Set by readValue from the info object but not written to the Parcel, so a rebuilt
        // chapter reads 0 here.
        this.totalServerSetSize = totalServerSetSize;
    }

    /**
     * setUriObtainTime
     *
     * @param uriObtainTime uriObtainTime
     */
    public void setUriObtainTime(Long uriObtainTime) {
        this.uriObtainTime = uriObtainTime;
    }

    /**
     * setVersionCode
     *
     * @param versionCode versionCode
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 设置chapterPurchaseStatus
     * @param chapterPurchaseStatus chapterPurchaseStatus
     */
    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        // chapterPurchaseStatus 7 is the other value that turns on the expiry comparison in
        // isExpired.
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    /**
     * getChapterPurchaseStatus
     * @return chapterPurchaseStatus
     */
    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    /**
     * 获取childrenLock
     * @return childrenLock
     */
    public int getChildrenLock() {
        return childrenLock;
    }

    /**
     * 设置childrenLock
     * @param childrenLock childrenLock
     */
    public void setChildrenLock(int childrenLock) {
        // Copied in readValue but left out of the Parcel, like chapterPurchaseStatus.
        this.childrenLock = childrenLock;
    }
}
