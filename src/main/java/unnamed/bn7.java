package unnamed;

public final class bn7<T> extends uw6<T> {

    public final zx6<? extends T> source;

    public bn7(zx6<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final az7<? super T> observer) {
        // Each subscriber gets its own wrapper around the source.
        source.subscribe(new a_2<>(observer));
    }

    public static final class a_2<T> extends dp7<T>
    implements wx6<T> {

        public static final long serialVersionUID = 187782011903685568L;

        public gy6 upstream;

        public a_2(az7<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling also disposes the upstream subscription.
            upstream.dispose();
        }

        @Override
        public void onSubscribe(gy6 d) {
            if (lz6.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream sees this wrapper only after lz6.validate accepts d, so cancel
                // reaches the stored upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The single value goes through complete; errors are forwarded unchanged.
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
