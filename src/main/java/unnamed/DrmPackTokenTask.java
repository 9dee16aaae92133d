/*
 * Fetches DRM tokens for some chapters of one book with a signed POST and stores each token as a
 * small JSON file per chapter. execute runs the base task and fails at once when
 * Device.getNetType() reports -1. Otherwise it builds the parameter map and posts it. The listener
 * fails on event 0. On event 5 it parses the reply, writes the chapter files and then signals
 * finish and records timing. Each chapter file is written under a lock object that DrmTokenTask
 * returns for that book and chapter id.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class DrmPackTokenTask extends SerializedEpubTask {
    /**
     * Holds the request created by the most recent execute call.
     */
    public CacheableHttpPostRequest request;
    public int bookId;
    /**
     * Sent unchanged as a parameter and also part of getKey, so tasks for the same book are told
     * apart by this string.
     */
    public String chapterIds;
    public final String tokenKey = "token";
    public final String msgTypeKey = "msgtype";
    public final String bookIdKey = "bookId";
    public final String devIdKey = "devId";
    public final String userNameKey = "usrName";
    public final String chapterIdsKey = "chapterIds";
    public final String fidKey = "fid";

    public DrmPackTokenTask(int bookId, String chapterIds) {
        this.bookId = bookId;
        this.chapterIds = chapterIds;
    }

    @Override
    public void execute() {
        // 1. Base task execution
        super.execute();
        // 2. Early network check
        if (Device.getNetType() == -1) {
            notifyFailure();
            return;
        }
        // 3. Record start time for analytics
        long taskStartTime = System.currentTimeMillis();

        // 4. Build request parameters
        Map<String, String> params = buildParams();

        // 5. Create & configure HTTP request
        request = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int what, Object msg) {
                // Event 0 logs the message and fails, event 5 carries the response body as a
                // String, and any other event is ignored.
                switch (what) {
                    case 0:
                        LOG.E("DRM_PACK", msg == null ? "" : (String) msg);
                        DrmPackTokenTask.this.notifyFailure();
                        return;
                    case 5:
                        // notifyTaskFinish and the timing record happen only when parsing returns
                        // true. Otherwise the task fails.
                        if (DrmPackTokenTask.this.parseTokenResponse((String) msg)) {
                            DrmPackTokenTask.this.notifyTaskFinish();
                            SensorsTracker.trackDrmLoad(String.valueOf(DrmPackTokenTask.this.bookId), DrmPackTokenTask.this.chapterIds, System.currentTimeMillis() - taskStartTime, false);
                            return;
                        }
                        DrmPackTokenTask.this.notifyFailure();
                        return;
                    default:
                        return;
                }
            }
        });
        String url = URL.appendURLParamNoSign(URL.URL_DRM_PACK_TOKEN_DOWNLOAD);
        request.onPost(url, params);
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put(bookIdKey, String.valueOf(bookId));
            params.put(devIdKey, Util.urlEncode(DeviceInfor.getDeviceId()));
            params.put(chapterIdsKey, String.valueOf(chapterIds));
            params.put(userNameKey, Account.getInstance().getUserName());
            // fid is put after addSignParam, so that call sees the map without it.
            AbstractAccountHandler.addSignParam(params);
            params.put(fidKey, String.valueOf(41));
        } catch (ClassCastException e) {
        }
        return params;
    }

    private boolean parseTokenResponse(String data) {
        Boolean result = Boolean.FALSE;
        try {
            JSONObject obj = new JSONObject(data);
            // optInt gives 0 for a missing code, so a reply without "code" takes this branch too.
            if (obj.optInt("code") == 0) {
                JSONObject bodyObject = obj.optJSONObject("body");
                // A missing body makes bodyObject null. keys() then throws, which is caught below,
                // and the result stays false.
                Iterator<String> iterator = bodyObject.keys();
                createDrmDirectory();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A key such as "chapter_12" yields chapter 12. A non-numeric tail throws
                    // NumberFormatException, which stops the loop after earlier chapters were
                    // already written.
                    JSONObject tokenObject = (JSONObject) bodyObject.opt(key);
                    // The chapter id is the part of the key after its last underscore
                    writeDrmFile(Integer.parseInt(key.substring(key.lastIndexOf("_") + 1, key.length())), tokenObject.optString(tokenKey), tokenObject.optInt("type"));
                }
                // writeDrmFile catches its own errors, so a failed write still leaves this true.
                result = Boolean.TRUE;
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("DRM_PACK", "parseDRMPackToken: " + e.getMessage());
        }
        return result;
    }

    private void createDrmDirectory() {
        // Creates the parent folder of the chapter-0 path by cutting the text after the last
        // separator, before any chapter file is written.
        String drmPackPath = DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, 0);
        FILE.createDir(drmPackPath.substring(0, drmPackPath.lastIndexOf(File.separator)));
    }

    private void writeDrmFile(int chapterId, String token, int msgType) {
        try {
            // The stored file looks like {"token":…,"msgtype":…}. putOpt leaves out a null token.
            JSONObject drm = new JSONObject();
            drm.putOpt(tokenKey, token);
            drm.putOpt(msgTypeKey, msgType);
            //write token to file
            String drmFileFullPath = DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId);
            Object drmFileLock = DrmTokenTask.getSerialEpubDrmFileLock(bookId, chapterId);
            // When no lock object comes back, the file is silently not written.
            if (drmFileLock != null) {
                synchronized (drmFileLock) {
                    FILE.writeFile(drm.toString().getBytes(), drmFileFullPath);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("DRM_PACK", "writeDrmFile");
        }
    }

    @Override
    public int getErrorCode() {
        return bookId;
    }

    @Override
    public String getKey() {
        // For book 100 and chapterIds "3,4", the key is "DrmPackTokenTask_100_DRM_3,4".
        return "DrmPackTokenTask_" + this.bookId + "_DRM_" + this.chapterIds;
    }
}
