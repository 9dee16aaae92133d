/*
 * Indexes extensions per extended type in two parallel maps, one keyed by tag and one by name, so
 * either key resolves to the same extension. add creates both inner maps together the first time a
 * type appears. After that it overwrites any earlier entry with the same tag or name. Lookups
 * return null when the type or the key is unknown.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides lookup for {@link Extension}s based on their extendee class,
 * allowing extension names or tags to be resolved.
 */
public final class ExtensionRegistry {
    public final Map<Class<? extends ExtendableModel>, Map<Integer, Extension<?, ?>>> extensionsById =
            new LinkedHashMap<>();

    public final Map<Class<? extends ExtendableModel>, Map<String, Extension<?, ?>>> extensionsByName =
            new LinkedHashMap<>();


    public <T extends ExtendableModel<?>, E> void add(Extension<T, E> extension) {
        Class<T> type = extension.getExtendedType();
        Map<Integer, Extension<?, ?>> byId = extensionsById.get(type);
        Map<String, Extension<?, ?>> byName = extensionsByName.get(type);
        // The inner maps are only ever created together, so a null by-tag map means the by-name
        // map is absent too.
        if (byId == null) {
            byId = new LinkedHashMap<>();
            byName = new LinkedHashMap<>();
            extensionsById.put(type, byId);
            extensionsByName.put(type, byName);
        }
        byId.put(extension.getTag(), extension);
        byName.put(extension.getName(), extension);
    }

    @SuppressWarnings("unchecked") // guarded up above at insertion time
    public <T extends ExtendableModel<?>, E> Extension<T, E> getExtension(Class<T> type, int fieldNumber) {
        Map<Integer, Extension<?, ?>> map = extensionsById.get(type);
        return map == null ? null : (Extension<T, E>) map.get(fieldNumber);
    }

    @SuppressWarnings("unchecked") // guarded up above at insertion time
    public <T extends ExtendableModel<?>, E> Extension<T, E> getExtension(Class<T> type, String fullName) {
        Map<String, Extension<?, ?>> map = extensionsByName.get(type);
        return map == null ? null : (Extension<T, E>) map.get(fullName);
    }
}
