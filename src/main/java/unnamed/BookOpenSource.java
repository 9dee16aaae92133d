package unnamed;

/**
 * Marker of a bean that is read from and written to JSON by {@link JsonUtils} (Gson/fastjson): its
 * field names are the JSON keys, so they must be kept as they are (not renamed or obfuscated).
 * {@code JsonUtils.fromJson} and {@code PushMsgUtils.parseJsonWithoutException} only accept such
 * beans; other types go through {@code JsonUtils.fromJsonNotImplJKB}.
 */
public interface BookOpenSource {
}
