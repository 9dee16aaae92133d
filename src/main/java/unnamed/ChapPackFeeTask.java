/*
 * Parses the server reply for a chapter-pack order once the task finishes and reports the result
 * to observers. notifyTaskFinish reads the inherited payResult string and branches on the
 * requestType set at construction. Types 2 and 3 expect a Result/Data envelope, and type 1 expects
 * a code/body reply and fills the ChapPackFeeInfo passed to the constructor. Each of these paths
 * ends in notifyObservers(true, info) or notifyFailure. Any other requestType notifies nothing.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * 请求优惠打包信息的task
 *
 */
public final class ChapPackFeeTask extends OrderTask {
    public int requestType;
    public ChapPackFeeInfo mChapPackFeeInfo;

    @Override
    public int getErrorCode() {
        return super.getErrorCode();
    }

    public ChapPackFeeTask(String orderId, int _requestType, ChapPackFeeInfo mChapPackFeeInfo) {
        super(orderId);
        requestType = _requestType;
        this.mChapPackFeeInfo = mChapPackFeeInfo;
    }

    @Override
    public final String getKey() {
        // The prefix keeps this task's key apart from the bare key that super.getKey returns.
        return "ChapPackFeeTask_" + super.getKey();
    }

    @Override
    public void notifyTaskFinish() {
        try {
            if (requestType == 3 || requestType == 2) {
                JSONObject json = new JSONObject(payResult);
                String resultStr = json.optString("Result");
                String dataStr = json.optString("Data");
                if (StringUtil.isEmptyNull(resultStr) || StringUtil.isEmptyNull(dataStr)
                        || !resultStr.equalsIgnoreCase("chapPackDownload")) {
                    notifyFailure();
                    return;
                }

                // Data holds a JSON object encoded as a string, so it is parsed a second time.
                JSONObject jsonDataObject = new JSONObject(dataStr);

                JSONObject chargingObject = jsonDataObject.optJSONObject("Charging");
                if (chargingObject != null) {
                    // A missing status defaults to -1000, which is a failure. Only 0 and -1 count
                    // as success.
                    int chargeStatus = chargingObject.optInt("status", -1000);
                    if (chargeStatus == 0 || chargeStatus == -1) {
                        //下载成功
                        APP.showToast(UiStrings.PACK_ACCEPT_SUCCESS);
                        APP.sendEmptyMessage(601);

                        String mChapPackFeeInfoStr = jsonDataObject.optString("DownLoadInfo");
                        if (!StringUtil.isEmptyNull(mChapPackFeeInfoStr)) {
                            // The success path builds a new ChapPackFeeInfo from DownLoadInfo with
                            // fastjson, rather than using the instance given to the constructor.
                            ChapPackFeeInfo chapPackFeeInfo = JSON.parseObject(mChapPackFeeInfoStr, ChapPackFeeInfo.class);
                            setChanged();
                            notifyObservers(true, chapPackFeeInfo);
                        } else {
                            notifyFailure();
                        }
                    } else {
                        notifyFailure();
                    }

                } else {
                    notifyFailure();
                }

            } else if (requestType == 1) {
                JSONObject json = new JSONObject(payResult);
                int codeType = json.optInt("code", -1);

                JSONObject body = json.optJSONObject("body");
                // If body is absent, optJSONObject returns null and this line throws. The catch
                // below turns that into notifyFailure.
                int end = body.optInt("maxChapId", 0);
                String bookName = body.optString("fileName", "");
                int fileFormat = body.optInt("type", -1);
                String downloadUrl = body.optString("downUrl");

                // A missing type defaults to -1, so only an explicit type of 0 or a nonzero code
                // fails here. On success, three fields of the constructor's object are overwritten
                // in place.
                if (codeType == 0 && fileFormat != 0) {
                    mChapPackFeeInfo.bookName = bookName;
                    mChapPackFeeInfo.downloadURL = downloadUrl;
                    mChapPackFeeInfo.endIndex = end;

                    setChanged();
                    notifyObservers(true, mChapPackFeeInfo);
                } else {
                    notifyFailure();
                }

            }

        } catch (Exception e) {
            // JSON parse errors and null errors are reported, logged and turned into a failure. So
            // for request types 1 to 3, every path ends in a notification.
            CrashHandler.throwCustomCrash(e);
            LOG.e(e);
            notifyFailure();
        }
    }
}
