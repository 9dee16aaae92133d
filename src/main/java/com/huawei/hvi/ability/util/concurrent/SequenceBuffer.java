/*
 * Serializes consumption of products: items are queued in coreBuffer and handed one at a time to a
 * single registered consumer on a worker thread. The next item is offered only after the consumer
 * calls consumeComplete. Producers add under the lock on their own thread, while notification,
 * delayed production and completion handling all run as messages on consumerWorker, dispatched by
 * InnerProcessor. Each message carries its owning buffer, so one processor can serve several
 * buffers on a shared worker. The head of coreBuffer is the product being consumed and stays there
 * until its completion is handled.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 *
 * 处理缓存的管理类
 * 对于外部可获取的，可在外部直接获取 SequenceBuffer 实例对象，然后此时可以把 SequenceBuffer 实例当做资源向外提供
 * 如果 SequenceBuffer 为单例，那么任何外部使用到它的毫不相干的地方都会引用到这个单例，不同的使用方可能都会注册自己的 Consumer，
 * 这样，资源控制就会混乱，所以在使用此 SequenceBuffer 的时候，会有一个独立的约定条件，比如此时必定没有其他人同时或者提前使用到它的场景发生，
 * 可以这样用，但是，随着这样的单例的增多，这样的约束力就越来越难以控制，最终导致混乱。因此，通过单例模式来维护是很不明智的
 */
public final class SequenceBuffer<ProductType> {
    public static final String TAG = "SequenceBuffer";

    /**
     * 内部工作线程
     */
    public static final WorkerThread DEFAULT_WORKER = WorkerThreadFactory.allocWorker("default-consumer-worker");

    /**
     * Message what codes that InnerProcessor switches on; it ignores any other code.
     */
    public static final int DELAY_PRODUCE_MSG = 9526;

    public static final int NOTIFY_CONSUMER_MSG = 9527;

    public static final int CONSUME_COMPLETE_MSG = 9528;


    static {
        DEFAULT_WORKER.setMessageProcessor(new InnerProcessor());
    }

    /*默认使用一个单独的线程*/
    public final WorkerThread consumerWorker;

    /*关联的 worker名称*/
    public final String consumerWorkerName;

    /**
     * Guards coreBuffer, a LinkedList touched both by producer threads and by the consumer worker.
     */
    public final Object lock = new Object();

    public final Queue<ProductType> coreBuffer = new LinkedList<>();

    /**
     * Only one consumer is held, and a later registerConsumer call replaces the earlier one.
     */
    public IConsumer registeredConsumer;

    /**
     * 默认构造,使用内置的 WorkerThread
     */
    public SequenceBuffer() {
        this(null);
    }

    /**
     * 使用特定的缓存名称
     * @param workerName 名称
     */
    public SequenceBuffer(String workerName) {
        if (workerName == null) {
            this.consumerWorker = DEFAULT_WORKER;
            // A null name marks the shared worker, which clear() must not release.
            this.consumerWorkerName = null; /*内置的不销毁*/
            Logger.i(TAG, "use default consumer thread");
        } else {
            this.consumerWorkerName = "consumer-worker-" + workerName;
            this.consumerWorker = WorkerThreadFactory.allocWorker(consumerWorkerName);
            // The processor is set only when none is present, so any processor the worker already
            // has is kept; any InnerProcessor works here because each message names its buffer.
            if (!this.consumerWorker.isSetMessageProcessor()) {
                this.consumerWorker.setMessageProcessor(new InnerProcessor());
            }
            Logger.i(TAG, "use special consumer thread:" + consumerWorkerName);
        }
    }

    /**
     * 清理消费者线程资源
     */
    public void clear() {
        if (this.consumerWorkerName == null) {
            //内置直接不需要清理
            Logger.i(TAG, "default no need clear");
            return;
        }

        Logger.i(TAG, "clear worker:" + this.consumerWorkerName);
        WorkerThreadFactory.releaseWorker(this.consumerWorkerName);
    }

    /**
     * 指定消费完成,主动触发下一个产品消费
     * @param workProduct 上次消费完成的 产品
     */
    public void consumeComplete(final ProductType workProduct) {
        // The completed product travels with the message so nextInner can check it against the
        // buffer head; passing null skips that check and removes whatever is at the head.
        Message message = obtainMessage(workProduct, CONSUME_COMPLETE_MSG);
        this.consumerWorker.sendMessage(message);
    }

    /**
     * 提供产品
     * @param workProduct 待加工产品
     */
    public void produce(final ProductType workProduct) {
        produceInner(workProduct);
    }

