/*
 * Receives uploaded books over HTTP. doAction parses the multipart body, and getOutputStream
 * writes each file part to a unique ".tmp" path in the book directory. Meanwhile onProgress and
 * onParseHeader record whether the transfer completed and whether free space sufficed.
 * processFiles then runs on a background thread: when the transfer finished, it renames each temp
 * file to its real suffix, or unpacks a ".zyepubzip" archive, and posts a main-thread broadcast
 * for each book. Otherwise it deletes the partial files. The reply reports resultCode and
 * resultMessage.
 */
package com.torbedor.iReader.wifi.action;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.DownloadListener6;
import unnamed.FileItem;
import unnamed.HttpHeaderMap;
import unnamed.HttpResponseWrapper;
import unnamed.HttpSession;
import unnamed.ZipUtil2;

public class UploadFile extends AbsAction {
    public static final String TAG = "UploadFile";

    /**
     * Set by onParseHeader, to storageFullCode or to the inherited success values, and returned as
     * the response status.
     */
    public int resultCode;
    public String resultMessage;
    public static final String tempSuffix = ".tmp";

    public static int storageFullCode = 100; // 储存空间满状态码
    public static String storageFullMessage = "接收设备内存不足，导致传书失败"; // 储存空间满状态信息

    /**
     * Written by onProgress and read by the background thread in processFiles to decide whether
     * each received file is kept or deleted.
     */
    public boolean transferDone;

