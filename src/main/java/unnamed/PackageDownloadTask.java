/*
 * Downloads a zip of a chapter range for one book, unpacks each chapter into the chapter
 * directory, and opens the requested chapter once both its file and the book file exist. init
 * builds the request URL with the one-based range. onFinish then unzips, fetches the book file
 * through a header request if it is absent, and either asks ChapterDownloadManager for the next
 * package or removes the task. unzip updates mNextStartChapId and isPackDownLoadEnd, which drive
 * that choice.
 */
package unnamed;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 章节包下载任务
 */
public class PackageDownloadTask extends DownloadTask7 {
    public static final int BUF_SIZE = 8192; // 缓存
    public int mBookID;
    public String mDownURLSite;
    public int mOpenBookChapID;
    public int mStartChapID;
    public int mEndChapID;
    public int mNextStartChapId; // 记录Pack中的最大章节
    /**
     * Cleared by downloadClose; while false, openChapter does nothing, though downloading and
     * unzipping go on.
     */
    public boolean isOpen = true;
    public String mBookFullPath;
    public boolean isExistFile = false;
    /**
     * Non-null only while a header request is pending; onFinish starts a new one only when this is
     * null, and the listener and cancel reset it.
     */
    public CachedHttpRequest mHeaderHttpChannel;
    public boolean isPackDownSuccess = false;
    public boolean isPackDownLoadEnd = false; // 标记是否存在End字段

    @Override
    public void onFinish() {
        ChapterDownloadManager.getInstance().removeTask(mDownloadInfo.filePathName);
        // The unzip must run first, since it sets mNextStartChapId and isPackDownLoadEnd, which
        // the continuation check below reads.
        isPackDownSuccess = unzip(mDownloadInfo.filePathName, PATH.getChapDir(), mBookID);
        isExistFile = FILE.isExist(mBookFullPath); // 解压后再检测一次书籍是否存在
        FILE.delete(mDownloadInfo.filePathName); // 删除压缩文件
        String chapPath = PATH.getChapPathName(mBookID, mOpenBookChapID);
        // The chapter is opened here only when this package's range began at the requested chapter
        // and both files exist.
        if (isExistFile && FILE.isExist(chapPath)) {
            if (mStartChapID == mOpenBookChapID) {
                openChapter(chapPath);
            }
        }
        // Only one header request runs at a time; its listener appends and opens the chapter once
        // the book file arrives.
        if (!isExistFile && mHeaderHttpChannel == null) {
            requestHeader();
        }
        // Chains another package only if no end entry was seen, unzip succeeded and the highest
        // extracted id is below the end id; for example, start 0, end 49 and highest 19 gives 19 <
        // 49, so it continues.
        if (!isPackDownLoadEnd && mNextStartChapId < mEndChapID && isPackDownSuccess) {
            ChapterDownloadManager.getInstance().startNextPackagetTask(this);
        } else {
            String path = PATH.getPACKPathName(mBookID, mOpenBookChapID);
            ChapterDownloadManager.getInstance().removeTask(path);
        }
    }

    @Override
    public void onError() {
        super.onError();
        String path = PATH.getPACKPathName(mBookID, mOpenBookChapID);
        ChapterDownloadManager.getInstance().removeTask(path);
        APP.sendEmptyMessage(119);
    }

    @Override
    public void setURL(String url) {
        // Each URL set on the task gets the internal-book parameters for mBookID appended before
        // it reaches the base class.
        super.setURL(InternalBookManager.getInstance().appendInternalBookParam(url, mBookID));
    }

    // 初始化参数
    public void init(int bookID, int openBookChapID, int start, int endId, String url,
            String bookPath, String pack_path) {
        // Chapter ids are zero-based here but one-based on the server, so start 0 and end 9 become
        // startChapID=1&endChapID=10.
        final StringBuffer tempStBuf = new StringBuffer();
        tempStBuf.append("bookId=" + bookID);
        tempStBuf.append("&startChapID=" + (start + 1));
        tempStBuf.append("&endChapID=" + (endId + 1));
        String tempUrl = url;
        if (tempUrl.indexOf("?") > 0) {
            tempUrl += "&" + tempStBuf.toString();
        } else {
            tempUrl += "?" + tempStBuf.toString();
        }
        tempUrl = URL.appendURLParam(tempUrl);
        super.init(tempUrl, pack_path, 0, true);
        mOpenBookChapID = openBookChapID; // 打开的章节
        isPackDownLoadEnd = false;

        // 保存参数
        mDownURLSite = url;
        mBookID = bookID;
        mStartChapID = start;
        mEndChapID = endId;
        mBookFullPath = bookPath;
        mNextStartChapId = start; // 下一次开始的ID
        LOG.I("LOG", "LOG PackPath startChapID:" + mStartChapID + " endChapID:" + mEndChapID + " " + pack_path);
        FILE.delete(pack_path); // 删除压缩文件
    }

