package unnamed;

/**
 * Marker of a reader bean (server data, config, push payload) that is parsed from and written to JSON:
 * it is a {@link BookOpenSource}, so {@code JsonUtils.fromJson} and its relatives accept it and its
 * field names stay the JSON keys.
 */
public interface JsonBean extends BookOpenSource {
}
