package unnamed;

/**
 * Utility {@link Predicate} implementations.
 */
public class Predicates {
    /**
     * <strong>특정 타입 객체의 Nullness를 체크해 주는 Predicate를 반환한다.</strong>
     *
     * @param <T> 체크할 객쳬의 타입
     * @return null 체크해 주는 Predicate
     */
    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> isNull() {
        return (Predicate<T>) NullPredicate.IS_NULL.value();
    }

    /**
     * <strong>특정 타입 객체의 non-nullness를 체크해 주는 Predicate를 반환한다.</strong>
     *
     * @param <T> 체크할 객체의 타입
     * @return null이 아님을 체크해 주는 Predicate
     */
    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> notNull() {
        return (Predicate<T>) NullPredicate.NOT_NULL.value();
    }

    /**
     * Each constant is one shared instance, so isNull() and notNull() return the same object on
     * every call.
     */
    public enum NullPredicate implements Predicate<Object> {
        IS_NULL {
            @Override
            public boolean apply(Object p) {
                return p == null;
            }
        },
        NOT_NULL {
            @Override
            public boolean apply(Object p) {
                return p != null;
            }
        };

        @SuppressWarnings("unchecked")
        public <T> Predicate<T> value() {
            // The cast cannot fail at run time: apply takes any Object, and the type argument is
            // erased.
            return (Predicate<T>) this;
        }
    }
}
