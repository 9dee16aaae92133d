/*
 * Requests the order URL from a fee answer's order information; ClubRequestRunnable runs it on its
 * own thread. The answer goes to an OrderUrlHttpListener, which carries this task and the URL on
 * to the order jump or to a failure report.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ClubFeeBean;

import java.util.HashMap;
import java.util.Map;

public class FetchOrderUrlTask implements Runnable {
    public final ClubRequestRunnable owner;
    public final ClubFeeBean bean;
    public final ActionTask action;

    public FetchOrderUrlTask(ClubRequestRunnable owner, ClubFeeBean feeBean, ActionTask action) {
        this.owner = owner;
        this.bean = feeBean;
        this.action = action;
    }

    @Override
    public void run() {
        String url = URL.appendURLParamNoSign(bean.mOrderInfo.mUrl);
        CachedHttpRequest reqService = new CachedHttpRequest();
        reqService.setOnHttpEventListener(new OrderUrlHttpListener(this,url));
        // With a chapter id, the request is a POST with chapterId form-encoded in the body;
        // without one, it is a plain request to the same URL.
        if (!TextUtils.isEmpty(bean.mOrderInfo.mChapterId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("chapterId", bean.mOrderInfo.mChapterId);
            reqService.getUrlStringSync(url, Util.getUrledParamStr(params).getBytes());
        } else {
            reqService.getUrlStringSync(url);
        }
    }
}
