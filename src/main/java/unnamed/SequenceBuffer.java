/*
 * Delivers queued products one at a time, in arrival order, to a registered consumer on a worker
 * thread. produce adds at once; produceDelayed sends the product to the worker, which adds it
 * after the delay. Adding to an empty queue sends a consume message for that product; the consumer
 * must call consumeComplete, and the worker then drops the head and sends the next one, so a
 * product is delivered only after the one before it completes. The queue is guarded by lock, and
 * each message carries owner and product in a ProductMessage that MessageDispatcher routes by its
 * what code.
 */
package unnamed;

import android.os.Message;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

public final class SequenceBuffer<ProductType> {
    public static final String TAG = "SequenceBuffer";

    public static final int MSG_DELAYED_PRODUCT = 9526;
    public static final int MSG_CONSUME = 9527;
    public static final int MSG_COMPLETE = 9528;

    /**
     * Shared by every buffer built without an ID; the static block below gives it its dispatcher.
     */
    public static final WorkerThreadHandler defaultWorker = WorkerPool.allocWorker("default-consumer-worker");

    static {
        defaultWorker.setMessageProcessor(new MessageDispatcher());
    }

    public final WorkerThreadHandler worker;
    public final String workerName;
    public final Object lock = new Object();
    public final Queue<ProductType> products = new LinkedList<>();

    public ProductConsumer consumer;

    public SequenceBuffer() {
        this(null);
    }

    /**
     * A non-null ID gets its own named worker from WorkerPool; the dispatcher is set only if that
     * worker has none yet.
     */
    public SequenceBuffer(String consumeId) {
        if (consumeId == null) {
            this.worker = defaultWorker;
            this.workerName = null;
            AppLog2.info3(TAG, "use default consumer thread");
        } else {
            this.workerName = "consumer-worker-" + consumeId;
            this.worker = WorkerPool.allocWorker(this.workerName);
            if (!worker.isSetMessageProcessor()) {
                worker.setMessageProcessor(new MessageDispatcher());
            }
            AppLog2.info3(TAG, "use special consumer thread:" + workerName);
        }
    }

    public static void handleProduce(SequenceBuffer buffer, Object product) {
        buffer.addProduct(product);
    }

    public static void handleComplete(SequenceBuffer buffer, Object product) {
        buffer.advance(product);
    }

    public static void handleConsume(SequenceBuffer buffer, Object product) {
        buffer.consume(product);
    }

    /**
     * Without a consumer the product is not delivered and stays at the head; since only
     * consumeComplete advances the queue, later products wait too.
     */
    private void consume(Object product) {
        if (consumer == null) {
            AppLog2.warn3(TAG, "consumer not set");
            return;
        }
        AppLog2.info3(TAG, "begin to consume product: " + product.hashCode());
        consumer.productReady(product, this);
    }

    /**
     * The completed product must be the head by identity, otherwise the call is ignored; a null
     * argument skips that check and drops the head. Example: queue [A, B], A completes, A is
     * removed and a consume message for B is sent.
     */
    private void advance(Object completed) {
        AppLog2.info3(TAG, "try to get next product");
        boolean has;
        ProductType product;
        synchronized (lock) {
            ProductType header = products.peek();
            if (completed != null && header != completed) {
                AppLog2.warn3(TAG, "completed product not match header:" + completed.hashCode());
                return;
            }
            if (products.poll() == null) {
                AppLog2.warn3(TAG, "buffer header exception");
            }
            has = products.size() >= 1;
            product = has ? products.peek() : null;
        }
        if (has) {
            Message message = buildMessage(product, MSG_CONSUME);
            worker.sendMessage(message);
        } else {
            AppLog2.info3(TAG, "no more product");
        }
    }

    @NonNull
    private Message buildMessage(ProductType product, int what) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = ProductMessage.create(this, product);
        return message;
    }

    /**
     * Only a product that makes the queue size 1 is sent for consumption; others wait for advance.
     * Example: produce A then B: A gives size 1 and is sent, B gives size 2 and waits.
     */
    private void addProduct(Object product) {
        AppLog2.info3(TAG, "put product into buffer:" + product.hashCode());
        boolean shouldConsume;
        synchronized (lock) {
            //noinspection unchecked
            products.add((ProductType) product);
            // Sending happens outside the lock so the worker is never messaged while the queue is
            // held.
            shouldConsume = products.size() == 1;
        }
        if (shouldConsume) {
            //noinspection unchecked
            Message message = buildMessage((ProductType) product, MSG_CONSUME);
            worker.sendMessage(message);
        }
    }

    /**
     * Releases only a named worker; the shared default worker is kept for the other buffers.
     */
    public void clear() {
        if (workerName == null) {
            AppLog2.info3(TAG, "default no need clear");
            return;
        }
        AppLog2.info3(TAG, "clear worker:" + workerName);
        WorkerPool.releaseWorker(workerName);
    }

    public void consumeComplete(ProductType product) {
        Message message = buildMessage(product, MSG_COMPLETE);
        worker.sendMessage(message);
    }

    public void produce(ProductType product) {
        addProduct(product);
    }

    /**
     * The product joins the queue on the worker thread when the delay expires, so its place
     * depends on when it arrives, not when this is called.
     */
    public void produceDelayed(ProductType product, long delayMillis) {
        Message message = buildMessage(product, MSG_DELAYED_PRODUCT);
        worker.sendMessageDelayed(message, delayMillis);
    }

    public void registerConsumer(ProductConsumer consumer) {
        this.consumer = consumer;
    }

    public interface ProductConsumer<ProductType> {
        void productReady(ProductType product, SequenceBuffer<ProductType> consumer);
    }

    public static class ProductMessage {
        public SequenceBuffer<?> owner;
        public Object product;

        public static ProductMessage create(SequenceBuffer<?> owner, Object product) {
            ProductMessage messageDTO = new ProductMessage();
            messageDTO.owner = owner;
            messageDTO.product = product;
            return messageDTO;
        }
    }

    /**
     * Messages with any other what code are ignored.
     */
    public static class MessageDispatcher implements WorkerThreadHandler.MessageProcessor {
        @Override
        public void onMessage(Message msg) {
            ProductMessage dto = (ProductMessage) msg.obj;
            switch (msg.what) {
                case MSG_DELAYED_PRODUCT:
                    handleProduce(dto.owner, dto.product);
                    break;
                case MSG_CONSUME:
                    handleConsume(dto.owner, dto.product);
                    break;
                case MSG_COMPLETE:
                    handleComplete(dto.owner, dto.product);
                    break;
            }
        }
    }
}
