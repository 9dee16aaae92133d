/*
 * Applies a subscriber operator at subscription time: the operator turns the downstream observer
 * into one for the upstream, and that observer is subscribed to the source. Non-fatal errors from
 * the operator or the source's subscribe are reported to RxJavaPlugins and rethrown as a
 * NullPointerException carrying the original as cause, the one exception type this path lets
 * escape.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class OperatorPublisher<R, T> extends AbstractSourceObservable<T, R> {
   public final SubscriberOperator<? extends R, ? super T> operator;

   public OperatorPublisher(Observable7<T> source, SubscriberOperator<? extends R, ? super T> subscriberOperator) {
      super(source);
      this.operator = subscriberOperator;
   }

   @Override
   public void subscribeActual(StreamObserver<? super R> subscriber) {
      try {
         StreamObserver<? super T> subscriberStar = this.operator.apply(subscriber);
         if (subscriberStar != null) {
            this.source.subscribe(subscriberStar);
            return;
         }  else {
            throw new NullPointerException("Operator " + this.operator + " returned a null Subscriber");
         }
      } catch (NullPointerException e) {
         throw e;
      } catch (Throwable th) {
         Exceptions.throwIfFatal(th);
         RxJavaPlugins.onError(th);
         NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
         npe.initCause(th);
         throw npe;
      }
   }
}
