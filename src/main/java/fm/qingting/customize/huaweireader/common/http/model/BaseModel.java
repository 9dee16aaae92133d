/*
 * Response envelope with paging counts and two status pairs, errcode/errmsg and retCode/retMsg,
 * mapped by Gson names. success, code and message all choose a pair the same way: a non-empty
 * retMsg selects retCode/retMsg, otherwise errcode/errmsg is used.
 */
package fm.qingting.customize.huaweireader.common.http.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observer;

/**
 * 接口返回公共数据
 **/
@Keep
public class BaseModel extends AbstractResultModel {

    @SerializedName("page")
    public int page;

    @SerializedName("pagesize")
    public int pagesize;

    @SerializedName("total")
    public int total;

    @SerializedName("errcode")
    public int code;

    @SerializedName("errmsg")
    public String msg;

    @SerializedName("retCode")
    public int retCode;

    @SerializedName("retMsg")
    public String retMsg;


    @Override
    public boolean success() {
        // Example: retMsg "ok" with retCode 0 and errcode 5 gives true; with retMsg null or empty,
        // errcode 5 gives false.
        if (!TextUtils.isEmpty(retMsg)) {
            return retCode == 0;
        } else {
            return code == 0;
        }
    }

    @Override
    public int code() {
        if (!TextUtils.isEmpty(retMsg)) {
            return retCode;
        } else {
            return code;
        }
    }

    @Override
    public String message() {
        if (!TextUtils.isEmpty(retMsg)) {
            return retMsg;
        } else {
            return msg;
        }
    }

    @Override
    public int retCode() {
        // Returns the raw field whichever pair is active, unlike code().
        return retCode;
    }

    @Override
    public String retMsg() {
        return retMsg;
    }

    @Override
    public void subscribeActual(Observer subscriber) {

    }
}
