package fm.qingting.customize.huaweireader.common.http.model;

import androidx.annotation.Keep;

import ev.ab_2;

/**
 * 接口返回公共数据
 **/
@Keep
public abstract class AbstractResultModel extends ab_2 {

    /**
     * success, code and message may choose between two error-code pairs; see BaseModel.
     */
    abstract public boolean success();

    abstract public int code();

    abstract public String message();

    abstract public int retCode();

    abstract public String retMsg();
}
