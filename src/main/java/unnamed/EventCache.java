/*
 * Stores event objects by event id in a MemoryCache created with argument 2; gets and puts pass
 * straight through to it.
 */
package unnamed;

public class EventCache<T> {

    public MemoryCache<String, T> cache;

    public EventCache() {
        this.cache = new MemoryCache<>(2);
    }

    public T getEvent(String eventId) {
        return cache.get(eventId);
    }

    public void putEvent(String eventId, T eventInfo) {
        cache.put(eventId, eventInfo);
    }

}