    @Override
    public void cancel() {
        super.cancel();
        // Stops a pending header download and deletes its partial file before dropping the
        // reference.
        if (mHeaderHttpChannel != null) {
            mHeaderHttpChannel.cancel();
            mHeaderHttpChannel.deleteFile();
            mHeaderHttpChannel = null;
        }
        String path = PATH.getPACKPathName(mBookID, mOpenBookChapID);
        ChapterDownloadManager.getInstance().removeTask(path);
        ChapterDownloadManager.getInstance().cancelDownloadTask();
    }

    public String getBookFullPath() {
        return mBookFullPath;
    }

    public int getBookID() {
        return mBookID;
    }

    public int getEndChapID() {
        return mEndChapID;
    }

    public int getNextStartChapId() {
        return mNextStartChapId;
    }

    public int getOpenBookChapID() {
        return mOpenBookChapID;
    }

    public int getStartChapID() {
        return mStartChapID;
    }

    private void requestHeader() {
        // Fetches the book file by book id into mBookFullPath, tagging the request with the start
        // chapter id.
        String url = URL.URL_HEADER_DOWNLOAD + mBookID;
        url = URL.appendURLParam(url);
        mHeaderHttpChannel = new CachedHttpRequest();
        mHeaderHttpChannel.setAddedData(String.valueOf(mStartChapID));
        mHeaderHttpChannel.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest aRequest, int aEventCode, Object aParameter) {
                switch (aEventCode) {
                    // Event 0 is handled as failure: the package is marked failed, every task is
                    // cancelled and onError runs.
                    case 0:
                        isPackDownSuccess = false;
                        ChapterDownloadManager.getInstance().cancelAllTask();
                        onError();
                        mHeaderHttpChannel = null;
                        break;
                    // Event 7 is handled as completion: the chapter is appended to the new book
                    // file through the native core before it is opened.
                    case 7:
                        String chapPath = PATH.getChapPathName(mBookID, mOpenBookChapID);
                        boolean ret = FILE.isExist(chapPath);
                        isExistFile = FILE.isExist(mBookFullPath); // 再检测一次书籍是否存在
                        if (ret && isExistFile) {
                            ZLError error = new ZLError();
                            boolean isOK = core.appendChapFile(mBookFullPath, chapPath, mBookID, error); // 加载
                            // A failed append is reported only for collectable book paths and
                            // error codes other than 205; the report points at chapPath.error when
                            // that file exists.
                            if (CollectableFileChecker.shouldCollect(mBookFullPath) &&//
                                    !isOK && error.code != 205) { // 上报打开章失败
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("book_id", "" + mBookID);
                                paramsMap.put("bookPath", mBookFullPath);
                                paramsMap.put("chapPath", FILE.isExist(chapPath + ".error") ? chapPath + ".error" : chapPath);
                                paramsMap.put("scene_reason_code", error.code + "");
                                paramsMap.put("error_msg", "on PackageDownload.headerDownload::" + error.toString());
                                paramsMap.put("scene_reason", "5");
                                ReportManager.report(BookAction.OPEN_BOOK, paramsMap);
                            }
                            if (!ret) {
                                // 章节文件不存在时将章节路径置空
                                chapPath = "";
                            }
                            openChapter(chapPath);
                        }
                        // Clearing the reference lets a later onFinish request the header again if
                        // the book file is still missing.
                        mHeaderHttpChannel = null;
                        break;
                }
            }
        });
        mHeaderHttpChannel.getUrlFile(url, mBookFullPath);
    }

    /**
     * Does nothing for a null or empty path or after downloadClose; the path only gates the call,
     * since the manager always receives the path of mOpenBookChapID.
     */
    private synchronized void openChapter(String chapPath) {
        if (chapPath != null && !chapPath.equals("") && isOpen) {
            ChapterDownloadManager.getInstance().openBookChap(mBookFullPath, PATH.getChapPathName(mBookID, mOpenBookChapID), mBookID, mOpenBookChapID);
        }
    }

    public String getDownURLSite() {
        return mDownURLSite;
    }

    public void downloadClose() {
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Returns true only if the archive opened, no entry write failed, and at least one chapter
     * file or directory was extracted; an archive holding only an end entry returns false.
     */
    public boolean unzip(String zipFileName, String destDir, int bookId) {
        boolean ret = false;
        byte[] buf = new byte[BUF_SIZE];
        InputStream in = null;
        boolean isExistChap = false;
        try {
            in = new FileInputStream(new File(zipFileName));
            ZipInputStream zis = new ZipInputStream(in);
            ret = true;
            FileOutputStream outStream = null;
            final UnzipChecker unzipChecker = new UnzipChecker();
            unzipChecker.checkUnzipStart();
            for (ZipEntry zipEnt = null; (zipEnt = zis.getNextEntry()) != null; ) {
                // Entries rejected by the size or name checks are skipped rather than failing the
                // whole archive.
                if (!unzipChecker.checkEntrySize(zipEnt)) {
                    continue;
                }
                // 常规检查
                if (!unzipChecker.checkEntryName(zipEnt)) {
                    continue;
                }
                String fileName = zipEnt.getName();
                // An end entry carries no chapter; it only sets isPackDownLoadEnd, which stops
                // onFinish from chaining another package.
                if (fileName.equalsIgnoreCase("end")) {
                    isPackDownLoadEnd = true; // 记录为下载到最末
                    continue;
                }
                if (!destDir.endsWith("/")) {
                    destDir += File.separator;
                }
                // Names take the form bookId_number.cap with a one-based number, so 592_2.cap
                // gives book 592 and chapter id 1; a name without _ or .cap throws, and the outer
                // handler then fails the unzip.
                String[] chapters = fileName.split("_"); // 592_2.cap
                int bId = Integer.parseInt(chapters[0]);
                fileName = chapters[1].substring(0, chapters[1].indexOf(".cap")); // 2
                int chapID = Integer.parseInt(fileName) - 1; // 章节ID
                if (chapID >= mNextStartChapId) {
                    mNextStartChapId = chapID; // 记录Pack被下载的最大ID
                }
                fileName = PATH.getChapPathName(bId, chapID);
                LOG.I("LOG", "UNZIP chapPathTmp:" + fileName + " isPackDownLoadEnd:" + isPackDownLoadEnd);
                File chapFile = null;
                try {
                    chapFile = new File(fileName);
                    if (zipEnt.isDirectory()) {
                        isExistChap = true;
                        if (!chapFile.exists() && !chapFile.mkdirs()) {
                            LOG.E("LOG", "unzipFile mkDirs Fail");
                        }
                        continue;
                    }
                    if (!chapFile.exists()) {
                        chapFile.getParentFile().mkdirs();
                        chapFile.createNewFile();
                    }
                    outStream = new FileOutputStream(chapFile);

                    for (int bytesRead; (bytesRead = zis.read(buf, 0, BUF_SIZE)) != -1; ) {
                        outStream.write(buf, 0, bytesRead);
                        // When the running size check fails the copy stops, and the partial file
                        // is kept and counted.
                        if (!unzipChecker.checkUnzipMaxFileSize(bytesRead)) {
                            break;
                        }
                    }
                    outStream.close();
                    // Each written file counts one toward the entry limit; when that check fails
                    // the loop ends without marking this entry.
                    if (!unzipChecker.checkUnzipEntryNum(1)) {
                        break;
                    }
                    isExistChap = true;

                } catch (IOException e) {
                    // An I/O failure on one entry fails the whole unzip, deletes that partial
                    // chapter file and stops reading entries.
                    ret = false;
                    FILE.close(outStream);
                    LOG.e(e);
                    if (chapFile != null) {
                        if (chapFile.exists()) {
                            chapFile.delete();
                        }
                    }
                    break;
                }
            }
            unzipChecker.checkUnzipEnd();
            zis.close();
            in.close();
        } catch (Exception e) {
            ret = false;
            LOG.e(e);
            FILE.close(in);
        }
        // Folds the no-content case into failure, so onFinish will not chain another package.
        if (ret == false || isExistChap == false) {
            ret = false;
        }
        return ret;
    }
}
