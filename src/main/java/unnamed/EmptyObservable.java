/*
 * Shared observable whose every subscription is passed straight to DisposableSentinel.complete.
 */
package unnamed;

public final  class EmptyObservable extends Observable5{
    public static final Observable5 instance=new EmptyObservable();
    @Override
    public void subscribeActual(RxObserverCallback observer){
        DisposableSentinel.complete(observer);
    }

}
