/*
 * Uploads selected local books to a server on the local network, one at a time, as multipart
 * posts. Before that it asks the server for its supported types and its book list, and marks local
 * books already present there. Items are tracked in uploadBooks and counted for progress in
 * uploadQueue. mUploadStatus goes to 3 when queued, 1 while sending, then 5 or 4, and
 * startNextUpload starts nothing while currentItem is set. State changes are reported as intent
 * broadcasts posted to the main thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.wifi.action.GetBookList;
import com.torbedor.iReader.wifi.action.GetBookList.WifiBook;
import com.torbedor.iReader.wifi.action.GetSupportType;
import com.torbedor.iReader.wifi.action.UploadFile;
import com.torbedor.iReader.wifi.action.UploadSendList;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public class WifiUploadManager {
    /**
     * Result callback for the load methods; this class always invokes it through mainHandler, so
     * it runs on the main thread.
     */
    public interface ResultCallback2<T> {
        void onFail(int errCode, String msg);
        void onSuccess(T value);
    }

    /**
     * Action names sent in the doAction query parameter are the simple class names of the matching
     * action classes.
     */
    public static final String SUPPORT_TYPE_NAME = GetSupportType.class.getSimpleName();
    public static final String BOOK_LIST_NAME = GetBookList.class.getSimpleName();
    public static final String UPLOAD_SEND_LIST_NAME = UploadSendList.class.getSimpleName();
    public static final String UPLOAD_FILE_NAME = UploadFile.class.getSimpleName();
    public static final String DO_ACTION_KEY = "doAction";
    public static final String DEVICE_KEY = "device";

    /**
     * Set through setLocalBooklist; refreshBookInServer flags the entries that also appear in
     * serverBooks.
     */
    public volatile List<LocalBookFile> localBooks;
    /**
     * Item currently being uploaded, or null when no upload is running; startNextUpload does
     * nothing while it is set.
     */
    public volatile LocalBookFile currentItem;
    /**
     * Last book list returned by the server; while it is null, uploadBooks skips its duplicate
     * check.
     */
    public volatile List<WifiBook> serverBooks;
    /**
     * Every item handed over for upload; its order decides which item is last, and that changes
     * how failures are reported.
     */
    public CopyOnWriteArrayList<LocalBookFile> uploadBooks = new CopyOnWriteArrayList<>();
    /**
     * Current batch used for the overall position and error counts; it is replaced rather than
     * appended once its last item has status 5 or 4.
     */
    public CopyOnWriteArrayList<LocalBookFile> uploadQueue = new CopyOnWriteArrayList<>();
    /**
     * Call of the upload in progress, kept so that cancelUploadBooks and destory can cancel it.
     */
    public volatile Call currentCall;

    public SocketClient wifiServer;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String serverUrl;
    public static WifiUploadManager instance;

    /**
     * Lazily creates the shared instance with double-checked locking; destory resets it to null,
     * so the next call builds a new one.
     */
    public static WifiUploadManager getInstance() {
        if (instance == null) {
            synchronized (WifiUploadManager.class) {
                if (instance == null)
                    instance = new WifiUploadManager();
            }
        }
        return instance;
    }

    /**
     * Besides storing the URL, this opens a SocketClient to the URL's host on a fixed port. A
     * malformed URL is only logged, and serverUrl stays set.
     */
    public void setServerUrl(String url) {
        serverUrl = url;
        try {
            String host = new URL(serverUrl).getHost();
            wifiServer = new SocketClient(host, 10124);
            wifiServer.start();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Uses & when serverUrl already has a query. Example: with serverUrl base?x=1 and name
     * GetBookList the result is base?x=1&doAction=GetBookList, while a serverUrl without ? gets
     * ?doAction=GetBookList.
     */
    private String buildUrl(String name) {
        String join = "?";
        if (serverUrl.contains(join))
            join = "&";
        StringBuilder builder = new StringBuilder(serverUrl);
        builder.append(join);
        builder.append(DO_ACTION_KEY);
        builder.append("=");
        builder.append(name);
        return builder.toString();
    }

    /**
     * Fetches the server's supported type strings with retry count 0 and isIgnoreHttpsConf(true);
     * results and errors reach the callback on the main thread.
     */
    public void loadServerSupportType(final ResultCallback2<List<String>> callback) {
        String urlString = buildUrl(SUPPORT_TYPE_NAME);
        HttpEventListener listener = new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int eventType, Object param) {
                switch (eventType) {
                    // data received
                    case 5:
                        try {
                            // A cast or parse failure here is reported as onFail with code 0
                            // instead of propagating.
                            final List<String> strList = JsonUtils.parseArray((String) param, String.class);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onSuccess(strList);
                                }
                            });
                        } catch (Exception e) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onFail(0, "json解析异常");
                                }
                            });
                        }
                        break;
                    // request failed
                    case 0:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFail(0, "网络异常");
                            }
                        });
                        break;
                }
            }
        };
        CachedHttpRequest httpReq = new CachedHttpRequest();
        httpReq.setMaxRetryCount(0);
        httpReq.setOnHttpEventListener(listener);
        httpReq.isIgnoreHttpsConf(true);
        httpReq.getUrlString(urlString);
    }

    /**
     * Fetches the server's book list into serverBooks, then marks matching local books through
     * refreshBookInServer, which reports success.
     */
    public void loadSeverBookList(final ResultCallback2<Void> callback) {
        String urlString = buildUrl(BOOK_LIST_NAME);
        HttpEventListener listener = new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int eventType, Object param) {
                switch (eventType) {
                    // data received
                    case 5:
                        try {
                            List<WifiBook> books = JsonUtils.parseArray((String) param, WifiBook.class);
                            serverBooks = books;
                            refreshBookInServer(callback);
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        break;
                    // request failed
                    case 0:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFail(0, "网络异常");
                            }
                        });
                        break;
                }
            }
        };
        CachedHttpRequest httpReq = new CachedHttpRequest();
        httpReq.setOnHttpEventListener(listener);
        httpReq.getUrlString(urlString);
    }

    /**
     * Sets mIsInServer on each local book with mUIType 0 whose name equals a server book's
     * bookName. Flags are only set here, never cleared. If either list is still null it returns
     * without calling back.
     */
    public void refreshBookInServer(ResultCallback2<Void> callback) {
        if (serverBooks == null || localBooks == null) {
            return;
        }
        for (int i = 0; i < localBooks.size(); i++) {
            LocalBookFile book = localBooks.get(i);
            if (book.mUIType != 0) {
                continue;
            }
            for (int j = 0; j < serverBooks.size(); j++) {
                WifiBook wifiBook = serverBooks.get(j);
                // Names are compared exactly, so matching is case-sensitive, and the inner loop
                // stops at the first match.
                if (wifiBook.bookName.equals(book.mName)) {
                    book.mIsInServer = true;
                    break;
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(null);
            }
        });
    }

    public void setLocalBooklist(List<LocalBookFile> localBooks) {
        this.localBooks = localBooks;
    }

    public List<LocalBookFile> getUploadBooks() {
        return uploadBooks;
    }

    /**
     * With isUpload false or no server list yet, the books are queued directly. Otherwise, books
     * whose name matches a server book ending in .zyepub are collected, and if there are any, a
     * broadcast carries both lists instead of queueing.
     */
    public void uploadBooks(ArrayList<LocalBookFile> books, boolean isUpload) {
        if (books == null || books.size() == 0) {
            return;
        }
        if (serverBooks == null || !isUpload) {
            uploadSendList(books);
            startNextUpload();
            return;
        }
        ArrayList<LocalBookFile> repeat = null;
        for (LocalBookFile localBook : books) {
            for (WifiBook wifiBook : serverBooks) {
                // Example: a local book named a.zyepub with a server entry a.zyepub goes into
                // repeat, while a matching a.txt does not; a book matching several server entries
                // is added once per match.
                if (wifiBook.bookName.equals(localBook.mName)
                        && wifiBook.bookName.endsWith(".zyepub")) {
                    if (repeat == null)
                        repeat = new ArrayList<>();
                    repeat.add(localBook);
                }
            }
        }
        if (repeat != null && repeat.size() > 0) {
            sendDumpBroadcast(repeat, books);
        } else {
            uploadSendList(books);
            startNextUpload();
        }
    }

    /**
     * Posts ACTION_WIFI_SENDING_DUMPEPUB with the full selection under list and the clashing
     * subset under dumpList; nothing is queued or uploaded here.
     */
    private void sendDumpBroadcast(final ArrayList<LocalBookFile> dumpList, final ArrayList<LocalBookFile> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING_DUMPEPUB");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", list);
                bundle.putSerializable("dumpList", dumpList);
                intent.putExtras(bundle);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Adds the books to uploadQueue, then moves each selected book with status 0 or 4 to status 3
     * in uploadBooks. After that it broadcasts the changes and sends the pending names to the
     * server.
     */
    public void uploadSendList(List<LocalBookFile> books) {
        if (books == null) {
            return;
        }
        if (uploadQueue.size() == 0) {
            uploadQueue.clear();
            uploadQueue.addAll(books);
        } else {
            // Only the last queued item is checked: a queue with statuses [5, 5, 4] is replaced by
            // the new books, while [5, 1] keeps growing.
            int status = uploadQueue.get(uploadQueue.size() - 1).mUploadStatus;
            if (status == 5
                    || status == 4) {
                uploadQueue.clear();
                uploadQueue.addAll(books);
            } else {
                uploadQueue.addAll(books);
            }
        }
        for (int i = 0; i < books.size(); i++) {
            LocalBookFile item = books.get(i);
            if (item.mSelect) {
                if (item.mUploadStatus == 0) {
                    item.mUploadStatus = 3;
                    uploadBooks.add(item);
                } else if (item.mUploadStatus == 4) {
                    item.mUploadStatus = 3;
                    uploadBooks.remove(item);
                    uploadBooks.add(item);
                }
            }
        }
        sendDataChangedBroadcast();
        sendOverallBroadcast();
        uploadSendList2Server(uploadBooks);
    }

    /**
     * Posts the names of selected items not at status 5 or 4 as a JSON array to the UploadSendList
     * action. The response is just closed and failures are ignored. An empty uploadBooks, as after
     * clearUploadBooks, sends an empty array.
     */
    public void uploadSendList2Server(List<LocalBookFile> books) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            LocalBookFile bookFile = books.get(i);
            if (bookFile.mSelect) {
                int status = bookFile.mUploadStatus;
                if (status != 5
                        && status != 4) {
                    list.add(bookFile.mName);
                }
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/json"), JSON.toJSONString(list));
        Request request = new Request.Builder()
                .url(buildUrl(UPLOAD_SEND_LIST_NAME))
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Withdraws one item: it leaves both lists and returns to status 0 and unselected. If it is
     * the one uploading, currentItem is cleared and the call cancelled. The server list and
     * broadcasts are refreshed afterwards.
     */
    public void cancelUploadBooks(final LocalBookFile item) {
        uploadQueue.remove(item);
        uploadBooks.remove(item);
        item.mUploadStatus = 0;
        item.mSelect = false;
        // Clearing currentItem lets startUpload's identity check and the cancelled-call path in
        // onFailure both treat the item as withdrawn.
        if (item == currentItem) {
            currentItem = null;
            if (currentCall != null)
                currentCall.cancel();
        }
        uploadSendList2Server(uploadBooks);
        sendDataChangedBroadcast();
        sendOverallBroadcast();
    }

    /**
     * Resets every tracked item to status 0 and unselected before emptying both lists, then tells
     * the server its pending list is empty.
     */
    public void clearUploadBooks() {
        for (int i = 0; i < uploadBooks.size(); i++) {
            LocalBookFile item = uploadBooks.get(i);
            item.mUploadStatus = 0;
            item.mSelect = false;
        }
        uploadBooks.clear();
        uploadQueue.clear();
        uploadSendList2Server(uploadBooks);
        sendDataChangedBroadcast();
        sendOverallBroadcast();
    }

    /**
     * If no upload is running, starts the first item in uploadBooks with status 3; it always
     * refreshes the overall broadcast, even when no item is at 3.
     */
    private void startNextUpload() {
        if (currentItem != null) {
            return;
        }
        for (int i = 0; i < uploadBooks.size(); i++) {
            LocalBookFile item = uploadBooks.get(i);
            if (item.mUploadStatus == 3) {
                startUpload(item);
                break;
            }
        }
        sendOverallBroadcast();
    }

    /**
     * Marks the item as uploading and zips a folder into a sibling .zyepubzip file first. It then
     * streams the file as the multipart part named file and enqueues the call; the callbacks set
     * the final status and chain to the next item.
     */
    private void startUpload(final LocalBookFile item) {
        currentItem = item;
        currentItem.mUploadStatus = 1;
        sendStatusBroadcast(item, item.mUploadStatus);
        String url = buildUrl(UPLOAD_FILE_NAME);
        File file = item.getFile();
        if (file.isDirectory()) {
            // Example: folder books/abc becomes books/abc.zyepubzip, and an existing file of that
            // name is deleted first.
            File dest = new File(file.getParent() + File.separator + file.getName() + ".zyepubzip");
            if (dest.exists()) {
                dest.delete();
            }
            try {
                ZipUtil2.zipFolder(file.getCanonicalPath(), dest.getCanonicalPath());
            } catch (Exception e) {
                // A zip failure marks the item 4 and moves on to the next queued item without
                // sending anything.
                LOG.e(e);
                item.mUploadStatus = 4;
                sendStatusBroadcast(item, item.mUploadStatus);
                currentItem = null;
                startNextUpload();
                return;
            }
            file = dest;
        }
        // Final copy so the anonymous RequestBody can read the possibly replaced file.
        final File uploadFile = file;

        MultipartBody.Builder built = new MultipartBody.Builder().setType(MultipartBody.FORM);
        built.addFormDataPart("file", file.getName(), new RequestBody() {
            // Length is read from the file each time it is asked for, and writeTo also uses it as
            // the progress total.
            @Override
            public long contentLength() throws IOException {
                return uploadFile.length();
            }

            @Override
            public MediaType contentType() {
                // 表示文件流
                return MediaType.parse("application/octet-stream");
            }

            // Copies the file in reads of up to 10240 bytes and reports progress on every twelfth
            // read, because numTimes is reset only after it exceeds 10.
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(uploadFile);
                    Buffer buf = new Buffer();

                    long totalSize = contentLength();
                    long remainingSize = totalSize;
                    long readSize;
                    int numTimes = 0;
                    while ((readSize = source.read(buf, 10240L)) != -1) {
                        sink.write(buf, readSize);
                        remainingSize -= readSize;  //得到剩余大小
                        if (numTimes++ > 10) {
                            numTimes = 0;
                            item.mTotalSize = contentLength();
                            item.mUploadSize = item.mTotalSize - remainingSize;
                            // Example: totalSize 1000000 with 122880 bytes sent after twelve
                            // 10240-byte reads gives 122880*100/1000000 = 12 percent, computed in
                            // long before the int cast.
                            int uploadProgress = (int) (item.mUploadSize * 100 / item.mTotalSize);
                            sendProgressBroadcast(item, uploadProgress);
                        }
                    }
                } catch (Exception e) {
                    LOG.e(e);
                } finally {
                    if (source != null)
                        source.close();
                }
            }
        });

        Request request = new Request.Builder()
                .url(url)
                .post(built.build())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        currentCall = okHttpClient.newCall(request);
        // A cancel that came while the folder was being zipped must stop this call too.
        if (currentItem != item)
            currentCall.cancel();
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A cancelled call does not change the item; it only tries to start the next
                // queued upload.
                if (call.isCanceled()) {
                    startNextUpload();
                    return;
                }
                item.mUploadStatus = 4;
                item.mSelect = false;
                sendStatusBroadcast(item, item.mUploadStatus);
                currentItem = null;
                // Only a failure of the last item in uploadBooks raises the failure broadcast; an
                // earlier item's failure moves straight on to the next item.
                if (uploadBooks.indexOf(item) == uploadBooks.size() - 1) {
                    sendFailBroadcast(item, -1, APP.getString(R.string.wifi_client_upload_fail_content));
                } else {
                    startNextUpload();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = 0;
                String msg = "";
                try {
                    // A missing or unreadable body leaves code at 0 and msg empty.
                    JSONObject json = new JSONObject(response.body().string());
                    code = json.optInt("code");
                    msg = json.optString("msg");
                } catch (Exception e) {
                    LOG.e(e);
                }
                // The failure path is taken only when this item is last in uploadBooks and code is
                // nonzero; otherwise the item is set to 5 and the next upload starts.
                if (uploadBooks.indexOf(item) == uploadBooks.size() - 1 && code != 0) {
                    item.mUploadStatus = 4;
                    currentItem = null;
                    sendStatusBroadcast(item, item.mUploadStatus);
                    sendFailBroadcast(item, code, msg);
                    sendOverallBroadcast();
                } else {
                    item.mUploadStatus = 5;
                    sendStatusBroadcast(item, item.mUploadStatus);
                    currentItem = null;
                    startNextUpload();
                }
            }
        });
    }

    /**
     * Progress, status and failure broadcasts are dropped for items no longer in uploadBooks, so a
     * withdrawn item sends no later updates.
     */
    private void sendProgressBroadcast(final LocalBookFile item, final int progress) {
        if (!uploadBooks.contains(item)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING_PROGRESS");
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putInt("progress", progress);
                intent.putExtras(bundle);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    private void sendStatusBroadcast(final LocalBookFile item, final int status) {
        if (!uploadBooks.contains(item)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING_STATUS");
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putInt("status", status);
                intent.putExtras(bundle);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Sent as an ordered broadcast, unlike the other notifications, with the server's code and
     * msg, or with -1 and a local message on a network failure.
     */
    private void sendFailBroadcast(final LocalBookFile item, final int code, final String msg) {
        if (!uploadBooks.contains(item)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING_LAST_FAIL");
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putInt("code", code);
                bundle.putString("msg", msg);
                intent.putExtras(bundle);
                ActionManager.sendOrderedBroadcast(intent);
            }
        });
    }

    /**
     * Computes the one-based position of the last item at status 1 in uploadQueue and counts the
     * items at status 4; with nothing uploading the position is size + 1. Example: statuses [5, 1,
     * 3] give current 2 and error 0, and [5, 4] give current 3 and error 1.
     */
    private void sendOverallBroadcast() {
        int current = 0;
        int error = 0;
        for (int i = 0; i < uploadQueue.size(); i++) {
            int status = uploadQueue.get(i).mUploadStatus;
            if (status == 1) {
                current = i + 1;
            } else if (status == 4) {
                error++;
            }
        }
        if (current == 0) {
            current = uploadQueue.size() + 1;
        }
        final int currentPosition = current;
        final int errorCount = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING");
                intent.putExtra("current", currentPosition);
                intent.putExtra("total", uploadQueue.size());
                intent.putExtra("error", errorCount);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Called by uploadSendList, cancelUploadBooks and clearUploadBooks, carrying uploadBooks under
     * list.
     */
    private void sendDataChangedBroadcast() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_SENDING_DATACHANGED");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", uploadBooks);
                intent.putExtras(bundle);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Clears uploadBooks, cancels any running call and stops the socket client, and resets the
     * singleton so the next getInstance builds a fresh manager.
     */
    public void destory() {
        currentItem = null;
        instance = null;
        uploadBooks.clear();
        if (currentCall != null)
            currentCall.cancel();
        if (wifiServer != null)
            wifiServer.stop();
    }
}
