/*
 * Requests a URL and turns the JSON reply into one ItemInfo for each key in a comma-separated
 * list, reporting the outcome through Callback2. fetch stores the keys and the callback, then
 * starts a CachedHttpRequest with this object as its listener. onHttpEvent passes the response
 * text to parseResponse or reports a failure. Each fetch replaces the stored keys, callback and
 * client, so a reply is handled with whatever the latest call stored.
 */
package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoFetcher implements HttpEventListener
{
    public CachedHttpRequest client;
    public Callback2 callback;
    public String keys;

    private void parseResponse(String reply)
    {
        try
        {
            JSONObject object = new JSONObject(reply);
            int code = object.getInt("code");
            // A nonzero code fails with a JSONCodeException that carries the code and msg, and
            // body is never read.
            if (code != 0)
            {
                String message = object.getString("msg");
                callback.onFail(new JSONCodeException(code, message));
                return;
            }

            JSONObject data = object.getJSONObject("body");
            String[] keysArray = keys.split(",");
            List<ItemInfo> list = new ArrayList<ItemInfo>();
            // Every key needs an entry in body with num and time, e.g. keys "a,b" need body.a and
            // body.b. If one is missing, an exception is thrown and the whole result goes to
            // onFail, with no partial list.
            for (String key : keysArray)
            {
                JSONObject jo = data.getJSONObject(key);
                int num = jo.getInt("num");
                long time = jo.getLong("time");
                ItemInfo info = new ItemInfo(key, num, time);
                list.add(info);
            }
            callback.onSuccess(list);
        }
        catch (Exception e)
        {
            callback.onFail(e);
        }
    }

    public class ItemInfo
    {
        public String id;
        public int count;
        public long time;

        public ItemInfo(String key, int num, long stamp)
        {
            id = key;
            count = num;
            time = stamp;
        }
    }

    public interface Callback2
    {
        void onFail(Exception exception);
        void onSuccess(List<UserInfoFetcher.ItemInfo> list);
    }

    public void fetch(String url, String keys, Callback2 callback)
    {
        this.keys = keys;
        this.callback = callback;
        client = new CachedHttpRequest();
        client.setOnHttpEventListener(this);
        url = URL.appendURLParamNoSign(url);
        client.getUrlString(url);
    }

    @Override
    public void onHttpEvent(BaseHttpRequest request, int e, Object obj)
    {
        // 5 delivers the response text, 0 reports a failed request
        if (e == 5)
        {
            parseResponse((String) obj);
        }
        else if (e == 0)
        {
            // Other event codes reach neither callback, so onFail runs here only for code 0.
            callback.onFail(new Exception("我的信息更新失败"));
        }
    }
}
