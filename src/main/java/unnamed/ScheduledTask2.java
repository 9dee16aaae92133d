/*
 * Repeating task: each call runs the runnable, then submits itself to the executor again and keeps
 * the new future in downstream. dispose swaps the CANCELLED sentinel into both future slots and
 * cancels what was there. A future stored after that is cancelled at once, which ends the loop.
 * runner holds the running thread, so a dispose from inside the task does not interrupt itself.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.functions.Functions;

public final class ScheduledTask2 implements Callable<Void>, Disposable {
   public static final FutureTask<Void> CANCELLED;
   public Thread runner;
   public final Runnable task;
   public final AtomicReference<Future<?>> upstream;
   public final AtomicReference<Future<?>> downstream;
   public final ExecutorService executor;

   static {
      // Used only as a marker compared by identity; its empty runnable does nothing.
      CANCELLED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
   }

   public ScheduledTask2(Runnable task, ExecutorService executor) {
      this.task = task;
      this.upstream = new AtomicReference<>();
      this.downstream = new AtomicReference<>();
      this.executor = executor;
   }

   @Override
   public Void call() {
      this.runner = Thread.currentThread();

      try {
         this.task.run();
         this.runner = null;
         // Submits itself straight after each run, so the task repeats until disposed.
         this.setDownstream(this.executor.submit(this));
      } catch (Throwable e) {
         this.runner = null;
         RxJavaPlugins.onError(e);
         // The error is reported, then rethrown, so no new run is submitted and the loop stops.
         throw e;
      }

      return null;
   }

   @Override
   public void dispose() {
      // getAndSet makes dispose idempotent, because a second call finds CANCELLED and skips the
      // cancel.
      Future<?> current = this.upstream.getAndSet(CANCELLED);
      if (current != null && current != CANCELLED) {
         boolean interrupt;
         // Interrupts only when called from a thread other than the one running the task.
         if (this.runner != Thread.currentThread()) {
            interrupt = true;
         } else {
            interrupt = false;
         }

         current.cancel(interrupt);
      }

      current = this.downstream.getAndSet(CANCELLED);
      if (current != null && current != CANCELLED) {
         boolean interrupt;
         if (this.runner == Thread.currentThread()) {
            interrupt = false;
         } else {
            interrupt = true;
         }

         current.cancel(interrupt);
      }

   }

   @Override
   public boolean isDisposed() {
      boolean disposed;
      // Only the upstream slot is checked to decide whether the task is disposed.
      if (this.upstream.get() == CANCELLED) {
         disposed = true;
      } else {
         disposed = false;
      }

      return disposed;
   }

   public void setDownstream(Future<?> future) {
      Future<?> current;
      // Retries when another thread changes the slot between get and compareAndSet; once the slot
      // holds CANCELLED, the new future is cancelled instead of stored.
      do {
         current = this.downstream.get();
         if (current == CANCELLED) {
            boolean interrupt;
            if (this.runner == Thread.currentThread()) {
               interrupt = false;
            } else {
               interrupt = true;
            }

            future.cancel(interrupt);
            break;
         }
      } while (!this.downstream.compareAndSet(current, future));
   }

   public void setUpstream(Future<?> future) {
      Future<?> current;
      do {
         // Same loop as setDownstream, but for the upstream slot.
         current = this.upstream.get();
         if (current == CANCELLED) {
            boolean interrupt;
            if (this.runner == Thread.currentThread()) {
               interrupt = false;
            } else {
               interrupt = true;
            }

            future.cancel(interrupt);
            break;
         }
      } while (!this.upstream.compareAndSet(current, future));

   }
}
