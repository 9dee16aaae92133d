/*
 * Abstract contract for a response envelope: an overall success flag, a status code and message,
 * and a separate retCode/retMsg pair.
 */
package fm.qingting.customize.huaweireader.common.http.model;

import androidx.annotation.Keep;

import io.reactivex.Observable;

/**
 * 接口返回公共数据
 **/
@Keep
public abstract class AbstractResultModel extends Observable {

    abstract public boolean success();

    abstract public int code();

    abstract public String message();

    abstract public int retCode();

    abstract public String retMsg();
}
