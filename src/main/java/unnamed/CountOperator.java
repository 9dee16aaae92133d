package unnamed;

public final class CountOperator<T> extends l47<T, Long> {

    public CountOperator(uw6<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(az7<? super Long> s) {
        b.subscribe(new CountSubscriber(s));
    }

    public static final class CountSubscriber extends dp7<Long> implements zw6<Object> {

        public static final long serialVersionUID = 4973004223787171406L;
        public bz7 upstream;
        public long count;

        public CountSubscriber(az7<? super Long> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onSubscribe(bz7 upstream) {
            if (hp7.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);

                upstream.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            ++count;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(count);
        }
    }
}
