/*
 * Abstract filter deciding whether a JSON entry for a given key is accepted; subclasses define
 * which keys are excluded and which inner keys match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonKeyFilter {
	public HashSet<String> keys;
	public HashMap<String, HashSet<String>> keyMap;

	public JsonKeyFilter(HashSet<String> keys, HashMap<String, HashSet<String>> keyMap) {
		this.keys = keys;
		this.keyMap = keyMap;
	}

	/**
	 * Returns false only for an empty key, or for a key that isExcluded rejects while keys is
	 * non-empty; every other path, including unparsable JSON or an empty keys set, returns true.
	 */
	public final boolean filterJson(String key, String json) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		if (keys != null && keys.size() > 0) {
			if (isExcluded(key)) {
				return false;
			} else {
				if (TextUtils.isEmpty(json)) {
					return true;
				}
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(json);
					} catch (JSONException e) {
					}
				if (jsonObject != null) {
					if (keyMap != null && keyMap.size() > 0) {
						if (keyMap.containsKey(key)) {
							HashSet<String> set = keyMap.get(key);
							if (set != null && set.size() > 0) {
								// For a key listed in keyMap, each top-level key of the parsed
								// object that matchesKey accepts against that set is removed
								// through the iterator, and any failure to remove is ignored.
								Iterator<String> iterator = jsonObject.keys();
								while (iterator.hasNext()) {
									if (matchesKey(set, iterator.next())) {
										try {
											iterator.remove();
										} catch (Throwable e) {
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	public abstract boolean isExcluded(String key);

	public abstract boolean matchesKey(HashSet<String> set, String s);
}
