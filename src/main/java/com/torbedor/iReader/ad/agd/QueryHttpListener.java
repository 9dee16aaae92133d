package com.torbedor.iReader.ad.agd;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

/**
 * Parses the ad query reply, filters blocked apps, and posts the outcome to the listener.
 */
public class QueryHttpListener implements PluginRely.IPluginHttpListener {

    public final AGDManager manager;
    public final QueryRequestBean requestBean;
    public final NetListener listener;
    /**
     * Written on the HTTP thread and read later on the main thread by this query's
     * QueryAdInfosSuccessRunnable, so each query's listener gets its own ads.
     */
    public volatile List<AdInfos> adInfosList;

    public QueryHttpListener(AGDManager manager, QueryRequestBean requestBean, NetListener listener) {
        this.manager = manager;
        this.requestBean = requestBean;
        this.listener = listener;
    }

    @Override
    public <T> void onHttpEvent(int instanceID, Object result, Object... extras) {
        LOG.I(AGDManager.TAG, "requestQueryReal——result：" + instanceID + " # " + result);
        // Event 5 is success and 0 is a network error. Other event IDs get no listener call.
        if (instanceID == 5) { //success
            if (result instanceof String) {
                QueryResultBean queryResultBean;
                try {
                    queryResultBean = JSON.parseObject((String) result, QueryResultBean.class);
                } catch (Exception e) {
                    queryResultBean = null;
                }
                if (queryResultBean != null && queryResultBean.getAdInfos() != null && queryResultBean.getAdInfos().size() > 0) {
                    // The filtered list is stored on this listener, and the posted runnable reads
                    // it from there.
                    adInfosList = manager.deleteIfNeed(requestBean, queryResultBean.getAdInfos());
                    manager.handler.post(new QueryAdInfosSuccessRunnable(this));
                    return;
                }
            }
            // A success reply that is not a string, does not parse, or has no ads is reported as
            // -1.
            manager.handler.post(new QueryFailRunnable(this));
        } else if (instanceID == 0) { //net error
            manager.handler.post(new QueryNetFailRunnable(this));
        }
    }
}
