package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Every method delegates to JsonUtils2. The single-object parsers accept only types extending
 * BookOpenSource.
 */
public class JsonUtils {
	public static <T extends BookOpenSource> T fromJson(String json, Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T fromJson(Object json, Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T  fromJsonElement(JsonElement jsonElement,
		Class<T> clazz) {
		return JsonUtils2.fromJsonElement(jsonElement, clazz);
	}

	/**
	 * Same delegation as fromJson(String, Class) but without the BookOpenSource bound, for types
	 * outside that hierarchy.
	 */
	public static <T> T  fromJsonNotImplJKB(String json,
		Class<T> clazz) {
		return JsonUtils2.fromJson(json, clazz);
	}

	public static <T extends BookOpenSource> T fromJsonWithTypetoken(String json,
		TypeToken<T> typeToken) {
		return JsonUtils2.fromJsonWithTypetoken(json, typeToken);
	}

	public static <T> List<T> listFromJson(String json, Class<T> clazz) {
		return JsonUtils2.listFromJson(json, clazz);
	}

	public static <T> List<T> listFromJsonElement(JsonElement jsonElement,
		Class<T> clazz) {
		return JsonUtils2.listFromJsonElement(jsonElement, clazz);
	}

	public static String toJson(Object src) {
		return JsonUtils2.toJson(src);
	}
}
