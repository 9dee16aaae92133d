/*
 * Fetches a DRM token for one book chapter over HTTP and blocks the calling thread until an
 * asynchronous callback reports the outcome through a shared DrmResultHolder. tryLoadDRM builds
 * the request parameters, optionally reading a saved msgtype from the chapter's expand file, and
 * posts them. On a good response it decodes and writes the token file, plus a JSON expand file
 * that a later readDrmMsgType call reads back. tryLoadDRMTimeStamp uses the same wait pattern for
 * a timestamp fetch through DRMHelper. Callbacks publish status, code, message and msgType under
 * the holder's monitor and notify, and waitForResult sleeps on that monitor only while status is
 * still -1.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DrmTokenLoader {
    public static final String TOKEN = "token";
    public static final String MSG_TYPE = "msgtype";
    public static final String BOOK_ID = "bookId";
    public static final String DEV_ID = "devId";
    public static final String USR_NAME = "usrName";
    public static final String CHAPTER_ID = "chapterId";
    public static final String TYPE = "type";
    public static final String FID = "fid";

    public static final int DRM_TYPE_VERSION = 1;

    public HttpPoster httpRequest;
    public DrmResultHolder resultHolder;
    public String bookId;
    public int chapterId;
    public boolean withMsgType;
    /**
     * Set by readDrmMsgType and handed back through the holder on a failed token response; it
     * keeps its earlier value (0 at first) when withMsgType is false.
     */
    public int drmMsgType;
    /**
     * responseCode and errorMessage are written by parseResponse and read by the HTTP callback
     * right after it to fill a failure result.
     */
    public int responseCode;
    public String errorMessage;

    /**
     * @param bookId       书籍Id
     * @param chapterId    章节Id
     * @param withMsgType  标记是否发送 msgType
     * @param resultHolder 用于阻塞请求所在线程直到有结果
     */
    public DrmTokenLoader(String bookId, int chapterId, boolean withMsgType, DrmResultHolder resultHolder) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.withMsgType = withMsgType;
        this.resultHolder = resultHolder;
    }

    private void ensureDirectory(String filePath) {
        // Cuts the path at its last separator to get the parent directory, e.g. "/a/b/c.json"
        // gives "/a/b"; a path with no separator makes substring(0, -1) throw, which saveDrmFiles
        // catches and turns into false.
        String sub = filePath.substring(0, filePath.lastIndexOf(File.separator));
        FILE.createDir(sub);
    }

    private int readDrmMsgType() {
        drmMsgType = 0;
        // bookId must be a decimal integer: this parseInt is outside the try, so a non-numeric id
        // throws out of buildParams and tryLoadDRM.
        String path = DrmPathHelper.getDRMExpandDownloadPath(Integer.parseInt(bookId), chapterId);
        if (FILE.isExist(path)) {
            String str = FILE.read(path);
            try {
                JSONObject json = (JSONObject) (new JSONTokener(str)).nextValue();
                // Reads the msgtype that saveDrmFiles stored; a missing key gives 0, and an
                // unparseable file leaves the 0 set above.
                drmMsgType = json.optInt(MSG_TYPE);
            } catch (Exception ex) {
                LOG.E("CartoonDRM", "getDrmMsgType");
            }
        }
        return drmMsgType;
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put(BOOK_ID, bookId);
        params.put(CHAPTER_ID, String.valueOf(chapterId));
        params.put(DEV_ID, Util.urlEncode(DeviceInfor.getDeviceId()));
        params.put(USR_NAME, Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(params);
        // Only with withMsgType does the request carry the saved msgtype; otherwise type is sent
        // as 0 and drmMsgType is not touched.
        params.put(TYPE, String.valueOf(withMsgType ? readDrmMsgType() : 0));
        params.put(FID, String.valueOf(41));
        return params;
    }

    /**
     * 阻塞当前线程直到有结果
     */
    private void waitForResult() {
        synchronized (resultHolder) {
            try {
                // Waits only while status is -1, so a result published before this point makes the
                // call return at once; a reused holder must be reset() first or it will not block.
                if (resultHolder.status == -1) {
                    resultHolder.wait();
                }
            } catch (InterruptedException e) {
                LOG.e(e);
            }
        }
    }

    private void setResult(int status, int resultCode, String msg) {
        synchronized (resultHolder) {
            resultHolder.status = status;
            resultHolder.resultCode = resultCode;
            resultHolder.message = msg;
            // 唤醒等待的线程
            resultHolder.notify();
        }
    }

    /**
     * Same as setResult but also hands back the msgtype; only failed token responses use it.
     */
    private void setResultWithType(int status, int resultCode, String msg, int msgType) {
        synchronized (resultHolder) {
            resultHolder.status = status;
            resultHolder.resultCode = resultCode;
            resultHolder.message = msg;
            resultHolder.msgType = msgType;
            // 唤醒等待的线程
            resultHolder.notify();
        }
    }

    private String parseResponse(String result) {
        String token = null;
        try {
            JSONObject json = new JSONObject(result);
            responseCode = json.getInt("code");
            // Code 0 means success and the token is saved. Any other code keeps msg in
            // errorMessage. A parse or token write failure leaves token null, a failure.
            if (responseCode == 0) {
                JSONObject body = json.getJSONObject("body");
                token = body.getString(TOKEN);
                // Success also needs the token file write to succeed; the response's type, or 0
                // when it is absent, is stored as the msgtype for later requests.
                if (!saveDrmFiles(token, json.optInt(TYPE))) {
                    token = null;
                }
            } else {
                errorMessage = json.optString("msg");
            }
        } catch (Exception ex) {
            LOG.e(ex);
            LOG.E("CartoonDRM", "parseDRMTokenType");
        }
        return token;
    }

    /**
     * @param msgType 保存原始的 msgType
     */
    private boolean saveDrmFiles(String token, int msgType) {
        try {
            // The base64 token is decoded and written as raw bytes, and the method returns the
            // result of this write alone.
            boolean saved = FILE.writeFile(BASE64.decode(token), DrmPathHelper.getDRMTokenDownloadPath(Integer.parseInt(bookId), chapterId));
            JSONObject json = new JSONObject();
            // The expand file keeps the original base64 token with the msgtype as JSON;
            // readDrmMsgType parses this file.
            json.putOpt(TOKEN, token);
            json.putOpt(MSG_TYPE, msgType);
            String path = DrmPathHelper.getDRMExpandDownloadPath(Integer.parseInt(bookId), chapterId);
            ensureDirectory(path);
            FILE.writeFile(json.toString().getBytes(), path);
            return saved;
        } catch (Exception e) {
            LOG.e(e);
            LOG.E("CartoonDRM", "writeDrmFile");
            return false;
        }
    }

    public void tryLoadDRM() {
        // Start of the elapsed milliseconds reported to SensorsTracker on success.
        long startTime = System.currentTimeMillis();
        Map<String, String> params = buildParams();
        httpRequest = new HttpPoster(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int msgID, Object param) {
                // Only msgID 0 and 5 publish a result; any other event leaves status at -1 and the
                // caller keeps waiting.
                switch (msgID) {
                    case 0:
                        // Event 0 reports STATUS_FOUR with result code -1 and the event parameter,
                        // if any, as the message.
                        setResult(DrmResultHolder.STATUS_FOUR, -1, (param == null) ? null : (String) param);
                        break;
                    case 5:
                        String msg = parseResponse((String) param);
                        // A non-empty token means success. Otherwise responseCode and errorMessage
                        // are whatever parseResponse left, e.g. code 0 followed by a failed file
                        // write reports STATUS_FOUR with resultCode 0.
                        if (!TextUtils.isEmpty(msg)) {
                            setResult(DrmResultHolder.STATUS_TWO, 0, "");
                            SensorsTracker.trackDrmLoad(bookId, String.valueOf(chapterId), System.currentTimeMillis() - startTime, true);
                        } else {
                            setResultWithType(DrmResultHolder.STATUS_FOUR, responseCode, errorMessage, drmMsgType);
                        }
                        break;
                }
            }
        });
        httpRequest.onPost(URL.appendURLParamNoSign(URL.URL_DRM_TOKEN_CARTOON_DOWNLOAD), params);
        // Blocks until the callback above publishes a result.
        waitForResult();
    }

    public void tryLoadDRMTimeStamp() {
        DRMHelper drmHelper = new DRMHelper();
        drmHelper.setDRMTimeStampListener(new DrmTimeStampListener() {
            @Override
            public void onComplete(String message) {
                setResult(DrmResultHolder.STATUS_THREE, 0, "");
            }

            @Override
            public void onError(String message) {
                // The error path reports STATUS_FIVE with result code 0x1100, and success reports
                // STATUS_THREE with code 0.
                setResult(DrmResultHolder.STATUS_FIVE, 0x1100, "");
            }
        });
        drmHelper.getTimeStamp();
        waitForResult();
    }

    /**
     * Shared result slot and monitor for one load: status -1 means pending and any STATUS_* value
     * means a result has arrived. Until reset() runs, resultCode and msgType are 0 and message is
     * null.
     */
    public static class DrmResultHolder {
        public static final int STATUS_ONE = 1;
        public static final int STATUS_TWO = 2;
        public static final int STATUS_THREE = 3;
        public static final int STATUS_FOUR = 4;
        public static final int STATUS_FIVE = 5;
        public int resultCode;
        public String message;
        public int msgType;
        public int status = -1;

        /**
         * Returns the holder to the pending state so that the next waitForResult blocks again.
         */
        public void reset() {
            status = -1;
            resultCode = -1;
            message = "";
            msgType = -1;
        }
    }

}
