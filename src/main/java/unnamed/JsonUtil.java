package unnamed;

/**
 * Gson helpers under the name the detail, search and audio callers use; they are those of
 * {@link GsonUtils} (null on a parse or serialization failure, an empty list when a list cannot be parsed).
 */
public class JsonUtil extends GsonUtils {

    /**
     * The same parse as {@link GsonUtils#fromJson(String, Class)}, for target types that are not project beans.
     */
    public static <T> T fromJsonNotImplJKB(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