    /**
     * Resolves each entry name against dir canonically and accepts it only when it equals dir or
     * lies below it, so for dir "/b/zyepub" an entry "../a" resolves to "/b/a" and rejects the
     * whole archive; an unreadable archive also returns false.
     */
    private static boolean isEntriesInside(File zip, File dir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            String base = dir.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                // Appending the separator keeps a sibling such as "/b/zyepub2" from passing as a
                // child of "/b/zyepub".
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise it handles the items in order on a new
     * thread so the HTTP reply is not held up.
     */
    private void processFiles(final List<FileItem> fileItems, final String sourceDevice) {

        if (fileItems != null && !fileItems.isEmpty()) {

            new Thread() {
                @Override
                public void run() {

                    // Taken once before the loop, so each logged time is the elapsed time since
                    // the thread started, not the time for that single file.
                    long startTime = SystemClock.uptimeMillis();

                    for (FileItem fileItem : fileItems) {

                        try {

                            File processFile = fileItem.file;
                            // Form fields never get a file from getOutputStream, so they are
                            // skipped here.
                            if (processFile == null) {
                                continue;
                            }

                            // A transfer counts as done only when the last progress callback
                            // reported current equal to total; otherwise the partial file is
                            // deleted without a broadcast.
                            if (transferDone) {
                                String originalName = "";
                                if (!fileItem.isFormField() && fileItem.fileSuffix.equals(".zyepubzip")) {
                                    String unzipPath = PATH.getBookDir() + File.separator + "zyepub";
                                    String fileName = fileItem.getName();
                                    // 解压ziper文件
                                    if (fileName != null && fileName.length() > 0) {
                                        // Strips the last extension, so "novel.zyepubzip" unpacks
                                        // into the directory "zyepub/novel", which is cleared
                                        // first when it resolves inside the zyepub folder.
                                        String zipName = fileName.substring(0, fileName.lastIndexOf("."));
                                        File unzipDir = new File(unzipPath).getCanonicalFile();
                                        File zipDir = new File(unzipPath + File.separator + zipName).getCanonicalFile();
                                        if (zipDir.getCanonicalPath().startsWith(unzipDir.getPath() + File.separator)) {
                                            if (zipDir.exists()) {
                                                FILE.deleteDirectory(zipDir);
                                            }
                                        }
                                        // Unpacks only when every entry stays under the zyepub
                                        // folder; the uploaded archive is deleted whether or not
                                        // it was unpacked.
                                        if (isEntriesInside(fileItem.file, unzipDir)) {
                                            ZipUtil2.unZipFile(fileItem.file, unzipPath);
                                        }

                                        fileItem.file.delete();

                                        // Picks the first file in the unpacked directory whose
                                        // canonical path ends in ".zyepub"; processFile and
                                        // originalName change only when such a file exists.
                                        File[] files = zipDir.listFiles(new FileFilter() {
                                            @Override
                                            public boolean accept(File f) {
                                                try {
                                                    return f.getCanonicalPath().endsWith(".zyepub");
                                                } catch (IOException e) {
                                                    return false;
                                                }
                                            }
                                        });
                                        if (files != null && files.length > 0) {
                                            processFile = files[0];
                                            originalName = processFile.getName();
                                        }
                                    }

                                } else {
                                    // A plain upload still has the ".tmp" name from
                                    // getOutputStream; it is renamed in the book directory to its
                                    // name without the suffix, as returned by
                                    // FILE.getNameNoPostfix, plus the suffix stored from the
                                    // client name, so "book.tmp" with suffix ".txt" becomes
                                    // "book.txt".
                                    if (processFile.getCanonicalPath().endsWith(tempSuffix)) {
                                        String oldName = processFile.getCanonicalPath();
                                        String newName = PATH.getBookDir() + File.separator + FILE.getNameNoPostfix(fileItem.file.getCanonicalPath()) + fileItem.fileSuffix;
                                        FILE.rename(oldName, newName);
                                        processFile = new File(newName);
                                        originalName = fileItem.getName();
                                    }
                                }

                                String fileName = FILE.getNameNoPostfix(processFile.getCanonicalPath());
                                // The book name sent along is the received file's name without its
                                // suffix, taken from the final path after any rename or unpacking.
                                notifyFileReceived(sourceDevice, originalName, processFile.getCanonicalPath(), fileName);

                            } else {
                                // 没传输完则删除文件
                                FILE.delete(processFile.getCanonicalPath());
                            }

                            LOG.I(TAG, "processsFile " + (SystemClock.uptimeMillis() - startTime));

                        } catch (IOException e) {
                            LOG.e(e);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 通知文件接收完成
     *
     * @param devAddr     传书端地址
     * @param fileAttr    原始文件名
     * @param filePath    接收文件路径
     * @param bookAttr    书名
     */
    private void notifyFileReceived(final String devAddr, final String fileAttr, final String filePath,
                                    final String bookAttr) {
        // Both the analytics event and the broadcast run on the main thread through mainHandler,
        // since this is called from the background processing thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // "wifi传书"埋点
                EventMapData event = new EventMapData();
                event.page_type = "transfer_wifi";
                event.page_name = "wifi传书";
                event.cli_res_type = "send_success";
                HashMap extMap = new HashMap<>();
                extMap.put("source", "1");
                event.ext = extMap;
                Util.clickEvent(event);

                // Receivers read the sender address under "device", the stored path under "file",
                // the book name under "fileName" and the client's original name under
                // "clientFileName".
                Intent intent = new Intent("ACTION_WIFI_RECEIVE_FILE");
                intent.putExtra("device", devAddr);
                intent.putExtra("file", filePath);
                intent.putExtra("fileName", bookAttr);
                intent.putExtra("clientFileName", fileAttr);
                ActionManager.sendBroadcast(intent);
            }
        });

    }

    @Override
    public HttpResponseWrapper doAction(String actionStr, HttpSession httpSession) throws Exception {

        // The listener is called while the body is parsed: onParseHeader with the headers,
        // getOutputStream once per part to choose where its bytes go, and onProgress as data
        // arrives.
        List<FileItem> fileItems = httpSession.body().files(new DownloadListener6() {
            @Override
            public OutputStream getOutputStream(FileItem item) throws Exception {

                FileOutputStream outputStream = null;

                try {

                    if (!item.isFormField()) {// 判断FileItem是普通字段还是文件
                        // 写入文件的逻辑
                        if (item.getName() != null && item.getName().length() > 0) {
                            // Keeps only the part after the last path separator, so a
                            // client-supplied path such as "dir/book.txt" is stored as "book.txt".
                            String fileName = item.getName().substring(item.getName().lastIndexOf(File.separator) + 1);
                            String bookName = "";
                            // A name without a dot makes substring throw. The catch below passes
                            // it on, so the request is answered as failed.
                            if (fileName.length() > 0) {
                                bookName = fileName.substring(0, fileName.lastIndexOf("."));
                                item.fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                            }

                            File bookDir = new File(PATH.getBookDir());
                            if (!bookDir.exists()) {
                                bookDir.mkdirs();
                            }

                            // Tries "book.txt", then "book(1).txt", "book(2).txt" and so on,
                            // taking the first candidate for which neither the final name nor its
                            // ".tmp" twin exists, so uploads never overwrite an existing book or
                            // another upload in progress.
                            int num = 0;
                            String filePath = "";
                            String filePathTmp = "";

                            while (true) {
                                if (num == 0) {
                                    filePath = bookDir.getCanonicalPath() + File.separator + fileName;
                                } else {
                                    filePath = bookDir.getCanonicalPath() + File.separator + bookName + "(" + String.valueOf(num) + ")" + item.fileSuffix;
                                }

                                if (filePath.length() > 0) {
                                    // The temp name replaces the suffix, so "book(1).txt" is
                                    // written as "book(1).tmp" until processFiles renames it.
                                    filePathTmp = filePath.substring(0, filePath.lastIndexOf(".")) + tempSuffix;

                                    if (!FILE.isExist(filePath) && !FILE.isExist(filePathTmp)) {
                                        item.file = new File(filePath.substring(0, filePath.lastIndexOf(".")) + tempSuffix);
                                        outputStream = new FileOutputStream(item.file);
                                        break;
                                    }
                                }

                                num++;
                            }
                        }
                    }

                } catch (Throwable e) {
                    // Any failure is passed on unchanged to the body parser rather than being
                    // turned into a null stream.
                    throw e;
                }

                return outputStream;
            }

            @Override
            public void onProgress(long current, long total, int progress) {
                // Becomes true only when the reported byte count reaches the total, and false
                // again on any later partial report.
                transferDone = (current == total);
            }

            @Override
            public boolean onParseHeader(HttpHeaderMap headerMap) {

                if (headerMap != null) {

                    String fileLength = headerMap.getHeader("Content-length");

                    try {

                        // Compares the declared body length with the usable space on external
                        // storage; a larger body sets the storage-full status and returns true,
                        // and otherwise the success status is set and false is returned.
                        if (Long.parseLong(fileLength) > Environment.getExternalStorageDirectory().getUsableSpace()) {
                            resultCode = storageFullCode;
                            resultMessage = storageFullMessage;
                            return true;
                        } else {
                            resultCode = statusCode;
                            resultMessage = statusMessage;
                            return false;
                        }

                    } catch (Exception e) {
                        // A missing or non-numeric Content-length header lands here, leaving
                        // resultCode and resultMessage as they were and returning false.
                        LOG.e(e);
                    }
                }

                return false;
            }
        });

        // The sender is identified by the socket's remote address in its toString form, which is
        // passed to every broadcast for this upload.
        processFiles(fileItems, httpSession.getUnderlySocket().getInetAddress().toString());

        HttpResponseWrapper responseWrapper = new HttpResponseWrapper<>();
        responseWrapper.code = resultCode;
        responseWrapper.msg = resultMessage;
        return responseWrapper;
    }
}
