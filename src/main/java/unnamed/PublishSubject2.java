/*
 * Subject that relays completion or an error to every observer subscribed at that moment and
 * replays that terminal event to later subscribers. Observers sit in an array held by an
 * AtomicReference, which add and remove replace copy-on-write with compare-and-set; the TERMINATED
 * array marks the subject finished. The done flag lets only the first onComplete or onError run,
 * and PublishDisposable ties each observer to this subject so that disposing removes it once.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class PublishSubject2 extends Observable5 implements RxObserverCallback {
   /**
    * Both arrays are empty, so they are told apart by identity, not length; TERMINATED means
    * finished.
    */
   public static final PublishSubject2.PublishDisposable[] EMPTY_ARRAY = new PublishSubject2.PublishDisposable[0];
   public static final PublishSubject2.PublishDisposable[] TERMINATED = new PublishSubject2.PublishDisposable[0];
   /**
    * Written before the observers array is swapped to TERMINATED, so a reader that sees TERMINATED
    * also sees this value.
    */
   public Throwable error;
   public final AtomicBoolean done = new AtomicBoolean();
   public final AtomicReference<PublishSubject2.PublishDisposable[]> observers = new AtomicReference<>(EMPTY_ARRAY);

   @CheckReturnValue
   @NonNull
   public static PublishSubject2 create() {
      return new PublishSubject2();
   }

   public boolean add(PublishSubject2.PublishDisposable publishDisposable) {
      PublishSubject2.PublishDisposable[] curr;
      do {
         // Once terminated no observer can join; the caller then replays the terminal event.
         curr = this.observers.get();
         if (curr == TERMINATED) {
            return false;
         }

         int n = curr.length;
         PublishSubject2.PublishDisposable[] next = new PublishSubject2.PublishDisposable[n + 1];
         System.arraycopy(curr, 0, next, 0, n);
         next[n] = publishDisposable;
         // If another thread replaced the array meanwhile, the compare fails and the loop retries
         // with a fresh copy.
         if (this.observers.compareAndSet(curr, next)) {
            return true;
         }
      } while(true);
   }

   public int observerCount() {
      // After termination this is 0 because TERMINATED is empty.
      return ((PublishSubject2.PublishDisposable[])this.observers.get()).length;
   }

   public void remove(PublishSubject2.PublishDisposable valueRemove) {
      PublishSubject2.PublishDisposable[] curr;
      PublishSubject2.PublishDisposable[] next;
      do {
         curr = this.observers.get();
         int n = curr.length;
         // An empty or terminated array, or an observer not found, leaves the array unchanged.
         if (n == 0) {
            return;
         }

         int j = -1;

         for(int i = 0; i < n; ++i) {
            if (curr[i] == valueRemove) {
               j = i;
               break;
            }
         }

         if (j < 0) {
            return;
         }

         // Removing the last observer reuses EMPTY_ARRAY instead of allocating.
         if (n == 1) {
            next = EMPTY_ARRAY;
         } else {
            next = new PublishSubject2.PublishDisposable[n - 1];
            // Example: n = 3 and j = 1 copy curr[0] to next[0] and curr[2] to next[1], skipping
            // the removed entry.
            System.arraycopy(curr, 0, next, 0, j);
            System.arraycopy(curr, j + 1, next, j, n - j - 1);
         }
      } while(!this.observers.compareAndSet(curr, next));

   }

   @Nullable
   public Throwable getThrowable() {
      // Null until terminated, and still null after onComplete because error is never set.
      return this.observers.get() == TERMINATED ? this.error : null;
   }

   public boolean hasComplete() {
      return this.observers.get() == TERMINATED && this.error == null;
   }

   public boolean hasObservers() {
      return ((PublishSubject2.PublishDisposable[])this.observers.get()).length != 0;
   }

   public boolean hasThrowable() {
      return this.observers.get() == TERMINATED && this.error != null;
   }

   @Override
   public void onComplete() {
      // Only the first terminal call wins; later onComplete calls do nothing.
      if (this.done.compareAndSet(false, true)) {
         // getAndSet takes the observer array and blocks new adds in one step, so each observer
         // gets the event exactly once.
         PublishSubject2.PublishDisposable[] terminated = this.observers.getAndSet(TERMINATED);
         int count = terminated.length;

         for(int i = 0; i < count; ++i) {
            PublishSubject2.PublishDisposable pd = terminated[i];
            pd.downstream.onComplete();
         }
      }

   }

   @Override
   public void onError(Throwable t) {
      // A null Throwable is rejected before done is touched.
      ExceptionHelper.nullCheck(t, "onError called with a null Throwable.");
      if (this.done.compareAndSet(false, true)) {
         this.error = t;
         PublishSubject2.PublishDisposable[] terminated = this.observers.getAndSet(TERMINATED);
         int count = terminated.length;

         for(int i = 0; i < count; ++i) {
            PublishSubject2.PublishDisposable pd = terminated[i];
            pd.downstream.onError(t);
         }
      } else {
         // An error after termination cannot reach observers and goes to RxJavaPlugins.onError
         // instead.
         RxJavaPlugins.onError(t);
      }

   }

   @Override
   public void onSubscribe(Disposable d) {
      if (this.observers.get() == TERMINATED) {
         // An upstream arriving after termination is disposed at once.
         d.dispose();
      }

   }

   @Override
   public void subscribeActual(RxObserverCallback t) {
      PublishSubject2.PublishDisposable ps = new PublishSubject2.PublishDisposable(t, this);
      // onSubscribe comes before add so the observer may dispose during it; that dispose finds
      // nothing to remove, so the check below removes it after adding.
      t.onSubscribe(ps);
      if (this.add(ps)) {
         if (ps.isDisposed()) {
            this.remove(ps);
         }
      } else {
         // add fails only after termination, so the stored error or a completion is replayed.
         Throwable ex = this.error;
         if (ex != null) {
            t.onError(ex);
         } else {
            t.onComplete();
         }
      }

   }

   public static final class PublishDisposable extends AtomicReference<PublishSubject2> implements Disposable {
      public static final long serialVersionUID = -7650903191002190468L;
      public final RxObserverCallback downstream;

      public PublishDisposable(RxObserverCallback downstream, PublishSubject2 parent) {
         this.downstream = downstream;
         this.lazySet(parent);
      }

      @Override
      public void dispose() {
         // getAndSet to null makes dispose idempotent: only the first call removes the observer,
         // and isDisposed is true from then on.
         PublishSubject2 parent = this.getAndSet(null);
         if (parent != null) {
            parent.remove(this);
         }

      }

      @Override
      public boolean isDisposed() {
         return this.get() == null;
      }
   }
}
