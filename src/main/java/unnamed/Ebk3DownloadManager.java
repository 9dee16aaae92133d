/*
 * Downloads a book's chapters in zipped packs. start asks the server for the book's pack info,
 * processResponse stores the download URL and chapter range in a TaskInfoHolder, and startDownload
 * fetches a .pack file that PackDownloadTask unpacks into per-chapter files. After each pack,
 * onFinish moves the holder's chapter cursor (version) forward, then either chains the next pack
 * or ends the task and tells the progress listener. keyMap holds one holder per active book name
 * and blocks duplicate starts. httpRequest and packTask are shared fields that each hold only the
 * latest request and pack, so cancelTask stops whichever is current.
 */
package unnamed;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class Ebk3DownloadManager {
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    public static Ebk3DownloadManager instance;
    public CachedHttpRequest httpRequest;
    public ProgressListener progressListener;
    public PackDownloadTask packTask;
    /**
     * Keyed by book name; an entry exists from start until cancelTask or a failed response removes
     * it.
     */
    public LinkedHashMap<String, TaskInfoHolder> keyMap = new LinkedHashMap<String, TaskInfoHolder>();
    /**
     * Appended in onFinish once per finished pack, so a name can appear more than once; contains
     * still answers correctly.
     */
    public ArrayList<String> startedNames = new ArrayList<String>();

    public static Ebk3DownloadManager getInstance() {
        if (instance == null) {
            synchronized (Ebk3DownloadManager.class) {
                instance = new Ebk3DownloadManager();
                return instance;
            }
        }
        return instance;
    }

    /**
     * type holds the book id, and startOffset and version both begin at the first chapter; put
     * replaces any earlier holder for the same book name.
     */
    private TaskInfoHolder createKey(int bid, String bookName, int chapID, int endChap,
                                     int needFee, String downloadUrl) {
        TaskInfoHolder key = new TaskInfoHolder();
        key.type = bid;
        key.name = bookName;
        key.endOffset = endChap;
        key.flags = needFee;
        key.path = downloadUrl;
        key.startOffset = chapID;
        key.version = chapID;
        keyMap.put(bookName, key);
        return key;
    }

    public boolean hasStarted(String name) {
        return startedNames.contains(name);
    }

    public boolean hasTask(String bookname) {
        return keyMap.containsKey(bookname);
    }

    public synchronized void setEBK3DownloadProgressListener(ProgressListener eBK3DownloadProgressListener) {
        this.progressListener = eBK3DownloadProgressListener;
    }

    /**
     * The holder starts with end 0 and an empty URL; processResponse fills both in from the server
     * reply.
     */
    public synchronized void start(int type, int chapid, String bookname, int fee) {
        if (keyMap.containsKey(bookname)) {
            APP.showToast(UiStrings.CHAP_DOWNLOAD_ING);
            return;
        } else {
            // cancelTask stops the shared request and pack even if they belong to another book,
            // then removes this name from keyMap.
            cancelTask(bookname);
        }
        final TaskInfoHolder holder = createKey(type, bookname, chapid, 0, 0, "");
        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                // 0: request failed, 5: response received
                switch (what) {
                    case 0:
                        // Removing the holder lets a later start for this book go ahead.
                        cancelTask(holder.name);
                        APP.hideProgressDialog();
                        APP.showToast(UiStrings.TIP_NET_ERROR);
                        break;
                    case 5:
                        processResponse((String) msg, holder);
                        break;
                }
            }

        });
        // Dismissing the dialog cancels the request and drops the holder.
        APP.showProgressDialog(UiStrings.CHAP_DOWNLOAD_FEE_INFOR, new APP.MessageCallback() {

            @Override
            public void onCancel(Object msg) {
                cancelTask(holder.name);
            }

        }, bookname);
        String url = URL.URL_EBK3_KEY_DOWNLOAD + holder.type;
        httpRequest.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Each failure lands in the catch, which drops the holder and shows the purchase-failure
     * toast. That includes a missing body (optJSONObject gives null, so body.optInt throws), a
     * missing required field, a nonzero code, type 0, or a first chapter not below maxChapId.
     * Example: startOffset 10 with maxChapId 10 fails because 10 >= 10.
     */
    private void processResponse(String rsp, TaskInfoHolder holder) {
        APP.hideProgressDialog();
        try {
            JSONObject json = new JSONObject(rsp);
            int code = json.getInt("code");
            String message = json.optString("msg", "");
            JSONObject body = json.optJSONObject("body");
            int endOff = body.optInt("maxChapId", 0);
            int type = body.getInt("type");
            String download_url = body.getString("downUrl");
            String assetInfo = body.getString("assetInfo");
            String fileName = body.getString("fileName");
            int downloadCnt = body.optInt("downloadCount", 0);
            // Holder fields are updated before the checks, so they change even when the reply is
            // rejected.
            holder.endOffset = endOff;
            holder.path = download_url;
            holder.flags = downloadCnt;
            if (code != 0 || holder.startOffset >= endOff || type == 0) {
                throw new Exception();
            }
            startDownload(holder);
        } catch (Exception e) {
            keyMap.remove(holder.name);
            APP.showToast(UiStrings.CHAP_DOWNLOAD_BUY_FAIL);
        }
    }

    private void startDownload(TaskInfoHolder holder) {
        packTask = new PackDownloadTask(holder);
        // The cache file is named after the book id, and any file left by the previous pack of
        // this book is removed first.
        String tempFile = PATH.getCacheDir() + holder.type + ".pack";
        FILE.delete(tempFile);
        // 加下载起点
        String url = holder.path + "&startChapID=" + holder.version;
        packTask.init(URL.appendURLParam(url), tempFile, 0, true);
        packTask.start();
    }

    public class PackDownloadTask extends DownloadTask7 {

        /**
         * Set by an "end" entry in the zip, or by a chapter at or beyond endOffset; onFinish then
         * stops chaining packs.
         */
        public boolean isPackDownLoadEnd = false;
        public TaskInfoHolder mKey;
        /**
         * Set by cancel so that onFinish stops instead of requesting another pack.
         */
        public boolean isCancel;

        public PackDownloadTask(TaskInfoHolder key) {
            this.mKey = key;
            isCancel = false;
        }

        @Override
        public void cancel() {
            isCancel = true;
            super.cancel();
        }

        @Override
        public void onError() {
            super.onError();
            // A failed pack download cancels the whole book task, not just this pack.
            Ebk3DownloadManager.getInstance().cancelTask(mKey.name);
            APP.showToast(UiStrings.DOWNLOAD_FAIL);
        }

        @Override
        public void onFinish() {
            // The book is marked as started even when unzipping failed; only the pack file is
            // deleted in that case.
            boolean isSuceess = unzip(mDownloadInfo.filePathName, PATH.getChapDir(), mKey.type);
            startedNames.add(mKey.name);
            if (!isSuceess) {
                FILE.delete(mDownloadInfo.filePathName);
            }
            if (isCancel) {
                cancelTask(mKey.name);
                return;
            }
            // Moves version forward until the chapter stored at index version-1 still needs
            // downloading. Example: version 21, with index 20 present and index 21 missing, leaves
            // version at 22, and the next pack then requests startChapID=22.
            while (true) {
                if (BookChapterManager.needDownloadChap(mKey.name, mKey.version - 1)) {
                    break;
                }
                mKey.version++;
            }
            // Reaching endOffset or the end marker finishes the task, and the listener gets true;
            // otherwise the listener gets false and the next pack starts from the updated version.
            if (isPackDownLoadEnd || mKey.version >= mKey.endOffset) {
                cancelTask(mKey.name);
                if (progressListener != null) {
                    progressListener.onEventProgress(mKey, true);
                }
            } else {
                if (progressListener != null) {
                    progressListener.onEventProgress(mKey, false);
                }
                startDownload(mKey);
            }
        }

        /**
         * Entries are named "<bookId>_<chapId>.cap", and each is written to the path for chapter
         * chapId-1. Example: "7_12.cap" goes to book 7, stored index 11. Afterwards, version jumps
         * to the highest chapId seen. If no higher chapter was found, endOffset is set to version,
         * which makes onFinish finish. It returns true only if no exception occurred and at least
         * one entry was written.
         */
        private boolean unzip(String filePathName, String targetPath, int bookId) {
            boolean result = true;
            boolean flag = false;
            // Starts at the current cursor, so it only grows when a pack holds a later chapter.
            int endOff = mKey.version;
            byte[] buffer = new byte[4096];
            try {
                File zip = new File(filePathName);
                InputStream in = new FileInputStream(zip);
                ZipInputStream zin = new ZipInputStream(in);

                // Entries that fail the size or name limits are skipped rather than aborting the
                // unpack.
                UnzipChecker limitChecker = new UnzipChecker();
                limitChecker.checkUnzipStart();

                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    if (!limitChecker.checkEntrySize(ze)) {
                        continue;
                    }

                    if (!limitChecker.checkEntryName(ze)) {
                        continue;
                    }

                    String entryName = ze.getName();

                    // The "end" entry has no content; it only marks the last pack.
                    if (entryName.equalsIgnoreCase("end")) {
                        isPackDownLoadEnd = true;
                        continue;
                    }

                    if (!targetPath.endsWith("/")) {
                        targetPath += File.separator;
                    }
                    String[] full = entryName.split("_");
                    int book_id = Integer.parseInt(full[0]);
                    int chapID = Integer.parseInt((full[1].substring(0, full[1].indexOf(".cap"))));
                    // Once set, the flag stays true for the rest of this pack.
                    if (!isPackDownLoadEnd) {
                        isPackDownLoadEnd = chapID >= mKey.endOffset;
                    }
                    if (chapID > endOff) {
                        endOff = chapID;
                    }
                    // Counts chapter entries processed, even if writing that entry then fails.
                    mKey.sizeBytes = mKey.sizeBytes + 1;
                    chapID -= 1;
                    String cZipPath = PATH.getChapPathName(book_id, chapID);
                    File file = null;
                    try {
                        file = new File(cZipPath);
                        if (ze.isDirectory()) {
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            flag = true;
                        } else {

                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                            }
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);

                            int count = 0;
                            // Copying stops early once the checker's total-size limit is hit,
                            // leaving the file truncated.
                            while ((count = zin.read(buffer, 0, buffer.length)) != -1) {
                                fos.write(buffer, 0, count);

                                if (!limitChecker.checkUnzipMaxFileSize(count)) {
                                    break;
                                }
                            }
                            fos.close();

                            // entry count limit reached: stop unpacking
                            if (!limitChecker.checkUnzipEntryNum(1)) {
                                break;
                            }
                            flag = true;
                        }
                    } catch (IOException e) {
                        LOG.e(e);
                        result = false;
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        break;
                    }
                }
                limitChecker.checkUnzipEnd();
                zin.close();
                in.close();
            } catch (Exception e) {
                LOG.e(e);
                result = false;
            }
            if (mKey.version == endOff) {
                mKey.endOffset = endOff;
            } else {
                mKey.version = endOff;
            }
            if (!(result && flag)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Removes only the given name from keyMap, but stops whatever request and pack are current.
     */
    public synchronized void cancelTask(String bookname) {
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        if (packTask != null) {
            packTask.cancel();
        }
        keyMap.remove(bookname);
        if (packTask != null) {
            packTask.cancel();
        }
    }
}
