/*
 * Builds signed parameter maps for message-center queries and sends them over HTTP. A fetch method
 * creates a fresh MessageRequest whose constructor fills baseUrl, url and params and adds the sign
 * param last; fetchOnline then sends the encoded params as a UTF-8 body to the message URL plus
 * baseUrl, while fetchOnlineByGet appends them to that URL. Replies arrive through an
 * HttpEventListener as event 5 with the text or event 0 as a network failure; ActionResultCallback
 * parses the text before handing it to an ActionCallback.
 */
package unnamed;

import android.accounts.NetworkErrorException;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MessageRequest {
    /**
     * Each constant is a query string that becomes baseUrl, so constructors append their
     * parameters to it with '&'.
     */
    public static final String DETAIL_QUERY = "?ca=ClientApi_Message.Detail";

    public static final String READ_QUERY = "?ca=ClientApi_Message.Read";

    public static final String READ_ALL_QUERY = "?ca=ClientApi_Message.ReadAll";

    public static final String LIST_QUERY = "?ca=ClientApi_Message.List";

    public static final String HAS_NEW_QUERY = "?ca=ClientApi_Message.HasNew";

    public static final String DEL_ONE_QUERY = "?ca=ClientApi_Message.DelOne";

    public static final String DEL_ALL_QUERY = "?ca=ClientApi_Message.DelAll";

    public static final String DEL_BATCH_QUERY = "?ca=ClientApi_Message.DelBatch";

    public String baseUrl;

    public String url;

    /**
     * HashMap keeps no insertion order, so the encoded param order may differ from the order in
     * url.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * A requester: each fetch method below builds the request of its query and sends it.
     */
    public MessageRequest() {
    }

    /**
     * Sends query for the message type; the callback gets the parsed reply (a ValueHolder2 with the code) or, on a
     * network error or a reply with another code than 0, the failure.
     */
    public void fetch(String query, String type, ActionCallback<Object> callback) {
        new MessageRequest(query, type).fetchOnline(new ActionResultCallback(callback));
    }

    /**
     * isBatch decides whether id is sent as ids or as id; see the matching constructor.
     */
    public void fetch(String query, String type, String id, boolean isBatch, ActionCallback<Object> callback) {
        new MessageRequest(query, type, id, isBatch).fetchOnline(new ActionResultCallback(callback));
    }

    /**
     * ids is sent as one parameter value, as given.
     */
    public void fetch(String query, String type, String ids, ActionCallback<Object> callback) {
        new MessageRequest(query, type, ids).fetchOnline(new ActionResultCallback(callback));
    }

    /**
     * Sends query for the message type as a GET; the callback gets the reply text unparsed.
     */
    public void fetchByGet(String query, String type, final ActionCallback<String> callback) {
        new MessageRequest(query, type).fetchOnlineByGet(new ResultCallback<String>() {
            @Override
            public void onComplete(String result) {
                callback.onActionSuccess(result);
            }

            @Override
            public void onFail(Exception exception) {
                // Only the exception message reaches the caller here, while fetch passes the
                // exception itself.
                callback.onActionFailed(exception.getMessage());
            }
        });
    }

    /**
     * Turns raw reply text into a parsed result: a parse exception is logged and reported as
     * failure, and the return keeps onActionSuccess from also running.
     */
    private static class ActionResultCallback implements ResultCallback<String> {
        private final ActionCallback<Object> callback;

        ActionResultCallback(ActionCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(String json) {
            Object result;
            try {
                result = MessageParser.parseResult(json);
            } catch (Exception e) {
                LOG.e(e);
                callback.onActionFailed(e);
                return;
            }
            callback.onActionSuccess(result);
        }

        @Override
        public void onFail(Exception exception) {
            callback.onActionFailed(exception);
        }
    }

    public MessageRequest(String baseUrl, String type, String turnType, String lastId, int pageSize) {
        // url and params carry the same values; for type 1, turnType 0, lastId 20 and pageSize 10
        // the url is baseUrl&type=1&lastId=20&turnType=0&pageSize=10.
        url = baseUrl + "&type=" + type + "&lastId=" + lastId + "&turnType=" + turnType + "&pageSize=" + pageSize;
        this.baseUrl = baseUrl;
        params.put("type", type);
        params.put("turnType", turnType);
        params.put("lastId", "" + lastId);
        params.put("pageSize", "" + pageSize);
        // Called after every other param is in the map, so the map it receives already holds the
        // request's own values; each constructor keeps this order.
        AbstractAccountHandler.addSignParam(params);
    }

    public MessageRequest(String baseUrl, String type) {
        url = baseUrl + "&type=" + type;
        this.baseUrl = baseUrl;
        params.put("type", type);
        AbstractAccountHandler.addSignParam(params);
    }

    public MessageRequest(String baseUrl, int id) {
        // For READ_QUERY and id 5 the url becomes ?ca=ClientApi_Message.Read&id=5.
        url = baseUrl + "&id=" + id;
        this.baseUrl = baseUrl;
        params.put("id", "" + id);
        AbstractAccountHandler.addSignParam(params);
    }

    public MessageRequest(String baseUrl, String type, int id) {
        url = baseUrl + "&id=" + id + "&type=" + type;
        this.baseUrl = baseUrl;
        params.put("type", type);
        params.put("id", "" + id);
        AbstractAccountHandler.addSignParam(params);
    }

    public MessageRequest(String baseUrl, String type, String ids) {
        url = baseUrl + "&ids=" + ids + "&type=" + type;
        this.baseUrl = baseUrl;
        params.put("type", type);
        params.put("ids", "" + ids);
        AbstractAccountHandler.addSignParam(params);
    }

    public MessageRequest(String baseUrl, String type, String id, boolean isBatch) {
        // With isBatch true, id 3,4 goes out as ids=3,4; with false, 3 goes out as id=3.
        if (isBatch) {
            url = baseUrl + "&ids=" + id + "&type=" + type;
            this.baseUrl = baseUrl;
            params.put("type", type);
            params.put("ids", id);
        } else {
            url = baseUrl + "&id=" + id + "&type=" + type;
            this.baseUrl = baseUrl;
            params.put("type", type);
            params.put("id", id);
        }
        AbstractAccountHandler.addSignParam(params);
    }

    /**
     * 联网请求消息数据，结果通过回调返回
     * @return 始终返回0
     */
    public int fetchOnline(final ResultCallback<String> callback) {
        int res = 0;
        // The encoded params are sent as UTF-8 bytes, separate from the URL, rather than on the
        // query string.
        String url_params = Util.getUrledParamStr(params);
        CachedHttpRequest request = new CachedHttpRequest();
        try {
            request.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest mgr, int event, Object obj) {
                    // 0: 网络错误, 5: 请求成功
                    switch (event) {
                        // Events other than 0 and 5 reach neither callback method.
                        case 0:
                            callback.onFail(new NetworkErrorException());
                            break;
                        case 5:
                            callback.onComplete((String)obj);
                    }
                }
            });
            // The target is URL_GET_MSG_NUM_NEW with baseUrl appended, passed through
            // appendURLParamNoSign, so with DETAIL_QUERY the query starts
            // ?ca=ClientApi_Message.Detail.
            request.getUrlString(URL.appendURLParamNoSign(URL.URL_GET_MSG_NUM_NEW + baseUrl), url_params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
            callback.onFail(e);
        }
        return res;
    }

    public int fetchOnlineByGet(final ResultCallback<String> callback) {
        String url_params = Util.getUrledParamStr(params);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest mgr, int event, Object obj) {
                // 0: 网络错误, 5: 请求成功
                switch (event) {
                    case 0:
                        callback.onFail(new NetworkErrorException());
                        break;
                    case 5:
                        callback.onComplete((String)obj);
                }
            }
        });
        // Params are joined to the URL with '&', continuing the '?ca=' query that each constant
        // starts.
        request.getUrlString(URL.appendURLParamNoSign(URL.URL_GET_MSG_NUM_NEW + baseUrl) + "&" + url_params);
        return 0;
    }


}
