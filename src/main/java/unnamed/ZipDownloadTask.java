/*
 * Downloads a book archive and unpacks its chapter files. On finish it unzips into the chapter
 * directory, removes the task from DownloadTaskManager4 and starts the next waiting download. On
 * error it removes the task and posts that start to the application handler. unzip passes the
 * entries through an UnzipChecker that filters them and limits their total size and count.
 */
package unnamed;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载一本书任务：包含下载和解压
 * 
 */
public final class ZipDownloadTask extends DownloadTask7 {

    public static final int BUF_SIZE = 8192;

    @Override
    public void init(String url, String path, int id, boolean reTryUnlimit) {
        super.init(url, path, id, reTryUnlimit);
        // Clears any file already at the target path before the download starts.
        FILE.delete(path);
    }

    @Override
    public void onError() {
        super.onError();
        DownloadTaskManager4.getInstance().removeTask(mDownloadInfo.filePathName);
        IreaderApplication.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                DownloadTaskManager4.getInstance().startNextWaitingTask();
            }

        });
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // 解压
        unzip(mDownloadInfo.filePathName, PATH.getChapDir());

        DownloadTaskManager4.getInstance().removeTask(mDownloadInfo.filePathName);

        DownloadTaskManager4.getInstance().startNextWaitingTask();
    }

    /**
     * The result becomes true after each written file or directory entry and false on any
     * exception, which also ends the walk; entries the checker skips leave it as it was.
     */
    public boolean unzip(String zipFile, String mDes) {

        boolean unzipError = false;
        InputStream in = null;
        ZipInputStream zipIn = null;

        try {
            File file = new File(zipFile);
            in = new FileInputStream(file);
            zipIn = new ZipInputStream(in);
            ZipEntry zipEntry = null;
            byte[] buf = new byte[BUF_SIZE];
            int readLen;

            UnzipChecker unzipChecker = new UnzipChecker();
            unzipChecker.checkUnzipStart();

            // Entries that fail the size or name check are skipped, and the walk goes on.
            while ((zipEntry = zipIn.getNextEntry()) != null) {
                if (!unzipChecker.checkEntrySize(zipEntry)) {
                    continue;
                }

                if (!unzipChecker.checkEntryName(zipEntry)) {
                    continue;
                }

                String name = zipEntry.getName();

                if (!mDes.endsWith("/")) {
                    mDes += File.separator;
                }

                // Names are read as "<number>_<number>.cap"; "12_3.cap" yields getChapPathName(12,
                // 2), with the second number lowered by one.
                String[] s1 = name.split("_");
                String chapterName = PATH.getChapPathName(Integer.parseInt(s1[0]), Integer.parseInt(s1[1].substring(0, s1[1].indexOf(".cap"))) - 1);

                File targetFile = null;
                FileOutputStream out = null;
                try {
                    targetFile = new File(chapterName);

                    if (zipEntry.isDirectory()) {
                        if (!targetFile.exists() && !targetFile.mkdirs()) {
                            LOG.E("LOG", "unzipFile mkDirs Fail");
                        }
                        // Directory entries are created and count as handled without any write or
                        // entry-limit check.
                        unzipError = true;
                        continue;
                    }

                    if (!targetFile.exists()) {
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();
                    }

                    out = new FileOutputStream(targetFile);

                    // Each chunk is written before the cumulative size check, so a file that
                    // crosses the cap keeps the data up to that chunk, and the walk moves on.
                    while ((readLen = zipIn.read(buf, 0, BUF_SIZE)) != -1) {
                        out.write(buf, 0, readLen);
                        if (!unzipChecker.checkUnzipMaxFileSize(readLen)) {
                            break;
                        }
                    }

                    out.close();

                    // 超出条目数量限制时停止解压
                    if (!unzipChecker.checkUnzipEntryNum(1)) {
                        break;
                    }
                    unzipError = true;

                } catch (IOException e) {
                    // A failed write deletes the partial chapter file and stops the whole walk.
                    LOG.e(e);
                    unzipError = false;
                    FILE.close(out);
                    if (targetFile != null && targetFile.exists()) {
                        targetFile.delete();
                    }
                    break;
                }
            }

            unzipChecker.checkUnzipEnd();

            zipIn.close();
            in.close();

        } catch (Exception e) {
            LOG.e(e);
            unzipError = false;
        } finally {
            FILE.close(zipIn);
            FILE.close(in);
        }

        return unzipError;
    }
}
