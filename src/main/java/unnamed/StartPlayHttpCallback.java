/*
 * Routes start-play responses to the subclass: onComplete sends each one to onPlaySuccess or
 * onPlayFailed by retCode, while transport errors are only logged.
 */
package unnamed;

import com.huawei.reader.http.event.StartPlayEvent;
import com.huawei.reader.http.response.StartPlayResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 开始播放接口返回原始回调
 */
public abstract class StartPlayHttpCallback
        implements InnerEventListener<StartPlayEvent, StartPlayResp> {

    @Override
    public void onComplete(StartPlayEvent event, StartPlayResp result) {
        int retCode = result.getRetCode();
        Logger.i("Request_BaseStartPlayHttpCallback", "onComplete retCode:" + retCode);
        // 404001 counts as success like 0; any other retCode fails with the response's own result
        // code and message, not with retCode.
        if (retCode == 0 || retCode == 404001) {
            onPlaySuccess(event, result);
            return;
        }
        onPlayFailed(event, result, result.getResponseResultCode(), result.getResponseResultMsg());
    }

    @Override
    public void onError(StartPlayEvent event, String errorCode, String errorMsg) {
        // Neither abstract hook runs here, so a subclass that must react to errors has to override
        // onError.
        Logger.e("Request_BaseStartPlayHttpCallback", "onError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
    }

    /**
     * 开始播放接口返回成功
     * @param event 事件
     * @param result 返回结果
     */
    public abstract void onPlaySuccess(StartPlayEvent event, StartPlayResp result);

    /**
     * 开始播放接口返回失败
     * @param event 事件
     * @param result 返回结果
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public abstract void onPlayFailed(StartPlayEvent event, StartPlayResp result, String errorCode, String errorMsg);
}
