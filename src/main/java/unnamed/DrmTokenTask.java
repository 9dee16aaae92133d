/*
 * Fetches a DRM token either for one serialized-EPUB chapter or, when the chapter id is the
 * whole-book sentinel, for a whole book, optionally downloading the chapter file first. The
 * DownloadInfo constructor chains a chapter download whose completion triggers requestDrmToken,
 * and execute starts whichever step comes first. requestDrmToken posts signed parameters,
 * parseDrmJson reads the reply, and writeDrmFile stores the token as an expand JSON holding token
 * and msgtype; for whole books it also stores the decoded token bytes. A static per-chapter lock
 * map serializes the chapter-mode expand write with getDrmToken's read. Outcomes reach observers
 * through notifyTaskFinish or notifyFailure, and HTTP failures and responses are also sent as a
 * monitoring event.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.core.serializedEpub.bean.DrmResultInfo;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DrmTokenTask extends SerializedEpubTask
{
    /**
     * JSON key under which the token is written into the expand file, and under which getDrmToken
     * reads it back.
     */
    public static final String TOKEN_KEY = "token";
    public int bookId;
    public int chapterId;
    public String chapterPath;
    public String errorMessage;
    public int errorCode;
    /**
     * Set true only by the three-argument constructor; while false, chapter mode reuses an
     * existing expand file instead of requesting again.
     */
    public boolean freshRequest;
    /**
     * Filled by readMsgType and passed to observers in the DrmResultInfo built by notifyFailure.
     */
    public int drmMsgType;
    /**
     * When true, the "type" parameter carries the msgtype read from the local expand file;
     * otherwise it is sent as 0.
     */
    public boolean withMsgType;
    public DownloadTask6 chapterDownloadTask;
    /**
     * Non-null only while a post is in flight; cancel uses it to decide whether a failure must be
     * reported.
     */
    public CacheableHttpPostRequest request;
    public final String keyMsgType = "msgtype";
    public final String keyBookId = "bookId";
    public final String keyDevId = "devId";
    public final String keyUsrName = "usrName";
    public final String keyChapterId = "chapterId";
    public final String keyType = "type";
    public final String keyFid = "fid";
    /**
     * Set when a token request starts and reported as startts by reportMonitor.
     */
    public Long startTime = 0L;

    /**
     * One lock object per "bookId_chapterId" key, created on demand; the map itself is the monitor
     * for every access, and entries are removed only by clearSerialEpubDrmFileLock.
     */
    public static HashMap<String, Object> serialEpubDrmLocks = new HashMap<String, Object>();

    /**
     * After clearing, a later call for the same key gets a new lock object, so it does not wait on
     * threads still synchronized on the old one.
     */
    public static void clearSerialEpubDrmFileLock()
    {
        synchronized (serialEpubDrmLocks)
        {
            serialEpubDrmLocks.clear();
        }
    }

    /**
     * Returns null when the ids yield no lock or neither file gives a token; logBuilder is
     * optional and only collects diagnostics.
     */
    public static byte[] getDrmToken(int bookId, int chapterId, StringBuilder logBuilder)
    {
        byte[] byteToken = null;

        if (logBuilder != null)
        {
            logBuilder.append("getDrmToken");
            logBuilder.append(",time=");
            logBuilder.append(Util.getTimeFormatStr(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss SSS"));
            logBuilder.append(",bookId=");
            logBuilder.append(bookId);
            logBuilder.append(",chapterId=");
            logBuilder.append(chapterId);
        }

        // A null lock skips all file access, e.g. getDrmToken(12, -9527, null) returns null
        // without reading anything, because the whole-book sentinel is negative.
        Object fileLock = getSerialEpubDrmFileLock(bookId, chapterId);

        if (fileLock != null)
            synchronized (fileLock)
            {
                String drmExpandPath = DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId);

                if (FILE.isExist(drmExpandPath))
                {
                    String drmExpandJson = FILE.read(drmExpandPath);

                    try
                    {
                        JSONTokener jsonParser = new JSONTokener(drmExpandJson);
                        JSONObject obj = (JSONObject) jsonParser.nextValue();
                        String token = obj.optString(TOKEN_KEY);

                        if (logBuilder != null)
                        {
                            logBuilder.append(",drmExpandToken=");
                            logBuilder.append(token);
                        }

                        // An empty token leaves byteToken null, so the raw drm file below is tried
                        // as a fallback.
                        if (!StringUtil.isEmptyNull(token))
                            byteToken = BASE64.decode(token);
                    }
                    catch (Exception e)
                    {
                        if (logBuilder != null)
                        {
                            logBuilder.append(",Exception=");
                            logBuilder.append(e.getMessage());
                            logBuilder.append(", drm=");

                            // Only the first 2000 characters of the bad JSON go into the log.
                            if (drmExpandJson.length() > 2000)
                                drmExpandJson = drmExpandJson.substring(0, 2000);

                            logBuilder.append(drmExpandJson);
                        }
                    }
                }

                // Reached when the expand file is missing, holds an empty token, or fails to
                // parse.
                if (byteToken == null)
                {
                    if (logBuilder != null)
                        logBuilder.append(",byteToken == null");

                    String drmPath = DrmPathHelper.getSerializedEpubDrmPath(bookId, chapterId);

                    if (FILE.isExist(drmPath))
                    {
                        byteToken = FILE.readToByte(drmPath);

                        if (logBuilder != null)
                        {
                            logBuilder.append(",drmToken=");
                            logBuilder.append(BASE64.encode(byteToken));
                        }
                    }
                }
            }

        return byteToken;
    }

    /**
     * Example: (12, 3) maps to key "12_3" and returns the same object on every call until the map
     * is cleared; bookId <= 0 or chapterId < 0, including the whole-book sentinel, gives null.
     */
    public static Object getSerialEpubDrmFileLock(int bookId, int chapterId)
    {
        if (bookId > 0 && chapterId >= 0)
        {
            String key = bookId + "_" + chapterId;

            synchronized (serialEpubDrmLocks)
            {
                Object lockObj = serialEpubDrmLocks.get(key);

                if (lockObj == null)
                {
                    lockObj = new Object();
                    serialEpubDrmLocks.put(key, lockObj);
                }

                return lockObj;
            }
        }
        else
            return null;
    }

    /**
     * Keeps everything before the last separator; a path with no separator makes substring(0, -1)
     * throw, which writeDrmFile catches.
     */
    private void createParentDir(String fullPath)
    {
        FILE.createDir(fullPath.substring(0, fullPath.lastIndexOf(File.separator)));
    }

    /**
     * 获取DRM的token
     */
    private void requestDrmToken()
    {
        // A chapter that already has an expand file finishes without any network call unless a
        // fresh request was asked for; the response handler repeats this check.
        if ((isChapterMode()) && !freshRequest && FILE.isExist(DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId)))
        {
            notifyTaskFinish();
            return;
        }


        // Captured for the listener's load-duration tracking, while startTime serves the monitor
        // report.
        final long PRETIME = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        final String url;

        if (isChapterMode())
            url = URL.URL_DRM_CHAP_TOKEN_DOWNLOAD;
        else
            url = URL.URL_DRM_TOKEN_DOWNLOAD;

        Map<String, String> stringMap = buildParams();
        request = new CacheableHttpPostRequest(new HttpEventListener2()
        {

            @Override
            public void onHttpEvent(int event, Object obj)
            {
                // Any String payload is logged before the event is dispatched.
                if (obj instanceof String)
                {
                    LOG.E("http", "返回的数据=" + obj.toString());
                }


                switch (event)
                {
                    // Event 0 is handled as a failure: the payload becomes the error message and
                    // the error code is fixed to -9527.
                    case 0:
                    {
                        request = null;
                        LOG.E("DRM", obj == null ? "" : (String) obj);
                        errorCode = -9527;
                        errorMessage = obj == null ? null : (String) obj;
                        notifyFailure();
                        reportMonitor(url, errorCode, errorMessage);
                        break;
                    }
                    // Event 5 carries the response body as a String.
                    case 5:
                    {
                        request = null;
                        // If an expand file exists by now, the task finishes without parsing, and
                        // the return also skips reportMonitor.
                        if (isChapterMode() && !freshRequest)
                        {
                            if (FILE.isExist(DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId)))
                            {
                                notifyTaskFinish();
                                return;
                            }
                        }

                        if (parseDrmJson((String) obj))
                        {
                            notifyTaskFinish();
                            long pastTime = System.currentTimeMillis() - PRETIME;
                            SensorsTracker.trackDrmLoad(String.valueOf(bookId), String.valueOf(chapterId), pastTime, false);
                        }
                        else
                        {
                            // Keeps a failure from being reported with code 0, e.g. a server code
                            // of 0 with an empty token ends as -1.
                            if (errorCode == 0)
                                errorCode = -1;
                            notifyFailure();
                        }

                        reportMonitor(url, errorCode, errorMessage);
                        break;
                    }
                }
            }
        });
        // Events other than 0 and 5 neither clear request nor notify observers.
        request.onPost(URL.appendURLParamNoSign(url), stringMap);

        LOG.E("http", stringMap.toString());
    }

    /**
     * Reads msgtype from the chapter or whole-book expand file and also stores it in drmMsgType; a
     * missing or unparseable file gives 0.
     */
    private int readMsgType()
    {
        drmMsgType = 0;
        String drmPath;

        if (isChapterMode())
            drmPath = DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId);
        else
            drmPath = DrmPathHelper.getDRMExpandDownloadPath(bookId);

        if (FILE.isExist(drmPath))
        {
            String drmJson = FILE.read(drmPath);
            JSONObject obj;

            try
            {
                JSONTokener jsonParser = new JSONTokener(drmJson);
                obj = (JSONObject) jsonParser.nextValue();
                drmMsgType = obj.optInt(keyMsgType);
            }
            catch (Exception e)
            {
                LOG.E("DRM", "getDrmMsgType");
            }
        }

        return drmMsgType;
    }

    /**
     * chapterId is sent only in chapter mode, fid is always 41, and the type and fid entries are
     * put after addSignParam has run.
     */
    private final Map<String, String> buildParams()
    {
        Map<String, String> stringMap = new HashMap<String, String>();

        stringMap.put(keyBookId, String.valueOf(bookId));
        if (isChapterMode())
            stringMap.put(keyChapterId, String.valueOf(chapterId));
        stringMap.put(keyDevId, Util.urlEncode(DeviceInfor.getDeviceId()));
        stringMap.put(keyUsrName, Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(stringMap);
        // readMsgType here also updates drmMsgType as a side effect, so later failure reports
        // carry it.
        stringMap.put(keyType, String.valueOf(withMsgType ? readMsgType() : 0));
        stringMap.put(keyFid, String.valueOf(41));

        return stringMap;
    }

    // a chapter id of -9527 marks a request for the whole book
    private boolean isChapterMode()
    {
        return -9527 != chapterId;
    }

    /**
     * Example: errCode -1 with message "x" reports errorcode "-1:x", cut to 100 characters;
     * success reports "0", and a missing account or empty user id reports "guest".
     */
    private void reportMonitor(String url, int errCode, String errMessage)
    {
        HWAccountInfo accountInfo = HWAccountInfo.deserializeAccountInfo();
        String userId;

        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUserID()))
            userId = "guest";
        else
            userId = accountInfo.getUserID();

        String errorcode;
        if (errCode != 0)
        {
            errorcode = errCode + ":" + errMessage;
            if (errorcode.length() > 100)
            {
                errorcode = errorcode.substring(0, 100);
            }
        }
        else
        {
            errorcode = "0";
        }
        String cdnurl = url;
        // The sanitized URL is sent as both url and cdnurl, and endts is taken at report time.
        cdnurl = HuaweiEventReporter.getSafeUrl(cdnurl);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("model", "M4");
        params.put("iftype", "IF2");
        params.put("url", cdnurl);
        params.put("startts", startTime + "");
        params.put("endts", System.currentTimeMillis() + "");
        params.put("userid", userId);
        params.put("errorcode", errorcode);
        params.put("cdnurl", cdnurl);
        HuaweiEventReporter.monitorEventRealtime(null, "OM102", params);
    }

    /**
     * 解析DRM-Token的json
     */
    private boolean parseDrmJson(String drm)
    {
        // Used only as literal text inside the empty-token error message.
        String result = "StringUtil.isEmptyNull(token)";

        try
        {
            JSONObject obj = new JSONObject(drm);
            // A missing code reads as 0 and is treated as success.
            errorCode = obj.optInt("code");

            if (errorCode == 0)
            {
                String token = "";
                int type;

                JSONObject body = obj.optJSONObject("body");

                // In chapter mode only the entry under the first key of body is used; a missing
                // body throws a NullPointerException that the catch turns into false.
                if (isChapterMode())
                {
                    if (body.keys() != null && body.keys().hasNext())
                    {
                        JSONObject subObj = (JSONObject) body.opt(body.keys().next());
                        token = subObj.optString("token");
                        type = subObj.optInt("type");
                    }
                    else
                        type = 0;
                }
                else
                {
                    token = body.optString("token");
                    // For whole books, type is read from the top-level object rather than from
                    // body.
                    type = obj.optInt("type");
                }

                // Returns false with errorCode still 0, which the caller turns into -1.
                if (StringUtil.isEmptyNull(token))
                {
                    errorMessage = "on parseDRMTokenType" + ":: " + result + "=true";
                }
                else
                {
                    boolean writeDrmFile = writeDrmFile(token, type);
                    if (!writeDrmFile)
                    {
                        // The previous errorMessage, set by writeDrmFile, is kept at the end of
                        // the new one.
                        errorMessage = "on parseDRMTokenType" + ":: writeDrmFile fail ; " + Util.testWriteFile() + " ; token=" + token + " ; mErrorMessage=" + errorMessage;
                    }
                    return writeDrmFile;
                }
            }
            else
            {
                errorMessage = obj.optString("msg");
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
            errorMessage = "on parseDRMTokenType" + " catch::" + e.getMessage() + " ; json=" + drm;
            // Caps the message, which embeds the whole JSON, at 1000 characters.
            if (errorMessage.length() > 1000)
            {
                errorMessage = errorMessage.substring(0, 1000);
            }
        }
        return false;
    }

    /**
     * In chapter mode only the expand JSON is written, under the chapter lock that getDrmToken
     * also takes; when the ids yield no lock, nothing is written and true is returned. For whole
     * books the expand JSON is written without checking its result, then the decoded token bytes
     * go to the token path, and only that second write decides the result.
     */
    private boolean writeDrmFile(String token, int msgType)
    {
        try
        {
            String drmTokenPath = "";

            if (!isChapterMode())
                drmTokenPath = DrmPathHelper.getDRMTokenDownloadPath(bookId);

            if (isChapterMode())
            {
                JSONObject obj = new JSONObject();
                obj.putOpt(TOKEN_KEY, token);
                obj.putOpt(keyMsgType, msgType);
                String drmPath = DrmPathHelper.getSerializedEpubDrmExpandPath(bookId, chapterId);
                createParentDir(drmPath);
                Object fileLock = getSerialEpubDrmFileLock(bookId, chapterId);
                if (fileLock != null)
                {
                    synchronized (fileLock)
                    {
                        String expandError = FILE.writeFileReturnError(obj.toString().getBytes(), drmPath);// 保存drmExpand
                        if (StringUtil.isEmptyNull(expandError))
                            return true;
                        else
                        {
                            errorMessage = "writeFileReturnError=" + expandError;
                            return false;
                        }
                    }
                }
                else
                    return true;
            }
            else
            {
                JSONObject obj = new JSONObject();
                obj.putOpt(TOKEN_KEY, token);
                obj.putOpt(keyMsgType, msgType);
                String drmPath = DrmPathHelper.getDRMExpandDownloadPath(bookId);
                FILE.writeFile(obj.toString().getBytes(), drmPath); // drmExpand
                String tokenError = FILE.writeFileReturnError(BASE64.decode(token), drmTokenPath); // drm

                if (StringUtil.isEmptyNull(tokenError))
                    return true;
                else
                {
                    errorMessage = "writeFileReturnError=" + tokenError;
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            // Covers failures such as invalid base64 or a path with no separator: the exception is
            // passed to the crash handler, logged, and false is returned.
            CrashHandler.throwCustomCrash(e);
            LOG.e(e);
            LOG.E("DRM", "writeDrmFile");
            errorMessage = "writeDrmFile=" + e.getMessage();
            return false;
        }
    }

    /**
     * Sends the current errorCode, errorMessage and drmMsgType to observers together with a false
     * flag.
     */
    @Override
    public void notifyFailure()
    {
        setChanged();
        notifyObservers(false, new DrmResultInfo(errorCode, errorMessage, bookId, chapterId, drmMsgType));
    }

    @Override
    public int getErrorCode()
    {
        return bookId;
    }

    /**
     * Requests the token directly with no chapter download; freshRequest is true, so an existing
     * expand file does not short-circuit the request.
     */
    public DrmTokenTask(int bookId, int chapterId, boolean withMsgType)
    {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.withMsgType = withMsgType;
        this.freshRequest = true;
        AbstractAccountHandler.tryFixAccount();
    }

    /**
     * If the chapter file already exists it returns early with no download task, so execute goes
     * straight to the token request; freshRequest and withMsgType stay false here.
     */
    public DrmTokenTask(final DownloadInfo info, final boolean trackDuration)
    {
        bookId = info.bookId;
        chapterId = info.chapterId;
        chapterPath = PATH.getSerializedEpubChapPathName(bookId, chapterId);
        if (FILE.isExist(chapterPath))
            return;

        final long PRETIME = System.currentTimeMillis();

        chapterDownloadTask = new DownloadTask6(bookId, info.downloadUrl, chapterPath, true, "epub");
        chapterDownloadTask.addObserver(new UpdateCallback()
        {

            @Override
            public void update(ObserverList observable, boolean finish, Object obj)
            {
                // A finished download records its duration when asked to, then either requests the
                // token or finishes at once when skipDrm is set; a failed download forwards its
                // object as the failure.
                if (finish)
                {
                    if (trackDuration)
                        SensorsTracker.trackChapterDownload(bookId, chapterId, System.currentTimeMillis() - PRETIME);

                    if (!info.skipDrm)
                        requestDrmToken();
                    else
                        notifyTaskFinish();
                }
                else
                    notifyTaskFailure(obj);
            }
        });
    }

    /**
     * Failure is reported only when a token request is in flight, and clearing request afterwards
     * keeps a second cancel from reporting again.
     */
    @Override
    public void cancel()
    {
        super.cancel();

        if (chapterDownloadTask != null)
            chapterDownloadTask.cancel();

        if (request != null)
        {
            request.cancel();
            errorCode = -1;
            errorMessage = "取消网络请求";
            notifyFailure();
            request = null;
        }
    }

    /**
     * Device.getNetType() returning -1 fails the task at once with the invalid-network message.
     */
    @Override
    public void execute()
    {
        super.execute();

        if (Device.getNetType() == -1)
            notifyTaskFailure("HTTP.NET_TYPE_INVALID");
        else
        {
            if (chapterDownloadTask != null)
                chapterDownloadTask.execute();
            else
                requestDrmToken();
        }
    }

    /**
     * Example: book 12 chapter 3 gives "DrmTokenTask_12_3", and a whole-book task gives
     * "DrmTokenTask_12_-9527".
     */
    @Override
    public String getKey()
    {
        return "DrmTokenTask_" + bookId + "_" + chapterId;
    }

    /**
     * Only the chapter download is paused; an in-flight token request keeps running.
     */
    @Override
    public void pause()
    {
        super.pause();

        if (chapterDownloadTask != null)
            chapterDownloadTask.pause();
    }

    /**
     * Resumes only the chapter download, mirroring pause.
     */
    @Override
    public void resume()
    {
        super.resume();

        if (chapterDownloadTask != null)
            chapterDownloadTask.resume();
    }
}
