/*
 * Keeps pending MessageInfo items in first-in, first-out queues keyed by an int type, behind a
 * lazily created singleton. Items are appended with addLinkedHashMap and taken from the head with
 * poll, and the map keeps types in insertion order. Mutating methods are synchronized on the
 * instance, but several of the readers are not. A separate disableNext number is stored and read
 * back.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class PendingQueueCache {
    public static PendingQueueCache instance;
    /**
     * The map is static but is assigned in the constructor, so it exists once getInstance has
     * created the instance.
     */
    public static LinkedHashMap<Integer, LinkedList<MessageInfo>> queues;
    public int disableNext = 0;

    public PendingQueueCache() {
        queues = new LinkedHashMap<Integer, LinkedList<MessageInfo>>();
    }

    public static PendingQueueCache getInstance() {
        synchronized (PendingQueueCache.class) {
            if (instance != null) {
                return instance;
            } else {
                instance = new PendingQueueCache();
                return instance;
            }
        }
    }

    public synchronized void addLinkedHashMap(int type, LinkedList<MessageInfo> linkedList) {
        // Replaces any existing queue for the type with the given list object itself.
        queues.put(type, linkedList);
    }

    public synchronized void clear() {
        queues.clear();
    }

    public synchronized void disableNext(int num) {
        disableNext = num;
    }

    public int getDisableNext() {
        return disableNext;
    }

    public LinkedHashMap<Integer, LinkedList<MessageInfo>> getItems() {
        return queues;
    }

    public LinkedList<MessageInfo> getLinkedList(int type) {
        return queues == null ? null : queues.get(type);
    }

    public boolean isHasData() {
        // Returns true as soon as any type has a non-empty queue; null lists are skipped.
        if (queues == null || queues.size() == 0) return false;
        for (Map.Entry<Integer, LinkedList<MessageInfo>> map : queues.entrySet()) {
            LinkedList<MessageInfo> linkedList = map.getValue();
            if (linkedList != null && linkedList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isHashAction(int type) {
        LinkedList<MessageInfo> linkedList = queues.get(type);
        return linkedList == null || linkedList.size() == 0 ? false : true;
    }

    public synchronized MessageInfo poll(int type) {
        LinkedList<MessageInfo> linkedList = queues.get(type);
        // Removes and returns the oldest item. It returns null when the type has no queue or its
        // queue is empty, and an empty queue stays in the map.
        return linkedList == null || linkedList.size() == 0 ? null : linkedList.poll();
    }

    public synchronized void remove(int type, MessageInfo object) {
        LinkedList<MessageInfo> linkedList = queues.get(type);
        // LinkedList.remove drops only the first equal occurrence of the item.
        if (linkedList != null && linkedList.contains(object))
            linkedList.remove(object);
    }

    public boolean removeLinkedList(int type, Collection<MessageInfo> removeList) {
        if (queues == null || queues.size() == 0) return false;
        LinkedList<MessageInfo> linkedList = queues.get(type);
        // Returns true only when at least one item was actually removed.
        return linkedList != null && linkedList.removeAll(removeList);
    }

    public synchronized void clear(int type) {
        queues.remove(type);
    }

    public synchronized void addLinkedHashMap(int type, MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        // Appends at the tail and creates the queue on first use for a type; null items are
        // ignored.
        if (queues.containsKey(type)) {
            queues.get(type).addLast(messageInfo);
        } else {
            LinkedList<MessageInfo> linkedList = new LinkedList<MessageInfo>();
            linkedList.addLast(messageInfo);
            queues.put(type, linkedList);
        }
    }
}
