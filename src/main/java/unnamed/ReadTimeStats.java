/*
 * Parses a reading-statistics JSON reply into weekly read and listen seconds, an activity id, a
 * jump URL, a reading time and a total time. parseReadTime returns null for empty input, a parse
 * failure, a nonzero code, a missing body or a null activityId. Otherwise each field takes the
 * body's value, falling back to 0, or to -1 for totalTime.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class ReadTimeStats {

	public static class WeekTime {

		public int readSeconds;

		public int listenSeconds;
	}

	/**
	 * 每周阅读时长.
	 */
	public WeekTime weekTime;

	/**
	 * 活动ID.
	 */
	public String activityId;

	/**
	 * 跳转URL.
	 */
	public String jumpUrl;

	/**
	 * 阅读时长.
	 */
	public int readingTime = 0;

	/**
	 * 总时长.
	 */
	public int totalTime = -1;

	/**
	 * 解析阅读统计信息.
	 *
	 * @param json JSON
	 * @return 阅读统计信息
	 */
	public static ReadTimeStats parseReadTime(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			LOG.E("阅读统计 - parseReadTime", json);
			ReadTimeStats readTimeStats = new ReadTimeStats();
			JSONObject jsonParser = new JSONObject(json);
			// getInt throws when code is absent or not numeric, and the catch below turns that
			// into null.
			int code = jsonParser.getInt("code");
			JSONObject body = jsonParser.optJSONObject("body");
			if (code != 0 || body == null || body.isNull("activityId")) {
				return null;
			}
			JSONObject weekTimelong = body.optJSONObject("weekTimelong");
			if (weekTimelong != null) {
				// weekTime stays null when the body has no weekTimelong object.
				readTimeStats.weekTime = new WeekTime();
				readTimeStats.weekTime.readSeconds = weekTimelong.optInt("read", 0);
				readTimeStats.weekTime.listenSeconds = weekTimelong.optInt("listen", 0);
			}

			readTimeStats.activityId = body.optString("activityId");
			readTimeStats.jumpUrl = body.optString("jumpUrl");
			readTimeStats.readingTime = body.optInt("readingTime", 0);
			readTimeStats.totalTime = body.optInt("totalTime", -1);
			return readTimeStats;
		} catch (Exception exception) {
			LOG.e(exception);
		}
		return null;
	}

}
