/*
 * Runs products one at a time, in arrival order, on a worker thread. The product at the head of
 * the queue goes to the registered consumer, and the next one is dispatched only when
 * consumeComplete reports that the current one has finished. enqueue, consume and playNext are
 * reached through messages that a shared MessageHandler routes back to the owning buffer via an
 * Envelope. Buffers made without a suffix share one default worker; a suffix gives a named worker
 * that clear releases.
 */
package unnamed;

import android.os.Message;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The SequenceBuffer act like a producer & consumer model.
 * One user could just build a product consumer model like:
 *
 * SequenceBuffer2 buffer = new SequenceBuffer2("consumer_name");
 * buffer.registerConsumer((product,buffer)->{
 *                       doSomething.
 *                       ...
 *                       buffer.consumeComplete(product);});
 * buffer.produce(product);
 *
 * A specify processor need implement a Consumer.productReady interface,
 * and need tell the buffer the consume task completed, or the buffer will think
 * the consumer been busy.
 *
 * */
public final class SequenceBuffer2<ProductType> {
    public static final String TAG = "SequenceBuffer";
    /**
     * Used as Message.what so MessageHandler can pick enqueue, consume or playNext.
     */
    public static final int MSG_PUT = 1 * 9526;
    public static final int MSG_CONSUME = 1 * 9527;
    public static final int MSG_COMPLETE = 1 * 9528;

    public static final HybridWorkThread DEFAULT_WORKER;

    static {
        DEFAULT_WORKER = WorkerThreadPool.allocWorker("default-consumer-worker");
        // use messageHandler to dispatcher
        DEFAULT_WORKER.setMessageProcessor(new MessageHandler());
    }

    /**
     * Guarded by lock because produce may run on the caller's thread while playNext runs on the
     * worker. The head stays in the queue until its completion is processed.
     */
    public final Queue<ProductType> queue = new LinkedList<>();
    public final HybridWorkThread worker;
    public Consumer consumer;

    public final String workerName;

    public final Object lock = new Object();

    public SequenceBuffer2() {
        this(null);
    }

    public SequenceBuffer2(String customWorkerSuffix) {
        if (customWorkerSuffix == null) {
            worker = DEFAULT_WORKER;
            workerName = null;
            LogUtils.i(TAG, "use default consumer thread");
        } else {
            workerName = "consumer-worker-" + customWorkerSuffix;
            worker = WorkerThreadPool.allocWorker(workerName);
            // A pooled worker may already have a processor, and that processor is then kept
            // instead of replaced.
            if (!worker.isSetMessageProcessor()) {
                // use messageHandler to dispatcher
                worker.setMessageProcessor(new MessageHandler());
            }
            LogUtils.i(TAG, "use special consumer thread:" + workerName);
        }
    }

    /**
     * Only a named worker is released; the shared default one stays in use for other buffers.
     */
    public void clear() {
        if (workerName == null) {
            LogUtils.i(TAG, "default no need clear");
        } else {
            LogUtils.i(TAG, "clear worker:" + workerName);
            WorkerThreadPool.releaseWorker(workerName);
        }
    }

    /**
     * Runs on the caller's thread, unlike produceDelayed, whose enqueue happens on the worker
     * after the delay.
     */
    public void produce(ProductType product) {
        enqueue(product);
    }

    /**
     * Pass the product that was handed to the consumer. Without a completion for the head, the
     * queue never advances.
     */
    public void consumeComplete(ProductType product) {
        Message message = obtainMessage(product, MSG_COMPLETE);
        worker.sendMessage(message);
    }

    public void produceDelayed(ProductType product, long delay) {
        Message message = obtainMessage(product, MSG_PUT);
        worker.sendMessageDelayed(message, delay);
    }

    public void registerConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    /*
    * action
    * */

    /**
     * Add the product to the buffer
     *
     * @param product product to consume
     */
    private void enqueue(Object product) {
        LogUtils.i(TAG, "put product into buffer:" + product.hashCode());
        boolean needStart = false;
        synchronized (lock) {
            queue.add((ProductType) product);
            // only start consuming when this is the first product in the buffer
            needStart = 1 == queue.size();
        }
        if (needStart) {
            Message msg = obtainMessage((ProductType) product, MSG_CONSUME);
            worker.sendMessage(msg);
        }
    }

    /**
     * Consume the un-consumed product
     *
     * @param product product to consume
     */
    private void consume(Object product) {
        // Without a consumer, the product stays at the head and no completion follows, so later
        // products wait.
        if (consumer == null) {
            LogUtils.w(TAG, "consumer not set");
            return;
        }
        LogUtils.i(TAG, "begin to consume product: " + product.hashCode());
        consumer.productReady((ProductType) product, this);
    }

    private void playNext(Object product) {
        LogUtils.i(TAG, "try to get next product");
        Object headerProduct;
        boolean needPlayNext = true;
        synchronized (lock) {
            headerProduct = queue.peek();
            // The identity check against the head drops stale or duplicate completions; a null
            // product skips the check and pops the head regardless.
            if (product != null && headerProduct != product) {
                LogUtils.w(TAG, "completed product not match header:" + product.hashCode());
                return;
            }
            headerProduct = queue.poll();
            // the polled header should not be null
            if (headerProduct == null) {
                LogUtils.w(TAG, "buffer header exception");
            }
            // Example: the queue holds [A, B] and A completes. A is polled, size 1 remains, so B
            // is peeked and sent for consumption.
            needPlayNext = queue.size() >= 1;
            if (needPlayNext) {
                headerProduct = queue.peek();
            }
        }
        if (needPlayNext) {
            Message msg = obtainMessage((ProductType) headerProduct, MSG_CONSUME);
            worker.sendMessage(msg);
        } else {
            LogUtils.i(TAG, "no more product");
        }
    }


    /*
    * util function
    * */

    @NonNull
    private Message obtainMessage(ProductType product, int what) {
        // Taken from Android's message pool; obj carries both the buffer and the product, so one
        // handler can serve many buffers.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = Envelope.wrap(this, product);
        return msg;
    }

    public interface Consumer<ProductType> {
        void productReady(ProductType product, SequenceBuffer2<ProductType> buffer);
    }

    public static class Envelope {
        public SequenceBuffer2<?> buffer;
        public Object product;

        public static Envelope wrap(SequenceBuffer2<?> buffer, Object product) {
            Envelope envelope = new Envelope();
            envelope.buffer = buffer;
            envelope.product = product;
            return envelope;
        }
    }

    /**
     * Calls back into the buffer named in the envelope, on the worker thread that delivers the
     * message.
     */
    public static class MessageHandler implements HybridWorkThread.MessageProcessor {
        @Override
        public void onMessage(Message msg) {
            Envelope envelope = (Envelope) msg.obj;
            switch (msg.what) {
                case MSG_PUT:
                    envelope.buffer.enqueue(envelope.product);
                    break;
                case MSG_CONSUME:
                    envelope.buffer.consume(envelope.product);
                    break;
                case MSG_COMPLETE:
                    envelope.buffer.playNext(envelope.product);
            }
        }
    }
}
