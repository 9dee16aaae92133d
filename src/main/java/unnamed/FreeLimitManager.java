/*
 * Tracks which books are free for a limited time, keeping a map from book id to end time and
 * mirroring it to a JSON file in the cache directory. The getInstance singleton's constructor
 * loads that file. add and remove rewrite it only when the map really changes, and saveAll
 * overwrites it with the whole map. requestAllLimitFreeData sends every tracked id to the server
 * at most once per formatted day unless forced, replaces the map with the server's answer and
 * records the date. isLimitFree and checkLimitFreeToast compare the stored end time, multiplied by
 * 1000, against Util.getServerTimeOrPhoneTime().
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeLimitManager {
    /**
     * Path of the persisted map. Each entry is written as an object with the two short keys below,
     * and the constructor reads the same format back.
     */
    public static final String CACHE_PATH = PATH.getCacheDirInternal() + "1476779416";
    public static final String KEY_BOOK_ID = "a";
    public static final String KEY_EXPIRE_TIME = "b";
    /**
     * Book id mapped to the end of its free period. Values are multiplied by 1000 before every
     * comparison with the clock, and the remaining-time math treats the product as milliseconds.
     * Being concurrent, the map can be iterated while other threads put or remove without a
     * ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, Long> limitFreeMap = new ConcurrentHashMap<>();

    public static FreeLimitManager instance;

    public FreeLimitManager() {
        String array = FILE.readPathContent(CACHE_PATH);
        LOG.I("FreeLimitManager", "readPathContent array.toString():" + array);
        // A missing or blank file leaves the map empty. If parsing stops at a malformed element,
        // the entries read before it stay in the map.
        if (array != null && !TextUtils.isEmpty(array.trim())) {
            try {
                JSONArray jsonArray = new JSONArray(array);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    limitFreeMap.put(jObject.optString(KEY_BOOK_ID),
                            jObject.optLong(KEY_EXPIRE_TIME));
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    public static FreeLimitManager getInstance() {
        // Creates the instance lazily under the class lock; the cache file is read only when that
        // happens.
        if (null == instance) {
            synchronized (FreeLimitManager.class) {
                if (null == instance) {
                    instance = new FreeLimitManager();
                }
            }
        }
        return instance;
    }

    public void add(String bookId, long endTime) {
        // put returns the previous value, so the file is rewritten only for a new id or a changed
        // end time. Adding 100 twice for the same id saves once.
        Long aLong = limitFreeMap.put(bookId, endTime);
        if (aLong == null || endTime != aLong)
            saveAll();
    }

    public void checkLimitFreeToast(String bookId) {
        Long aLong = limitFreeMap.get(bookId);
        // A toast is shown only while the book is still inside its free period; an unknown or
        // expired id does nothing.
        if (aLong != null && aLong * 1000 > Util.getServerTimeOrPhoneTime()) {//限免
            long surplusTime = aLong * 1000 - Util.getServerTimeOrPhoneTime();
            // Splits the remaining milliseconds into whole days, then the hours, minutes and
            // seconds left over after the larger units. Example: 90061000 ms gives 1 day, 1 hour,
            // 1 minute and 1 second, shown as 1天1小时.
            long surplusTimeDay = surplusTime / (24 * 60 * 60 * 1000);
            long surplusTimeHour = surplusTime / (60 * 60 * 1000) - surplusTimeDay * 24;
            long surplusTimeMinute = surplusTime / (60 * 1000) - surplusTimeDay * 24 * 60 - surplusTimeHour * 60;
            long surplusTimeSecond = surplusTime / 1000 - surplusTimeDay * 24 * 60 * 60 - surplusTimeHour * 60 * 60 - surplusTimeMinute * 60;

            StringBuilder toast = new StringBuilder("限免剩余时间：");
            // A day or more shows days and hours, an hour or more shows hours and minutes, and
            // anything less shows minutes and seconds.
            if (surplusTimeDay >= 1) {
                toast.append(surplusTimeDay);
                toast.append("天");
                toast.append(surplusTimeHour);
                toast.append("小时");
            } else if (surplusTimeHour >= 1) {
                toast.append(surplusTimeHour);
                toast.append("小时");
                toast.append(surplusTimeMinute);
                toast.append("分钟");
            } else {
                toast.append(surplusTimeMinute);
                toast.append("分");
                toast.append(surplusTimeSecond);
                toast.append("秒");
            }
            // Posts message code 2 with the text through APP after a 250 ms delay.
            APP.sendMessageDelay(2,
                    toast.toString(), 250L);
        }
    }

    public boolean isLimitFree(String bookId) {
        Long aLong = limitFreeMap.get(bookId);
        // Expired entries stay in the map but report false here. An id is free only while the
        // clock is strictly before end time times 1000.
        return aLong != null && Util.getServerTimeOrPhoneTime() < aLong * 1000;
    }

    public void remove(String bookId) {
        // Rewrites the file only when an entry was actually removed.
        Long aLong = limitFreeMap.remove(bookId);
        if (aLong != null)
            saveAll();
    }

    public void requestAllLimitFreeData(boolean isRequest) {
        // Runs when forced, or when the stored request date differs from today's. The date is
        // saved only after a successful response, so a failed request is retried on the next call.
        if (isRequest || isDateChanged()) {
            Iterator<Map.Entry<String, Long>> iterator = limitFreeMap.entrySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next().getKey());
                stringBuilder.append(",");
            }
            // An empty map sends no request. Otherwise the trailing comma is dropped, so ids 12
            // and 34 become 12,34.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                String bookIds = stringBuilder.toString();
                requestLimitFreeData(bookIds, new FreeLimitCallback() {
                    @Override
                    public void onBeforeSuccess() {
                        // Runs after the server answers with code 0 and before its list is parsed,
                        // so the response replaces the map instead of merging with it, and ids
                        // that are no longer free disappear.
                        limitFreeMap.clear();
                    }

                    @Override
                    public void onAfterSuccess() {
                        // The date and the rebuilt map are saved only after the whole list has
                        // been applied.
                        SPHelperTemp.getInstance().setString("request_free_limit_date", SignHelper.getFormatToday());
                        saveAll();
                    }

                    // On failure the map, the file and the stored date are left unchanged.
                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    public void requestLimitFreeData(String bookIds,final FreeLimitCallback callback) {
        CachedHttpRequest mCachedHttpRequest = new CachedHttpRequest();
        mCachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest ms, int event, Object data) {
                switch (event) {
                    case 10: // response headers received
                        Util.setServerTimeFromHeader(data);
                        break;
                    case 0: // request failed
                        LOG.e("requestLimitFreeData EVENT_ON_ERROR data:" + data);
                        if (callback != null)
                            callback.onError();
                        break;
                    case 5: // response body received
                        LOG.e("requestLimitFreeData data:" + data);
                        try {
                            JSONObject json = new JSONObject((String) data);
                            // Only code 0 counts as success, and any other code reports onError.
                            // JSON that can't be parsed is only logged and reaches no callback.
                            if (json.optInt("code", -1) == 0) {
                                if (callback != null)
                                    callback.onBeforeSuccess();
                                JSONObject body = json.optJSONObject("body");
                                JSONObject userInfo = body.optJSONObject("userInfo");
                                // The user counts as VIP only when userInfo is present and
                                // is_vip_user equals 1.
                                boolean isVip = false;
                                if (userInfo != null) {
                                    int is_vip_user = userInfo.optInt("is_vip_user");
                                    if (is_vip_user == 1)
                                        isVip = true;
                                }
                                JSONArray books = body.optJSONArray("list");
                                int length = 0;
                                if (books != null)
                                    length = books.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = books.optJSONObject(i);
                                    if (object != null) {
                                        // 免费 && 有限免时间
                                        int is_free = object.optInt("is_free");
                                        long discount_end_time = object.optLong("discount_end_time");
                                        boolean freeAndFreetime = is_free == 1 && discount_end_time > 0;
                                        // A book is kept when is_free is 1 and discount_end_time
                                        // is positive; for a VIP user, is_vip_book must also be 0.
                                        // Example: for a VIP user, is_free 1, end time 100 and
                                        // is_vip_book 1 is skipped, while a non-VIP user with the
                                        // same data gets the entry.
                                        boolean isLimitFree = freeAndFreetime & (!isVip || object.optInt("is_vip_book") == 0);
                                        if (isLimitFree) {
                                            limitFreeMap.put(object.optString("bid"),
                                                    object.optLong("discount_end_time"));
                                        }
                                    }
                                }
                                if (callback != null)
                                    callback.onAfterSuccess();
                            } else {
                                if (callback != null)
                                    callback.onError();
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        break;
                }
            }
        });
        try {
            String bookIdsParam = "bids=" + bookIds;
            // The ids go out as a bids= parameter encoded as UTF-8 bytes, and the reply arrives
            // through the listener set above.
            mCachedHttpRequest.getUrlString(URL.appendURLParam(URL.URL_BOOK_FREETIME),bookIdsParam.getBytes("UTF-8"));
        }catch (Exception e){
            LOG.e(e);
        }
    }

    /**
     * Writes all entries to the cache file.
     */
    public void saveAll() {
        // Rebuilds the whole array from the map and overwrites the file, the inverse of the
        // constructor's parse: each entry becomes an object holding KEY_BOOK_ID and
        // KEY_EXPIRE_TIME.
        JSONArray alls = new JSONArray();
        Iterator<Map.Entry<String, Long>> iterator = limitFreeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> next = iterator.next();
            String key = next.getKey();
            Long value = next.getValue();
            JSONObject object = new JSONObject();
            try {
                object.put(KEY_BOOK_ID, key);
                object.put(KEY_EXPIRE_TIME, value);
            } catch (JSONException e) {
                LOG.e(e);
            }
            alls.put(object);
        }
        FILE.writePathContent(CACHE_PATH, alls.toString());
        LOG.I("FreeLimitManager", "saveAll array.toString():" + alls.toString());
    }

    private boolean isDateChanged() {
        String curDate = SignHelper.getFormatToday();
        String preDate = SPHelperTemp.getInstance().getString("request_free_limit_date", "");
        // Compares the formatted date strings ignoring case; any difference, not only a later day,
        // counts as changed.
        return !curDate.equalsIgnoreCase(preDate);
    }

    /**
     * Hooks around a response: onBeforeSuccess runs once the server returns code 0 and before any
     * book is added, onAfterSuccess runs after the list is processed, and onError runs for a
     * failed request or a non-zero code.
     */
    public interface FreeLimitCallback {
        void onBeforeSuccess();

        void onAfterSuccess();

        void onError();
    }
}
