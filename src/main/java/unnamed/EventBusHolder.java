package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class that hands out one EventPublisher per instance and subscribers, all on the process's
 * one greenrobot EventBus, so that a message posted through any holder (DefaultHolder, EventBus2,
 * ...) reaches the subscribers of every holder; subscribers pick messages by action.
 */
public abstract class EventBusHolder {
    public EventBus eventBus;
    public EventPublisher publisher;
    public Object eventBusLock = new Object(); //EventBus复用所，专用于创建eventBus对象，防止多线程问题
    public Object publisherLock = new Object(); // EventPublish复用锁，专用于创建EventPublish对象，防止多线程问题


    /**
     * 获取单例 EventBus 对象
     */
    private EventBus getEventBus() {
        // The null check and creation share one lock, so callers on different threads get the same
        // bus.
        synchronized (eventBusLock) {
            if (eventBus == null) {
                eventBus = EventBus.getDefault();
            }
            return eventBus;
        }
    }

    /**
     * 获取单例 publisher
     */
    public EventPublisher getPublisher() {
        synchronized (publisherLock) {
            if (publisher == null) {
                // getEventBus takes eventBusLock while publisherLock is held, so these locks are
                // always taken publisher first, then bus.
                publisher = new EventPublisher(getEventBus());
            }
            return publisher;
        }
    }

    /**
     * 获取默认订阅者
     */
    public EventSubscriber getSubscriber(EventMessageListener eventMessageListener) {
        // A new subscriber is built on every call; only the bus is shared.
        return new LaunchEventSubscriber(getEventBus(), eventMessageListener);
    }

    /**
     * 获取 Async 线程订阅者
     */
    public EventSubscriber getSubscriberAsync(EventMessageListener eventMessageListener) {
        return new EventSubscriberAsync(getEventBus(), eventMessageListener);
    }

    /**
     * 获取 Background 线程订阅者
     */
    public EventSubscriber getSubscriberBackground(EventMessageListener eventMessageListener) {
        return new EventSubscriberBackground(getEventBus(), eventMessageListener);
    }

    /**
     * 获取 Post 线程订阅者
     */
    public EventSubscriber getSubscriberPosting(EventMessageListener eventMessageListener) {
        return new EventSubscriberPosting(getEventBus(), eventMessageListener);
    }
}