    /**
     * 消费完成后，可能需要一定的延迟，此时需要过一段时间后指定消费产品
     * @param workProduct 待加工的产品
     * @param delay 延迟时长
     */
    public void produceDelayed(final ProductType workProduct, long delay) {
        Message message = obtainMessage(workProduct, DELAY_PRODUCE_MSG);
        // The product is not in the buffer during the delay; produceInner adds it on the worker
        // thread when the message arrives, and it may then trigger a notification just like
        // produce.
        this.consumerWorker.sendMessageDelayed(message, delay);
    }


    /**
     * 注册产品消费者
     * @param consumer 消费者实例
     */
    public void registerConsumer(final IConsumer consumer) {
        this.registeredConsumer = consumer;
    }


    private void consumeInner(final Object workProduct) {
        // With no consumer set, the product is not delivered and stays at the head of the buffer.
        if (this.registeredConsumer == null) {
            Logger.w(TAG, "consumer not set");
            return;
        }

        Logger.i(TAG, "begin to consume product: " + workProduct.hashCode());
        this.registeredConsumer.productReady(workProduct, this);
    }

    private void nextInner(final Object workProduct) {
        Logger.i(TAG, "try to get next product");
        ProductType nextProduct;
        boolean have;

        synchronized (this.lock) {
            //检查消费的产品是否是头部的
            ProductType lastProduct = this.coreBuffer.peek();
            // Compares by reference: a completion for any product other than the current head is
            // ignored and leaves the buffer unchanged.
            if (workProduct != null && lastProduct != workProduct) {
                Logger.w(TAG, "completed product not match header:" + workProduct.hashCode());
                return;
            }

            //将消费完毕的产品移除
            ProductType head = this.coreBuffer.poll();
            // Reached only with a null product on an empty buffer; it is logged and the method
            // goes on, finding nothing to notify.
            if (head == null) {
                Logger.w(TAG, "buffer header exception");
            }

            have = this.coreBuffer.size() >= 1;
            nextProduct = have ? this.coreBuffer.peek() : null;
        }

        // Example: with buffer [A, B], consumeComplete(A) removes A and leaves B at the head, so a
        // notify message for B is sent, outside the lock.
        if (have) {
            Message message = obtainMessage(nextProduct, NOTIFY_CONSUMER_MSG);
            this.consumerWorker.sendMessage(message);
        } else {
            Logger.i(TAG, "no more product");
        }
    }


    private void produceInner(final Object workProduct) {
        Logger.i(TAG, "put product into buffer:" + workProduct.hashCode());

        boolean should = false;

        synchronized (this.lock) {
            //先将传入的 product 放入队列尾部，只有当队列中只有一个待处理时，就进行回调通知,这里分多线程，放入和通知不一定在同一个线程中
            this.coreBuffer.add((ProductType) workProduct);
            // Notifies only when the buffer was empty before this add: producing A then B sends
            // one notification, for A, and B waits until A completes.
            should = this.coreBuffer.size() == 1;
        }

        //此时才通知消费
        if (should) {
            Message message = obtainMessage((ProductType) workProduct, NOTIFY_CONSUMER_MSG);
            this.consumerWorker.sendMessage(message);
        }
    }

    @NonNull
    private Message obtainMessage(final ProductType workProduct, int workType) {
        Message message = Message.obtain();
        message.what = workType;
        // Wraps this buffer with the product so the static InnerProcessor can route the message
        // back to this instance.
        message.obj = MessageObjWrapper.from(this, workProduct);
        return message;
    }


    /**
     * 消费者代理接口
     */
    public interface IConsumer<ProductType> {

        /**
         * 产品生成,可以消费了
         *
         * @param workProduct    待处理的产品实例
         * @param sequenceBuffer 容器实例
         */
        void productReady(ProductType workProduct, SequenceBuffer<ProductType> sequenceBuffer);
    }


    public static class InnerProcessor implements WorkerThread.IMessageProcessor {
        private InnerProcessor() {
        }

        @Override
        public void onMessage(Message msg) {
            MessageObjWrapper obj = (MessageObjWrapper) msg.obj;

            switch (msg.what) {
                case DELAY_PRODUCE_MSG:
                    obj.buffer.produceInner(obj.product);
                    break;
                case NOTIFY_CONSUMER_MSG:
                    obj.buffer.consumeInner(obj.product);
                    break;
                case CONSUME_COMPLETE_MSG:
                    obj.buffer.nextInner(obj.product);
                    break;
                default:
                    break;
            }
        }
    }

    public static class MessageObjWrapper {
        public SequenceBuffer<?> buffer;
        public Object product;

        public static MessageObjWrapper from(SequenceBuffer<?> buffer, Object product) {
            MessageObjWrapper wrapper = new MessageObjWrapper();
            wrapper.buffer = buffer;
            wrapper.product = product;
            return wrapper;
        }
    }
}
