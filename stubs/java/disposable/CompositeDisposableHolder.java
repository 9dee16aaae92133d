// Stand-in for the RxJava CompositeDisposable under the name the audio module's Downloader gives it (package
// cut to "disposable"): holds subscriptions and disposes of them together; hands on to RxJava 3's
// CompositeDisposable.
package disposable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class CompositeDisposableHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Disposes of every held subscription, and of any added later. */
    public void dispose() {
        disposables.dispose();
    }
}
