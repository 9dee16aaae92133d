/*
 * Keeps red-dot notification states in a map keyed by id. The map is loaded from PackageCacheStore
 * in init and refreshed from server JSON in onParse. Parsed and reset states are written back to
 * the same cache entry through update(), in the details format that parsePoints reads, and the
 * PointListener is told of each new map or reset. Entries with state -1 are left out of the total
 * count and cannot be reset. getInstance creates the single shared instance lazily.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointManager {

    public static PointManager instance;
    public HashMap<String, RedDotState> points;
    public PointListener pointListener;

    /**
     * Parses the "details" array into points keyed by id.
     */
    private HashMap<String, RedDotState> parsePoints(String result, boolean update) {
        // Empty input or the literal ok gives null, with nothing stored or reported; a missing or
        // empty details array has the same effect.
        if (StringUtil.isEmptyNull(result) || result.equalsIgnoreCase("ok")) {
            return null;
        }
        HashMap<String, RedDotState> points = null;
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.optJSONArray("details");
            if (array != null && array.length() != 0) {
                points = new HashMap<String, RedDotState>();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject option = array.optJSONObject(i);
                    String id = option.optString("id", "");
                    RedDotState point = null;
                    // vid works as a version: an incoming entry replaces a stored one only when
                    // its vid is larger. With a stored index of 4, vid 4 keeps the old entry,
                    // including its count and state, while vid 5 replaces it.
                    int index = option.optInt("vid", 0);
                    if (this.points != null) {
                        point = this.points.get(id);
                    }
                    if (point != null && point.index >= index) {
                        // 通知的信息 过期了
                    } else {
                        point = new RedDotState();
                        point.key = option.optString("id", "");
                        point.count = option.optInt("num", 0);
                        point.state = option.optInt("flag", -1);
                        point.index = option.optInt("vid", 0);
                    }
                    points.put(point.key, point);
                }
                // Ids absent from the new array are dropped, because the new map replaces the old
                // one.
                this.points = points;
                if (update) {
                    update();
                }
                if (pointListener != null) {
                    pointListener.onPoint(points);
                }
            }
        } catch (JSONException e) {
            LOG.e(e);
        } catch (Exception e) {
            LOG.e(e);
        }
        // After an exception partway through the loop, the partly filled map is returned without
        // being stored or reported.
        return points;
    }

    public static PointManager getInstance() {
        if (instance == null) {
            synchronized (SlideDataManager.class) {
                if (instance == null) {
                    instance = new PointManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the point only when isVail() accepts it; otherwise null.
     */
    public final RedDotState getPoint(String key) {
        if (StringUtil.isEmptyNull(key))
            return null;
        RedDotState point = null;
        if (points != null && !points.isEmpty() && points.containsKey(key)) {
            RedDotState temp = points.get(key);
            if (temp.isVail()) {
                point = temp;
            }
        }
        return point;
    }

    /**
     * Worked example: counts 2 (flag 1) and 3 (flag -1) give 2.
     */
    public final int getPointNums() {
        int count = 0;
        if (points != null && !points.isEmpty()) {
            Iterator<Entry<String, RedDotState>> iters = points.entrySet().iterator();
            while (iters.hasNext()) {
                Entry<String, RedDotState> entry = iters.next();
                RedDotState point = entry.getValue();
                if (point.state == -1) {
                    continue;
                }
                count += point.count;
            }
        }
        return count;
    }


    /**
     * Searches the given list, not the stored map. The first entry with the key decides, and an
     * invalid one gives null without searching further.
     */
    public final RedDotState getPoint(ArrayList<RedDotState> points, String key) {
        if (StringUtil.isEmptyNull(key)) {
            return null;
        }
        int size = points == null ? 0 : points.size();
        for (int i = 0; i < size; i++) {
            RedDotState point = points.get(i);
            if (point.key.equals(key)) {
                if (!point.isVail()) {
                    return null;
                }
                return point;
            }
        }
        return null;
    }

    /**
     * Returns a new list of the current values, or null when there are none.
     */
    public synchronized ArrayList<RedDotState> getPoints() {
        ArrayList<RedDotState> points = null;
        if (this.points != null && !this.points.isEmpty()) {
            Collection<RedDotState> collection = this.points.values();
            if (collection != null && collection.size() > 0) {
                points = new ArrayList<RedDotState>(collection);
            }
        }
        return points;
    }

    public void init() {
        /** 先取缓存 **/
        String result = PackageCacheStore.getInstance().getMsg(String.valueOf(5));
        // Unlike onParse, this does not rewrite the cache, and an empty cache leaves points null.
        points = parsePoints(result, false);
    }

    public void onParse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        parsePoints(data, true);
    }


    /**
     * Resets the point, persists the map and notifies the listener, returning true only in that
     * case. Any exception leaves the result false.
     */
    public synchronized boolean onReset(String key) {
        if (StringUtil.isEmptyNull(key)) {
            return false;
        }
        boolean isReset = false;
        try {
            if (points.containsKey(key)) {
                RedDotState point = points.get(key);
                if (point.state == -1) {
                    return false;
                }
                point.reset();
                update();
                if (pointListener != null) {
                    pointListener.onPoint(this.points);
                }
                isReset = true;
            }
        } catch (Exception e) {
        }
        return isReset;
    }

    public synchronized void setPoint(HashMap<String, RedDotState> points) {
        // Applied only on the main thread; calls from other threads change nothing.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.points = points;
        }
    }

    public synchronized void setPointListener(PointListener pointListener) {
        this.pointListener = pointListener;
    }

    private static final String NEWS = "details";

    /**
     * Needs a non-null map. Only JSONException is caught, and in that case nothing is written.
     */
    public void update() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            Iterator<Entry<String, RedDotState>> iters = points.entrySet().iterator();
            while (iters.hasNext()) {
                Entry<String, RedDotState> entry = iters.next();
                RedDotState point = entry.getValue();
                JSONObject option = new JSONObject();
                option.put("vid", point.index);
                option.put("num", point.count);
                option.put("flag", point.state);
                option.put("id", point.key);
                array.put(option);
            }
            json.put(NEWS, array);
        } catch (JSONException e) {
            LOG.e(e);
            return;
        }
        PackageCacheStore.getInstance().update(String.valueOf(5), json.toString());
    }


}
